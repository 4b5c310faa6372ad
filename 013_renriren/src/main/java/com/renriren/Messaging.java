package com.renriren;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messaging
{
	private static FileConfiguration msg;
	private static File msgConfigFile;

	public static void initMessaging()
	{
		// Check if messaging file exists; if not, create it and pull in contents
		// from resources
		msgConfigFile = new File(Utils.plugin.getDataFolder(), "messages.yml");
		// Copies the bundled messages.yml only when absent, so edits on disk are kept.
		if (!msgConfigFile.exists())
		{
			msgConfigFile.getParentFile().mkdirs();
			Utils.plugin.saveResource("messages.yml", false);
		}

		msg = new YamlConfiguration();
		try
		{
			msg.load(msgConfigFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			// On a load failure msg stays an empty configuration, so every lookup returns its
			// default.
			Utils.plugin.getLogger().warning("** Could not load messaging file!");
			e.printStackTrace();
		}
	}

	/**
	 * Gets the message for the given message code
	 * 
	 * @param String Message code
	 */
	public static String getMessage(String msgCode)
	{
		return getMessage(msgCode, null);
	}

	/**
	 * Gets the message for the given code
	 * 
	 * @param String Message code
	 */
	public static String getMessage(String msgCode, String defaultValue)
	{
		return msg.getString(msgCode, defaultValue);
	}

	/**
	 * Get the help topics from the language file
	 */
	public static List<String> getHelpTopics()
	{
		// The empty path gives the root section, so only top-level keys are scanned.
		ConfigurationSection cfg = msg.getConfigurationSection("");
		if (cfg == null)
			return Collections.emptyList();

		List<String> ret = new ArrayList<>();
		// A key counts as a topic only when it starts with "help-" (any case); for example
		// "help-reset" yields topic "reset".
		for (String msgcode : cfg.getKeys(false))
			if (msgcode.length() >= 5 && msgcode.substring(0, 5).equalsIgnoreCase("help-"))
			{
				Utils.plugin.getLogger().info("Help: " + msgcode.replace("help-", ""));
				ret.add(msgcode.replace("help-", ""));
			}
		return ret;
	}

	/**
	 * Shows all help topics the command sender has permission for
	 * 
	 * @param CommandSender Command sender
	 */
	public static void showHelp(CommandSender sender)
	{
		showHelp(sender, "");
	}

	/**
	 * Shows the given help topic (or all topics if empty) to the command sender
	 * 
	 * @param CommandSender Command sender
	 * @param String Help topic
	 */
	public static void showHelp(CommandSender sender, String topic)
	{
		int displayed = 0;
		// An empty topic means every topic; a non-empty one must match a listed topic once
		// lowercased.
		if (!topic.equals("") && !getHelpTopics().contains(topic.toLowerCase()))
		{
			send("invalid-topic", sender);
			return;
		}
		for (String sc : getHelpTopics())
		{
			// Does user have permission to see this section?
			if (sc.equalsIgnoreCase(topic) || topic.equals(""))
				if (sender.hasPermission("lastlocation." + sc))
				{
					// The permission uses the topic as listed, but the message key turns dots into
					// dashes: topic "a.b" needs permission "lastlocation.a.b" and reads
					// "help-a-b".
					send("help-" + sc.replace(".", "-"), sender);
					displayed++;
				}
		}
		// Also reached when the file has no help keys at all.
		if (displayed == 0)
			send("access-denied", sender);
	}

	/**
	 * Sends the message associated with the message code to the command sender
	 * 
	 * @param String Message code
	 * @param CommandSender Command sender
	 */
	public static void send(String msgCode, CommandSender sender)
	{
		if (sender == null)
			return;
		// Codes missing from messages.yml are silently skipped.
		if (getMessage(msgCode) == null)
			return;

		msgTransmit(getMessage(msgCode), sender);
	}

	public static void send(String msgCode, CommandSender sender, Map<String, String> data)
	{
		if (sender == null)
			return;
		if (getMessage(msgCode) == null)
			return;

		String tmp = getMessage(msgCode, msgCode);
		// Each key is replaced literally at every occurrence, in the map's iteration order.
		for (Map.Entry<String, String> mapData : data.entrySet())
			tmp = tmp.replace(mapData.getKey(), mapData.getValue());
		msgTransmit(tmp, sender);
	}

	/**
	 * Sends the message text to the command sender, one line per %br% section
	 * 
	 * @param String Message text
	 * @param CommandSender Command sender
	 */
	public static void msgTransmit(String msg, CommandSender sender)
	{
		// Prevents Null Pointer Exception
		if (sender == null)
			return;

		// The added space keeps a trailing %br% from being dropped by split: "a%br%" becomes "a"
		// and " ", so a blank line is sent.
		for (String m : (msg + " ").split("%br%"))
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
	}

	/**
	 * Sends log message to console (1 = warning, 2 = severe, otherwise info)
	 * 
	 * @param String Message to log
	 */
	public static void log(String msg, int level)
	{
		// Any level other than 1 or 2 logs as info.
		switch (level)
		{
			case 1:
				Utils.plugin.getLogger().warning(msg);
				break;
			case 2:
				Utils.plugin.getLogger().severe(msg);
				break;
			default:
				Utils.plugin.getLogger().info(msg);
		}
	}
}
