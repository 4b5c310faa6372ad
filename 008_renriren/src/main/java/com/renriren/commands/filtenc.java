/*
 * Handles the admin command that manages per-item enchantment filters, both for tab completion and
 * for running it. Filters are lists of lowercased enchantment keys in the plugin config under
 * "filters.<material>", where "*" is both the global item key and a block-everything entry. Both
 * methods answer only players holding the filtenc.admin permission. An item is named as the held
 * item, as "*", or as a Material name. add, del, verbose and replace write the config and save it
 * at once, while list and reload only read it.
 */
package com.renriren.commands;

import com.renriren.FilterEnchants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps no state besides the plugin reference, so every call reads the current config afresh.
 */
public class filtenc implements TabExecutor {
    /**
     * Gives access to the config, the message sender and the enchantable material list.
     */
    FilterEnchants plugin;

    public filtenc (FilterEnchants instance) {
        plugin = instance;
    }



    /**
     * Returns an empty list for non-players, for senders without permission and for any position
     * it has no suggestions for.
     */
    @Override
    public List<String> onTabComplete (CommandSender sender, Command cmd, String label, String[] args) {
        ItemStack i = null;
        List<String> ret = new ArrayList<String>();
        if (!(sender instanceof Player)) {
            return ret;
        }
        Player p = (Player) sender;
        if (!p.hasPermission("filtenc.admin")) {
            return ret;
        }

        // The first word gets the six action names, returned in full and not narrowed by what has
        // been typed.
        if (args.length == 1) {
            ret.add("add");
            ret.add("del");
            ret.add("list");
            ret.add("reload");
            ret.add("verbose");
            ret.add("replace");
            return ret;
        }

        // Only add and del get suggestions past the first word; every other action falls through
        // to the empty list.
        switch (args[0].toLowerCase()) {
            case "add":
            case "del":
                switch (args.length) {
                    case 2:
                        // add or del, provide items
                        ret.add("[hand]");
                        // Names are lowercased so they match the config keys that onCommand
                        // writes.
                        for (Material m : plugin.enchantables) {
                            ret.add(m.name().toLowerCase());
                        }
                        return ret;

                    case 3:
                        List<String> filters = null;

                        // adding enchantment, suggest rest
                        switch (args[1].toLowerCase()) {
                            // The hand aliases here match the ones onCommand accepts, so
                            // suggestions follow the same item the command would act on.
                            case "[hand]":
                            case "hand":
                            case "h":
                                i = p.getInventory().getItemInMainHand();
                                if (i == null) return ret;
                                break;
                            // A null item selects the "filters.*" key below and is passed as null
                            // to getValidEnchantments.
                            case "*":
                                i = null;
                                break;
                            default:
                                // isValidEnum needs the exact constant name, so "diamond_sword"
                                // passes as DIAMOND_SWORD; a name that is not a Material gives no
                                // suggestions.
                                if (EnumUtils.isValidEnum(Material.class, args[1].toUpperCase())) {
                                    i = new ItemStack(Material.matchMaterial(args[1]));
                                }
                                else {
                                    return ret;
                                }
                        }

                        // The key is built as in onCommand, e.g. DIAMOND_SWORD reads
                        // "filters.diamond_sword".
                        filters = plugin.getConfig().getStringList("filters." + (i == null ? "*" : i.getType().name().toLowerCase()));

                        // get list of enchantments that apply 
                        List<String> validEnchants = plugin.getValidEnchantments(i);

                        // remove filtered enchantments
                        validEnchants.removeAll(filters);
                        // For add, enchantments already filtered are dropped and "*" is always
                        // offered; for del, only the existing filter entries are suggested.
                        validEnchants.add("*");

                        // add or delete? need to check
                        return (args[0].equalsIgnoreCase("add") ? validEnchants : filters);
                }
                
        }
        
        return ret;
    }


