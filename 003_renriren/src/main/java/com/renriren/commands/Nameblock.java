package com.renriren.commands;

import com.renriren.NameBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.util.StringUtil;

/**
 * Handles /nameblock and its tab completion. Every subcommand checks its own permission after the
 * overall gate.
 */
public class Nameblock implements TabExecutor {
	NameBlock plugin;
	
	public Nameblock(NameBlock instance) {
		this.plugin = instance;
	}
	
	/**
	 * When tab completion is requested, we want to return a filtered list to make it easier for the player to craft their next command
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Completions go only to senders the command itself lets in; everyone else gets an empty
		// list.
		if (!hasAnyValidPerms(sender)) {
			return Collections.emptyList();
		}
		switch (args.length) {
		case 1:
			// Prefix filter on the lowercased input: "bl" yields ["block"].
			return StringUtil.copyPartialMatches(args[0].toLowerCase(), Arrays.asList("block", "list", "msg", "reload", "unblock"), new ArrayList<>());
		case 2:
			if (args[0].equalsIgnoreCase("msg")) {
				return StringUtil.copyPartialMatches(args[1].toLowerCase(), Arrays.asList("clear", "set", "show"), new ArrayList<>());
			}
			break;
		}
    return Collections.emptyList();
	}
	
	/**
	 * Command executor for the /nameblock command
	 */
	@Override
	public boolean onCommand (CommandSender sender, Command cmd, String alias, String[] args) {
		try {
			// Only the four permissions in hasAnyValidPerms pass this gate; the msg permissions
			// alone do not.
			if (!hasAnyValidPerms(sender)) {		
				this.plugin.msg("access-denied", sender);
				return true;
			}
			
			if(args.length == 0) {
				this.showHelp(sender);
				return true;
			}
			
			// Placeholder map shared by every branch and passed into the message templates.
			Map<String, String> data = new HashMap<String, String>();
			
			switch(args[0].toLowerCase()) {
			
				/**
				 * Block command
				 */
				case "block":
					if (!sender.hasPermission("nameblock.block")) {
						this.plugin.msg("access-denied", sender);
						return true;
					}
					if (args.length == 1) { // We want a player names for this to be usable
						this.plugin.msg("help-block", sender);
						return true;
					}
					// %player% echoes the name as typed, while storage uses the lowercase form.
					data.put("%player%", args[1]);
					if (this.plugin.isBlocked(args[1])) {
						this.plugin.msg("already-blocked", sender, data);
						return true;
					}
					this.plugin.block(args[1]);
					this.plugin.msg("blocked", sender, data);
					return true;
					
				/**
				 * Unblock command
				 */
				case "unblock":
					if (!sender.hasPermission("nameblock.unblock")) {
						this.plugin.msg("access-denied", sender);
						return true;
					}
					if (args.length == 1) { // We want a player names for this to be usable
						this.plugin.msg("help-unblock", sender);
						return true;
					}
					data.put("%player%", args[1]);
					if (!this.plugin.isBlocked(args[1])) {
						this.plugin.msg("already-unblocked", sender, data);
						return true;
					}
					this.plugin.unblock(args[1]);
					this.plugin.msg("unblocked", sender, data);
					return true;
								
				/**
				 * Customize the default blocked player message
				 */
				case "msg":
					if (args.length < 3) {
						// Assume they're trying to be helpful and give the player name but it wasn't found, or they just need help. 
						// Either way, we're guiding them to the correct option (we hope)
						this.showHelp(sender);
						return true;
					}
					
					// Every msg subcommand uses the name at args[2], so it is set before the inner
					// switch.
					data.put("%player%", args[2]);
					
					// Get the first option after msg
					switch(args[1].toLowerCase()) {
					
						// /nameblock msg clear <name>
						case "clear":
							if (!sender.hasPermission("nameblock.msg.clear")) {
								this.plugin.msg("access-denied", sender);
								return true;
							}
							this.plugin.clearKickMessage(args[2]);
							this.plugin.msg("msg-clear", sender, data);
							return true;
						
						// /nameblock msg set <name> (required) <message>
						case "set":
							if (!sender.hasPermission("nameblock.msg.set")) {
								this.plugin.msg("access-denied", sender);
								return true;
							}
							if (args.length < 4) {
								this.showHelp(sender);
								return true;
							}
							// Joins words from index 3 with single spaces: "msg set bob Go away"
							// stores "Go away". Repeated spaces in the input collapse to one.
							String setmsg = StringUtils.join(args, " ", 3, args.length);
							data.put("%message%", setmsg);
							this.plugin.setKickMessage(args[2], setmsg);
							this.plugin.msg("msg-set", sender, data);
							return true;
						
						// /nameblock msg show <name>
						case "show":
							if (!sender.hasPermission("nameblock.msg.show")) {
								this.plugin.msg("access-denied", sender);
								return true;
							}
							// Passing false means "" signals that the player has no custom
							// message; the generic text is never shown here.
							String msg = this.plugin.getKickMessage(args[2], false);
							if (msg.equals("")) {
								this.plugin.msg("msg-none", sender, data);
								return true;
							}
							data.put("%message%", msg);
							this.plugin.msg("msg-show", sender, data);
							return true;
							
						// Default to the help menu
						default:
							this.showHelp(sender);
							return true;
					}								
				
				/**
				 * Reload the plugin configuration file
				 */
				case "reload":
					if (!sender.hasPermission("nameblock.reload")) {
						this.plugin.msg("access-denied", sender);
						return true;
					}
					// Rereads config.yml from disk so hand edits take effect. Every mutator saves
					// at once, so no in-memory change is lost.
					this.plugin.reloadConfig();
					this.plugin.msg("reloaded", sender);
					return true;
					
				/**
				 * List all of the currently blocked players
				 */
				case "list":
					if (!sender.hasPermission("nameblock.list")) {
						this.plugin.msg("access-denied", sender);
						return true;
					}
					List<String> blocks = this.plugin.getBlockedPlayers();
					if (blocks.size() == 0) {
						this.plugin.msg("list-empty", sender);
						return true;
					}
					// %total% stays in the map for every list-data line and the footer. In the
					// footer, %player% holds the last name listed.
					data.put("%total%", String.valueOf(blocks.size()));
					this.plugin.msg("list-header", sender);
					for (String player : blocks) {
						data.put("%player%", player);
						this.plugin.msg("list-data", sender, data);
					}				
					this.plugin.msg("list-footer", sender, data);				
					return true;
				
				/**
				 * If we made it here then the command failed evaluation 
				 * Show help menu
				 */
				default:
					this.showHelp(sender);
					return true;
			}		
		}
		catch (Exception ex) {
			// Returning false makes Bukkit show the command's usage text.
			return false;
		}
	}
	
