package com.renriren;

import com.renriren.commands.cdl;
import com.renriren.events.PlayerCommandPreprocess;
import com.renriren.events.PlayerInteract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base file.  Handles most of the magic and storage for CDL.
 */
public class CommandDistanceLimiter extends JavaPlugin {

    /** A mapping of that player is gearing up to set a command's distance. **/
    Map<UUID, Map<String, Object>> cmdSet = new HashMap<>();

    /** ************************* Plugin Startup/Config Code ********************** **/

    CommandDistanceLimiter plugin = this;

    /**
     * Plugin starts up and sets up the configuration and also
     * registers the event handlers
     */
    @Override
    public void onEnable() {
        // Set up the configuration
        this.saveDefaultConfig();

        // Get a PluginManager for registering our events
        PluginManager pm = this.getServer().getPluginManager();

        // Register our events
        pm.registerEvents(new PlayerCommandPreprocess(this), this);
        pm.registerEvents(new PlayerInteract(this), this);
        this.getCommand("cdl").setExecutor(new cdl(this));
    }

    /**
     * Prints every stored point for each command, optionally filtered to one world; an empty world
     * string shows all worlds. The "%total%" count is taken per matching command/world entry, not
     * per stored point.
     */
    public void listLimits(Player p, String world) {
        // With no "commands" section at all, only the "list-none" message is sent and neither the
        // header nor the footer is shown.
        ConfigurationSection cfg = plugin.getConfig().getConfigurationSection("commands");
        if (cfg == null) {
            msg("list-none",p);
            return;
        }

        int total = 0;
        Map<String,String> data = new HashMap<>();
        msg("list-header", p);
        for (String cmd : cfg.getKeys(false)) {
            ConfigurationSection cfgWorld = cfg.getConfigurationSection(cmd);
            for (String worldName : cfgWorld.getKeys(false)) {
                // The world filter is case-insensitive because world keys are stored in lower
                // case.
                if (!worldName.equalsIgnoreCase(world) && !world.equals("")) continue;
                total++;
                ConfigurationSection dists = cfgWorld.getConfigurationSection(worldName);
                if (dists == null) continue;

                for (String distance : dists.getKeys(false)) {
                    List<String> locations = plugin.getConfig().getStringList("commands."+cmd+"."+worldName+"."+distance);
                    if (locations == null) continue;

                    for (String locSerialized : locations) {
                        Location loc = deserializeLocation(worldName, locSerialized);
                        if (loc == null) continue;

                        // The same map is reused for every row; each row overwrites all six keys
                        // before it is sent.
                        data.put("%world%",worldName);
                        data.put("%command%",cmd);
                        data.put("%distance%",distance);
                        data.put("%x%", String.valueOf(loc.getBlockX()));
                        data.put("%y%", String.valueOf(loc.getBlockY()));
                        data.put("%z%", String.valueOf(loc.getBlockZ()));

                        msg("list-data", p, data);
                    }
                }
            }

        }

        // Cleared so that only "%total%" is substituted into the footer.
        data.clear();
        data.put("%total%", String.valueOf(total));
        msg("list-footer", p, data);
    }

    /**
     * Deserializes a location string into a Location object so it can be
     * checked against.  Returns null if the location is invalid.
     *
     * @param world  The world to load up coordinates for
     * @param coords The coordinates we're deserializing
     * @return null if error, Location with deserialized data otherwise.
     */
    private Location deserializeLocation(String world, String coords) {
        // Worlds are looked up by the config key, and stored keys are lower-cased world names.
        World w = this.getServer().getWorld(world);
        if (w == null) {
            this.getLogger().severe("** A stored world in the config is not valid!  [" + world + "]!");
            return null;
        }

        // Expects the "X_Y_Z" form written by serializeLocation, e.g. "10_64_-5"; a negative sign
        // stays inside its part because only "_" splits.
        String[] coordArray = coords.split("_");
        if (coordArray.length != 3) {
            this.getLogger().severe("** A stored coordinate in the config is not in the proper format!  Should be X_Y_Z but got " + coords + "!");
            return null;
        }
        try {
            int x = Integer.valueOf(coordArray[0]);
            int y = Integer.valueOf(coordArray[1]);
            int z = Integer.valueOf(coordArray[2]);
            return new Location(w, x, y, z);
        } catch (NumberFormatException ex) {
            this.getLogger().severe("** A stored coordinate in the config is not numeric!  [" + coords + "]!");
            return null;
        }
    }

    /**
     * Serializes a location for the config file
     *
     * @param loc The location to serialize
     * @return The serialized location data
     */
    private String serializeLocation(Location loc) {
        // Only block coordinates are kept, so a click at 10.7, 64.0, -5.2 is stored as "10_64_-6".
        return loc.getBlockX() + "_" + loc.getBlockY() + "_" + loc.getBlockZ();
    }

    /** ********************************* Access Helpers *********************************************** **/

    /**
     * Tells a player they violated the rules or didn't
     *
     * @param p The player to notify
     * @param command The command that they ran
     */
    public void notifyUser(Player p, String command) {
        // A section here means per-world messages under the command, keyed by lower-cased world
        // name; a plain string means one message for every world.
        if (plugin.getConfig().isConfigurationSection("messages.too-far."+command)) {
            String specific = plugin.getConfig().getString("messages.too-far." + command+"."+p.getWorld().getName().toLowerCase());
            // A missing entry falls back to the global message, while an empty or blank entry
            // sends nothing.
            if (specific == null) { msg("too-far-global", p); return; }
            if (specific.trim().equals("")) return;
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',specific));
            return;
        }

        String specific = plugin.getConfig().getString("messages.too-far." + command);
        if (specific == null) { msg("too-far-global", p); return; }
        if (specific.trim().equals("")) return;
        p.sendMessage(ChatColor.translateAlternateColorCodes('&',specific));
    }

