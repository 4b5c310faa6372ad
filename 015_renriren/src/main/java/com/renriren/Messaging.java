/*
 * Looks up chat text under the "messages." section of the plugin config and sends it to a command
 * sender, turning '&' color codes into colors and "%br%" into line breaks. Help output is built
 * from config keys beginning "help-", filtered by topic prefix and by a "perworldrules."
 * permission per topic. Every lookup goes through Utils.plugin, so that field must be set before
 * any method here runs.
 */
package com.renriren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class Messaging {
	
	public static String getMessage (String msgCode) {
		return getMessage(msgCode, null);
	}
	
	public static String getMessage (String msgCode, String defaultValue) {
		return Utils.plugin.getConfig().getString("messages." + msgCode, defaultValue);
	}
	
	public static List<String> getHelpTopics () {
		return getHelpTopics("");
	}
	
	public static List<String> getHelpTopics (String topic) {
		ConfigurationSection cfg = Utils.plugin.getConfig().getConfigurationSection("messages");
		if (cfg == null) return Collections.emptyList();
		List<String> ret = new ArrayList<String>();
		
		for (String msgcode : cfg.getKeys(false)) {
			// Keys are matched on a case-insensitive "help-" prefix, and the topic is then
			// compared as a prefix of the rest, so topic "ed" matches "help-edit" and an empty
			// topic matches every help key.
			if (msgcode.length() >= 5 && msgcode.substring(0, 5).equalsIgnoreCase("help-")) {
				String helptopic = msgcode.toLowerCase().replace("help-", "");
				if (topic.equals("") || (helptopic.length() >= topic.length() && 
						helptopic.substring(0, topic.length()).equalsIgnoreCase(topic))) {
					ret.add(msgcode.replace("help-", ""));
				}
			}
		}
		
		return ret;
	}
	
	public static void showHelp (CommandSender sender) {
		showHelp(sender, "");
	}
	
	public static void showHelp (CommandSender sender, String topic) {
		int displayed = 0;
		
		for (String sc : getHelpTopics(topic)) {
			if (sender.hasPermission("perworldrules." + sc)) {
				// Dots and dashes map between permission and message key, so topic "rules.edit"
				// checks "perworldrules.rules.edit" and sends "help-rules-edit".
				send("help-" + sc.replace(".", "-"), sender);
				displayed++;
			}
		}
		
		// One notice covers both cases: no topic matched, or the sender lacked every matching
		// permission.
		if (displayed == 0) send("access-denied", sender);
	}
	
	public static void send(String msgCode, CommandSender sender) {
		if (sender == null) return;
		if (getMessage(msgCode) == null) return;
		msgTransmit(getMessage(msgCode), sender);
	}

	public static void send(String msgCode, CommandSender sender, Map<String, String> data) {
		if (sender == null) return;
		if (getMessage(msgCode) == null) return;
		String tmp = getMessage(msgCode, msgCode);
		for (Map.Entry<String, String> mapData : data.entrySet()) {
			// Placeholders are replaced as literal text in map iteration order, so with
			// {"%world%"="survival"} the text "Rules for %world%" becomes "Rules for survival".
			tmp = tmp.replace(mapData.getKey(), mapData.getValue());
		}
		msgTransmit(tmp, sender);
	}
	
	
	
	public static void msgTransmit(String msg, CommandSender sender) {
		if (sender == null) return;
		// split drops trailing empty pieces, so the added space keeps a trailing "%br%" as a line:
		// "a%br%" sends "a" and then a blank line.
		for (String m : (msg + " ").split("%br%")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
		}
	}
}
