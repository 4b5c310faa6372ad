/*
 * Cancels bow shots fired from inside a listed region, telling player shooters why.
 */
package com.renriren.events;

import com.renriren.NoArrows;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;

public class EntityShootBow implements Listener {

	NoArrows plugin;
	
	public EntityShootBow (NoArrows instance) {
		plugin = instance;
	}
	
    @EventHandler
	public void onEntityShootBow(EntityShootBowEvent e) {
    	// Non-player shooters such as skeletons pass unless config.playersonly is false.
    	if (!(e.getEntity() instanceof Player) && plugin.onlyCheckPlayers()) {
    		return;
    	}
    	
    	if (plugin.isProtectedRegion(e.getEntity().getLocation()) == false) {
    		return;
    	}

    	// Only players get the message, while other entities are just stopped.
    	if (e.getEntity() instanceof Player) {
    		plugin.msg("blocked", (Player) e.getEntity());
    	}
    	e.setCancelled(true);
    }
}