    /**
     * Checks to see if a player's location is allowed to use a command
     *
     * @param loc The location of the player
     * @param cmd The command being ran
     * @return true if the player is allowed to run the command
     */
    public Boolean isWithinDistance(Location loc, String cmd) {
        // A world with no section for this command is unrestricted. Once a section exists, the
        // player must be within range of at least one stored point in it.
        String world = loc.getWorld().getName().toLowerCase();
        ConfigurationSection dist = plugin.getConfig().getConfigurationSection("commands." + cmd + "." + world);

        // There's no hits, we must be OK.
        if (dist == null) return true;
        // Keys are the distances, each holding a list of points. Keys that are not integers are
        // skipped.
        for (String distance : dist.getKeys(false)) {
            try {
                int distval = Integer.valueOf(distance);
                List<String> locations = plugin.getConfig().getStringList("commands." + cmd + "." + world + "." + distance);

                // This line shouldn't occur, but is included just in case.
                if (locations == null) continue;
                for (String locSerialized : locations) {
                    Location location = deserializeLocation(world, locSerialized);
                    if (location == null) continue;
                    // Straight-line 3D distance from the block corner. For example, stored 0_64_0
                    // with limit 10 allows a player at 6, 64, 8, exactly 10 away.
                    if (location.distance(loc) <= distval) return true;
                }
            } catch (NumberFormatException ex) {
                // Just let it slide, we don't care at this point.
                continue;
            }
        }

        // No hits for results *OR* we can't make it anywhere, don't let them run.
        return false;
    }

    /** ********************************** Selection Setters ********************************** **/

    /**
     * Checks to see if the specified player is currently selecting a command.
     *
     * @param u The player to check
     * @return true if the player is selecting a command for distance, false otherwise
     */
    public Boolean isSelecting(UUID u) {
        return this.cmdSet.containsKey(u);
    }

    /**
     * One of the single points of success/failure of CDL, adds a player to selecting mode so the player
     * must right-click a block when they cannot without activating a chest, etc.
     *
     * @param uuid    The player
     * @param command The command to add
     * @param target  The distance to limit the command to
     */
    public void setSelecting(UUID uuid, String command, int target) {
        // Replaces any pending selection for this player, so only the last "set" before a click is
        // used.
        Map<String, Object> mapValues = new HashMap<>();
        mapValues.put("distance", target);
        mapValues.put("command", command.toLowerCase());
        this.cmdSet.put(uuid, mapValues);
    }

    /**
     * Adds a new command distance block to the configuration
     *
     * @param uuid   The player using the command
     * @param target What is the target location which defined the distance?
     * @return true if the player was selecting and the location was stored, false otherwise
     */
    public Boolean setCommand(UUID uuid, Location target) {
        // Returns false when no selection is pending, e.g. when the pending entry was already
        // consumed by an earlier click.
        if (!this.cmdSet.containsKey(uuid)) return false;
        String cmd = (String) this.cmdSet.get(uuid).get("command");
        String world = target.getWorld().getName().toLowerCase();
        String coords = serializeLocation(target);
        // Stored as an Integer by setSelecting, so the unboxing cast holds.
        int distance = (int) this.cmdSet.get(uuid).get("distance");

        // Load up the locations, then add the data
        List<String> locations = getConfig().getStringList("commands." + cmd + "." + world + "." + distance);
        if (locations == null) locations = new ArrayList<>();

        // Add the location if it doesn't already exist.
        if (!locations.contains(coords)) locations.add(coords);
        getConfig().set("commands." + cmd + "." + world + "." + distance, locations);
        // Written to disk right away so the point survives a reload or restart.
        this.saveConfig();

        // Yay, we were successful.
        this.cmdSet.remove(uuid);
        return true;
    }

    /**
     * Clears all distance settings for the commands/worlds combination provided
     *
     * @param command The command clearing
     * @param world   The world clearing
     */
    public void clearCommand(String command, String world) {
        // Setting the section to null removes every distance and point for that command in that
        // world.
        getConfig().set("commands." + command.toLowerCase() + "." + world.toLowerCase(), null);
        this.saveConfig();
    }

    /* ******************************* Messaging Helpers ********************************** */

    /**
     * Lower load message sender
     *
     * @param msgCode The message to transmit
     * @param sender  The sender to transmit to
     */
    public void msg(String msgCode, CommandSender sender) {
        // Missing message keys send nothing, so an entry can be removed from the config to silence
        // it.
        if (getConfig().getString("messages." + msgCode) == null) return;
        msgTransmit(plugin.getConfig().getString("messages." + msgCode), sender);
    }

    /**
     * Higher load message sender with variable replacements
     *
     * @param msgCode The message to transmit
     * @param sender  The sender to transmit to
     * @param data    The variable replacements to perform
     */
    public void msg(String msgCode, CommandSender sender, Map<String, String> data) {
        if (getConfig().getString("messages." + msgCode) == null) return;
        // The fallback default is never used, because a missing key has already returned above.
        String tmp = plugin.getConfig().getString("messages." + msgCode, msgCode);
        for (Map.Entry<String,String> mapData : data.entrySet()) {
            tmp = tmp.replace(mapData.getKey(), mapData.getValue());
        }
        msgTransmit(tmp, sender);
    }

    /**
     * Inner message transmitter
     *
     * @param msg    The message to transmit
     * @param sender The sender to send to
     */
    public void msgTransmit(String msg, CommandSender sender) {
        // The appended space keeps a trailing "%br%" from being dropped by split. For example,
        // "a%br%" becomes "a%br% " and splits into "a" and " ", giving a blank second line.
        String[] data = (msg + " ").split("%br%");
        for (String m : data) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
        }
    }
}
