/*
 * Passes every player teleport to the plugin's showTitle with its destination, whatever its cause,
 * cancelled ones included.
 */
package com.renriren.events;

import com.renriren.WarpTitles;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleport implements Listener {

	WarpTitles plugin;
	
	public PlayerTeleport(WarpTitles instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		plugin.showTitle(e.getPlayer(), e.getTo());
	}
}
