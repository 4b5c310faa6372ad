/*
 * Shows a configured title and subtitle to a player who lands on an Essentials warp, and stores
 * those texts and their timings in the plugin config. A player is first marked with setWarping.
 * showTitle then uses up that mark, finds the warp whose block matches the given location and
 * sends its title. Per-warp timings live under warps.<name> and fall back to the global fade-in,
 * fade-out and duration, which are held in fields and saved under config.defaults. The msg methods
 * look up message templates under messages. in the config and send them to a sender.
 */
package com.renriren;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.commands.WarpNotFoundException;
import com.renriren.commands.ewt;
import com.renriren.events.PlayerCommandPreprocess;
import com.renriren.events.PlayerTeleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ess3.api.InvalidWorldException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class WarpTitles extends JavaPlugin {

	/**
	 * UUIDs of players marked by setWarping; the first isWarping check for a player removes that
	 * player's mark.
	 */
	private List<UUID> warpers = new ArrayList<UUID>();
	/**
	 * Global timings in ticks, used when a warp has no value of its own; the initializers match
	 * the fallbacks used when loading the config.
	 */
	private int globalFadein = 10;
	private int globalFadeout = 10;
	private int globalDuration = 40;
	
	@Override
	public void onEnable() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new PlayerCommandPreprocess(this), this);
		pm.registerEvents(new PlayerTeleport(this), this);
		this.getCommand("ewt").setExecutor(new ewt(this));
		
		// The default config is written before setGlobals reads it; any missing keys still fall
		// back to 10, 10 and 40.
		this.saveDefaultConfig();
		setGlobals();
		
	}
	
	public void setGlobals() {
		this.globalFadein = this.getConfig().getInt("config.defaults.fadein",10);
		this.globalFadeout = this.getConfig().getInt("config.defaults.fadeout",10);
		this.globalDuration = this.getConfig().getInt("config.defaults.duration",40);
	}
	
	/**
	 * Expects all three keys fi:, fo: and d:. A value below zero leaves that setting unchanged, so
	 * fi:5 with the others at -1 saves only the fade-in.
	 */
	public void setGlobals(Map<String,Integer> data) {
		if (data.get("fi:") > -1) {
			this.globalFadein = data.get("fi:");
			this.getConfig().set("config.defaults.fadein", this.globalFadein);
		}
		if (data.get("fo:") > -1) {
			this.globalFadeout = data.get("fo:");
			this.getConfig().set("config.defaults.fadeout", this.globalFadeout);
		}
		if (data.get("d:") > -1) {
			this.globalDuration = data.get("d:");
			this.getConfig().set("config.defaults.duration", this.globalDuration);
		}
		this.saveConfig();
	}
	
	public Map<String,Integer> getGlobals() {
		Map<String,Integer> ret = new HashMap<>();
		ret.put("fadein", this.globalFadein);
		ret.put("fadeout", this.globalFadeout);
		ret.put("duration", this.globalDuration);
		return ret;
	}
	
	public void setWarping(UUID u) {
		this.warpers.add(u);
	}
	
	/**
	 * Does nothing unless the player was marked by setWarping, and the mark is used up even when
	 * no titled warp matches the location.
	 */
	public void showTitle(Player p, Location loc) {
		if (!this.isWarping(p.getUniqueId())) {
			return;
		}
		Map<String,String> strings = this.getWarpTitle(loc);
		if (strings == null) {
			return;
		}
		// Bukkit's sendTitle takes fade-in, stay and fade-out in that order, so the duration is
		// passed as the stay time.
		p.sendTitle(strings.get("title"), strings.get("subtitle"), Integer.valueOf(strings.get("fadein")), Integer.valueOf(strings.get("duration")), Integer.valueOf(strings.get("fadeout")));
	}
	
	public Boolean setTitleData(Map<String,String> data) {
		// Refuses only a warp that has no title yet when the request also gives neither a title
		// nor a subtitle, because timings alone would not make getWarpTitle return anything.
		if (!this.getWarps().contains(data.get("w:")) && (data.get("t:").trim()+data.get("s:").trim()).equals("")) {
			return false;
		}
		// An empty string means the field was not given, so the stored value is kept; handleSet
		// has already checked that the numeric fields parse as integers.
		if (!data.get("t:").equals("")) {
			this.getConfig().set("warps."+data.get("w:")+".title", data.get("t:"));
		}
		if (!data.get("s:").equals("")) {
			this.getConfig().set("warps."+data.get("w:")+".subtitle", data.get("s:"));
		}
		if (!data.get("fi:").equals("")) {
			this.getConfig().set("warps."+data.get("w:")+".fadein", Integer.valueOf(data.get("fi:")));
		}
		if (!data.get("fo:").equals("")) {
			this.getConfig().set("warps."+data.get("w:")+".fadeout", Integer.valueOf(data.get("fo:")));
		}
		if (!data.get("d:").equals("")) {
			this.getConfig().set("warps."+data.get("w:")+".duration", Integer.valueOf(data.get("d:")));
		}
		this.saveConfig();
		return true;
	}
	
	private Boolean isWarping(UUID u) {
		if (!this.warpers.contains(u)) {
			return false;
		}
		// ArrayList.remove drops one occurrence, so a UUID added twice allows two titles.
		this.warpers.remove(u);
		return true;
	}
	
	/**
	 * Returns null when Essentials is not loaded, when no warp matches, or when a
	 * WarpNotFoundException is thrown. Warps are compared by world name and block coordinates, so
	 * any position inside the warp's block matches.
	 */
	private Map<String,String> getWarpTitle(Location loc) {
		try {
			Essentials ess = (Essentials) this.getServer().getPluginManager().getPlugin("Essentials");
			if (ess==null) {
				return null;
			}
			for (String warp : ess.getWarps().getList()) {
				Location warpLoc;
				try {
					warpLoc = ess.getWarps().getWarp(warp);
				} catch (InvalidWorldException ex) {
					// A warp on a missing world is skipped, so the warps after it are still checked.
					continue;
				}
				if (
					warpLoc.getWorld().getName().equals(loc.getWorld().getName())
					&& warpLoc.getBlockX() == loc.getBlockX()
					&& warpLoc.getBlockY() == loc.getBlockY()
					&& warpLoc.getBlockZ() == loc.getBlockZ()
						) {
					// The first matching warp in Essentials' list wins.
					return this.getWarpTitle(warp);
				}
			}
		} catch (WarpNotFoundException ex) {
			
		}
		return null;
	}

	public Map<String,String> getWarpTitle(String warp) {
		String title = this.getConfig().getString("warps."+warp+".title","");
		String subtitle = this.getConfig().getString("warps."+warp+".subtitle", "");
		// A warp counts as titled only if its title or subtitle has non-blank text; timings alone
		// do not count.
		if ((title+subtitle).trim().equals("")) {
			return null;
		}
		Map<String,String> strings = new HashMap<String,String>();
		strings.put("warp", warp);
		strings.put("title", title);
		strings.put("subtitle", subtitle);
		// Per-warp timings fall back to the current globals; they are returned as strings and
		// parsed again by showTitle.
		strings.put("fadein", String.valueOf(this.getConfig().getInt("warps."+warp+".fadein",this.globalFadein)));
		strings.put("duration", String.valueOf(this.getConfig().getInt("warps."+warp+".duration",this.globalDuration)));
		strings.put("fadeout", String.valueOf(this.getConfig().getInt("warps."+warp+".fadeout",this.globalFadeout)));
		return strings;
	}

	public List<String> getWarps() {return this.getWarps(true);}
	
	public List<String> getWarps(Boolean onlyTitled) {
		List<String> titledWarps = new ArrayList<String>();
		Essentials ess = (Essentials) this.getServer().getPluginManager().getPlugin("Essentials");
		if (ess==null) {
			return new ArrayList<String>();
		}
		for (String warp : ess.getWarps().getList()) {
			Map<String,String> tmp = this.getWarpTitle(warp);
			// With onlyTitled true, only warps that pass getWarpTitle are kept; false returns
			// every Essentials warp, and a missing Essentials gives an empty list.
			if (tmp == null && onlyTitled) {
				continue;
			}
			titledWarps.add(warp);
		}
		return titledWarps;
	}
	
	public void clearWarp(String warp) {
		// Setting the section to null removes the warp's title, subtitle and timings together.
		this.getConfig().set("warps."+warp, null);
		this.saveConfig();
	}
	
	public void msg(String msgCode, CommandSender sender) {
		// A code with no configured message sends nothing at all.
		if (this.getConfig().getString("messages."+msgCode)==null) {
			return;
		}
		msgTransmit(this.getConfig().getString("messages."+msgCode, msgCode),sender);
	}
	
	public void msg(String msgCode, CommandSender sender, Map<String,String> data) {
		if (this.getConfig().getString("messages."+msgCode)==null) {
			return;
		}
		String tmp = this.getConfig().getString("messages."+msgCode, msgCode);
		// Placeholders are replaced literally, in map order; for example %field% becomes fadein.
		for (Map.Entry<String, String> mapData : data.entrySet()) {
			tmp = tmp.replace(mapData.getKey(),mapData.getValue());
		}
		msgTransmit(tmp,sender);
	}
	
	public void msgTransmit(String msg, CommandSender sender) {
		// The appended space stops split from dropping a trailing %br%, so "a%br%" still sends two
		// lines; each line has its & colour codes translated.
		for (String m : (msg+" ").split("%br%")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
		}
	}
	
}
