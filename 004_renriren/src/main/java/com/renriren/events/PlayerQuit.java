/*
 * Ends a quitting player's punishment, only when their UUID is a key in the plugin's punishments
 * map.
 */
package com.renriren.events;

import com.renriren.RegionalPain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener{

    RegionalPain plugin;
    public PlayerQuit(RegionalPain instance){
        plugin = instance;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){

        if (plugin.punishments.containsKey(e.getPlayer().getUniqueId()))
            plugin.liftPunishment(e.getPlayer());
    }
}
