/*
 * Lifts a dying player's punishment, but only when their UUID is already a key in the plugin's
 * punishments map, so players who were never punished are left alone.
 */
package com.renriren.events;

import com.renriren.RegionalPain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeath implements Listener{

    RegionalPain plugin;
    public PlayerDeath(RegionalPain instance){
        plugin = instance;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e){

        // Check if the player is already inflicted with a punishment
        if (plugin.punishments.containsKey(e.getEntity().getUniqueId()))
            plugin.liftPunishment(e.getEntity());
    }
}
