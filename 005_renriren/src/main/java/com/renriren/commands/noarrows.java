/*
 * Handles the noarrows command: after a permission check it dispatches on the first argument to
 * add, delete or list region names or reload the config, answering with configured messages.
 */
package com.renriren.commands;

import com.renriren.NoArrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class noarrows implements CommandExecutor {
	
	NoArrows plugin;
	
	public noarrows (NoArrows instance) {
		this.plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		try {
			// Permission is checked before the arguments, so unauthorised senders never see help.
			if (!sender.hasPermission("noarrows.admin")) {
				plugin.msg("access-denied", sender);
				return true;
			}
			if (args.length == 0) {
				plugin.msg("help", sender);
				return true;
			}
			
			Map<String, String> data = new HashMap<String, String>();
	
			switch (args[0].toLowerCase()) {
				case "add":
					if (args.length < 2) {
						plugin.msg("help", sender);
						return true;
					}
					data.put("%region%", args[1]);
					// The stored name is lowercased to match the lookup in isProtectedRegion,
					// while the reply shows the name as typed.
					plugin.addRegion(args[1].toLowerCase());
					plugin.msg("added", sender, data);
					return true;
				case "del":
					if (args.length < 2) {
						plugin.msg("help", sender);
						return true;
					}
					data.put("%region%", args[1]);
					plugin.delRegion(args[1].toLowerCase());
					plugin.msg("deleted", sender, data);
					return true;
				case "list":
					List<String> rgs = plugin.getConfig().getStringList("regions");
					if (rgs.size() == 0) {
						plugin.msg("list-none", sender);
						return true;
					}
					plugin.msg("list-header", sender);
					for (String rg : rgs) {
						// The same map is reused, and each put replaces the previous region name.
						data.put("%region%", rg);
						plugin.msg("list-data", sender, data);
					}
					return true;
				case "reload":
					plugin.reloadConfig();
					plugin.msg("reloaded", sender);
					return true;
			}
			// Unknown subcommands are ignored without a reply.
			return true;
		} catch (Exception e) {
			// Returning false makes Bukkit print the command's usage text.
			return false;
		}
	}
}
