package com.renriren.events;

import com.renriren.RegionalPain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener{

    RegionalPain plugin;
    public PlayerJoin(RegionalPain instance){
        plugin = instance;
    }

    /**
     * Joining needs its own check, since the login location is never seen by the move handler.
     * Exempt players and empty region lists skip it.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){

        // Check that there are regions containing punishments and that the player needs to be punished
        if (!(plugin.painfulRegions.size() > 0) || e.getPlayer().hasPermission("regionpain.exempt"))
            return;

        // Check if our player is inside any of our regions
        String punishmentZone = plugin.getPainRegion(e.getPlayer(), e.getPlayer().getLocation());
        if (punishmentZone != "") {
            plugin.punishPlayer(e.getPlayer(), punishmentZone);
            return;
        }

        // Reached whenever punishPlayer was not called. Unlike death and quit, this lifts without
        // first checking punishments.
        plugin.liftPunishment(e.getPlayer());
    }
}
