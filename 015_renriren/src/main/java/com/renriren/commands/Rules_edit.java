/*
 * Gives a player a book for editing a world's rules, for the named world or the one they stand in.
 * Console is turned away before any work, since the book has to go into an inventory.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_edit {

    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};

    public Rules_edit(CommandSender sender, String perm, String[] args) {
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
        // Without an argument the player's current world is used, lowercased to match the world
        // list.
        String world = (args.length == 0) ? p.getWorld().getName().toLowerCase() : args[0].toLowerCase();
        if (!Utils.getWorldOptions().contains(world)) {
            Messaging.send("invalid-world", sender, data);
            return;
        }
        // The inventory is checked before addItem, so a full inventory gets inv-full instead of an
        // attempt to hand over the book.
        if (Utils.isPlayerInventoryFull(p)) {
            Messaging.send("inv-full", sender, data);
            return;
        }
        p.getInventory().addItem(Utils.getRuleEditBook(world));
        Messaging.send("book-issued", sender, data);
    }

}
