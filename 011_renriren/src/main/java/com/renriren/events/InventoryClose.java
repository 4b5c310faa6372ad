/*
 * Whenever a furnace-type inventory closes, passes its location to the plugin's unlock call,
 * ending the lock that a right click took.
 */
package com.renriren.events;

import com.renriren.NosyFurnace;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;

public class InventoryClose implements Listener {
    NosyFurnace plugin;
    public InventoryClose(NosyFurnace instance) {
        plugin = instance;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (e.getInventory().getType()!=InventoryType.FURNACE) return;

        // No lock lookup comes first, so this also runs for furnaces that nobody locked.
        plugin.unlockFurnace(e.getInventory().getLocation());
    }
}
