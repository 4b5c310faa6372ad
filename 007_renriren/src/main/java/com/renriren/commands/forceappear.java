package com.renriren.commands;

import com.renriren.ForceAppear;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class forceappear implements CommandExecutor
{
	ForceAppear plugin;
	public forceappear(ForceAppear instance) { this.plugin = instance;	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		// Any exception returns false, which makes Bukkit show the command's usage text.
		try
		{
			//ONLY admin can call this command
			if (!sender.hasPermission("forceappear.admin"))
			{
				this.plugin.msg("access-denied", sender);
				return true;
			}

			//NO Parameter ==> Display worlds that are manage by the plugin
			if (args.length == 0)
			{
				displayWorlds(sender);
				return true;
			}

			//RELOAD Command
			if (args[0].equalsIgnoreCase("reload"))
			{
				// This rereads the file from disk. Nothing is lost, because setForceAppearWorld
				// saves on every change.
				this.plugin.reloadConfig();
				this.plugin.msg("config-reloaded", sender);
				return true;
			}
			
			//Prepare to handle specified world
			HashMap<String, String> data = new HashMap<String, String>();
			Boolean modeSetting = false;
			String world = "";
			if (sender instanceof Player)
			{
				// A player always targets their current world, and any mode word other than on or
				// true means inactive.
				if (args[0].equalsIgnoreCase("on") ||args[0].equalsIgnoreCase("true"))
					modeSetting = true;
				world = ((Player)sender).getLocation().getWorld().getName();
			}
			else
			{
				//ConsoleSender MUST have at least 2 parameters
				if (args.length < 2)
				{
					this.plugin.msg("help", sender);
					return true;
				}
				
				// The console must name the world in the first argument and the mode in the
				// second.
				world = args[0];
				if (args[1].equalsIgnoreCase("on") ||args[1].equalsIgnoreCase("true"))
					modeSetting = true;
			}

			data.put("%world%", world);
			data.put("%mode%", modeSetting ? "active" : "inactive");
			if (sender instanceof Player)
				data.put("%player%", ((Player)sender).getName());
			
			//specified world MUST exist.
			if (Bukkit.getServer().getWorld(world) == null)
			{
				this.plugin.msg("invalid-world", sender);
				return true;
			}

			//finaly handle world configuration and report it to the player
			this.plugin.setForceAppearWorld(world, modeSetting);
			this.plugin.msg("world-" + (modeSetting ? "active" : "inactive"), sender, data);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/******************************************************************************
	* displayWorlds
	*/
	void displayWorlds(CommandSender sender)
	{
		// The same map is reused for every world, and only %world% is overwritten on each pass.
		HashMap<String, String> data = new HashMap<String, String>();
		// This lists inactive worlds too, in HashMap order rather than config order.
		HashMap<String, Boolean> worlds = plugin.getWorlds();
		
		//Report if a list of worlds if empty
		if (worlds.size() == 0)
		{
			this.plugin.msg("list-none", sender);
			return;
		}

		//header
		this.plugin.msg("list-world-header", sender);

		//each worlds
		for (Map.Entry<String, Boolean> entry : worlds.entrySet())
		{
			data.put("%world%", entry.getKey());
			this.plugin.msg("list-world-" + (entry.getValue() ? "active" : "inactive"), sender, data);
		}

		//footer
		this.plugin.msg("list-world-footer", sender);
	}
}
