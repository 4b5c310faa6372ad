package com.renriren.events;

import com.renriren.CommandDistanceLimiter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Handles the check to see if a player is within range to run the command or not.
 */
public class PlayerCommandPreprocess implements Listener {
    CommandDistanceLimiter plugin;
    public PlayerCommandPreprocess(CommandDistanceLimiter instance) { this.plugin = instance; }

    /**
     * Checks player location versus set limits
     * 
     * @param e PreprocessEvent triggered by a player running a command
     */
    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        // For example, "/Home bed" becomes ["home", "bed"]; only the first word is checked, and it
        // matches the config key for the command.
        String[] command = e.getMessage().toLowerCase().replace("/", "").split(" ");

        if (!this.plugin.isWithinDistance(e.getPlayer().getLocation(),command[0])) {
            this.plugin.notifyUser(e.getPlayer(), command[0]);
            // Cancelling stops the command from running after the player has been told why.
            e.setCancelled(true);
        }
    }
}
