/*
 * Clears the stored rule settings of one named player, who must be online at the time. The
 * permission check runs in the constructor before the player is looked up.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_wipeuser {

    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};
    Map<String, String> data = new HashMap<>();

    public Rules_wipeuser(CommandSender sender, String perm, String[] args) {
        p = (sender instanceof Player) ? (Player) sender : null;
        this.sender = sender;
        this.args = args;
        this.perm = "perworldrules." + perm;
        if (!sender.hasPermission(this.perm)) {
            Messaging.send("access-denied", sender);
            return;
        }
        processCommand();
    }

    private void processCommand() {
        // args[0] is the player name, since Rules builds this object only when a name follows
        // wipeuser. The name is put in the map before the lookup so invalid-player can show what
        // was typed.
        data.put("%player%", args[0]);
        // Bukkit's getPlayer searches only online players, so an offline or unknown name yields
        // null here.
        Player target = Bukkit.getServer().getPlayer(args[0]);
        /**
         * Only online players can be wiped
         */
        if (target == null) {
            Messaging.send("invalid-player", sender, data);
            return;
        }
        Utils.wipeUserSettings(target);
        Messaging.send("wiped-player", sender, data);
    }

}
