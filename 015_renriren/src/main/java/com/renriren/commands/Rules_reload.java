/*
 * Rereads the plugin's configuration by calling reloadConfig on the plugin held by Utils, after
 * the reload node check, then confirms to the sender.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_reload {

    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};

    public Rules_reload(CommandSender sender, String perm, String[] args) {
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
        Utils.plugin.reloadConfig();
        // The confirmation carries no placeholders, so it is sent without a data map.
        Messaging.send("reloaded", sender);
    }

}
