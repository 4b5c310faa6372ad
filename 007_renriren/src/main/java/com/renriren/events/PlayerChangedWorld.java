/*
 * Listener that, when a player changes world, checks whether the new world is flagged active in
 * the plugin config. Unless the player holds forceappear.exempt, it sets the player's Essentials
 * vanish state to false.
 */
package com.renriren.events;

import com.earth2me.essentials.Essentials;
import com.renriren.ForceAppear;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class PlayerChangedWorld implements Listener
{
	ForceAppear plugin;
	
	public PlayerChangedWorld(ForceAppear instance)
	{
		this.plugin = instance;
	}

	/**
	 * Bukkit only dispatches to this method because of this annotation and the registerEvents call
	 * in onEnable.
	 */
	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent e)
	{
		//this world is not manage by this plugin
		if (!this.plugin.isForceAppearWorld(e.getPlayer().getLocation().getWorld().getName()))
			return;
		
		//player can bypass
		if (e.getPlayer().hasPermission("forceappear.exempt"))
			return;

		//force player to appear
		Essentials ess = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
		ess.getUser(e.getPlayer()).setVanished(false);
    }
}
