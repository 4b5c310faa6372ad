/*
 * Static helpers over the plugin config, which holds rule pages per world under "rules.<world>",
 * per-player read and accepted flags under "players.<uuid>.<world>", accept rewards, which actions
 * require rules, and which worlds fold their nether and end into the base world. Each setter
 * changes the in-memory config and saves it to disk at once. Rule editing uses writable books
 * tagged through their lore, which the book helpers create, recognise and compare with the stored
 * pages. Inventory changes are scheduled a few ticks later rather than done at once.
 */
package com.renriren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {
	/**
	 * Assigned in PerWorldRules.onEnable; every helper here dereferences it, so calls before
	 * enable fail.
	 */
	public static PerWorldRules plugin;
	
	// Helper functions:
	//		displaying and storing rules
	//		reading and writing player and world settings
	
	public static List<String> getOnlinePlayers() {
		return getOnlinePlayers("");
	}
	
	/**
	 * The name comparison ignores case; passing "" leaves no one out, as player names are never
	 * empty.
	 */
	public static List<String> getOnlinePlayers(String skip) {
		List<String> ret = new ArrayList<String>();
		for (Player p : plugin.getServer().getOnlinePlayers()) {
			
			// Leave out the player named 'skip'
			if (p.getName().equalsIgnoreCase(skip)) continue;
			
			ret.add(p.getName());
		}
		
		return ret;
	}
	
	public static boolean includeSubworlds(String world) {
		// Suffixes are stripped before the lookup, so "World_Nether" and "world_the_end" both
		// check for "world" in the list.
		world = world.toLowerCase().replace("_nether", "").replace("_the_end", "");
		
		List<String> sws = plugin.getConfig().getStringList("config.include-subworlds");
		return sws.contains(world);
	}
	
	/**
	 * Stores the lowercased name as given; since includeSubworlds strips suffixes before looking,
	 * an entry such as "world_nether" would never match, so the base world name is what belongs
	 * here.
	 */
	public static void setIncludeSubworlds(String world, boolean status) {
		world = world.toLowerCase();
		
		List<String> sws = plugin.getConfig().getStringList("config.include-subworlds");
		
		if (status) {
			// Returning early skips a save when nothing changes and keeps the list free of
			// duplicates.
			if (sws.contains(world)) return;
			sws.add(world);
		} else {
			if (!sws.contains(world)) return;
			sws.remove(world);
		}
		
		plugin.getConfig().set("config.include-subworlds", sws);
		plugin.saveConfig();
	}
	
	public static boolean rulesRequiredFor(String action) {
		// An action with no entry reads as false, meaning rules are not required.
		return plugin.getConfig().getBoolean("config.rules-required-for." + action.toLowerCase(), false);
	}

	public static void setRulesRequiredFor(String action, boolean status) {
		plugin.getConfig().set("config.rules-required-for." + action.toLowerCase(), status);
		plugin.saveConfig();
	}

	
	public static void wipeUserSettings(Player p) {
		wipeUserSettings(p.getUniqueId());
	}
	
	
	public static void wipeUserSettings(UUID u) {
		ConfigurationSection cfg = plugin.getConfig().getConfigurationSection("players." + u.toString());
		// A player with no stored section causes no write or save.
		if (cfg == null) return;
		plugin.getConfig().set("players." + u.toString(), null);
		plugin.saveConfig();
	}
	
	
	public static boolean hasReadRules(Player p, String world) {
		return hasReadRules(p.getUniqueId(), world);
	}
	
	
	public static boolean hasReadRules(UUID u, String world) {
		world = world.toLowerCase();
		
		// A subworld shares its base world's flag only when the base world is listed in
		// include-subworlds: "world_nether" with "world" listed reads players.<uuid>.world.read,
		// otherwise it reads players.<uuid>.world_nether.read.
		if ((world.contains("_nether") || world.contains("_the_end"))
				&& includeSubworlds(world)) world = world.replace("_nether", "").replace("_the_end", "");
		
		return plugin.getConfig().getBoolean("players." + u.toString() + "." +
				world.toLowerCase() + ".read", false);
	}
	
	public static void setReadRules(Player p, String world) {
		setReadRules(p.getUniqueId(), world);
	}

	public static void setReadRules(UUID u, String world) {
		world = world.toLowerCase();
		
		// Same subworld folding as hasReadRules, so the flag is written under the key that the
		// reader checks.
		if ((world.contains("_nether") || world.contains("_the_end"))
				&& includeSubworlds(world)) world = world.replace("_nether", "").replace("_the_end", "");
		
		plugin.getConfig().set("players." + u.toString() + "." + world.toLowerCase() + ".read", true);
		plugin.saveConfig();
	}
	
	public static boolean hasAcceptedRules(UUID u, String world) {
		world = world.toLowerCase();
		
		// Same folding as the read flag, applied to the "accepted" key; missing entries read as
		// false.
		if ((world.contains("_nether") || world.contains("_the_end"))
				&& includeSubworlds(world)) world = world.replace("_nether", "").replace("_the_end", "");
		
		return plugin.getConfig().getBoolean("players." + u.toString() + "." +
				world.toLowerCase() + ".accepted", false);
	}
	
	
	public static void setAcceptedRules(UUID u, String world) {
		world = world.toLowerCase();
		
		if ((world.contains("_nether") || world.contains("_the_end"))
				&& includeSubworlds(world)) world = world.replace("_nether", "").replace("_the_end", "");
		
		plugin.getConfig().set("players." + u.toString() + "." + world.toLowerCase() + ".accepted", true);
		plugin.saveConfig();
	}
	
	public static List<ItemStack> getRuleAcceptRewards(String world) {
		List<ItemStack> ret = new ArrayList<ItemStack>();
		// The stored list may hold entries of any type; those that are not ItemStacks are logged
		// and skipped, not returned.
		List<?> rewards = plugin.getConfig().getList("acceptrewards." + world);
		// no rewards configured for this world
		if (rewards == null) return ret;
		for (Object obj : rewards) {
			if (!(obj instanceof ItemStack)) {
				plugin.getLogger().warning("** Invalid reward for " + world);
				continue;
			}
			ret.add((ItemStack) obj);
		}
		
		return ret;
	}
	
	public static void setRuleAcceptRewards(String world, List<ItemStack> items) {
		plugin.getConfig().set("acceptrewards." + world, items);
		plugin.saveConfig();
	}
	
	public static List<String> getWorldsWithRules() {
		List<String> ret = new ArrayList<String>();
		for (String world : getWorldOptions()) {
			// getWorldOptions() includes "_global_" and "_default_", so they are listed too when
			// they have pages; a missing or empty list is skipped.
			if (plugin.getConfig().getStringList("rules." + world).size() == 0) continue;
			ret.add(world);
		}
		return ret;
	}
	
	public static boolean isPlayerInventoryFull (Player p) {
		// Slots 0 to 35 are the hotbar and main storage; armor and offhand slots are not checked.
		// The first empty slot found returns false.
		for(int x = 0; x <= 35; x++) {
			if(p.getInventory().getItem(x) == null) {
				return false;
			}
		}
		return true;
	}
	

	
	public static void removeHeldItem(Player p) {
		removeHeldItem(p, null);
	}
	
	public static void removeHeldItem(Player p, final Material m) {
		
		// The type check happens now, but the clear runs 2 ticks later, after the current event
		// handling has returned, and removes whatever is in the main hand at that time.
		if (m != null && p.getInventory().getItemInMainHand().getType() != m) return;
		
		new BukkitRunnable() {
			
			@Override
			public void run() {
				p.getInventory().setItemInMainHand(null);
			}
		}.runTaskLater(plugin, 2);
		
	}
	
	public static String getTargetWorld(ItemStack i) {
		
		if (i == null) return "";
		
		// Only writable, unsigned books can carry the tag; anything else yields "", the value
		// callers treat as no world.
		if (i.getType() != Material.WRITABLE_BOOK) return "";
		
		return getTargetWorld((BookMeta) i.getItemMeta());
	}
	
	public static String getTargetWorld(BookMeta bm) {
		
		if (!bm.hasLore()) return "";
		
		if (!bm.getLore().get(0).contains("*PWR")) return "";
		
		return ChatColor.stripColor(bm.getLore().get(1));
	}
	
	
	public static void deleteRules(String world) {
		plugin.getConfig().set("rules." + world, null);
		plugin.saveConfig();
	}

	public static void updateRules(BookMeta bm) {
		String world = getTargetWorld(bm);
		if (world.equals("")) return;
		
		// Each book page becomes one list entry, replacing any rules stored for that world.
		plugin.getConfig().set("rules." + world, bm.getPages());
		plugin.saveConfig();
	}
	
	public static void updateRules(String world, List<String> rules) {
		plugin.getConfig().set("rules."+world, rules);
		plugin.saveConfig();
	}

	public static void closeInventoryLater(final Player p) {
		// Closing runs 5 ticks later rather than inside the caller's event handling.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				p.closeInventory();
			}
			
		}.runTaskLater(plugin, 5);
	}
	
	/**
	 * A book counts as outdated when it carries no world tag or when its pages differ from the
	 * stored rules in content or order, as List.equals compares both.
	 */
	public static boolean isBookOutdated(ItemStack i) {
		
		String world = getTargetWorld(i);
		if (world.equals("")) {
			plugin.getLogger().info("No world");
			return true;
		}
		
		BookMeta bm = (BookMeta) i.getItemMeta();
		List<String> rules = plugin.getConfig().getStringList("rules." + world);
		
		if (!rules.equals(bm.getPages())) return true;
		
		return false;
	}




	public static ItemStack getRuleEditBook(String world) {
		
		ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
		
		BookMeta im = (BookMeta) book.getItemMeta();
		
		// set the book's name and tag it with the target world
		im.setDisplayName(ChatColor.GOLD + "Edit Rules for " + world);
		
		// The millisecond timestamp on the third lore line gives books issued at different times
		// different lore.
		im.setLore(Arrays.asList(ChatColor.BLACK + "*PWR", ChatColor.BLACK + world, 
				ChatColor.BLACK + String.valueOf(System.currentTimeMillis())));
		
		List<String> rulelist = plugin.getConfig().getStringList("rules." + world);
		im.setPages(rulelist);
		
		
		book.setItemMeta(im);
		return book;
	}
	
	
	
	/**
	 * With onlyThisWorld false, rules in "_default_" or "_global_" are enough to return true, even
	 * if the named world has none.
	 */
	public static boolean hasRules(String world, boolean onlyThisWorld) {
		
		// Check the list for the particular world
		List<String> rulesWorld = plugin.getConfig().getStringList("rules." + world.toLowerCase());
		
		if (rulesWorld.size() > 0) return true;
		
		// See if we're still going to show the default rules
		List<String> rulesDefault = plugin.getConfig().getStringList("rules._default_");
		
		if (rulesDefault.size() > 0 && !onlyThisWorld) return true;
		
		// show global rules too
		List<String> rulesGlobal = plugin.getConfig().getStringList("rules._global_");
		
		if (rulesGlobal.size() > 0 && !onlyThisWorld) return true;
		
		return false;
	}
	
	
	public static void showRules(final Player p) {
		showRules(p, p.getWorld().getName().toLowerCase(), false);
	}

	
	/**
	 * Order is the world's own rules, then "_default_" only when the world has none, then
	 * "_global_"; onlyThisWorld suppresses both fallbacks. A world with no rules, 2 default lines
	 * and 1 global line sends 3 messages.
	 */
	public static void showRules(final Player p, String world, boolean onlyThisWorld) {
		
		// keep track of how many rules are shown, so a notice can be sent if none are
		int displayed = 0;

		
		// Check the list for the particular world
		List<String> rulesWorld = plugin.getConfig().getStringList("rules." + world);
		
		
		for (String rule : rulesWorld) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', rule));
			displayed++;
		}
		
		// See if we're still going to show the default rules
		List<String> rulesDefault = plugin.getConfig().getStringList("rules._default_");
		if (rulesWorld.size() == 0 && !onlyThisWorld) for (String rule : rulesDefault) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', rule));
			displayed++;
		}
		
		// show global rules too
		List<String> rulesGlobal = plugin.getConfig().getStringList("rules._global_");
		if (!onlyThisWorld) for (String rule : rulesGlobal) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', rule));
			displayed++;
		}

		// Nothing was sent, so the "no-rules-world" message goes out with %world% filled in.
		if (displayed == 0) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("%world%", world);
			Messaging.send("no-rules-world", p, data);
			return;
		}
	}

	

	public static List<String> getWorldOptions() {
		return getWorldOptions(false);
	}

	
	/**
	 * The pseudo-worlds "_global_" and "_default_" come first, then server worlds lowercased;
	 * rootWorldsOnly drops both pseudo-worlds and any name containing "_nether" or "_the_end".
	 */
	public static List<String> getWorldOptions(boolean rootWorldsOnly) {
		List<String> ret = new ArrayList<String>();
		if (!rootWorldsOnly) ret.add("_global_");
		
		if (!rootWorldsOnly) ret.add("_default_");
		for (World w : plugin.getServer().getWorlds()) {
			String wn = w.getName().toLowerCase();
			
			if (rootWorldsOnly && (wn.contains("_nether") || wn.contains("_the_end"))) continue;
			
			ret.add(w.getName().toLowerCase());
		}
		return ret;
	}

}
