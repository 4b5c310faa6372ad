/*
 * Lists every world that has rules stored, framed by header and footer messages, or sends
 * list-none when Utils reports no such world.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_list {

    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};

    public Rules_list(CommandSender sender, String perm, String[] args) {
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
        List<String> worlds = Utils.getWorldsWithRules();
        if (worlds.size() == 0) {
            Messaging.send("list-none", sender);
            return;
        }
        Messaging.send("list-header", sender);
        for (String listworld : worlds) {
            // The same data map is reused for each world, and %world% is overwritten on each pass,
            // so each list-data line carries the current name.
            data.put("%world%", listworld);
            Messaging.send("list-data", sender, data);
        }
        Messaging.send("list-footer", sender);
    }

}
