package com.renriren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import com.renriren.Utils.Action;
import com.renriren.Utils.Trigger;

/**
 * Picks one destination action for a player by weighing every matching config rule; the highest
 * weight wins.
 */
public class TransportTicket
{
	private Player player = null;
	private Location sentFrom = null;
	private Location sentTo = null;
	private Trigger trigger = null;
	private String portalName = "";
	private FileConfiguration cfg;
	private Map<String, Object> ticketData = new HashMap<>();
	private long created = 0;

	/**
	 * Main constructor
	 * 
	 * @param Player
	 * @param Trigger
	 * @param Location
	 * @param Location
	 * @param String
	 */
	public TransportTicket(Player player, Trigger trigger, Location sentFrom, Location sentTo, String portalName)
	{
		this.player = player;
		cfg = Utils.plugin.getConfig();
		// Set before the early return so getTicketAge() works for every ticket.
		created = System.currentTimeMillis();
		// When loading is disabled, ticketData stays empty, so getAction() returns DEFAULT and
		// teleportPlayer() does nothing.
		if (Utils.isLoadDisabled(player))
			return;

		this.sentFrom = sentFrom;
		this.sentTo = sentTo;
		this.trigger = trigger;
		this.portalName = portalName;

		processTicket();
	}

	/**
	 * Processes the ticket; determines the location for the teleport using a set of priorities
	 */
	public void processTicket()
	{
		// Lowercased names key the stored last locations under players.<uuid>.last-location.
		String nameFrom = sentFrom == null ? "" : sentFrom.getWorld().getName().toLowerCase();
		String nameTo = sentTo == null ? "" : sentTo.getWorld().getName().toLowerCase();

		ticketData.clear();
		ticketData.put("weight", 0);
		ticketData.put("action", Action.LASTLOCATION);
		ticketData.put("trigger", trigger);
		ticketData.put("config", "");
		// Requires sentTo to be non-null.
		ticketData.put("world", sentTo.getWorld().getName().toLowerCase());
		ticketData.put("location", null);
		ticketData.put("xlow", cfg.getInt("config.random.x.low", -20000));
		ticketData.put("xhigh", cfg.getInt("config.random.x.high", 20000));
		ticketData.put("zlow", cfg.getInt("config.random.z.low", -20000));
		ticketData.put("zhigh", cfg.getInt("config.random.z.high", 20000));

		// Default weights: world departing 0, world arriving 1, respawn 3, environment departing
		// 4, join and environment arriving 5, region departing 6, region arriving 7, Multiverse
		// portal 8. On equal weights the rule checked later wins, so a specific rule overrides its
		// __global rule.
		Map<String, Object> tmp;
		switch (trigger)
		{
			case WORLDCHANGE:
			case MVPORTAL:
				tmp = new HashMap<>();

				// From worldguard regions departing
				String region;
				if (sentFrom != null)
				{
					List<String> regions = Utils.getRegions(sentFrom);
					// __global region rules apply only when the location is in at least one
					// region.
					if (regions.size() > 0)
					{
						tmp = getAction("behavior.wgregion.__global.departing", ticketData, 6, nameFrom);
						ticketData = getHigherWeight(tmp, ticketData);

						for (Iterator<String> i = regions.iterator(); i.hasNext();)
						{
							region = i.next();
							tmp = getAction("behavior.wgregion." + region + ".departing", ticketData, 6, nameFrom);
							ticketData = getHigherWeight(tmp, ticketData);
						}
					}
				}

				// To worldguard regions arriving
				if (sentTo != null)
				{
					List<String> regions = Utils.getRegions(sentTo);
					if (regions.size() > 0)
					{
						tmp = getAction("behavior.wgregion.__global.arriving", ticketData, 7, nameTo);
						ticketData = getHigherWeight(tmp, ticketData);

						for (Iterator<String> i = regions.iterator(); i.hasNext();)
						{
							region = i.next();
							tmp = getAction("behavior.wgregion." + region + ".arriving", ticketData, 7, nameTo);
							ticketData = getHigherWeight(tmp, ticketData);
						}
					}
				}

				// World global arriving
				tmp = getAction("behavior.world.__global.arriving", ticketData, 1, nameTo);
				ticketData = getHigherWeight(tmp, ticketData);

				// World global departing
				tmp = getAction("behavior.world.__global.departing", ticketData, 0, nameFrom);
				ticketData = getHigherWeight(tmp, ticketData);

				// To world specific arriving
				if (sentTo != null)
				{
					// The config path keeps the world name's original case.
					tmp = getAction("behavior.world." + sentTo.getWorld().getName() + ".arriving", ticketData, 1, nameTo);
					ticketData = getHigherWeight(tmp, ticketData);
				}

				// From world specific departing
				if (sentFrom != null)
				{
					tmp = getAction("behavior.world." + sentFrom.getWorld().getName() + ".departing", ticketData, 0, nameFrom);
					ticketData = getHigherWeight(tmp, ticketData);
				}

				// Multiverse portal
				if (!portalName.trim().equals(""))
				{
					tmp = getAction("behavior.mvportal.__global", ticketData, 8, nameTo);
					ticketData = getHigherWeight(tmp, ticketData);

					tmp = getAction("behavior.mvportal." + portalName, ticketData, 8, nameTo);
					ticketData = getHigherWeight(tmp, ticketData);
				}

				// Get from world departing environment
				if (sentFrom != null)
				{
					String fromEnv = sentFrom.getWorld().getEnvironment().name().toLowerCase();
					tmp = getAction("behavior.environment." + fromEnv + ".departing", ticketData, 4, nameFrom);
					ticketData = getHigherWeight(tmp, ticketData);
				}

				// Get to world arriving environment
				if (sentTo != null)
				{
					String toEnv = sentTo.getWorld().getEnvironment().name().toLowerCase();
					tmp = getAction("behavior.environment." + toEnv + ".arriving", ticketData, 5, nameTo);
					ticketData = getHigherWeight(tmp, ticketData);
				}
				break;

			case JOINSERVER:
				tmp = getAction("behavior.join", ticketData, 5, nameTo);
				ticketData = getHigherWeight(tmp, ticketData);
				break;

			case RESPAWN:
				tmp = getAction("behavior.respawn", ticketData, 3, nameTo);
				ticketData = getHigherWeight(tmp, ticketData);
		}
	}

