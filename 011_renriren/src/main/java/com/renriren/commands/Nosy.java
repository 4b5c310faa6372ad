/*
 * Handles the /nosy command and its tab completion for the plugin. Each subcommand name doubles as
 * the permission node "nosyfurnace.<name>", and a sender without it gets "access-denied". The
 * suspend and unlock branches toggle per-player flags stored in the plugin. The reload and list
 * branches hand off to the plugin. The maxtime branch writes config.maxtime into the loaded
 * configuration, which the plugin's timer and FurnaceLock read again on every check.
 */
package com.renriren.commands;

import com.renriren.NosyFurnace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

// Main command Handler
public class Nosy implements TabExecutor {
    NosyFurnace plugin;
    /**
     * The order of this list sets the order of help lines and completions. Each entry also builds
     * a permission node and a help message key "help-<name>".
     */
    List<String> subcommands = Arrays.asList("unlock","list","suspend","reload", "maxtime"); // List of sub commands

    public Nosy(NosyFurnace plugin){
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        final List<String> ret = new ArrayList<>();
        // Only the first argument is completed; deeper arguments get an empty list.
        switch(args.length){
            case 1: // Auto complete parameter #1
                for(String subcmd : subcommands){
                    if(!sender.hasPermission("nosyfurnace." + subcmd)) continue; // Sender can't use this sub command
                    
                    ret.add(subcmd);
                }
                // Keeps only the permitted names that start with the typed text, so "re" yields
                // "reload" when the sender holds nosyfurnace.reload.
                return StringUtil.copyPartialMatches(args[0].toLowerCase(), ret, new ArrayList<>());
            default:
                // No tab completion for other parameters
                return Collections.emptyList();
        }
    }  
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Any exception thrown in a branch ends in one generic chat line instead of reaching the
        // server's command handling.
        try {
            if (args.length == 0) {
                showHelp(sender);
                return true;
            }
            UUID u;
            // The argument is lowercased, so "LIST" and "list" take the same branch.
            switch (args[0].toLowerCase()) {
                case "suspend":
                    if (!sender.hasPermission("nosyfurnace.suspend")) {
                        plugin.msg("access-denied", sender);
                        return true;
                    }

                    if (!(sender instanceof Player)) {
                        plugin.msg("players-only", sender);
                        return true;
                    }

                    u = ((Player) sender).getUniqueId();

                    // Toggle: a second /nosy suspend clears the flag. The check before each add
                    // keeps the list from holding the same UUID twice.
                    if (plugin.isSuspender(u)) {
                        // Cancel suspension flag
                        plugin.msg("suspend-cancel", sender);
                        plugin.setSuspender(u, false);
                        return true;
                    }

                    // Set suspension flag
                    plugin.setSuspender(u, true);
                    plugin.msg("suspend-suspended", sender);
                    return true;
                case "unlock":
                    if (!sender.hasPermission("nosyfurnace.unlock")) {
                        plugin.msg("access-denied", sender);
                        return true;
                    }

                    if (!(sender instanceof Player)) {
                        plugin.msg("players-only", sender);
                        return true;
                    }

                    u = ((Player) sender).getUniqueId();

                    // Same toggle as suspend. The flag lasts until it is cancelled here or the
                    // plugin's playerQuit clears it.
                    if (plugin.isUnlocker(u)) {
                        // Cancel unlock flag
                        plugin.msg("unlock-cancel", sender);
                        plugin.setUnlocker(u, false);
                        return true;
                    }

                    // Set unlocker flag
                    plugin.setUnlocker(u, true);
                    plugin.msg("unlock-choose", sender);
                    return true;
                case "reload":
                    if (!sender.hasPermission("nosyfurnace.reload")) {
                        plugin.msg("access-denied", sender);
                        return true;
                    }

                    // Rereads config.yml from disk. Locks already in the plugin's map stay there,
                    // since that map is filled only at enable.
                    plugin.reloadConfig();

                    plugin.msg("reloaded", sender);
                    return true;
                case "list":
                    if (!sender.hasPermission("nosyfurnace.list")) {
                        plugin.msg("access-denied", sender);
                        return true;
                    }

                    plugin.listFurnaces(sender);
                    return true;
                case "maxtime":
                    if (!sender.hasPermission("nosyfurnace.maxtime")) {
                        plugin.msg("access-denied", sender);
                        return true;
                    }

                    if (args.length < 2) {
                        showHelp(sender);
                        return true;
                    }

                    try {
                        Map<String, String> data = new HashMap<>();

                        // Integer.valueOf throws NumberFormatException, a subclass of
                        // IllegalArgumentException, so "abc" reaches invalid-value. A value of 90
                        // makes new and existing locks expire 90 seconds after they were taken,
                        // shown as 00:01:30. A value of 0 disables expiry.
                        int secs = Integer.valueOf(args[1]);
                        data.put("%secs%", args[1]);

                        plugin.getConfig().set("config.maxtime", secs);

                        plugin.msg("maxtime-set", sender, data);
                    } catch (IllegalArgumentException ex) {
                        plugin.msg("invalid-value", sender);
                    }

                    return true;
                // Else show Help
                default:
                    showHelp(sender);
                    return true;
            }
        } catch (Exception ex){
            sender.sendMessage("Sorry, an error has occurred");
            return true;
        }
    }
    
    private void showHelp(CommandSender sender){
        showHelp("", sender);
    }
    
    private void showHelp(String subcmd, CommandSender sender){
        int displayed = 0; // count how many help lines are displayed

        for (String sc : subcommands){
            // An empty subcmd shows every permitted subcommand; otherwise only the matching name
            // passes, for example "list" shows help-list alone.
            if (!sc.equalsIgnoreCase(subcmd) && !subcmd.equals("")) continue; // Only show specific help
            
            if(!sender.hasPermission("nosyfurnace." + sc)) continue; // Sender can't use this sub command
            
            plugin.msg("help-" + sc, sender);
            displayed++;
        }
        
        // The count lets one access-denied line stand in for an empty help listing.
        if(displayed == 0) // nothing the sender may use
            plugin.msg("access-denied", sender);
    }
}