	/**
	 * Shows to the sender a list of command vectors based upon their permissions
	 * @param sender command sender
	 */
	private void showHelp(CommandSender sender) {
		// Counts the lines shown so that a sender who sees none gets access-denied instead.
		int displayed = 0;
		for (String perm : Arrays.asList("block", "unblock", "list", "reload")) {
			if (!sender.hasPermission("nameblock."+perm)) {
				continue;
			}
			this.plugin.msg("help-"+perm, sender);
			displayed++;
		}
		for (String perm : Arrays.asList("set", "clear", "show")) {
			if (!sender.hasPermission("nameblock.msg."+perm)) {
				continue;
			}
			this.plugin.msg("help-msg-"+perm, sender);
			displayed++;
		}
		if (displayed == 0) {
			// Failsafe - should (in theory) never get here.
			this.plugin.msg("access-denied", sender);
		}
	}
	
	/**
	* Determines if the sender will have access to any of the plugin functionality based upon their permissions
	* @param sender the command sender
	* @return true if there is at least one valid scenario where the player could execute this plugin successfully
	*/
	private boolean hasAnyValidPerms(CommandSender sender) {
		for (String perm : Arrays.asList("nameblock.block", "nameblock.unblock", "nameblock.list", "nameblock.reload")) {
			if (sender.hasPermission(perm)) {
				return true;
			}
		}
		return false;
	}
}
