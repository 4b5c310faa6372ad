/*
 * Handles the /ewt command and its tab completion, turning subcommands into calls on the
 * WarpTitles plugin. onCommand checks the sender's warptitles permission for the subcommand, then
 * hands the arguments to a handler. The handlers parse key-prefixed tokens such as t:, s:, fi:,
 * fo: and d:, and report each outcome through the plugin's configured messages. Warp names taken
 * from arguments are lowercased before they are compared with the plugin's warp lists.
 */
package com.renriren.commands;

import com.renriren.WarpTitles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class ewt implements TabExecutor {

	WarpTitles plugin;
	
	public ewt(WarpTitles instance) {
		this.plugin = instance;
	}

	/**
	 * Suggests permitted subcommands for the first argument and warp names for the second: every
	 * warp for set, and only titled warps for the other subcommands. Returning null, for global or
	 * a missing permission, leaves completion to the server's default; other argument counts get
	 * an empty list.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> options = new ArrayList<String>();
		String typed = "";
		switch(args.length) {
			case 1:
				typed = args[0];
				for (String opt : Arrays.asList("set", "view", "clear", "global", "reload")) {
					if (this.hasPerm(sender, opt)) {
						options.add(opt);
					}
				}
				break;
			case 2:
				if (!this.hasPerm(sender, args[0].toLowerCase())) {
					return null;
				}
				if (args[0].equalsIgnoreCase("global")) {
					return null;
				}
				typed = args[1];
				options.addAll(plugin.getWarps(!args[0].equalsIgnoreCase("set")));
				break;
		}
		return getMatchedAsType(typed, options);
	}
	
	/**
	 * Case-sensitive prefix filter; an empty typed string keeps every value.
	 */
	List<String> getMatchedAsType(String typed, List<String> values) {
		List<String> ret = new ArrayList<String>();
		for (String element : values) {
			if (element.startsWith(typed)) {
				ret.add(element);
			}
		}
		return ret;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any exception from a handler makes the command return false, which Bukkit answers with
		// the command's usage text; an unknown subcommand does nothing and still returns true.
		try {
			if (args.length == 0) {
				showHelp(sender);
				return true;
			}
			switch(args[0].toLowerCase()) {
				case "global":
					if (!this.hasPerm(sender, "global")) {
						plugin.msg("access-denied", sender);
						break;
					}
					this.handleGlobal(sender, args);
					break;
				case "set":
					if (!this.hasPerm(sender, "set")) {
						plugin.msg("access-denied", sender);
						break;
					}
					if (args.length < 3) {
						plugin.msg("help-set", sender);
						break;
					}
					this.handleSet(sender, args);
					break;
				case "view":
					if (!this.hasPerm(sender, "view")) {
						plugin.msg("access-denied", sender);
						break;
					}
					this.handleView(sender, args);
					break;
				case "clear":
					if (!this.hasPerm(sender, "clear")) {
						plugin.msg("access-denied", sender);
						break;
					}
					if (args.length < 2) {
						plugin.msg("help-clear", sender);
						break;
					}
					this.handleClear(sender, args);
					break;
				case "reload":
					if (!this.hasPerm(sender, "reload")) {
						plugin.msg("access-denied", sender);
						break;
					}
					plugin.reloadConfig();
					plugin.msg("reloaded", sender);
					break;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	private void handleGlobal(CommandSender sender, String[] args) {
		if (args.length==1) {
			Map<String, Integer> globals = this.plugin.getGlobals();
			plugin.msg("global-header", sender);
			for (Map.Entry<String, Integer> data : globals.entrySet()) {
				Map<String, String> tmp = new HashMap<String,String>();
				tmp.put("%field%", data.getKey());
				tmp.put("%value%", String.valueOf(data.getValue()));
				plugin.msg("global-data", sender, tmp);
			}
			plugin.msg("global-footer", sender);
		} else {
			Map<String, Integer> data = new HashMap<String,Integer>();
			String tmp;
			// -1 marks a setting as not given, and setGlobals skips it; global fi:5 d:60 leaves
			// fadeout at -1 and saves only the fade-in and duration.
			data.put("fi:", -1);
			data.put("fo:", -1);
			data.put("d:", -1);
			for (int x=1;x<args.length;x++) {
				tmp="";
				for(Map.Entry<String, Integer> mapdata : data.entrySet()) {
					// A token must be longer than its key and start with it, ignoring case, so a
					// bare fi: or an unrelated word is ignored.
					if (args[x].length() <= mapdata.getKey().length()) {
						continue;
					}
					if (!args[x].toLowerCase().subSequence(0, mapdata.getKey().length()).equals(mapdata.getKey())) {
						continue;
					}
					// A non-integer value, including one too large for an int, stops the command
					// before anything is saved.
					tmp = this.getValue(args[x], mapdata.getKey(),true);
					if (tmp.equals("")) {
						plugin.msg("invalid-value", sender);
						return;
					}
					// A negative number parses here, but setGlobals then ignores it.
					mapdata.setValue(Integer.valueOf(tmp));
				}
			}
			plugin.setGlobals(data);
			plugin.msg("set-saved", sender);
		}
	}
	
	private void handleSet(CommandSender sender, String[] args) {
		// The warp must exist in Essentials, titled or not.
		if (!plugin.getWarps(false).contains(args[1].toLowerCase())) {
			plugin.msg("invalid-warp", sender);
			return;
		}
		Map<String,String> data = new HashMap<String,String>();
		// Keys whose values are free text, so getValue skips the integer check for them.
		List<String> strings = new ArrayList<String>(Arrays.asList("w:",  "t:", "s:"));
		String tmp;
		data.put("w:", args[1].toLowerCase());
		data.put("t:",  "");
		data.put("s:", "");
		data.put("fi:", "");
		data.put("fo:", "");
		data.put("d:", "");
		int mode = 0; // 0 = title mode, 1 = subtitle mode
		for (int x=2;x<args.length;x++) {
			tmp="";
			// Each token is tried against every key; a w: token replaces the warp name taken from
			// the second argument.
			for(Map.Entry<String, String> mapdata : data.entrySet()) {
				if (args[x].length() <= mapdata.getKey().length()) {
					continue;
				}
				if (!args[x].toLowerCase().subSequence(0, mapdata.getKey().length()).equals(mapdata.getKey())) {
					continue;
				}
				tmp = this.getValue(args[x], mapdata.getKey(),!strings.contains(mapdata.getKey()));
				if (tmp.equals("")) {
					plugin.msg("invalid-value", sender);
					return;
				}
				mapdata.setValue(tmp);
				if (mapdata.getKey().equals("s:")) {
					mode = 1;
				}
			}
			// A token matching no key is appended with a leading space to the title, or to the
			// subtitle once an s: token has been seen. For set spawn t:Welcome to s:the spawn, the
			// title becomes "Welcome to" and the subtitle "the spawn", while set spawn Hi gives
			// the title " Hi".
			if (tmp.equals("")) {
				if (mode==0) {
					data.put("t:", data.get("t:")+ " " + args[x]);
				} else {
					data.put("s:", data.get("s:") + " " + args[x]);
				}
			}
		}
		if (data.get("w:").equals("")) {
			plugin.msg("must-have-warp", sender);
			return;
		}
		plugin.msg("set-"+(plugin.setTitleData(data) ? "saved" : "failed"),sender);
	}
	
	private void handleView(CommandSender sender, String[] args) {
		// Without a warp name, lists every titled warp; the template placeholders are the
		// getWarpTitle keys wrapped in %, such as %title% and %fadein%.
		if (args.length==1) {
			if (plugin.getWarps().size() ==0) {
				plugin.msg("view-none", sender);
				return;
			}
			plugin.msg("view-header", sender);
			for (String warp : plugin.getWarps()) {
				Map<String,String> data = new HashMap<String,String>();
				Map<String,String> tmp = plugin.getWarpTitle(warp);
				if (tmp==null) {
					continue;
				}
				for (Map.Entry<String, String> warpData : tmp.entrySet()) {
					data.put("%"+warpData.getKey()+"%", warpData.getValue());
				}
				plugin.msg("view-data", sender,data);
			}
			plugin.msg("view-footer", sender);
			return;
		}
		// Only titled warps can be viewed by name.
		if (!plugin.getWarps().contains(args[1].toLowerCase())) {
			plugin.msg("invalid-warp", sender);
			return;
		}
		Map<String,String> data = plugin.getWarpTitle(args[1].toLowerCase());
		if (data == null) {
			plugin.msg("invalid-warp", sender);
			return;
		}
		Map<String,String> tmp = new HashMap<String,String>();
		for (Map.Entry<String, String> warpData : data.entrySet()) {
			tmp.put("%"+warpData.getKey()+"%", warpData.getValue());
		}
		plugin.msg("view-data", sender,tmp);
	}
	
	private void handleClear(CommandSender sender, String[] args) {
		// Only warps that currently have a title or subtitle can be cleared.
		if (!plugin.getWarps().contains(args[1].toLowerCase())) {
			plugin.msg("invalid-warp", sender);
			return;
		}
		plugin.clearWarp(args[1].toLowerCase());
		plugin.msg("clear-done", sender);
	}
	
	/**
	 * Returns the text after the key, or an empty string when a numeric value does not parse as an
	 * int, which callers treat as invalid input.
	 */
	private String getValue(String input, String key, Boolean isNumeric) {
		try {
			String numValue = input.substring(key.length(), input.length());
			if (!isNumeric) {
				return numValue;
			}
			Integer.valueOf(numValue);
			return numValue;
		} catch (NumberFormatException ex) {
			return "";
		}
		
	}
	
	void showHelp(CommandSender sender) {
		int displayed = 0;
		Boolean showTicks = false;
		// help-ticks is sent once after the list if set or global was shown, and access-denied if
		// the sender may use none of the subcommands.
		for (String opt : Arrays.asList("view", "clear", "global", "reload", "set")) {
			if (!this.hasPerm(sender, opt)) {
				continue;
			}
			plugin.msg("help-"+opt, sender);
			if (opt.equals("set") || opt.equals("global")) {
				showTicks=true;
			}
			displayed++;
		}
		if (showTicks) {
			plugin.msg("help-ticks", sender);
		}
		if (displayed == 0) {
			plugin.msg("access-denied", sender);
		}
	}
	
	private Boolean hasPerm(CommandSender sender, String perm) {
		// warptitles.admin grants every subcommand; otherwise the sender needs the specific
		// warptitles.<subcommand> node.
		if (sender.hasPermission("warptitles.admin") || sender.hasPermission("warptitles."+perm)) {
			return true;
		}
		return false;
	}
	
}
