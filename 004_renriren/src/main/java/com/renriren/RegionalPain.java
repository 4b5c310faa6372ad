package com.renriren;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.renriren.commands.RPC;
import com.renriren.events.PlayerDeath;
import com.renriren.events.PlayerJoin;
import com.renriren.events.PlayerMove;
import com.renriren.events.PlayerQuit;
import com.renriren.events.PlayerTeleport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldBorder;
import net.minecraft.server.v1_12_R1.WorldBorder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Plugin entry point holding the state shared by the listeners and the /rpc command: painful
 * region ids in lowercase, and active punishments keyed by player UUID.
 */
public class RegionalPain extends JavaPlugin {
	
	//
	// Gets
	//
	
    public List<String> painfulRegions = new ArrayList<String>(); // A list of the painful regions
	
    /**
     * Each value holds %region%, %taskid%, %damage% and %seconds% as strings, so the same map can
     * be passed to sendMsg as placeholders. A UUID being present means a repeating damage task was
     * scheduled for that player.
     */
    public HashMap<UUID, HashMap<String, String>> punishments = new HashMap<UUID, HashMap<String, String>>(); // A list of players who are being punished
    
    /**
     * Keys are the short forms accepted after /rpc affect gm. Values are game mode names, which
     * are lowercased before being stored in skip_gamemodes.
     */
    public HashMap<String, String> gmShortcuts = new HashMap<String, String>(); // A list of command shortcuts for /rpc affect gm #
    
    // -------------------
	
    public void onEnable() { 
    	
    	final PluginManager pm = this.getServer().getPluginManager();
    	
    	// Create our events
        pm.registerEvents(new PlayerMove(this), this);
        pm.registerEvents(new PlayerTeleport(this), this);
        pm.registerEvents(new PlayerDeath(this), this);
        pm.registerEvents(new PlayerQuit(this), this);
        pm.registerEvents(new PlayerJoin(this), this);
        
        // Register our commands
        this.getCommand("rpc").setExecutor(new RPC(this));
        
        // Generate a config file if needed
        this.saveDefaultConfig(); 
        
        // Get our regions and store them in our painfulRegions List
        if (this.getConfig().getConfigurationSection("regions") != null) {
	        // Only the direct children of the regions section are read. getPainRegion compares
	        // them with lowercased WorldGuard ids, so keys must be lowercase to match.
	        for (String rg : this.getConfig().getConfigurationSection("regions").getKeys(false)) {
	        	painfulRegions.add(rg);
	        }
        }
        
        // Add in our command shortcuts for /rpc affect gm [gamemode]
        gmShortcuts.put("a", "Adventure");
        gmShortcuts.put("c", "Creative");
        gmShortcuts.put("s", "Survival");
        gmShortcuts.put("sp", "Spectator");
        
    }
    
    
    
    //
    // Determine if this player should be punished
    //
    
	public String getPainRegion(Player p, Location target) {
    	// Returns the lowercased id of a painful region at target, or "" when none applies or the
    	// player is exempt. Players are exempt through god mode with respectgod, op with
    	// respectop, or a skipped game mode; both respect options count as true when unset. "*"
    	// marks no match, and if several applicable regions are painful the last one iterated
    	// wins.
    	String punishmentZone = "*";
    	
    	// See if we have a region here first
        for (ProtectedRegion rg : WGBukkit.getRegionManager(target.getWorld()).getApplicableRegions(target)) {
        	// Is this rg a painfulRegion?
        	if (painfulRegions.contains(rg.getId().toLowerCase()))
        		// This is a painful region, punish them
        		punishmentZone = rg.getId().toLowerCase();
        }
        
        // No region found
        if (punishmentZone == "*")
        	// They're in the clear!
        	return "";
        
        // Check if they are godly
        if (isGodly(p) && this.getConfig().getBoolean("config.respectgod", true))
        	// Return them
        	return "";
        
        // Check if they are op
        if (p.isOp() && this.getConfig().getBoolean("config.respectop", true))
        	// Return them
        	return "";
        
        // Skip if they are in the wrong game mode
        if (!isPainfulMode(p))
        	// We respect their game mode
        	return "";
        
        // If we have not returned yet, we should return the region!
        return punishmentZone;
        
    }
    
    
    
    //
    // Starts the pain for the given player and zone
    //
    
