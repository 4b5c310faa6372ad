/*
 * Deletes the stored rules of one world. The world comes from the first argument or, for a player
 * who gives none, from the world they stand in. Console callers must name a world or they get the
 * del help.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_del {

    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};

    public Rules_del(CommandSender sender, String perm, String[] args) {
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
        String world = "";
        if (args.length == 0) {
            if (p == null) {
                /**
                 * Console must specify a world
                 */
                Messaging.showHelp(sender, "del");
                return;
            }
            /**
             * Called as player defaults to player's world
             */
            world = p.getWorld().getName().toLowerCase();
        } else {
            world = args[0].toLowerCase();
        }
        data.put("%world%", world);
        // The per-world node is checked before the world is validated, so a sender without
        // perworldrules.delete.<world> gets access-denied even for a name that is not a world.
        if (!sender.hasPermission("perworldrules.delete." + world)) {
            Messaging.send("access-denied", sender);
            return;
        }
        // Only names in the Utils world list are deleted; any other name reports invalid-world
        // with %world% filled in.
        if (!Utils.getWorldOptions().contains(world)) {
            Messaging.send("invalid-world", sender, data);
            return;
        }
        Utils.deleteRules(world);
        Messaging.send("rules-deleted", sender, data);
    }

}
