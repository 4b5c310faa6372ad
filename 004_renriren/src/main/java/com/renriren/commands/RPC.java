package com.renriren.commands;

import com.renriren.RegionalPain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor for /rpc. Every subcommand needs regionpain.admin plus its own permission node.
 */
public class RPC implements CommandExecutor {

    RegionalPain plugin;

    public RPC(RegionalPain instance) {
        plugin = instance;
    }

    /**
     * Returns true on every handled path, including denial and help. It returns false only when an
     * exception is caught, which makes Bukkit show the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label,
            String[] args) {

        // Any exception from a subcommand, such as a failed save, is caught at the end and
        // produces no message.
        try {
	        // Make sure they have the permissions to run this command
	        if (!sender.hasPermission("regionpain.admin")) {
	            plugin.sendMsg("access-denied", sender, null);
	            return true;
	        }
	       
	        // HashMap for data passing
	        HashMap<String, String> tmp = new HashMap<String, String>();
	        
            // Check they passed parameters
            if (args.length == 0) {
            	plugin.sendMsg("help", sender, null);
            	return true;
            }
            
            // What do they want to do?
            switch (args[0].toLowerCase()) {
	            // Reloads the config only. painfulRegions keeps the list built at enable time and
	            // edited by add and del.
	            case "reload":
	                // Make sure they have the permissions to run this command
	                if (!sender.hasPermission("regionpain.admin.reload")) {
	                	plugin.sendMsg("access-denied", sender, null);
	                    return true;
	                }
	                
	                // Reload our config files
	                plugin.reloadConfig();
	                
	                // Tell the sender we've reloaded
	                plugin.sendMsg("reloaded", sender, null);
	                
	            	break;
	            // Usage: add <region> <damage> <seconds>. The values are stored as given, once
	            // they parse as punishPlayer parses them.
	            case "add":
	                // Make sure they have the permissions to run this command
	                if (!sender.hasPermission("regionpain.admin.add")) {
	                	plugin.sendMsg("access-denied", sender, null);
	                    return true;
	                }
	                
	                // Check they passed parameters
	                if (args.length < 4) {
	                	plugin.sendMsg("help", sender, null);
	                	return true;
	                }
	                
	                // Check the damage and seconds are numbers
	                try {
	                	Double.valueOf(args[2]);
	                	Long.valueOf(args[3]);
	                } catch (NumberFormatException e) {
	                	plugin.sendMsg("help", sender, null);
	                	return true;
	                }
	                
	                // Are they updating an existing zone or creating a new one?
	                Boolean hasUpdated = false;
	                // Removing then adding keeps one entry per id and moves an updated region to
	                // the end, which changes its place in the region list.
	                if (plugin.painfulRegions.contains(args[1].toLowerCase())) {
	                	// Remove this region from our List
	                	plugin.painfulRegions.remove(args[1].toLowerCase());
	                    
	                	// Trigger that we have updated the zone
	                    hasUpdated = true;
	                }
	                
	                // Add in this new region
	                plugin.painfulRegions.add(args[1].toLowerCase());
	                
	                // Add our values to the config
	                plugin.getConfig().set("regions." + args[1].toLowerCase() + ".damage", args[2]);
	                // Stored as strings that punishPlayer parses with Double.valueOf and
	                // Long.valueOf. For example, "1.5" and "3" mean 1.5 damage every 60 ticks.
	                plugin.getConfig().set("regions." + args[1].toLowerCase() + ".seconds", args[3]);
	                plugin.saveConfig();
	                
	                // Prepare our tmp HashMap for the messages
	                tmp.put("%region%", args[1].toLowerCase());
	                tmp.put("%damage%", args[2]);
	                tmp.put("%seconds%", args[3]);
	                
	                // Send a message
	                plugin.sendMsg("region-" + (hasUpdated ? "updated":"added"), sender, tmp);
	                
	            	break;
	            // Removes the region from the list and the config. Players already being punished
	            // in it keep their running task.
	            case "del":
	                // Make sure they have the permissions to run this command
	                if (!sender.hasPermission("regionpain.admin.del")) {
	                	plugin.sendMsg("access-denied", sender, null);
	                    return true;
	                }
	                
	                // Check they passed parameters
	                if (args.length < 2) {
	                	plugin.sendMsg("help", sender, null);
	                	return true;
	                }
	                
	                // Prepare our tmp HashMap for the messages
	                tmp.put("%region%", args[1].toLowerCase());
	                
	                // Check if we have this region listed
	                if (plugin.painfulRegions.contains(args[1].toLowerCase())) {
	                	// Remove this region from the List
	                	plugin.painfulRegions.remove(args[1].toLowerCase());
	                	
	                    // Remove region from config & save it
		                plugin.getConfig().set("regions." + args[1].toLowerCase(), null);
		                plugin.saveConfig();
	                	
		                // And tell them we did so
		                plugin.sendMsg("region-removed", sender, tmp);
	                }
	                else 
	                	// Let the sender know that this region cannot be found/isn't listed
	                	plugin.sendMsg("region-not-listed", sender, tmp);
	                
	            	break;
	            // "list p" lists punishments; any other form lists regions.
	            case "list":
	            	// Specifically asked to list punishments?
	            	if (args.length > 1 && args[1].equalsIgnoreCase("p")) {
	            		// Make sure they have the permissions to run this command
		                if (!sender.hasPermission("regionpain.admin.list.punishments")) {
		                	plugin.sendMsg("access-denied", sender, null);
		                    return true;
		                }
		                
		            	// Check our Size
		            	if (plugin.punishments.size() == 0) {
		            		// Tell the sender we have no punishments
		            		plugin.sendMsg("list-punish-none", sender, null);
		            		return true;
		            	}
		            	
		            	// Display our punishment size
		            	tmp.put("%punishcount%", String.valueOf(plugin.punishments.size()));
		            	
		            	// Show our header
		            	plugin.sendMsg("list-punish-header", sender, tmp);
		            	
		            	// Cycle through our punishments
		    	    	for (Iterator<HashMap.Entry<UUID, HashMap<String, String>>> it = plugin.punishments.entrySet().iterator(); it.hasNext(); ) {
		    	    		// Players no longer online are dropped through the iterator while
		    	    		// listing. This is the only removal that avoids a
		    	    		// ConcurrentModificationException during the loop.
		    	    		HashMap.Entry<UUID, HashMap<String, String>> data = it.next();
		    	    		
		    	    		// Get our player
		    	    		Player p = plugin.getServer().getPlayer(data.getKey());
		    	    		
		    	    		// Do we have a player? (May have quit)
		    	    		if (p == null) {
		    	    			// Remove from our punishments list
		    	    			it.remove();
		    	    			
		    	    			// Move to the next one
		    	    			continue;
		    	    		}
		    	    		
		    	    		// Add our region, task ID, damage and seconds
		    	    		tmp.put("%region%", data.getValue().get("%region%"));
		    	    		// tmp is reused for every row, so each key is overwritten per player
		    	    		// and the footer sees the last row's values.
		    	    		tmp.put("%taskid%", data.getValue().get("%taskid%"));
		    	    		tmp.put("%damage%", data.getValue().get("%damage%")); 
		    	    		tmp.put("%seconds%", data.getValue().get("%seconds%")); 
		            		
		    	    		// Add this data to our tmp list
		            		tmp.put("%player%", p.getName());
		            		tmp.put("%uuid%", p.getUniqueId().toString());
		            		tmp.put("%playerx%", String.valueOf(p.getLocation().getBlockX()));
		            		tmp.put("%playery%", String.valueOf(p.getLocation().getBlockY()));
		            		tmp.put("%playerz%", String.valueOf(p.getLocation().getBlockZ()));
		            		tmp.put("%health%", String.format("%.2f", p.getHealth()));
		            		// Health lost from 20, e.g. health 14.5 gives "5.50".
		            		tmp.put("%healthleft%", String.format("%.2f", 20-p.getHealth()));
		            		
		            		// Show the data
		            		plugin.sendMsg("list-punish-data", sender, tmp);
		    	    	}
		    	    	
		    	    	// Show our footer
		    	    	plugin.sendMsg("list-punish-footer", sender, tmp);
		            	// Leaves the outer switch, so the region listing below is skipped.
		            	break;
	            	}
	            	
	                // Make sure they have the permissions to run this command
	                if (!sender.hasPermission("regionpain.admin.list")) {
	                	plugin.sendMsg("access-denied", sender, null);
	                    return true;
	                }
	                
	                // Check our list of painful regions
	                if (plugin.painfulRegions.size() == 0) {
	                	// Show error about no regions listed
	                	plugin.sendMsg("list-region-none", sender, tmp);
	                	// The region count and rows come only from painfulRegions, not from the
	                	// config file.
	                	return true;
	                }
                	
                	// Add our regioncount into our tmp list
                	tmp.put("%regioncount%", String.valueOf(plugin.painfulRegions.size()));
	                
                	// Show our header
	                plugin.sendMsg("list-region-header", sender, tmp);
	                
	                // Cycle through our region list
	                for (String r : plugin.painfulRegions) {
	                	// Add the region into the tmp list
	                	tmp.put("%region%", r);
	                	
	                	// Add in the damage and second for each region
	                	tmp.put("%damage%", plugin.getConfig().getString("regions." + r + ".damage", "?"));
	                	// "?" is shown when a listed region has no damage or seconds in the
	                	// config.
	                	tmp.put("%seconds%", plugin.getConfig().getString("regions." + r + ".seconds", "?"));
	                		                	
	                	// Show our data
	                	plugin.sendMsg("list-region-data", sender, tmp);
	                }
	                
	                // Show our footer
	                plugin.sendMsg("list-region-footer", sender, tmp);
	                
	            	break;
	            // Sets the health level at or below which punished players see the red border, 0
	            // to 20 inclusive.
	            case "redlevel":
	                // Make sure they have the permissions to run this command
	                if (!sender.hasPermission("regionpain.admin.redlevel")) {
	                	plugin.sendMsg("access-denied", sender, null);
	                    return true;
	                }
	            	
	                // Check they added a parameter
	                if (args.length < 2) {
	                    plugin.sendMsg("help", sender, null);
	                	return true;
	                }
	               
	                // Add our redlevel to the tmp list
	                tmp.put("%redlevel%", args[1].toLowerCase());
	                
	                // Check if our args[1] is numeric
	            	try {
	                    int redlevel = Integer.valueOf(args[1]);
	                    if (redlevel < 0 || redlevel > 20) {
	                        plugin.sendMsg("redlevel-badnumber", sender, tmp);
	                    	// break leaves the outer switch, and the method then returns true.
	                    	break;
	                    }
	                    
	                    // Save to the config
			            plugin.getConfig().set("config.redlevel", redlevel);
			            plugin.saveConfig();
			            
			            // Tell the sender we've set the new redlevel		                
		                plugin.sendMsg("redlevel-set", sender, tmp);
	                } catch (NumberFormatException e){
	                    plugin.sendMsg("redlevel-badnumber", sender, tmp);
	                	break;
	                }	            	
	                
            	break;
	            // affect has no permission check of its own; each sub-command checks separately.
	            case "affect":
	                // Check they passed a sub-command
	                if (args.length < 2) {
	                	plugin.sendMsg("help", sender, null);
	                	return true;
	                }
	                
	            	// The second argument picks the setting: god, op or gm.
	            	switch (args[1].toLowerCase()) {
		            	// When respectgod is unset, the toggle reads true, as getPainRegion does,
		            	// and writes false. It needs Essentials to be loaded.
		            	case "god":
			            	// Check they have permissions for this command
			                if (!sender.hasPermission("regionpain.admin.affect.god")) {
			                	plugin.sendMsg("access-denied", sender, null);
			                    return true;
			                }
			               
			                // Do we have essentials?
		            		if (!plugin.hasEssentials()) {
		            			// Tell them we don't have Essentials
		            			plugin.sendMsg("plugin-essentials", sender, null);
		            			return true;
		            		}
			            	
			                // Toggle the respect-god value
			                plugin.getConfig().set("config.respectgod", !plugin.getConfig().getBoolean("config.respectgod", true));
			                plugin.saveConfig();
			                
			                // Send this message ot the sender
			                plugin.sendMsg("respect-god-" + (plugin.getConfig().getBoolean("config.respectgod") ? "enable":"disable"), sender, null);
			                
			                break;
		            	// Same toggle as god, for respectop, which getPainRegion also treats as
		            	// true when unset.
		            	case "op":
			            	// Check they have permissions for this command
			                if (!sender.hasPermission("regionpain.admin.affect.op")) {
			                	plugin.sendMsg("access-denied", sender, null);
			                    return true;
			                }
			                
			                // Toggle the respect-op value
			                plugin.getConfig().set("config.respectop", !plugin.getConfig().getBoolean("config.respectop", true));
			                plugin.saveConfig();
			                
			                // Send this message ot the sender
			                plugin.sendMsg("respect-op-" + (plugin.getConfig().getBoolean("config.respectop") ? "enable":"disable"), sender, null);
			            	
		            		break;
		            	// With no third argument the skipped modes are listed. Otherwise the
		            	// shortcut toggles that mode, e.g. "sp" adds or removes "spectator", which
		            	// matches isPainfulMode's lowercased enum name.
		            	case "gm":
			            	// Check they have permissions for this command
			                if (!sender.hasPermission("regionpain.admin.affect.gm")) {
			                	plugin.sendMsg("access-denied", sender, null);
			                    return true;
			                }
			                
			                // Get the skip-gamemodes from the config
			                List<String> modes = plugin.getConfig().getStringList("config.skip_gamemodes");

			                // No modes?
			                if (modes == null)
			                	modes = new ArrayList<String>();
			                
			                // If they arn't passing a gamemode argument, we will list what is currently being skippied
			                if (args.length < 3) {
			                	// Do we have one or more?
			                	if (modes.size() == 0) {
			                		plugin.sendMsg("list-gm-none", sender, null);
			                		return true;
			                	}
			                	
			                	// Add in how many game modes to the tmp list
			                	tmp.put("%gamemodes%", String.valueOf(modes.size()));
			                	
			                	// send our header
			                	plugin.sendMsg("list-gm-header", sender, tmp);
			                	
			                	// Cycle though our game modes
				                for (String m : modes) {
				                	// Add in this game mode to the tmp list
				                	tmp.put("%gamemode%", m);
				                	
				                	// Send our data
				                	plugin.sendMsg("list-gm-data", sender, tmp);
				                }
				                
				                // Send our footer
				                plugin.sendMsg("list-gm-footer", sender, tmp);
			                	return true;
			                }
			                	
			                // Verify the gamemode exists in our shortcuts pool
			                if (!plugin.gmShortcuts.containsKey(args[2].toLowerCase())) {
			                	// Send the help command
			                	plugin.sendMsg("help", sender, null);
			                    return true;
			                }
			                
			                // Set our correct name
			                String useMode = plugin.gmShortcuts.get(args[2].toLowerCase());
			                
			                // Add our correct name into the tmp list to show the sender
			                tmp.put("%gamemode%", useMode);
			                
			                // Check we have this game mode in the list
			                if (modes.contains(useMode.toLowerCase())) {
			                	// We should remove it
			                	modes.remove(useMode.toLowerCase());
			                	// Send the removed message
			                	plugin.sendMsg("gm-removed", sender, tmp);
			                }
			                else {
			                	// We should add it
			                	modes.add(useMode.toLowerCase());
			                	// Send the added message
			                	plugin.sendMsg("gm-added", sender, tmp);
			                }
			                
			                // Re-save the modes
			                plugin.getConfig().set("config.skip_gamemodes", modes);
			                // Writes the whole list back, so the add or remove above takes effect
			                // only through this save.
			                plugin.saveConfig();
			                
		            		break;
		            	default:
		            		plugin.sendMsg("help", sender, null);
		                	return true;
	            	}
	            	
	            	break;
	            // With no key the message codes are listed, with one key its current text is
	            // shown, and with more arguments the rest is joined with spaces as the new text.
	            // For example, "msg help Use &a/rpc" stores "Use &a/rpc". Reading needs msg or
	            // msg.set; writing needs msg.set.
	            case "msg":
	                // Check they passed parameters
	                if (args.length < 2) {
		                // Make sure they have the permissions to run this command
		                if (!sender.hasPermission("regionpain.admin.msg") && !sender.hasPermission("regionpain.admin.msg.set")) {
		                	plugin.sendMsg("access-denied", sender, null);
		                    return true;
		                }
		                
		                // Show the current list of messages we have
	                	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eAvailable message codes:"));
	                	
	                	// Do we have a valid messages section?
	                	if (plugin.getConfig().getConfigurationSection("messages") != null) {
		                	// Yes, cycle though the list
		                	for (String code : plugin.getConfig().getConfigurationSection("messages").getKeys(false)) {
		                		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a" + code));
		                	}
	                	}
	                	else {
	                		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cError!  &fYour config file has no messages section."));
	                	}
	                	
	                	return true;
	                }
	                
	                // Check they passed a message key and display it
	                if (args.length < 3) {
		                // Make sure they have the permissions to run this command
		                if (!sender.hasPermission("regionpain.admin.msg") && !sender.hasPermission("regionpain.admin.msg.set")) {
		                	plugin.sendMsg("access-denied", sender, null);
		                    return true;
		                }
		                
	                	// Print out the message to the sender
	                	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a" + args[1].toLowerCase() + " &2is currently set to:"));
	                	sender.sendMessage("-----------------");
	                	sender.sendMessage("Raw: " + plugin.getConfig().getString("messages." + args[1].toLowerCase(), args[1].toLowerCase()));
	                	sender.sendMessage("Col: " + ChatColor.translateAlternateColorCodes('&', "&f" + plugin.getConfig().getString("messages." + args[1].toLowerCase(), args[1].toLowerCase())));
	                	sender.sendMessage("-----------------");
	                	
	                	return true;
	                }
	                
	                // Check they have permissions to change the message
	                if (!sender.hasPermission("regionpain.admin.msg.set")) {
	                	plugin.sendMsg("access-denied", sender, null);
	                    return true;
	                }
	                
			        // Get our new message for this key
	                String newMsg = StringUtils.join(args, " ", 2, args.length);
	                
	                // Tell the user that we've set this new msg
	                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a" + args[1].toLowerCase() + " &7 has been set to &2") + newMsg);
	                
	                // Save our new message
		            plugin.getConfig().set("messages." + args[1].toLowerCase(), newMsg);
		            // The text is saved with raw & codes, which sendMsg translates when it is
		            // sent.
		            plugin.saveConfig();
	                
	                
	            	break;
	            // An unknown sub-command sends nothing and returns true.
	            default:
                    return true;
            }
            
        } catch (Exception ex) {
            // fail silently
            return false;
        }
        
        return true;
    }
}