    @Override
    public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
        // Any exception in the body returns false, which Bukkit treats as a usage error for the
        // command.
        try {
            
        
            Player p;
            ItemStack i = null;
            Enchantment ench;

            String action;

            // player must be in-game player
            if (!(sender instanceof Player)) {
                plugin.msg("player-only", sender);
                return true;
            }

            if (!sender.hasPermission("filtenc.admin")) {
                plugin.msg("access-denied", sender);
                return true;
            }


            // Placeholder values passed to plugin.msg; later steps add %item% and %ench% to the
            // same map.
            Map<String, String> data = new HashMap<String, String>();
            p = (Player) sender;
            data.put("%player%", p.getName());

            // no args?
            if (args.length == 0) {
                // show help
                plugin.msg("help", sender);
                return true;
            }

            
            // The action is lowercased so "LIST" works; an unknown action leaves the switch and
            // returns true with no message.
            action = args[0].toLowerCase();
            switch (action) {
                case "list":
                    // list filters for the held item and the global filters
    
                    i = p.getInventory().getItemInMainHand();
                    // Lists the held item's own filters and the global ones as separate sections.
                    if (i == null) {
                        // must hold an item to list its filters
                        plugin.msg("must-hold-item", sender);
                        return true;
                    }
    
                    data.put("%item%", i.getType().name().toLowerCase());
                    // getStringList gives an empty list when the path is absent, so the size
                    // checks below cover items with no entry.
                    List<String> listFilters = plugin.getConfig().getStringList("filters." + i.getType().name().toLowerCase());
                    List<String> globalFilters = plugin.getConfig().getStringList("filters.*");

                    // no rules?
                    if (listFilters.size() == 0 && globalFilters.size() == 0) {
                        plugin.msg("list-none", sender);
                        return true;
                    }

                    // rules for item
                    if (listFilters.size() > 0) {
                        plugin.msg("list-header", sender, data);

                        // dump rules
                        for (String enchKey : listFilters) {
                            // %ench% is overwritten on each pass, so each line shows one key.
                            data.put("%ench%", enchKey);
                            plugin.msg("list-data", sender, data);
                        }
                        // list footer
                        plugin.msg("list-footer", sender);
                    }
                    
                    // list global rules
                    if (globalFilters.size() > 0) {
                        // The global header still receives %item%, so it can name the held item
                        // too.
                        plugin.msg("global-list-header", sender, data);

                        // dump rules
                        for (String enchKey : globalFilters) {
                            data.put("%ench%", enchKey);
                            plugin.msg("global-list-data", sender, data);
                        }

                        // global list footer
                        plugin.msg("global-list-footer", sender);
                    }
                    
                    return true;
                case "reload":
                    // reloadConfig re-reads the file and discards any config values not yet saved.
                    plugin.reloadConfig();
                    plugin.msg("config-reloaded", sender);
                    return true;

                case "add":
                case "del":
                    
                    String targetItem = "";
                    ench = null;
                    i = null;
    
    
                    // add or delete an enchantment filter
                    // add/del <item> <enchantment>
    
                    if (args.length < 2) {
                        // must specify an item
                        plugin.msg("specify-item", sender);
                        return true;
                    }
    
                    // Both the item and the enchantment are required; words after the third are
                    // ignored.
                    if (args.length < 3) {
                        // must specify an enchantment
                        plugin.msg("specify-ench", sender);
                        return true;
                    }
    
                    // targetItem ends up as the config key: "*", the held item's type, or a
                    // validated Material name.
                    targetItem = args[1].toLowerCase();
                    data.put("%ench%", args[2].toLowerCase());
    
                    switch (targetItem.toLowerCase()) {
                        case "*":
                            // global filter
                            targetItem = "*";
                            break;
    
                        case "[hand]":
                        case "hand":
                        case "h":
                            // filter on held item
                            i = p.getInventory().getItemInMainHand();
                            if (i == null) {
                                // must hold an item to add to it
                                plugin.msg("must-hold-item", sender);
                                return true;
                            }
                            // get the key for the item
                            targetItem = i.getType().name().toLowerCase();
                            break;
                            
                        // The key comes from matchMaterial's name rather than the typed text, so
                        // "Stone" becomes "stone", the same key the list action reads.
                        default:
                            // not one of the above; it's probably a real item
                            if (!EnumUtils.isValidEnum(Material.class, args[1].toUpperCase())) {
                                // invalid item specified
                                plugin.msg("invalid-item", sender);
                                return true;
                            }
                            // get the key for the item
                            targetItem = Material.matchMaterial(args[1]).name().toLowerCase();
                            break;
                    }
                    // Set only after the target resolves, so the messages show the final key.
                    data.put("%item%", targetItem);
    
                    // Enchantment
                    ench = plugin.getEnchantment(args[2]);
                    // A null enchantment is allowed only for "*"; the branches below call ench
                    // only when args[2] is not "*".
                    if (ench == null && !args[2].equals("*")) {
                        plugin.msg("invalid-ench", sender);
                        return true;
                    }
    
                    // get filter
                    List<String> filters = plugin.getConfig().getStringList("filters." + targetItem);
                    // Only an exact lowercase "add" adds; "del" in any case reaches the delete
                    // branch, since the action was lowercased earlier.
                    if (args[0].toLowerCase().equals("add")) {
    
                        // Adding "*" replaces the whole list with that single entry, so earlier
                        // per-enchantment entries are dropped.
                        if (args[2].equals("*")) {
                            // block every enchantment
                            filters.clear();
                            filters.add("*");
                        }
                        else {
                            // Entries are the lowercased namespaced key string, e.g.
                            // "minecraft:sharpness", and an existing entry is rejected instead of
                            // stored twice.
                            if (filters.contains(ench.getKey().toString().toLowerCase())) {
                                // filter already exists for this enchantment, item combo
                                plugin.msg("add-exists", sender);
                                return true;
                            }
                            filters.add(ench.getKey().toString().toLowerCase());
                        }
                        plugin.msg("add-complete", sender);
                    }
                    else {
                        // Setting a path to null in a Bukkit config removes it, so deleting "*"
                        // drops the item's whole filter entry.
                        if (args[2].equals("*")) {
                            // clear all enchantment blockers for this item
                            filters = null;
                        }
                        else {
                            if (!filters.contains(ench.getKey().toString().toLowerCase())) {
                                // can't remove config entry if it doesn't exist
                                plugin.msg("del-not_exists", sender);
                                return true;
                            }
                            // delete the entry
                            filters.remove(ench.getKey().toString().toLowerCase());
                        }
                        // The reply is sent before the config is written and saved.
                        plugin.msg("del-complete", sender);
                    }
    
                    // set and save new filter config
                    plugin.getConfig().set("filters." + targetItem, filters);
                    // The in-memory config is changed first and then saved, so the file always
                    // matches the latest change.
                    plugin.saveConfig();
                    return true;
                
                // Flips config.verbose, treating a missing value as false, and saves the result.
                case "verbose":
                    // toggle verbosity
                    plugin.getConfig().set("config.verbose", !plugin.getConfig().getBoolean("config.verbose", false));
                    plugin.saveConfig();
                    // Builds the message key, e.g. "verbose-enabled" or "verbose-disabled".
                    plugin.msg("verbose-" + (plugin.getConfig().getBoolean("config.verbose") ? "en" : "dis") + "abled", sender);
                    return true;

                // Flips config.replace-enchants, treating a missing value as true, the same
                // default the enchant listener reads.
                case "replace":
                    // toggle enchantment replacement
                    plugin.getConfig().set("config.replace-enchants", !plugin.getConfig().getBoolean("config.replace-enchants", true));
                    plugin.saveConfig();
                    // Message key is "replacements-enabled" or "replacements-disabled".
                    plugin.msg("replacements-" + (plugin.getConfig().getBoolean("config.replace-enchants") ? "en" : "dis") + "abled", sender);
                    return true;
            }
        } 
        catch (Exception ex) {
            return false;
        }
        // unknown action
        return true;
    }
}
