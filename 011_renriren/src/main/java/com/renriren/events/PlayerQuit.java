/*
 * Forwards the UUID of each player who leaves the server to the plugin's playerQuit method.
 */
package com.renriren.events;

import com.renriren.NosyFurnace;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {
    NosyFurnace plugin;
    public PlayerQuit(NosyFurnace instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        plugin.playerQuit(e.getPlayer().getUniqueId());
    }
}
