/*
 * Listens for item enchanting and strips enchantments that the plugin's filter list for the item
 * names, unless the enchanter holds a general or item-type bypass permission. A "*" filter cancels
 * the whole enchant instead. Each removal is counted, and when replacement is enabled the plugin
 * picks that many substitutes, each at a random level.
 */
package com.renriren.events;

import com.renriren.FilterEnchants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

public class EnchantItem implements Listener {

	FilterEnchants plugin;
	
	public EnchantItem(FilterEnchants instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onEnchantItem(EnchantItemEvent e) {
		List<String> filters = plugin.getFilters(e.getItem());
		if (filters.size() == 0) return;
		if (e.getEnchanter().hasPermission("filtenc.bypass")) return;
		if (e.getEnchanter().hasPermission("filtenc.bypass." + e.getItem().getType().name().toLowerCase()))
			return;
		
		if (filters.contains("*")) {
			e.setCancelled(true);
			return;
		}
		
		Iterator<Map.Entry<Enchantment, Integer>> i = e.getEnchantsToAdd().entrySet().iterator();
		Integer totalRemoved = 0;
		while (i.hasNext()) {
			Map.Entry<Enchantment, Integer> data = i.next();
			// Filters match the full namespaced key string, such as "minecraft:sharpness".
			if (!filters.contains(data.getKey().getKey().toString()))
				continue;
			plugin.logMsg("Blocking " + data.getKey().getKey() + " " + data.getValue() + " from "
				+ e.getEnchanter().getName() + "'s enchanting of "
				+ e.getItem().getType().name().toLowerCase());
			// Removing through the iterator edits the event's map without breaking the ongoing
			// iteration.
			i.remove();
			totalRemoved++;
		}

		// A missing setting counts as true.
		if (!plugin.getConfig().getBoolean("config.replace-enchants", true))
			return;
		
		for (int x = 0; x < totalRemoved; x++) {
			Enchantment newEnch = plugin.getNewEnchantment(e.getItem(), e.getEnchantsToAdd());
			// A null pick leaves that slot empty, so fewer enchantments may be added than were
			// removed.
			if (newEnch == null)
				continue;
			// The upper bound is exclusive, so a max level of 3 yields 1 to 3.
			int newLv = ThreadLocalRandom.current().nextInt(1, newEnch.getMaxLevel() + 1);
			plugin.logMsg("Replacing a blocked enchantment with " + newEnch.getKey().getKey() + " " + newLv
				+ " for " + e.getEnchanter().getName() + "'s enchanting of "
				+ e.getItem().getType().name().toLowerCase());
			e.getEnchantsToAdd().put(newEnch, newLv);
		}
	}
	
}
