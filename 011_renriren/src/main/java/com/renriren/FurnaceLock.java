package com.renriren;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * One player's lock on one furnace; timelocked is epoch milliseconds, and the limit is read from
 * config on each call rather than stored here.
 */
public class FurnaceLock {
    public UUID lockedBy = null; // UUID of locking player
    public Location furnace = null; // Location of locked furnace
    public long timelocked = 0;
    
    // Setup furnace lock data
    public FurnaceLock(UUID lockedBy, Location furnace, long timelocked){
        this.lockedBy = lockedBy;
        this.furnace = furnace;
        this.timelocked = timelocked;
        
    }
    
    /**
     * Get player who owns this lock
     * @return Player
     */
    public Player getPlayer(){
        return Bukkit.getServer().getPlayer(lockedBy);
    }
    
    /**
     * Check if specified player owns the furnace lock
     * @param u - UUID to check
     * @return whether the UUID owns the lock
     */
    public boolean isLocker(UUID u){
        // Null-safe, so a lock with no owner matches only a null UUID.
        if(Objects.equals(lockedBy, u))
            return true;
        return false;
    }
    
    /**
     * Check if specified player owns the furnace lock
     * @param p - Player to check
     * @return whether the player owns the lock
     */
    public boolean isLocker(Player p){
        // p must not be null, because its UUID is read directly.
        if(Objects.equals(lockedBy, p.getUniqueId()))
            return true;
        return false;        
    }

    public boolean isExpired() {
        int maxtime = NosyFurnace.getInstance().getConfig().getInt("config.maxtime");

        // A maxtime of 0 means no limit, so the lock never expires.
        if (maxtime == 0)
            return false;
        
        // With maxtime 300, the lock expires 300000 ms after timelocked.
        return System.currentTimeMillis() >= timelocked + (maxtime * 1000L);
    }

    /**
     * Returns 0 both when there is no limit and when time has run out, so callers cannot tell
     * these apart.
     */
    public long getMsRemaining() {
        int maxtime = NosyFurnace.getInstance().getConfig().getInt("config.maxtime");

        if (maxtime == 0)
            return 0;

        long timeLeft = timelocked + (maxtime * 1000L) - System.currentTimeMillis();
        return timeLeft < 0 ? 0 : timeLeft;
    }

    public String getTimeRemaining() {
        int maxtime = NosyFurnace.getInstance().getConfig().getInt("config.maxtime");

        if (maxtime == 0)
            return "";

        long timeLeft = timelocked + (maxtime * 1000L) - System.currentTimeMillis();

        if (timeLeft <= 0)
            return "";

        return msToTimeDisplay(timeLeft);
    }

    /**
     * Hours do not wrap at 24: 3725000 ms shows as 01:02:05, and 90000000 ms shows as 25:00:00.
     */
    private String msToTimeDisplay(long ms) {
        return String.format("%02d:%02d:%02d", 
                TimeUnit.MILLISECONDS.toHours(ms),
                TimeUnit.MILLISECONDS.toMinutes(ms) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(ms) % TimeUnit.MINUTES.toSeconds(1));
    }
}
