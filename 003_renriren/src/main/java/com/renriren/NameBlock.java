package com.renriren;

import com.renriren.commands.Nameblock;
import com.renriren.events.PlayerJoin;

import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NameBlock extends JavaPlugin {
	
	/**
	 * When our plugin is enabled we will save the default config.yml if not already saved.
	 * Then we want to register our player join listener, and lastly register our commands
	 * to be tab completed properly
	 */
	@Override
	public void onEnable() {
		// Writes the bundled config.yml only if none exists yet, so edits made on disk survive
		// restarts.
		this.saveDefaultConfig();
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerJoin(this), this);
		this.getCommand("nameblock").setExecutor(new Nameblock(this));
	}
	
	/**
	 * Determines whether or not a given player is already blocked or not
	 * @param username the name of the player being searched
	 * @return true if the player is already blocked
	 */
	public boolean isBlocked(String username) {
		// Matching ignores case only because stored entries are lowercase; an entry typed into
		// config.yml with capitals never matches.
		return this.getConfig().getStringList("blocked").contains(username.toLowerCase());
	}
	
	/**
	 * Adds a given player name to the list of blocked players
	 * @param username username to add
	 */
	public void block(String username) {
		// This guard keeps the list free of duplicates, and blocking a name twice skips the disk
		// write.
		if (this.isBlocked(username)) {
			return;
		}
		List<String> blocks = this.getConfig().getStringList("blocked");
		blocks.add(username.toLowerCase());
		// The edited list must be set back and saved, or the change would not reach config.yml.
		this.getConfig().set("blocked", blocks);
		this.saveConfig();
	}
	
	/**
	 * Removes a given player name from the list of blocked players
	 * @param username the username to remove
	 */
	public void unblock(String username) {
		if (!this.isBlocked(username)) {
			return;
		}
		List<String> blocks = this.getConfig().getStringList("blocked");
		// List.remove drops only the first match; block() never adds duplicates, so one match is
		// all there is.
		blocks.remove(username.toLowerCase());
		this.getConfig().set("blocked", blocks);
		this.saveConfig();
	}
	
	/**
	 * Retrieves the list of all blocked players
	 * @return a list of all blocked player names
	 */
	public List<String> getBlockedPlayers() {
		return this.getConfig().getStringList("blocked");
	}
		
	/**
	 * Retrieves the player's generic blocking message
	 * @return player's generic blocking message
	 */
	public String getKickMessage() {
		return this.getKickMessage("_generic", true);
	}
	
	/**
	 * Retrieves the player's blocking message (custom or generic) 
	 * @param username the player's name
	 * @param mayUseDefault whether or not the player's custom or generic message should be used
	 * @return the player's blocking message (custom or generic)
	 */
	public String getKickMessage(String username, boolean mayUseDefault) {
		String generic = this.getConfig().getString("messages.kick._generic", "I'm sorry, but that username is not allowed on this server!");
		// With mayUseDefault false and no custom entry, this returns "", which callers test for.
		// Literal \n in config becomes a newline and & codes become colours: "&cNo\nBye" gives a
		// red "No", a line break, then "Bye".
		return ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("messages.kick."+username.toLowerCase(), mayUseDefault? generic : "").replace("\\n", "\n"));
	}
	
	/**
	 * Clears the player's custom blocking message, so the generic one will be used by default instead
	 * @param username the player's name
	 */
	public void clearKickMessage(String username) {
		// The generic entry shares the messages.kick namespace, so it is kept out of clearing
		// here.
		if (username.equalsIgnoreCase("_generic")) {
			return;
		}
		this.getConfig().set("messages.kick."+username.toLowerCase(), null);
		this.saveConfig();
	}
	
	/**
	 * Sets a player's blocking message
	 * @param username the player's name
	 * @param msg the new blocking message
	 */
	public void setKickMessage(String username, String msg) {
		this.getConfig().set("messages.kick."+username.toLowerCase(), msg);
		this.saveConfig();
	}
	
	public void msg(String msgCode, CommandSender sender) {
		// A message key missing from config sends nothing, so a message can be silenced by
		// deleting its key.
		if (this.getConfig().getString("messages."+msgCode) == null) {
			return;
		}		
		this.msgTransmit(this.getConfig().getString("messages."+msgCode), sender);
	}
	
	public void msg(String msgCode, CommandSender sender, Map<String, String> data) {
		if (this.getConfig().getString("messages."+msgCode) == null) {
			return;
		}		
		String tmp = this.getConfig().getString("messages."+msgCode, msgCode);
		for (Map.Entry<String, String> mapData : data.entrySet()) {
			// Placeholders are replaced as literal text in map iteration order.
			tmp = tmp.replace(mapData.getKey(), mapData.getValue());
		}
		this.msgTransmit(tmp, sender);
	}
	
	public void msgTransmit(String msg, CommandSender sender) {
		// The appended space keeps a trailing %br% from being dropped by split: "a%br%" sends "a"
		// and then a blank line.
		for (String part : (msg+" ").split("%br%")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', part));
		}
	}
}
