package com.renriren.events;

import com.renriren.NameBlock;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Kicks players whose join name is on the blocked list. The custom message wins over the generic
 * one, and nameblock.exempt overrides the block.
 */
public class PlayerJoin implements Listener {
	NameBlock plugin;
	
	public PlayerJoin(NameBlock instance) {
		this.plugin = instance;
	}

	
	/**
	 * What to do when someone sucessfully authenticates and joins the game
	 * @param e the PlayerJoinEvent object
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		
		// Don't do anything if they are not blocked, or if they may bypass this 
		if (!this.plugin.isBlocked(e.getPlayer().getName()) || e.getPlayer().hasPermission("nameblock.exempt")) { 
			return;
		}
		
		// Now kick the player
		e.getPlayer().kickPlayer(this.plugin.getKickMessage(e.getPlayer().getName(), true));
	}
}
