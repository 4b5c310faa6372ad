/*
 * Handles the dse admin command, which reads and edits the plugin's config and replies through the
 * plugin's getMsg lookup. Only ops or holders of dse.admin get past the first check. The first
 * argument picks an action, and any argument that matches no action is taken as an entity type
 * name, or *, to toggle in config.banned-eggs. Each change is set on the shared config and saved
 * before the reply. The listener reads the same keys, so a change applies to the next interaction.
 */
package com.renriren.Commands;

import com.renriren.DenySpawnEggs;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

public class DSE implements CommandExecutor {
	
	DenySpawnEggs plugin;
	
	public DSE(DenySpawnEggs instance) {
		this.plugin = instance;
	}

	/**
	 * Returning false makes Bukkit show the command's usage text from plugin.yml. Returning true
	 * means the command was handled.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender.isOp() || sender.hasPermission("dse.admin")) {
			if (args.length == 0) {
				sender.sendMessage("Usage: /DSE [egg type] [L] [LB] [N] [M msgcode value]\n");
				sender.sendMessage("Pass egg type to toggle that type banned or not");
				sender.sendMessage("  L to list valid types");
				sender.sendMessage("  LB to list bans");
				sender.sendMessage("  N to toggle if players should get a msg when being blocked");
				sender.sendMessage("  M to set a message.  Use msgcode ? to list valid codes");
				return true;
			}
			switch (args[0].toLowerCase()) {
				case "t": {
					// The t action flips config.enabled. getBoolean gives false for a missing key,
					// so the first toggle turns it on. The reply reads the value back after the
					// set.
					plugin.getConfig().set("config.enabled", !plugin.getConfig().getBoolean("config.enabled"));
					plugin.saveConfig();
					sender.sendMessage(plugin.getMsg(plugin.getConfig().getBoolean("config.enabled") ? "plugin-on" : "plugin-off"));
					return true;
				}
				case "l": {
					// Only spawnable types are listed, in lowercase. The toggle below upper-cases
					// its input, so these names work as typed.
					for (EntityType et : EntityType.values())
						if (et.isSpawnable())
							sender.sendMessage(et.name().toLowerCase());
					return true;
				}
				case "n": {
					plugin.getConfig().set("config.notify-when-blocked", !plugin.getConfig().getBoolean("config.notify-when-blocked"));
					plugin.saveConfig();
					sender.sendMessage(plugin.getMsg(plugin.getConfig().getBoolean("config.notify-when-blocked") ? "notify-on" : "notify-off"));
					return true;
				}
				case "lb": {
					List<String> bans = plugin.getConfig().getStringList("config.banned-eggs");
					if (bans == null || bans.isEmpty()) {
						sender.sendMessage(plugin.getMsg("banlist-none"));
						return true;
					}
					// getMsg returns the code itself for a missing entry. So only an entry set to
					// empty text hides this line.
					if (!plugin.getMsg("banlist-hdr").equals(""))
						sender.sendMessage(plugin.getMsg("banlist-hdr"));
					// For each ban, %value% in banlist-data is replaced by the stored name, e.g.
					// PIG.
					for (String ban : bans)
						if (!plugin.getMsg("banlist-data").equals(""))
							sender.sendMessage(plugin.getMsg("banlist-data", "value>" + ban));
					if (!plugin.getMsg("banlist-ftr").equals(""))
						sender.sendMessage(plugin.getMsg("banlist-ftr"));
					return true;
				}
				case "m": {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.RED + "You must pass a msgcode.  Pass ? to list valid codes.");
						return false;
					} else if (args[1].equals("?")) {
						for (String msgcode : plugin.getConfig().getConfigurationSection("messages").getKeys(false)) {
							String help = plugin.getConfig().getString("messages." + msgcode + ".help");
							sender.sendMessage(ChatColor.YELLOW + msgcode + (help == null || help.trim().equals("") ? "" : ": " + ChatColor.WHITE + help));
						}
						return true;
					} else if (args.length == 2) {
						// The code is lower-cased, so Plugin-On reads messages.plugin-on.value.
						// The raw value is shown, with & codes untranslated.
						String msgval = plugin.getConfig().getString("messages." + args[1].toLowerCase() + ".value");
						if (msgval != null) {
							sender.sendMessage(ChatColor.WHITE + "Value of " + ChatColor.YELLOW + args[1].toLowerCase() + ChatColor.WHITE + ":");
							sender.sendMessage(msgval);
						} else
							sender.sendMessage(plugin.getMsg("invalid-msg"));
						return true;
					} else {
						// Words from the third on are joined with single spaces, e.g. /dse m
						// invalid Bad type name stores "Bad type name". getMsg translates & codes
						// when the message is used.
						String msgval = StringUtils.join(args, " ", 2, args.length);
						plugin.getConfig().set("messages." + args[1].toLowerCase() + ".value", msgval);
						plugin.saveConfig();
						sender.sendMessage(ChatColor.YELLOW + args[1].toLowerCase() + ChatColor.WHITE + " has been updated!");
						return true;
					}
				}
				default: {
					List<String> types = plugin.getConfig().getStringList("config.banned-eggs");
					if (types == null)
						types = new ArrayList<String>();
					// An asterisk is a global ban. Turning it on clears the list, so turning it
					// off leaves it empty, e.g. [PIG, COW] becomes [*] and then [].
					if (args[0].equals("*")) {
						if (types.contains("*")) {
							types.remove("*");
							sender.sendMessage(plugin.getMsg("global-off"));
						} else {
							types.clear();
							types.add("*");
							sender.sendMessage(plugin.getMsg("global-on"));
						}
					} else {
						// Names are stored in uppercase to match EntityType.name(), which the
						// listener compares against. An unknown name replies with invalid and
						// changes nothing.
						String enttype = args[0].toUpperCase();
						EntityType target;
						try {
							target = EntityType.valueOf(enttype);
						} catch (IllegalArgumentException ex) {
							// unknown entity type name
							target = null;
						}
						if (target == null) {
							sender.sendMessage(plugin.getMsg("invalid"));
							return false;
						}
						// A name already present is removed and one that is absent is added. The
						// reply echoes the argument as typed.
						if (types.contains(enttype)) {
							types.remove(enttype);
							sender.sendMessage(plugin.getMsg("status-ok", "entity>" + args[0]));
						} else {
							types.add(enttype);
							sender.sendMessage(plugin.getMsg("status-ban", "entity>" + args[0]));
						}
					}
					// The whole list is written back and saved for every toggle, including the
					// global one.
					plugin.getConfig().set("config.banned-eggs", types);
					plugin.saveConfig();
					return true;
				}
			}
		} else {
			// If there is no access-denied entry, the sender sees the code text itself.
			sender.sendMessage(plugin.getMsg("access-denied"));
			return false;
		}
	}

}