	/**
	 * Returns the map with the higher weight of the two maps; on a tie the first map is returned
	 * 
	 * @param Map
	 * @param Map
	 */
	private Map<String, Object> getHigherWeight(Map<String, Object> collA, Map<String, Object> collB)
	{
		// On a tie collA, the newly read candidate, replaces the current result.
		return (int) collA.get("weight") != (int) collB.get("weight") ? (int) collA.get("weight") > (int) collB.get("weight") ? collA : collB : collA;
	}

	/**
	 * Returns a copy of defaultValue updated with the action, weight and destination data configured at keyPath
	 * 
	 * @param String
	 * @param Map
	 * @param Integer
	 * @param String
	 */
	@SuppressWarnings("incomplete-switch")
	private Map<String, Object> getAction(String keyPath, Map<String, Object> defaultValue, Integer defaultWeight, String worldname)
	{
		// Starts from a copy so a rejected candidate never changes the current ticket data.
		Map<String, Object> ret = new HashMap<>();
		for (Map.Entry<String, Object> tmp : defaultValue.entrySet())
			ret.put(tmp.getKey(), tmp.getValue());

		ConfigurationSection c = cfg.getConfigurationSection(keyPath);
		// With no section the copy keeps the inherited weight, ties and so takes over unchanged.
		if (c == null)
			return ret;

		ret.put("config", keyPath);

		// Check action, if empty go out, if erroneous go out, if valid, proceed
		String actionstr = c.getString("action");
		Action action;

		if (actionstr == null)
		{
			Messaging.log("Invalid action in " + keyPath, 1);
			return ret;
		}

		// Check weight
		String weight = c.getString("weight");
		// A weight that Utils.getInt cannot read falls back to the default weight.
		if (weight != null)
			defaultWeight = Utils.getInt(weight, defaultWeight);
		ret.put("weight", defaultWeight);

		try
		{
			action = Action.valueOf(actionstr.toUpperCase());
			switch (action)
			{
				case LASTLOCATION:
					// worldname chooses which stored last location is used.
					Location lastloc = cfg.getLocation("players." + player.getUniqueId().toString() + ".last-location." + worldname);
					ret.put("location", lastloc);
					break;
				case RANDOM:
					// This rule's own range replaces the global defaults set in processTicket().
					Map<String, Integer> rnd = Utils.getRandomRange(keyPath);
					for (String key : Arrays.asList("xlow", "xhigh", "zlow", "zhigh"))
						ret.put(key, rnd.get(key));

					// For random, we also want a list of unsafe materials
					ret.put("unsafe", c.getStringList("random.unsafe-materials"));
					break;
				case LOCATION:
					// Without a usable location the inherited action is kept.
					Location exactloc = c.getLocation("location");
					if (exactloc == null)
					{
						Messaging.log("Invalid location in " + keyPath, 1);
						return ret;
					}
					ret.put("location", exactloc);
					break;
			}
			// SPAWN and DISABLED need no extra data, so only the action is recorded.
			ret.put("action", action);
		}
		catch (IllegalArgumentException ex)
		{
			Messaging.log("Invalid action in " + keyPath, 1);
			return ret;
		}

		return ret;
	}

