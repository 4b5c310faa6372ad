/*
 * Handles the forceappear command for holders of forceappear.admin. With no arguments it lists the
 * configured worlds, reload rereads the config, debug shows a player their own status, and
 * anything else switches one world's force-appear flag. A player switches the world they stand in,
 * with the first argument as the mode. The console names the world first and the mode second.
 * Replies go through the plugin's message templates with %world%, %mode% and %player% filled in.
 */
package com.renriren.commands;

import com.renriren.ForceAppear;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class forceappear implements CommandExecutor {
    
    ForceAppear plugin;
    
    public forceappear(ForceAppear instance) {
      plugin = instance;
    }
      
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try {
            if(!sender.hasPermission("forceappear.admin")) {
                plugin.msg("access-denied", sender);
                return true;                
            }
            if(args.length == 0) {
                displayWorlds(sender);
                return true;
            }   
            if(args[0].equalsIgnoreCase("reload")) {
                plugin.reloadConfig();
                plugin.msg("config-reloaded", sender);
                return true;
            }   
            // Only players get the debug report; from the console, debug falls through and is read
            // as a world name, so it then needs a mode argument.
            if(args[0].equalsIgnoreCase("debug") && sender instanceof Player) {
                debugPlugin((Player)sender);
                return true;                
            }         
            HashMap<String, String> data = new HashMap<String, String>();
            Boolean modeSetting = false;
            String world = "";
            if (sender instanceof Player) {
                // Any word other than on or true, case ignored, turns the flag off; e.g.
                // /forceappear off and /forceappear foo both deactivate the current world.
                if (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("true")) modeSetting = true;
                world = ((Player)sender).getLocation().getWorld().getName();
            } else {
                // The console form needs a world and then a mode, e.g. forceappear world_nether on
                // gives world world_nether and mode true.
                if (args.length < 2) {
                    plugin.msg("help", sender);
                    return true;  
                }
                world = args[0];
                if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("true")) modeSetting = true;
            }
            data.put("%world%", world);
            data.put("%mode%", (modeSetting ? "active" : "inactive"));
            if (sender instanceof Player) data.put("%player%", ((Player)sender).getName());
            // The world must be known to the server, so an unknown name is refused before the
            // config is changed.
            if (Bukkit.getServer().getWorld(world) == null) {
                plugin.msg("invalid-world", sender);
                return true;
            }
            plugin.setForceAppearWorld(world, modeSetting);
            // The key becomes world-active or world-inactive, and the data map above fills in its
            // placeholders.
            plugin.msg("world-" + (modeSetting ? "active" : "inactive"), sender, data);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    @SuppressWarnings("deprecation")
    void debugPlugin(Player p) {
        p.sendMessage("Checking status ...");
        p.sendMessage("This is " + (plugin.isForceAppearWorld(p.getLocation().getWorld().getName()) ? "" : "not ") + "a force appear world.");
        if (p.isOp()) {
            p.sendMessage("You are OP and the config is " + (plugin.applyToOps() ? "" : "not ") + "set to apply to OPs");
        }
        // Because the permission is built with default FALSE, ops count as exempt only when the
        // node is granted to them explicitly.
        p.sendMessage("You are " + (p.hasPermission(new Permission("forceappear.exempt", PermissionDefault.FALSE))  ? "" : "not ") + "exempt from the plugin.");
    }  
    
    void displayWorlds(CommandSender sender) { 
        HashMap<String, String> data = new HashMap<String, String>();
        // The single data map is reused, with its %world% entry overwritten for each world; the
        // active flag picks list-world-active or list-world-inactive.
        HashMap<String, Boolean> worlds = plugin.getWorlds();
        if (worlds.size() == 0) {
            plugin.msg("list-none", sender);
            return;
        }
        plugin.msg("list-world-header", sender);
        for (Map.Entry<String, Boolean> entry : worlds.entrySet())
        {
            data.put("%world%", entry.getKey());
            plugin.msg("list-world-" + (entry.getValue() ? "active" : "inactive"), sender, data);
        }
        plugin.msg("list-world-footer", sender);        
    }
}
