/*
 * Stops spawn egg use by cancelling right-clicks on a block with a monster egg in the main hand.
 * This happens when config.enabled is true and the egg's type, or an asterisk, is in
 * config.banned-eggs.
 */
package com.renriren.events;

import com.renriren.DenySpawnEggs;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class PlayerInteract implements Listener {
	
	DenySpawnEggs plugin;
	
	public PlayerInteract(DenySpawnEggs instance) {
		this.plugin = instance;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getInventory().getItemInMainHand().getType() == Material.MONSTER_EGG) {
			// dse.bypass exempts the player from every type, and it is checked before the config
			// is read.
			if (e.getPlayer().hasPermission("dse.bypass")) {
				return;
			}
			if (!plugin.getConfig().getBoolean("config.enabled"))
				return;
			SpawnEggMeta sem = (SpawnEggMeta) e.getPlayer().getInventory().getItemInMainHand().getItemMeta();
			List<String> bans = plugin.getConfig().getStringList("config.banned-eggs");
			if (bans == null)
				return;
			// The uppercase type name matches the form DSE stores. Ops, and holders of a per-type
			// permission such as dse.bypass.pig, are exempt.
			if ((bans.contains(sem.getSpawnedType().name()) || bans.contains("*"))
				&& !e.getPlayer().isOp()
				&& !e.getPlayer().hasPermission("dse.bypass." + sem.getSpawnedType().name().toLowerCase())) {
				if (plugin.getConfig().getBoolean("config.notify-when-blocked"))
					e.getPlayer().sendMessage("Sorry, you aren't allowed to use that!");
				e.setCancelled(true);
			}
		}
	}

}
