/*
 * Records that a player accepts the rules of the world they are standing in, but only after they
 * have viewed them. The constructor checks the accept node and turns away console senders, then
 * runs the work at once.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_accept {

    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};

    public Rules_accept(CommandSender sender, String perm, String[] args) {
        p = (sender instanceof Player) ? (Player) sender : null;
        this.sender = sender;
        this.args = args;
        this.perm = "perworldrules." + perm;
        if (!sender.hasPermission(this.perm)) {
            Messaging.send("access-denied", sender);
            return;
        }
        /**
         * No console defaults
         */
        if (p == null) {
            Messaging.send("players-only", sender);
            return;
        }
        processCommand();
    }

    private void processCommand() {
        Map<String, String> data = new HashMap<>();
        String world = p.getWorld().getName().toLowerCase();
        // Acceptance is refused until a read flag exists for this lowercased world name; viewing
        // the rules through the main command sets that flag.
        if (!Utils.hasReadRules(p.getUniqueId(), world)) {
            Messaging.send("rules-unread", sender, data);
            return;

        }
        Utils.setAcceptedRules(p.getUniqueId(), world);
        Messaging.send("rules-accepted", sender, data);
    }

}
