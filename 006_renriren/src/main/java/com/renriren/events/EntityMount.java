/*
 * Stops a player from mounting a pig when the plugin finds the block above the pig blockable and
 * the player lacks the bypass permission; the player gets the no-mount message instead.
 */
package com.renriren.events;

import com.renriren.NoPigXray;

import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.spigotmc.event.entity.EntityMountEvent;

public class EntityMount implements Listener {
    NoPigXray noPigXray;

    public EntityMount(NoPigXray plugin) {
        noPigXray = plugin;
    }

    @EventHandler
    public void onEntityMount(EntityMountEvent e) {
        if (!(e.getEntity() instanceof Player))
            return;
        if (!(e.getMount() instanceof Pig))
            return;
        // Tests the block one above the pig's location, e.g. a pig at y 64 tests y 65.
        if (!noPigXray.isBlockable(e.getMount().getWorld().getBlockAt(e.getMount().getLocation().add(0, 1, 0))))
            return;
        if (e.getEntity().hasPermission(noPigXray.bypass))
            return;

        // The cast holds because non-player riders returned earlier.
        noPigXray.msg("no-mount", (Player) e.getEntity());
        e.setCancelled(true);
    }
}
