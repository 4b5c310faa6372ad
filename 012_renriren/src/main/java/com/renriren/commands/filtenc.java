/*
 * Runs the /filtenc command and its tab completion for players holding filtenc.admin, reading and
 * editing the "filters.<material>" string lists in the plugin config that the plugin's getFilters
 * and getNewEnchantment consult. For add and del, a target (the held item, "*" for the global
 * list, or a material name) and an enchantment are resolved, then that list is changed and saved.
 * The other subcommands list the held item's and global filters, reload the config, or flip the
 * verbose and replace-enchants flags. Replies go through the plugin's msg methods, using a
 * placeholder map such as %player%, %item% and %ench%.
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
 * This class is the user-facing API for administering the filter config
 */
public class filtenc implements TabExecutor {

	/**
	 * Shared plugin instance that supplies the config, message lookup, enchantment helpers and the
	 * enchantables list used for suggestions.
	 */
	FilterEnchants plugin;

	public filtenc( FilterEnchants instance ) {
		this.plugin = instance;
	}

	@Override
	public List<String> onTabComplete( CommandSender sender, Command cmd, String label, String[] args ) {
		List<String> ret = new ArrayList<>();
		if( !(sender instanceof Player) ) {
			return ret;
		}
		Player p = (Player) sender;
		if( !p.hasPermission("filtenc.admin") ) {
			return ret;
		}
		// The first argument only ever suggests the six subcommand names, whatever has been typed
		// so far.
		if( args.length == 1 ) {
			ret.add("add");
			ret.add("del");
			ret.add("list");
			ret.add("reload");
			ret.add("verbose");
			ret.add("replace");
			return ret;
		}
		// Only add and del get suggestions past the first argument; every other subcommand falls
		// through to the empty list.
		switch(args[0].toLowerCase()) {
			case "list": break;
			case "add":
			case "del": {
				switch( args.length ) {
					case 2:{
						ret.add("[hand]");
						for( Material m : this.plugin.enchantables ) {
							ret.add(m.name().toLowerCase());
						}
					} break;
					case 3: {
						ItemStack item = null;
						switch( args[1].toLowerCase() ) {
							case "h":
							case "hand":
							case "[hand]": {
								item = p.getInventory().getItemInMainHand();
								if( item == null ) {
									return ret;
								}
							} break;

							// The "*" target leaves item null, so the global list is read and
							// getValidEnchantments returns every enchantment.
							case "*": break;

							default:{
								// Only names that match a Material constant once upper-cased pass,
								// so "diamond_sword" is accepted and "sword" returns no
								// suggestions.
								if( !EnumUtils.isValidEnum(Material.class, args[1].toUpperCase()) ) {
									return ret;
								}
								item = new ItemStack(Material.matchMaterial(args[1]));
							}
						}
						// Example: for "add diamond_sword", the suggestions are the sword's
						// enchantment keys (such as "minecraft:sharpness") minus those already in
						// filters.diamond_sword, plus "*". For "del", the current list is
						// suggested.
						List<String> filters = this.plugin.getConfig().getStringList("filters." + ((item == null) ? "*" : item.getType().name().toLowerCase()));
						List<String> validEnchants = this.plugin.getValidEnchantments(item);
						// Drop enchantments that are already filtered
						validEnchants.removeAll(filters);
						validEnchants.add("*");
						return args[0].equalsIgnoreCase("add") ? validEnchants : filters;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public boolean onCommand( CommandSender sender, Command cmd, String label, String[] args ) {
		try {
			if( !(sender instanceof Player) ) {
				this.plugin.msg("player-only", sender);
				return true;
			}
			// Check permission before attempting any of the actions
			if( !sender.hasPermission("filtenc.admin") ) {
				this.plugin.msg("access-denied", sender);
				return true;
			}
			// Collects placeholder replacements for msg; %item% and %ench% are added as each
			// branch resolves them.
			Map<String, String> data = new HashMap<>();
			Player p = (Player) sender;
			data.put("%player%", p.getName());
			if( args.length == 0 ) {
				this.plugin.msg("help", sender);
				return true;
			}
			String targetItem;
			ItemStack addItem;
			List<String> filters, globalFilters;
			switch( args[0].toLowerCase() ) {
				case "add":
				case "del":{
					targetItem = "";
					addItem = null;
					if( args.length < 2 ) {
						this.plugin.msg("specify-item", sender);
						return true;
					}
					if( args.length < 3 ) {
						this.plugin.msg("specify-ench", sender);
						return true;
					}
					targetItem = args[1].toLowerCase();
					data.put("%ench%", args[2].toLowerCase());
					switch( targetItem.toLowerCase() ) {
						case "h":
						case "hand":
						case "[hand]": {
							addItem = p.getInventory().getItemInMainHand();
							if( addItem == null ) {
								this.plugin.msg("must-hold-item", sender);
								return true;
							}
							// The held item's type name becomes the config key, for example
							// filters.diamond_sword.
							targetItem = addItem.getType().name().toLowerCase();
						} break;

						case "*": {
							targetItem = "*";
						} break;

						default: {
							if( !EnumUtils.isValidEnum(Material.class, args[1].toUpperCase()) ) {
								this.plugin.msg("invalid-item", sender);
								return true;
							}
							targetItem = Material.matchMaterial(args[1]).name().toLowerCase();
						}
					}
					data.put("%item%", targetItem);
					// getEnchantment accepts both "sharpness" and "minecraft:sharpness". The
					// literal "*" resolves to null but is let through as the wildcard.
					Enchantment ench = this.plugin.getEnchantment(args[2]);
					if( ench == null && !args[2].equals("*") ) {
						this.plugin.msg("invalid-ench", sender);
						return true;
					}
					filters = this.plugin.getConfig().getStringList("filters." + targetItem);
					if( args[0].toLowerCase().equals("add") ) {
						// Adding "*" drops existing entries and leaves only "*", which makes
						// getNewEnchantment reject every enchantment for this target.
						if( args[2].equals("*") ) {
							filters.clear();
							filters.add("*");
						} else {
							if( filters.contains(ench.getKey().toString().toLowerCase()) ) {
								this.plugin.msg("add-exists", sender);
								return true;
							}
							filters.add(ench.getKey().toString().toLowerCase());
						}
						this.plugin.msg("add-complete", sender);
					} else {
						if( args[2].equals("*") ) {
							// Deleting "*" sets the key to null, which removes the whole list for
							// the target rather than just a "*" entry.
							filters = null;
						} else {
							if( !filters.contains(ench.getKey().toString().toLowerCase()) ) {
								this.plugin.msg("del-not_exists", sender);
								return true;
							}
							filters.remove(ench.getKey().toString().toLowerCase());
						}
						this.plugin.msg("del-complete", sender);
					}
					// Reached only after a successful add or del; every early return leaves the
					// saved config untouched.
					this.plugin.getConfig().set("filters." + targetItem, filters);
					this.plugin.saveConfig();
				} break;

				case "list":{
					ItemStack heldItem = p.getInventory().getItemInMainHand();
					if( heldItem == null ) {
						this.plugin.msg("must-hold-item", sender);
						return true;
					}
					data.put("%item%", heldItem.getType().name().toLowerCase());
					List<String> listFilters = this.plugin.getConfig().getStringList("filters." + heldItem.getType().name().toLowerCase());
					globalFilters = this.plugin.getConfig().getStringList("filters.*");
					// "list-none" is sent only when both lists are empty. Otherwise each non-empty
					// list is printed as a header, one line per key, and a footer.
					if( listFilters.size() == 0 && globalFilters.size() == 0 ) {
						this.plugin.msg("list-none", sender);
						return true;
					}
					if( listFilters.size() > 0 ) {
						this.plugin.msg("list-header", sender, data);
						for( String enchKey : listFilters ) {
							data.put("%ench%", enchKey);
							this.plugin.msg("list-data", sender, data);
						}
						this.plugin.msg("list-footer", sender);
					}
					if( globalFilters.size() > 0 ) {
						this.plugin.msg("global-list-header", sender, data);
						for( String enchKey : globalFilters ) {
							data.put("%ench%", enchKey);
							this.plugin.msg("global-list-data", sender, data);
						}
						this.plugin.msg("global-list-footer", sender);
					}
				} break;

				case "reload": {
					this.plugin.reloadConfig();
					this.plugin.msg("config-reloaded", sender);
				} break;

				case "verbose": {
					// Flips the in-memory flag that logMsg reads, defaulting to false when unset.
					// saveConfig is not called here.
					this.plugin.getConfig().set("config.verbose", !this.plugin.getConfig().getBoolean("config.verbose", false));
					this.plugin.msg("verbose-" + (this.plugin.getConfig().getBoolean("config.verbose") ? "en" : "dis") + "abled", sender);
				} break;

				case "replace": {
					// The flag defaults to true when unset, so the first toggle on a config
					// without it turns replacements off.
					this.plugin.getConfig().set("config.replace-enchants", !this.plugin.getConfig().getBoolean("config.replace-enchants", true));
					this.plugin.msg("replacements-" + (this.plugin.getConfig().getBoolean("config.replace-enchants") ? "en" : "dis") + "abled", sender);
				}
			}
		} catch( Exception ex ) {
			// Any exception returns false, which Bukkit treats as failed usage of the command.
			return false;
		}
		return true;
	}
}
