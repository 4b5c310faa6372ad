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

    public EnchantItem (FilterEnchants instance) {
        plugin = instance;
    }

    @EventHandler
    public void onEnchantItem (EnchantItemEvent e) {

        Integer totalRemoved;
        String verboseMsgHeader = "", verboseMsgFooter = "";

        // get filters for this item
        List<String> filters = plugin.getFilters(e.getItem());
        if (filters.size() == 0) {
            // no rules for this item and no global rules
            return;
        }

        // player is allowed to bypass filters?
        if (e.getEnchanter().hasPermission("filtenc.bypass")) {
            return;
        }
        // The per-material node takes the lowercase material name, e.g.
        // "filtenc.bypass.diamond_sword".
        if (e.getEnchanter().hasPermission("filtenc.bypass." + e.getItem().getType().name().toLowerCase())) {
            return;
        }

        // so, apply the filter
        if (filters.contains("*")) {
            // everything is blocked, give the player nothing
            e.setCancelled(true);
            return;
        }

        totalRemoved = 0;

        // walk the enchantments about to be added
        Iterator<Map.Entry<Enchantment, Integer>> iter = e.getEnchantsToAdd().entrySet().iterator();

        // wipe any banned enchantments
        while (iter.hasNext()) {
            Map.Entry<Enchantment, Integer> data = iter.next();
            if (filters.contains(data.getKey().getKey().toString())) {
                // The prefix is written only on the first match; later matches are joined with "
                // and ".
                verboseMsgHeader += (verboseMsgHeader.equals("") ? "[" + e.getEnchanter().getName() + "][" + e.getItem().getType().name().toLowerCase() + "]: " + (plugin.getConfig().getBoolean("config.replace-enchants", true) ? "Replac" : "Remov") + "ing enchantment(s) " : " and ");
                verboseMsgHeader += data.getKey().getKey() + " " + data.getValue();
                // this enchantment is filtered - remove
                iter.remove();
                totalRemoved++;
            }
        }

        // Default true must match the command's toggle default.
        if (!plugin.getConfig().getBoolean("config.replace-enchants", true)){
            // not supposed to replace
            plugin.logMsg(verboseMsgHeader);
            return;
        }

        // One replacement attempt is made per removed enchantment. A null result leaves that slot
        // empty, so the item can end up with fewer enchantments. Each call sees the map with
        // earlier replacements already in it.
        for (int i = 0; i < totalRemoved; i++) {
            // replace what players cannot have
            Enchantment newEnch = plugin.getNewEnchantment(e.getItem(), e.getEnchantsToAdd());
            if (newEnch != null) {
                // this enchantment will work with what the player already has
                int newLv = ThreadLocalRandom.current().nextInt(1, newEnch.getMaxLevel() + 1);
                verboseMsgFooter += (verboseMsgFooter.equals("") ? " with " : " and ") + newEnch.getKey().getKey() + " " + newLv;
                // allow the player to enchant with that instead
                e.getEnchantsToAdd().put(newEnch, newLv);
            }
        }

        if (plugin.getConfig().getBoolean("config.verbose")) {
            plugin.logMsg(verboseMsgHeader + verboseMsgFooter);
        }
    }
}
