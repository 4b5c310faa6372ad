/*
 * Bukkit plugin main class that, on enable, registers a world-change listener and the forceappear
 * command executor, then writes the bundled default config if none exists. Per-world flags live in
 * the plugin config under "worlds.<name>.active". getWorlds and isForceAppearWorld read these
 * flags, and setForceAppearWorld writes one and saves the file. The msg methods look up text under
 * "messages.<code>", substitute placeholders, split on %br% and translate & color codes before
 * sending.
 */
package com.renriren;

import com.renriren.commands.forceappear;
import com.renriren.events.PlayerChangedWorld;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ForceAppear extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		PluginManager pm = this.getServer().getPluginManager();

		pm.registerEvents(new PlayerChangedWorld(this), this);

		this.getCommand("forceappear").setExecutor(new forceappear(this));
		this.saveDefaultConfig();
	}


	/******************************************************************************
	* getWorlds
	*/
    public HashMap<String, Boolean> getWorlds()
	{
		HashMap<String, Boolean> ret = new HashMap<String, Boolean>();
		
		// The section is null when the config has no "worlds" key, so callers get an empty map and
		// treat it as no managed worlds.
		ConfigurationSection cfg = this.getConfig().getConfigurationSection("worlds");
		if (cfg == null)
			return ret;
		
		// Only top-level keys are taken, so each key is a world name; a missing or non-boolean
		// "active" reads as false.
		for (String world : cfg.getKeys(false))
			ret.put(world, this.getConfig().getBoolean("worlds." + world + ".active", false));

		return ret;
	}

	
	/******************************************************************************
	* isForceAppearWorld
	*/
	public Boolean isForceAppearWorld(String world)
	{
		ConfigurationSection cfg = this.getConfig().getConfigurationSection("worlds");
		if (cfg == null)
			return false;
		
		// A world not listed under "worlds" reports false without reading its flag.
		if (!cfg.getKeys(false).contains(world))
			return false;

		return this.getConfig().getBoolean("worlds." + world + ".active", false);
	}
    
	
	/******************************************************************************
	* setForceAppearWorld
	*/
    public void setForceAppearWorld(String world, Boolean forceAppear)
	{
		// Saving right away keeps the change on disk; for example, ("nether", true) stores
		// worlds.nether.active as true.
		this.getConfig().set("worlds." + world + ".active", forceAppear);
		this.saveConfig();
	}


	/******************************************************************************
	* msg
	*/
	public void msg(String msgCode, CommandSender sender)
	{
		//Read the correct text for the specified msgCode
		String tmp = this.getConfig().getString("messages." + msgCode, msgCode);
		
		//split on %br% in case we want to send a many lines message
		for (String m: tmp.split("%br%"))
		{
			// A null sender sends each line to the server console instead.
			if (sender == null)
			   this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', m));
			else
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
		}
   }

	
	/******************************************************************************
	* msg
	* A replace format is specified using data dictionnary
	*/
	public void msg(String msgCode, CommandSender sender, HashMap<String, String> data)
	{
		//Read the correct text for the specified msgCode
		String tmp = this.getConfig().getString("messages." + msgCode, msgCode);
		
		//replace wildcard by correct data
		for (Map.Entry<String, String> mapData : data.entrySet())
			tmp = tmp.replace(mapData.getKey(), mapData.getValue());

		// The substituted text is passed on as the code, so the lookup uses "messages." plus that
		// text and, without such a key, sends the text itself.
		this.msg(tmp, sender);
	}
}
