/*
 * Static helpers shared across the plugin: they gate teleports and location saves with short
 * per-player cooldowns, read and write values in the plugin's config, list WorldGuard regions and
 * Multiverse portals, and search for a random spot a player can stand in. The static field plugin
 * must be set before any method that reads config, saves it or schedules a task. teleportPlayer
 * and commandCheck stamp the load cooldown that isLoadDisabled checks, and disableSave stamps the
 * one that isSaveDisabled checks before saveLocation writes. A random teleport goes through
 * getRandomLocation, which retries getHighestBlockAt until it finds a spot or runs out of
 * configured attempts.
 */
package com.renriren;

import com.onarandombox.MultiversePortals.utils.PortalManager;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {
	
	/**
	 * Set from outside this class; config reads and writes and the scheduled teleport task all go
	 * through it.
	 */
	public static LastLocation plugin;
	
	public enum Action {
		LASTLOCATION, DISABLED, RANDOM, SPAWN, LOCATION, DEFAULT
	};
	
	public enum Trigger {
		WORLDCHANGE, JOINSERVER, RESPAWN, MVPORTAL, DEFAULT
	}
	
	/**
	 * Maps each player UUID to the millisecond time of the latest disableLoad call; isLoadDisabled
	 * removes an entry once its window has passed.
	 */
	private static Map<UUID, Long> loadDisabled = new HashMap<UUID, Long>();
	/**
	 * Same as loadDisabled, but stamped by disableSave and checked by isSaveDisabled.
	 */
	private static Map<UUID, Long> saveDisabled = new HashMap<UUID, Long>();
	private static boolean isWorldGuardEnabled = false;
	private static boolean isMultiverseEnabled = false;
	
	/**
	 * Must be set before getMVPortals is called, since that method calls it directly.
	 */
	public static PortalManager portalManager = null;
	
	
	public static void teleportPlayer(Player p, Location loc) {
		teleportPlayer(p, loc, 0);
	}
	
	
	/**
	 * Returns without scheduling anything while the player's load cooldown is active. Otherwise
	 * the teleport runs delay ticks later on the server scheduler and stamps the load cooldown
	 * just before moving, so isLoadDisabled reports true for a while after the move.
	 */
	public static void teleportPlayer(Player p, Location loc, long delay) {
		if (isLoadDisabled(p)) {
			return;
		}

		new BukkitRunnable () {
			@Override
			public void run() {
				disableLoad(p.getUniqueId());
				// Moves the position to the block centre, on a copy so the caller's object stays.
				p.teleport(loc.clone().add(0.5, 0.0, 0.5));
			}
		}.runTaskLater(plugin, delay);
		
	}
	
	
	public static void disableSave(UUID u) {
		saveDisabled.put(u, System.currentTimeMillis());
	}
	
	
	public static void disableLoad(UUID u) {
		loadDisabled.put(u, System.currentTimeMillis());
	}
	
	
	public static void saveLocation(Player p, Location loc) {
		if (isSaveDisabled(p)) { return; }
		
		// The path uses the UUID and the lower-cased world name, so one location is kept per
		// player per world and a later save in the same world overwrites it. Each call writes the
		// whole config to disk.
		plugin.getConfig().set("players." + p.getUniqueId().toString() + ".last-location."
				+ loc.getWorld().getName().toLowerCase(), loc);
		plugin.saveConfig();
	}
	
	
	public static boolean isLoadDisabled(Player p) {
		UUID u = p.getUniqueId();
		
		if (loadDisabled.containsKey(u)) {
			// The window length is read from config on each call. With the default 800 ms, a stamp
			// at t=1000 blocks loads through t=1799, and the check at t=1800 removes the entry and
			// returns false.
			if (System.currentTimeMillis() < (loadDisabled.get(u) + plugin.getConfig().getInt("config.time-thresholds.load-disabled", 800))) {
				return true;
			} else {
				loadDisabled.remove(u);
			}
		}
		return false;
	}
	
	
	public static boolean isSaveDisabled(Player p) {
		UUID u = p.getUniqueId();
		
		if (saveDisabled.containsKey(u)) {
			// Same window logic as isLoadDisabled, using its own threshold key, which also
			// defaults to 800 ms.
			if (System.currentTimeMillis() < (saveDisabled.get(u) + plugin.getConfig().getInt("config.time-thresholds.save-disabled", 800))) {
				return true;
			} else {
				saveDisabled.remove(u);
			}
		}
		return false;
	}
	
	
	public static List<String> getWGRegions() {
		return getWGRegions(null);
	}
	
	/**
	 * Entries take the form region id plus "_[world]", for example "spawn_[world]". They cover
	 * every loaded world, or only the world whose name matches w ignoring case; the no-argument
	 * overload passes null to get all worlds.
	 */
	public static List<String> getWGRegions(World w) {
		List<String> ret = new ArrayList<>();
		
		if (!isWorldGuardEnabled) { 
			return ret;
		}
		
		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
		
		for (final World world : plugin.getServer().getWorlds()) {
			
			if (w != null && !w.getName().equalsIgnoreCase(world.getName())) { continue; }
			
			for (Entry<String, ProtectedRegion> rg : container.get(BukkitAdapter.adapt(world)).getRegions().entrySet()) {
					ret.add(rg.getKey() + "_[" + world.getName() + "]");
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Lower-cased ids of the regions that cover the location. Any exception is printed, and
	 * whatever was collected before it is returned.
	 */
	public static List<String> getRegions(Location loc) {
		List<String> ret = new ArrayList<>();
		
		if (!isWorldGuardEnabled) { 
			return ret;
		}
		
		try {
			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			
			RegionQuery query = container.createQuery();
			ApplicableRegionSet set = query.getApplicableRegions(BukkitAdapter.adapt(loc));
			
			if (set.size() == 0) {
				return ret;
			}
			
			for (ProtectedRegion region : set) {
				ret.add( region.getId().toLowerCase() );
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Lower-cased ids of all regions in the world, whatever their position. With the WorldGuard
	 * flag off this returns an unmodifiable empty list, unlike the other lookups, which return a
	 * new mutable list.
	 */
	public static List<String> getRegions(World world) {
		if (!isWorldGuardEnabled) { 
			return Collections.emptyList();			
		}
		
		List<String> ret = new ArrayList<>();
		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
		
		for (Entry<String, ProtectedRegion> rg : container.get(BukkitAdapter.adapt(world)).getRegions().entrySet()) {
			ret.add( rg.getValue().getId().toLowerCase() );
		}
		return ret;
	}
	
	
	public static boolean isPluginActive() {
		// A missing key counts as active.
		return plugin.getConfig().getBoolean("config.plugin-active", true);
	}
	
	
	public static void setWorldguardEnabled(boolean status) {
		isWorldGuardEnabled = status;
	}
	
	
	public static boolean isWorldGuardEnabled() {
		return isWorldGuardEnabled;
	}
	
	
	public static void setMultiverseEnabled(boolean status) {
		isMultiverseEnabled = status;
	}
	
	
	public static boolean isMultiverseEnabled() {
		return isMultiverseEnabled;
	}
	
	
	public static List<String> getMaterialNames() {
		List<String> ret = new ArrayList<>();
		
		for (Material m : Material.values()) {
			ret.add(m.name());
		}
		
		return ret;
	}
	
	
	public static int getInt(Object inputValue) {
		return getInt(inputValue, -94386);
	}
	
	
	/**
	 * Parses inputValue.toString() with Integer.valueOf. Null, or text it rejects such as "12.5"
	 * or a number beyond int range, gives defaultValue.
	 */
	public static int getInt(Object inputValue, int defaultValue) {
		try {
			if (inputValue == null) {
				return defaultValue;
			} else {
				return Integer.valueOf(inputValue.toString());
			}
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}
	
	
	/**
	 * Stores the parsed number rather than the text. Unparsable input returns false and leaves the
	 * config unchanged.
	 */
	public static boolean setConfigInt(String path, String value) {
		try {
			int val = Integer.valueOf(value);
			plugin.getConfig().set(path, val);
			plugin.saveConfig();
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	
	public static void setConfigStr(String path, String value) {
			plugin.getConfig().set(path, value);
			plugin.saveConfig();
	}
	
	
	/**
	 * Bounds are layered: the built-in ±20000, then config.random if that section exists, then
	 * keyPath.random if that exists. Each present section replaces all four values, and a key
	 * missing from it falls back to the built-in default, not the earlier layer. For example, a
	 * keyPath section holding only x.low: 100 gives xlow 100 and xhigh 20000, even when
	 * config.random sets x.high to 5000.
	 */
	public static Map<String, Integer> getRandomRange(String keyPath) {
		int xlow = -20000;
		int xhigh = 20000;
		int zlow = -20000;
		int zhigh = 20000;
		
		ConfigurationSection cfg = plugin.getConfig().getConfigurationSection("config.random");
		
		if (cfg != null) {
			xlow = cfg.getInt("x.low", -20000);
			xhigh = cfg.getInt("x.high", 20000);
			zlow = cfg.getInt("z.low", -20000);
			zhigh = cfg.getInt("z.high", 20000);
		}
		
		cfg = plugin.getConfig().getConfigurationSection(keyPath + ".random");
		
		if (cfg != null) {
			xlow = cfg.getInt("x.low", -20000);
			xhigh = cfg.getInt("x.high", 20000);
			zlow = cfg.getInt("z.low", -20000);
			zhigh = cfg.getInt("z.high", 20000);
		}
		
		Map<String, Integer> ret = new HashMap<>();
		ret.put("xlow", xlow);
		ret.put("xhigh", xhigh);
		ret.put("zlow", zlow);
		ret.put("zhigh", zhigh);
		
		return ret;
	}

	
	/**
	 * All four strings are parsed before anything is written, so one bad number returns false with
	 * the config unchanged.
	 */
	public static boolean setRandomRange(String keyPath, String xl, String xh, String zl, String zh) {
		try {
			int xlow = Integer.valueOf(xl);
			int xhigh = Integer.valueOf(xh);
			int zlow = Integer.valueOf(zl);
			int zhigh = Integer.valueOf(zh);
			
			plugin.getConfig().set(keyPath + ".random.x.low", xlow);
			plugin.getConfig().set(keyPath + ".random.x.high", xhigh);
			plugin.getConfig().set(keyPath + ".random.z.low", zlow);
			plugin.getConfig().set(keyPath + ".random.z.high", zhigh);
			
			plugin.saveConfig();
			
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}		
	}


	public static boolean toggleBoolean(String path) {
		return toggleBoolean(path, false);
	}
	
	/**
	 * Returns the new value. A missing path is read as defaultValue, so toggling an absent key
	 * with default false writes true.
	 */
	public static boolean toggleBoolean(String path, boolean defaultValue) {
		boolean ret = plugin.getConfig().getBoolean(path, defaultValue);
		
		if (ret == true) {
			plugin.getConfig().set(path, false);
			plugin.saveConfig();
			return false;
		} else {
			plugin.getConfig().set(path, true);
			plugin.saveConfig();
			return true;			
		}	
	}


	/**
	 * Values are matched and stored lower-cased, so "Nether" toggles the same entry as "nether".
	 * Returns true when the value was added and false when it was removed.
	 */
	public static boolean toggleListItem(String path, String value) {
		List<String> tmp = plugin.getConfig().getStringList(path);
		boolean ret = true;
		
		if (tmp.contains(value.toLowerCase())) {
			tmp.remove(value.toLowerCase());
			ret = false;
		} else {
			tmp.add(value.toLowerCase());
		}
		
		plugin.getConfig().set(path, tmp);
		plugin.saveConfig();
		
		return ret;
	}
	
	
	public static List<String> getWorldNames() {
		List<String> ret = new ArrayList<>();
		
		for (final World w : plugin.getServer().getWorlds()) {
			ret.add(w.getName().toLowerCase());
		}
		
		return ret;
	}
	

	/**
	 * An empty keyPath means config.random. Bounds are read directly under keyPath, as in
	 * keyPath.x.low, so callers pass the full path to the section that holds them.
	 */
	public static Location getRandomLocation(String keyPath, World w) {
		keyPath = keyPath.equals("") ? "config.random" : keyPath;
		
		int xl = plugin.getConfig().getInt(keyPath + ".x.low", -20000);
		int xh = plugin.getConfig().getInt(keyPath + ".x.high", 20000);
		int zl = plugin.getConfig().getInt(keyPath + ".z.low", -20000);
		int zh = plugin.getConfig().getInt(keyPath + ".z.high", 20000); 

		return getRandomLocation(w, xl, xh, zl, zh, null, new ArrayList<String>());
	}
	

	/**
	 * Same as the two-argument form, but passes the player so the progress and failure messages
	 * are sent to them.
	 */
	public static Location getRandomLocation(String keyPath, World w, Player p) {
		keyPath = keyPath.equals("") ? "config.random" : keyPath;
		
		int xl = plugin.getConfig().getInt(keyPath + ".x.low", -20000);
		int xh = plugin.getConfig().getInt(keyPath + ".x.high", 20000);
		int zl = plugin.getConfig().getInt(keyPath + ".z.low", -20000);
		int zh = plugin.getConfig().getInt(keyPath + ".z.high", 20000); 

		return getRandomLocation(w, xl, xh, zl, zh, p, new ArrayList<String>());
	}
	
	
	/**
	 * The unsafe list holds material names. The per-world and __global lists from config are
	 * appended to the same list object that was passed in. Each failed pick counts as one attempt,
	 * and the loop stops at max-attempts (default 10), returning null.
	 */
	public static Location getRandomLocation(World w, int xl, int xh, int zl, int zh, Player p, List<String> unsafe) {
		int attempts = 0;
		int tmp = 0;
		int maxAttempts = plugin.getConfig().getInt("config.teleport-safety.max-attempts", 10);
		Location ret = null;
		
		if (unsafe == null) {
			unsafe = new ArrayList<>();
		}
		
		for (String us : unsafe) {
			plugin.getLogger().info("UNSAFE: " + us);
		}
		
		unsafe.addAll(plugin.getConfig().getStringList("config.teleport-safety.unsafe-materials." + w.getName().toLowerCase()));
		unsafe.addAll(plugin.getConfig().getStringList("config.teleport-safety.unsafe-materials.__global"));
		Messaging.send("randomtp-finding-coords", p);
		
		while (ret == null) {
			// Swaps the bounds so the low one comes first. The upper bound of nextInt is
			// exclusive, so xh and zh themselves are picked only when they equal the low bound.
			if (xl > xh) { tmp = xl; xl = xh; xh = tmp; }
			if (zl > zh) { tmp = zl; zl = zh; zh = tmp; }
			// Bounds of xl=-100 and xh=100 give an x from -100 to 99. The y of 64 is a
			// placeholder, because getHighestBlockAt decides the height from the column.
			Location loc = new Location(w, xl == xh ? xl : ThreadLocalRandom.current().nextInt(xl, xh), 64.0, zl == zh ? zl : ThreadLocalRandom.current().nextInt(zl, zh));
			
			if (w.getEnvironment() == Environment.NETHER) { 
				for (int x = 128; x > 0; x--) {
					
				}
			}
				
			Block target = getHighestBlockAt(loc, unsafe);			
			
			if (target != null) {
				// The returned spot is one block above the chosen block.
				ret = target.getLocation().clone().add(0.0, 1.0, 0.0);
			} else {
				attempts++;
				
				if (attempts >= maxAttempts) { break; }
			}
		}

		if (ret == null) {
			Messaging.send("randomtp-no-safe-coords", p);
		}

		return ret;
	}
	
	
	public static Block getHighestBlockAt(Location loc, List<String> unsafe) { 
		unsafe.addAll(plugin.getConfig().getStringList("config.teleport-safety.unsafe-materials." + loc.getWorld().getName().toLowerCase()));
		unsafe.addAll(plugin.getConfig().getStringList("config.teleport-safety.unsafe-materials.__global"));
		Block target = loc.getWorld().getHighestBlockAt(loc);
				
		// A column is rejected when its top block sits at y -1 or its material name is in unsafe.
		if (target.getY() == -1 || unsafe.contains(target.getType().name())) { return null; }
		
		// In the nether, target is replaced by the first air block, scanning down from y 127, that
		// rests on a non-air block whose name is not in unsafe.
		if (loc.getWorld().getEnvironment() == Environment.NETHER) {
			for (int y = 127; y >= 0; y--) {		
				if (y == 0) { return null; } // No suitable Coords found
				Location nethertmp = new Location(loc.getWorld(), loc.getBlockX(), y, loc.getBlockZ());
				if (nethertmp.getBlock().getType() == Material.AIR 
						&& nethertmp.getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR
						&& unsafe.contains(nethertmp.getBlock().getRelative(BlockFace.DOWN).getType().name().toUpperCase()) == false) {
					target = nethertmp.getBlock();
					break;
				}
			}
		}
				
		// We need at least 2 Blocks Height to stand in to ensure the Player is not teleported into a Block
		Block oneAbove = target.getLocation().clone().add(0.0, 1.0, 0.0).getBlock();
		Block twoAbove = target.getLocation().clone().add(0.0, 2.0, 0.0).getBlock();
		
		// Non-solid blocks pass the solidity test, so liquids are rejected only when their names
		// are listed in unsafe.
		if (oneAbove.getType().isSolid() || twoAbove.getType().isSolid()
				|| unsafe.contains(oneAbove.getType().name()) || unsafe.contains(twoAbove.getType().name())) { return null; }
		
		return target;
	}
	
	
	public static String serializeLoc(Location l) {
		// Uses block coordinates, so a location at x 10.7, y 64.2, z -4.5 gives "[world]:
		// 10/64/-5".
		return "[" + l.getWorld().getName() + "]: "
					+ l.getBlockX() + "/" + l.getBlockY() + "/"
					+ l.getBlockZ();
	}
	
	
	public static List<String> getMVPortals(CommandSender sender) {
		// Names of the portals that the portal manager returns for this sender.
		return portalManager.getPortals(sender).stream()
										.map(p -> p.getName())
										.collect(Collectors.toList());
	}
	
	
	public static void commandCheck(String cmd, Player p) {
		// Blank or whitespace-only commands return here, so substring(0, 1) below is only reached
		// on a command that has at least one non-space character.
		if (cmd.trim().equals("")) { return; }
		// One leading slash is dropped and the text lower-cased, so "/Spawn" matches the entry
		// "spawn". Arguments stay in the text, so "/home bed" matches only an entry "home bed".
		cmd = (cmd.substring(0, 1).equals("/") ? cmd.substring(1, cmd.length()).toLowerCase() : cmd.toLowerCase());
		if (!plugin.getConfig().getStringList("config.blocked-commands").contains(cmd)) { return; }
		
		// Command is blocked, preventing last-location from being loaded right after it
		disableLoad(p.getUniqueId());
	}
}