	/**
	 * Gets the ticket age in seconds
	 */
	public long getTicketAge()
	{
		// Integer division truncates: 1999 ms gives 0, 2000 ms gives 2.
		return (System.currentTimeMillis() - created) / 1000;
	}

	/**
	 * Gets the type of destination action that was appointed by the transportation ticket processor
	 */
	public Action getAction()
	{
		return ticketData.containsKey("action") ? (Action) ticketData.get("action") : Action.DEFAULT;
	}

	/**
	 * Gets the trigger type for this ticket
	 */
	public Trigger getTrigger()
	{
		return ticketData.containsKey("trigger") ? (Trigger) ticketData.get("trigger") : Trigger.DEFAULT;
	}

	/**
	 * Gets the location associated with the ticket (works for Last Location and Exact)
	 */
	public Location getLocation()
	{
		if (Utils.isLoadDisabled(player))
			return null;
		return ticketData.containsKey("location") ? (Location) ticketData.get("location") : null;
	}

	/**
	 * Gets the random min/max values for the X, Z direction from the ticket data
	 */
	public Map<String, Integer> getRandomRange()
	{
		if (Utils.isLoadDisabled(player))
			return null;

		if (ticketData.containsKey("range"))
			return (Map<String, Integer>) ticketData.get("range");

		// Process
		Map<String, Integer> ret = new HashMap<>();
		// The fallbacks match the defaults used in processTicket().
		ret.put("xlow", ticketData.containsKey("xlow") ? (int) ticketData.get("xlow") : -20000);
		ret.put("xhigh", ticketData.containsKey("xhigh") ? (int) ticketData.get("xhigh") : 20000);
		ret.put("zlow", ticketData.containsKey("zlow") ? (int) ticketData.get("zlow") : -20000);
		ret.put("zhigh", ticketData.containsKey("zhigh") ? (int) ticketData.get("zhigh") : 20000);
		return ret;
	}

	public List<String> getUnsafeMaterials()
	{
		List<String> unsafematerials = ticketData.containsKey("unsafe") ? (List<String>) ticketData.get("unsafe") : new ArrayList<String>();
		// Rule-specific materials take precedence; an empty list falls back to the global list.
		if (unsafematerials.size() == 0)
			unsafematerials = cfg.getStringList("config.teleport-safety.unsafe-materials.__global");

		return unsafematerials;
	}

	/**
	 * Teleports the player to the destination selected by the ticket task
	 */
	public void teleportPlayer()
	{
		Map<String, Integer> range;
		Location target = null;

		// Null when the constructor returned early because loading was disabled.
		if (ticketData.get("action") == null)
			return;

		// Ascertain exact location the player must end up in
		Action action = (Action) ticketData.get("action");
		switch (action)
		{
			case LASTLOCATION:
			case LOCATION:
				// Null when loading is disabled or no location was stored, so no teleport happens.
				target = getLocation();
				if (target == null)
					return;
				break;
			case DISABLED:
				return;
			case RANDOM:
				range = getRandomRange();
				// RANDOM and SPAWN both target the destination world.
				target = Utils.getRandomLocation(sentTo.getWorld(), range.get("xlow"), range.get("xhigh"), range.get("zlow"), range.get("zhigh"), player, getUnsafeMaterials());
				break;
			case SPAWN:
				target = sentTo.getWorld().getSpawnLocation();
				break;
			default:
				return;
		}

		if (target == null)
			return;

		Utils.teleportPlayer(player, target);
	}
}
