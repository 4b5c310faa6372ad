/*
 * Keeps a list of region names in the plugin config and answers whether a location lies in any
 * listed WorldGuard region. On enable it registers the bow listener and the command executor, both
 * sharing this instance, and writes the default config. Messages are read from the config, filled
 * with placeholders and sent line by line.
 */
package com.renriren;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.renriren.commands.noarrows;
import com.renriren.events.EntityShootBow;

import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NoArrows extends JavaPlugin {

	@Override
	public void onEnable() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new EntityShootBow(this), this);
		getCommand("noarrows").setExecutor(new noarrows (this));
		// Writes the bundled config only when none exists yet, so a server owner's edits are kept.
		saveDefaultConfig();
	}
	
	/** Region Functions **/
	
	/** - Add Region **/
	public void addRegion(String rg) {
		// A name already listed is not added again, so one delete removes it.
		List<String> rgs = getConfig().getStringList("regions");
		if (!rgs.contains(rg)) {
			rgs.add(rg);
		}
		getConfig().set("regions", rgs);
		this.saveConfig();
	}
	
	/** - Del Region **/
	public void delRegion(String rg) {
		List<String> rgs = getConfig().getStringList("regions");
		// Removes one matching entry; an unlisted name leaves the list unchanged, though it is
		// still written back.
		rgs.remove(rg);
		getConfig().set("regions", rgs);
		this.saveConfig();
	}
	
	/** Check Player Config Flag **/
	public boolean onlyCheckPlayers() {
		// Defaults to true when the key is absent, so only players' shots are checked unless the
		// config says otherwise.
		return getConfig().getBoolean("config.playersonly", true);
	}
	
	/** Is In Protected Region **/
	public boolean isProtectedRegion(Location loc) {
		ApplicableRegionSet set = getApplicableRegions(loc);
		// Null means WorldGuard has no region data for this world, so such places count as
		// unprotected.
		if (set == null) {
			return false;
		}
		for (ProtectedRegion rg : set) {
			// Ids are lowercased to match the lowercase names the command stores, so a region with
			// id Spawn matches a stored spawn.
			if (this.getConfig().getStringList("regions").contains(rg.getId().toLowerCase())) {
				return true;
			}
		}
		return false;
	}
	
	private ApplicableRegionSet getApplicableRegions(Location location)
	{		
		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();

		// no region manager available for this world
		if ((container == null) || (container.get(BukkitAdapter.adapt(location.getWorld())) == null)) {
			return null;
		}
		
		
		RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
		return regions.getApplicableRegions(BukkitAdapter.asBlockVector(location));
	}
	
	/** Messaging Functions **/
	public void msg(String msgCode, CommandSender sender) {
		if (this.getConfig().getString("messages." + msgCode) == null) {
			return;
		}
		
		this.msgTransmit(this.getConfig().getString("messages." + msgCode), sender);
	}
	public void msg(String msgCode, CommandSender sender, Map<String, String> data) {
		if (this.getConfig().getString("messages." + msgCode) == null) {
			return;
		}
		
		String tmp = this.getConfig().getString("messages." + msgCode, msgCode);
		for (Map.Entry<String,String> mapData : data.entrySet()) {
			// Each key is replaced literally wherever it occurs, for example %region% with the
			// typed name.
			tmp = tmp.replace(mapData.getKey(), mapData.getValue());
		}
		
		this.msgTransmit(tmp, sender);
	}
	/**
	 * Splits on %br% and sends each piece with & colour codes translated. The appended space keeps
	 * a trailing %br% from being dropped by split, so "a%br%" sends "a" and then a line holding
	 * one space.
	 */
	public void msgTransmit(String msg, CommandSender sender) {
		// Multi-Line Seperator
		for (String m : (msg + " ").split("%br%")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
		}
	}
}
