package com.renriren;

import com.renriren.commands.Nosy;
import com.renriren.events.BlockBreak;
import com.renriren.events.InventoryClose;
import com.renriren.events.PlayerInteract;
import com.renriren.events.PlayerQuit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class NosyFurnace extends JavaPlugin {
    /**
     * Set in onEnable; getInstance returns null before that, and FurnaceLock depends on it.
     */
    private static NosyFurnace plugin; // For static reference to main plugin class for other classes to use
    
    /**
     * Keys are block Locations built with zero yaw and pitch, because Location equality compares
     * those too.
     */
    private Map<Location, FurnaceLock> lockedFurnaces = new HashMap<>(); // List of currently locked furnaces
    private List<UUID> unlockers = new ArrayList<>(); // Players who have /nosy unlock running and can click on a locked furnace
    private List<UUID> suspenders = new ArrayList<>(); // Players who have /nosy suspend active
    
    @Override
    public void onEnable(){
        // Save default config.yml if missing
        saveDefaultConfig();
        
        // Set reference to main plugin class
        plugin = this;
        
        // Set up event handlers
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerInteract(this), this);
        pm.registerEvents(new InventoryClose(this), this);
        pm.registerEvents(new PlayerQuit(this), this);
        pm.registerEvents(new BlockBreak(this), this);
        
        // Register Nosy Command
        getCommand("nosy").setExecutor(new Nosy(this));
        
        // Create lookup of locked furnaces
        populateMap();

        // Timer to unload expired furnaces
        lockTimer();
    }

    /**
     * Runs on the main thread every 20 ticks, starting at once, so it shares the map with event
     * handlers without locking.
     */
    private void lockTimer() {
        new BukkitRunnable() {
            public void run() {
                // While the limit is 0 this sweep does nothing, so locks held by offline players
                // are only cleared by playerQuit or listFurnaces.
                if (getConfig().getInt("config.maxtime") == 0) // 0 is unlimited time
                    return;

                for (Iterator<Map.Entry<Location,FurnaceLock>> it = lockedFurnaces.entrySet().iterator(); it.hasNext(); ){
                    Map.Entry<Location,FurnaceLock> data = it.next();
                    // The offline check comes first, so getPlayer is non-null when the expiry
                    // message is sent.
                    if (data.getValue().getPlayer() == null) { // if player is offline, remove the lock
                        // unlockFurnace must run before it.remove(), since it returns early once
                        // the key is gone and the config entry would then stay.
                        unlockFurnace(data.getKey(), false);
                        it.remove(); // removed through the iterator to avoid concurrent modification
                        continue;
                    } else if (data.getValue().isExpired()) {
                        plugin.msg("expired", data.getValue().getPlayer());
                        unlockFurnace(data.getKey(), false);
                        it.remove(); // removed through the iterator to avoid concurrent modification
                    }
                }
            }
        }.runTaskTimer(this, 0, 20);
    }
    
    // Fill locked furnace lookup map
    private void populateMap(){
        // Entries look like locks.<world>_<x>_<y>_<z> with uuid and timelocked under each.
        ConfigurationSection cfg = getConfig().getConfigurationSection("locks");
        if(cfg == null) return; // No locked furnaces found
        
        for(String locStr : cfg.getKeys(false)){                                    
            Location loc = deserializeLoc(locStr);
            if(loc == null) continue; // Invalid data
            
            try{
                // A missing or malformed uuid makes UUID.fromString throw; the entry is skipped
                // with a warning.
                UUID u = UUID.fromString(cfg.getString(locStr + ".uuid", ""));

                // A missing timelocked reads as 0, so with a limit set the lock is already expired
                // and the first timer run drops it.
                long timelocked = cfg.getLong(locStr + ".timelocked");

                lockedFurnaces.put(loc, new FurnaceLock(u, loc, timelocked));
            } catch (IllegalArgumentException ex){
                getLogger().warning("** Invalid data for locked furnace UUID (" + cfg.getString(locStr, "") + ")");
            }
        }
    }
    
    /* Unlocker functions */
    public boolean isUnlocker(UUID u){
        return unlockers.contains(u);
    }
    
    /**
     * Adding does not check for duplicates; the command only adds after isUnlocker returns false.
     * Since u is a UUID, remove takes the remove(Object) overload, not removal by index.
     */
    public void setUnlocker(UUID u, boolean status){
        if(status)
            unlockers.add(u);
        else{
            if(!unlockers.contains(u)) return;
            unlockers.remove(u);
        }
    }
    /* End Unlocker functions */
    
    /* Suspender functions */
    public boolean isSuspender(UUID u){
        return suspenders.contains(u);
    }
    
    public void setSuspender(UUID u, boolean status){
        if(status)
            suspenders.add(u);
        else{
            if(!suspenders.contains(u)) return;
            suspenders.remove(u);
        }        
    }
    /* End Suspender functions */
       
    /**
     * Get the lock on the furnace at the given location
     * @param loc - Location of furnace
     * @return FurnaceLock
     */
    public FurnaceLock getLock(Location loc){
        // Returns the lock, or null when the furnace is unlocked.
        return lockedFurnaces.containsKey(loc) ? lockedFurnaces.get(loc) : null;
    }
    
    /**
     * Remove player's locked furnaces and flags if they log off
     * @param u - UUID of the player
     */
    public void playerQuit(UUID u){
        // Remove player's locks
        
        for(Iterator<Map.Entry<Location,FurnaceLock>> it = lockedFurnaces.entrySet().iterator(); it.hasNext(); ){
            Map.Entry<Location,FurnaceLock> data = it.next();
            if(!Objects.equals(data.getValue().lockedBy, u)) continue; // Different player's lock                        
            
            // Called before it.remove() for the same reason as in the timer; each call saves the
            // config.
            unlockFurnace(data.getKey(), false);
            it.remove(); // removed through the iterator to avoid concurrent modification
        }
        
        // Remove special flags
        if(suspenders.contains(u)) suspenders.remove(u);
        if(unlockers.contains(u)) unlockers.remove(u);        
    }
    
    public void lockFurnace(Location loc, UUID u){
        long timelocked = System.currentTimeMillis(); // time in milliseconds

        // Register the lock
        // Replaces any existing lock at this location.
        lockedFurnaces.put(loc, new FurnaceLock(u, loc, timelocked));
        
        // Save to config
        getConfig().set("locks." + serializeLoc(loc, true) + ".uuid",u.toString());
        // Both fields are set before a single save.
        getConfig().set("locks." + serializeLoc(loc, true) + ".timelocked",timelocked);
        saveConfig();
    }
    
    public void unlockFurnace(Location loc){
        unlockFurnace(loc, true);
    }

    public void unlockFurnace(Location loc, boolean removeFromMap){
        // Locks not in the map are ignored, including any stray config entry.
        if(!lockedFurnaces.containsKey(loc)) return;
        if (removeFromMap)
            lockedFurnaces.remove(loc);
        // Setting a section to null deletes it with both fields.
        getConfig().set("locks." + serializeLoc(loc, true),null);
        saveConfig();
    }
    
    /**
     * Compares block coordinates only; the world is not checked.
     */
    public boolean isSameBlock(Location source, Location dest){
        if(source.getBlockX() == dest.getBlockX() && source.getBlockY() == dest.getBlockY() && source.getBlockZ() == dest.getBlockZ())
            return true;
        return false;
    }
    
    public void listFurnaces(CommandSender sender){
        // If every lock belongs to an offline player, the header and footer still print with no
        // rows between them.
        if(lockedFurnaces.size() == 0){
            msg("list-none", sender);
            return;
        }

        // One map is reused; each row overwrites the same three placeholders.
        Map<String, String> data = new HashMap<>();
        msg("list-header", sender);
        
        for(Iterator<Map.Entry<Location,FurnaceLock>> it = lockedFurnaces.entrySet().iterator(); it.hasNext(); ){
            Map.Entry<Location,FurnaceLock> fdata = it.next();
            Player lockedBy = fdata.getValue().getPlayer();
            
            if(lockedBy == null){ // If player is offline when checked, remove their locks
                unlockFurnace(fdata.getKey(), false);
                it.remove(); // removed through the iterator to avoid concurrent modification
                continue;
            }
            
            data.put("%location%", serializeLoc(fdata.getKey(), false));
            data.put("%lockedby%", lockedBy.getName());
            // Empty when there is no limit or time has run out.
            data.put("%timeleft%", fdata.getValue().getTimeRemaining());
            msg("list-data", sender, data);
        }
        
        msg("list-footer", sender);        
    }
    
    /**
     * Block 10, 64, -5 in "world" gives "world_10_64_-5" for config. A world name containing '_'
     * splits into more than four parts and deserializeLoc rejects it.
     */
    public String serializeLoc(Location l, boolean forConfig){
        if(forConfig)
            return l.getWorld().getName() + "_" + l.getBlockX() + "_" + l.getBlockY() + "_" + l.getBlockZ();

        return l.getWorld().getName() + ": " + l.getBlockX() + " x " + l.getBlockY() + " x " + l.getBlockZ();
    }

    public Location deserializeLoc(String loc){
        String[] tmp = loc.split("_");
        if(tmp.length != 4){
            getLogger().warning("** Invalid data for locked furnace location (" + loc + ")");
            return null;
        }

        World w = getServer().getWorld(tmp[0]);
        if(w == null){
            getLogger().warning("** Invalid data for locked furnace location (" + loc + ")");
            return null;
        }

        try{
            // NumberFormatException extends IllegalArgumentException, so bad numbers are caught
            // below.
            int x = Integer.valueOf(tmp[1]);
            int y = Integer.valueOf(tmp[2]);
            int z = Integer.valueOf(tmp[3]);

            return new Location(w,x,y,z);
        } catch (IllegalArgumentException ex){
            getLogger().warning("** Invalid data for locked furnace location (" + loc + ")");
            return null;
        }
    }

    public void msg(String msgCode, CommandSender sender){
        // A message key missing from config sends nothing.
        if(getConfig().getString("messages." + msgCode ) == null) return;

        msgTransmit(getConfig().getString("messages." + msgCode ), sender);
    }

    public void msg(String msgCode, CommandSender sender, Map<String,String> data){
        if(getConfig().getString("messages." + msgCode ) == null) return;

        String tmp = getConfig().getString("messages." + msgCode, msgCode); // the msgCode is the default value if none is found.
        // Placeholders are replaced as literal text, for example %secs%.
        for(Map.Entry<String,String> mapData : data.entrySet())
            tmp = tmp.replace(mapData.getKey(), mapData.getValue());        

        msgTransmit(tmp, sender);        
    }
    
    public void msgTransmit(String msg, CommandSender sender){
        for(String m : (msg + " ").split("%br%")) // trailing space keeps a trailing %br% as its own line
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
    }
    
    public static NosyFurnace getInstance(){
        return plugin;
    }    
}