	public void punishPlayer(Player p, String punishmentZone) {
		// tmp becomes the stored punishment entry itself. A player already in punishments is left
		// untouched, so moving inside a zone never stacks a second task.
		HashMap<String, String> tmp = new HashMap<String, String>();
		
    	// Check that they are not already in the punishment list
        if (!punishments.containsKey(p.getUniqueId())) {
        	// Set our tmp map
        	tmp.put("%region%", punishmentZone);
        	// Stays empty until the task is scheduled; liftPunishment parses it with
        	// Integer.valueOf.
        	tmp.put("%taskid%", "");
        	// Damage and seconds are copied from the config as text and parsed as numbers below,
        	// so both must be numeric there.
        	tmp.put("%damage%", this.getConfig().getString("regions." + punishmentZone + ".damage"));
        	tmp.put("%seconds%", this.getConfig().getString("regions." + punishmentZone + ".seconds"));
        	
        	// Add this player to our punished players hash map
        	punishments.put(p.getUniqueId(), tmp);
        	
        	// Resolve the damage sound, falling back to the player hurt sound
        	Sound tmpSound = null; // Need a placeholder for the tests
        	// Upper-cased because Sound.valueOf matches enum constant names exactly.
        	String damageSound = this.getConfig().getString("config.damagesound", "ENTITY_PLAYER_HURT").toUpperCase();
        	// An unknown name throws here and leaves tmpSound null, which falls back to
        	// ENTITY_PLAYER_HURT below.
        	try {
        		tmpSound = Sound.valueOf(damageSound);
        	} catch (IllegalArgumentException ex) {}
        	final Sound dmgSound = (tmpSound == null ? Sound.ENTITY_PLAYER_HURT:tmpSound);
        	
        	// Get our volume and pitch
        	final long dmgVolume = this.getConfig().getLong("config.damagevolume", 2);
        	// Read as whole numbers and widened to float when passed to playSound.
        	final long dmgPitch = this.getConfig().getLong("config.damagepitch", 1);
        	
        	// Setup our timings
        	long ticks = Long.valueOf(punishments.get(p.getUniqueId()).get("%seconds%")) * 20;
        	// The period above is seconds times 20 server ticks, e.g. seconds 3 gives a hit every
        	// 60 ticks. The damage is subtracted from health directly each period.
        	final double healthDamage = Double.valueOf(punishments.get(p.getUniqueId()).get("%damage%"));
        	// Compared against current health after each hit. With 20, the border turns red from
        	// the first hit on a 20-health player; with 6 it turns red once health is 6 or lower.
        	final int redlevel = this.getConfig().getInt("config.redlevel", 20); // 0 - Death, 20 - Full Health, default 20
        	
        	// Get the bukkit sceduler running code
        	BukkitScheduler scheduler = this.getServer().getScheduler();   // Schedule a syncronized task
        	
        	// Schedule the task
        	int thisTask = scheduler.scheduleSyncRepeatingTask(this, new Runnable(){
        	    // Runs on the main server thread, first at once (delay 0) and then every ticks.
        	    public void run() {
        	    	// Remove health, no lower than 0 as setHealth rejects a negative value
                	p.setHealth(Math.max(0, p.getHealth() - healthDamage));
                	
                	// Check if we have reached our redlevel yet
                	if (p.getHealth() <= redlevel) {
                		// Show them red
                    	setWorldBorderEffect(p, true);
                	}
                	
                	// Perform a beep
                	p.getLocation().getWorld().playSound(p.getLocation(), dmgSound, dmgVolume, dmgPitch);
        	    	
        	    }
        	}, 0L, ticks);
        	
        	// Store our Task ID
        	tmp.put("%taskid%", String.valueOf(thisTask));
        	// tmp is the map already stored for this player, so the put above is already visible
        	// there.
        	punishments.put(p.getUniqueId(), tmp);
        	
        	// Check if we need to send the start message
        	if (this.getConfig().getString("messages.punish-start", null) != null) 
        		// Send the message
        		sendMsg("punish-start", p, tmp);
        }
	}
	
	
	
	//
	// Stops the pain for the given player
	//
	
	public void liftPunishment(Player p) {
		// An unparseable task id ends the method here, before the task is cancelled or the entry
		// removed.
		try {
			// The stop message is sent before removal so its placeholders still come from the
			// entry.
			if (punishments.containsKey(p.getUniqueId())) {
				// Check if we need to send the stop message
				if (this.getConfig().getString("messages.punish-stop", null) != null)
					sendMsg("punish-stop", p, punishments.get(p.getUniqueId()));
				
				// Get the task ID
				int taskid = Integer.valueOf(punishments.get(p.getUniqueId()).get("%taskid%"));
				
				// Cancel this task
				Bukkit.getScheduler().cancelTask(taskid); // Auto-dismisses if invalid
				
				// Remove our world border
				setWorldBorderEffect(p, false);
		
				// Remove from our punishment system
				punishments.remove(p.getUniqueId());
			}
		} catch (NumberFormatException e) {
			// There must be a problem
			return;
		}
	}
	
    
    
