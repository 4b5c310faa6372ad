/*
 * Starts the plugin. It registers the interact listener and the dse command executor, both holding
 * this instance, and writes the bundled default config if none exists yet. Both use getMsg, which
 * resolves messages.<code>.value from config and translates & color codes.
 */
package com.renriren;

import com.renriren.Commands.DSE;
import com.renriren.events.PlayerInteract;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DenySpawnEggs extends JavaPlugin {

	public static HashMap<UUID, Location> uses = new HashMap<UUID, Location>();
	
	public static HashMap<String, HashMap<String, String>> msgs = new HashMap<String, HashMap<String, String>>();
	
	@Override
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new PlayerInteract(this), this);
		getCommand("dse").setExecutor(new DSE(this));
		
		saveDefaultConfig();
	}
	
	/**
	 * A missing entry returns the code itself untranslated, e.g. getMsg("invalid") yields invalid.
	 */
	public String getMsg(String msgcode) {
		String msg = getConfig().getString("messages." + msgcode + ".value");
		if (msg == null)
			return msgcode;
		return ChatColor.translateAlternateColorCodes('&', msg); 
	}
	
	public String getMsg(String msgcode, String data) {
		String msg = getConfig().getString("messages." + msgcode + ".value");
		if (msg == null)
			return msgcode;
		// Data such as entity>pig replaces %entity% in any letter case with pig. Only the parts
		// before and after the first > are used.
		String[] variable = data.split(">");
		msg = msg.replaceAll("(?i)%" + variable[0] + "%", variable[1]);
		return ChatColor.translateAlternateColorCodes('&', msg); 
	}
	
}