    //
    // Apply a world border effect for the given player
    //
    
    public void setWorldBorderEffect(Player player, Boolean showEffect){
    	// Create our world border effect
        EntityPlayer nmsPlayer = ((CraftPlayer) player).getHandle();
        // The packet starts from the player's current world border and only the warning setting is
        // changed, so only this player's client shows the red tint.
        WorldBorder playerWorldBorder = nmsPlayer.world.getWorldBorder();
        PacketPlayOutWorldBorder worldBorder = new PacketPlayOutWorldBorder(playerWorldBorder, PacketPlayOutWorldBorder.EnumWorldBorderAction.SET_WARNING_BLOCKS);

        // Have this player appear to the player, to be dead
        try{
            // Private field of the packet, reached by reflection; its name is tied to the v1_12_R1
            // server classes imported here.
            Field field = worldBorder.getClass().getDeclaredField("i");
            field.setAccessible(true);
            field.setInt(worldBorder, (showEffect ? 60000000 : 0));

            field.setAccessible(!field.isAccessible());
        }catch (Exception e){
            // A failure here is only logged; the packet is still sent below.
            e.printStackTrace();
        }

        nmsPlayer.playerConnection.sendPacket(worldBorder);
    }
	
    
    
    //
    // Checks if the player has moved a block
    //
    
	public Boolean hasMoved(Location from, Location to) {
	    // Compares block coordinates only, so moving within one block gives false. The world is
	    // not compared.
	    if (from.getBlockX() == to.getBlockX()
	            && from.getBlockY() == to.getBlockY()
	            && from.getBlockZ() == to.getBlockZ()) {
	        return false;
	    }
	    return true;
	}
    
    
    
    //
    // 	Sends the given message code to the given player, parsing any colour codes and the provided data
    //

    public void sendMsg(String msg, CommandSender p, HashMap<String, String> data) {
    	// An unknown message code is sent as its own text.
    	msg = this.getConfig().getString("messages." + msg, msg);
    	
    	// Check if they sent us data
    	if (data != null)
    		// Cycle through how many params we have
	    	for (Iterator<HashMap.Entry<String, String>> it = data.entrySet().iterator(); it.hasNext(); ) {
	    		HashMap.Entry<String, String> datum = it.next();
	    		// Keys and values go through regex replacement, so a "$" or "\" in a value is read
	    		// as replacement syntax.
	    		msg = msg.replaceAll(datum.getKey(), datum.getValue());
	    	}
	    
	    // Perform our line-by-line feed
	    for (String m : msg.split("%br%")) {
	        // Each "%br%" starts a new chat line, and & colour codes are translated per line.
	        msg = ChatColor.translateAlternateColorCodes('&', m);
	        p.sendMessage(msg);
	    }
    }
    
    
    
    //
    // Checks if the player has Essentials setup
    //
    
    public Boolean hasEssentials() {
    	// Matches any loaded plugin named essentials, ignoring case.
    	PluginManager pm = this.getServer().getPluginManager();
    	 
    	for (Plugin plg : pm.getPlugins())
    	    if (plg.getName().equalsIgnoreCase("essentials"))
    	    	return true;
    	
    	return false;
    }
    
    
    
    //
    // 	Determines if the player is in God mode via Essentials
    //
    
    public Boolean isGodly(Player p) {
    	if (hasEssentials()) {
    		Essentials ess = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
    		// Either god flag counts as god mode.
    		if (ess.getUser(p).isGodModeEnabled() || ess.getUser(p).isGodModeEnabledRaw())
    			return true;
        	else
        		return false;
    	}
    	else 
    		// Default to being god-less
    		return false;
    }
    
    
    
	//
	// 	Determines if the player is in a game mode we punish
	//
	
	public Boolean isPainfulMode(Player p) {
		// Entries are lowercase game mode names as written by /rpc affect gm, compared with the
		// lowercased enum name.
		List<String> tmp = this.getConfig().getStringList("config.skip_gamemodes");
		
		// If we have no skip_gamemodes, then we are always painful
		if (tmp.size() == 0)
			return true;
		
		// If our list contains them, we return false, otherwise, we return true
		return (!tmp.contains(p.getGameMode().name().toLowerCase()));
	}
	
	
    
}
