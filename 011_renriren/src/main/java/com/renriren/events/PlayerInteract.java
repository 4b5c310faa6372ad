/*
 * Decides, on a main-hand right click of a furnace, whether the clicker may open it. A pending
 * unlock request is used up first and clears any lock. The current locker passes. Others are
 * refused with the holder's name and the time left. Suspenders open unlocked furnaces without
 * locking them. Everyone else becomes the new locker.
 */
package com.renriren.events;

import com.renriren.FurnaceLock;
import com.renriren.NosyFurnace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteract implements Listener {
    NosyFurnace plugin;
    public PlayerInteract(NosyFurnace instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // Right clicks fire once per hand, so this filter keeps the off-hand event from running
        // the lock logic twice.
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getClickedBlock()==null) return;
        if (e.getClickedBlock().getType()!= Material.FURNACE) return;

        Location loc = e.getClickedBlock().getLocation();
        FurnaceLock lock = plugin.getLock(loc);
        UUID u = e.getPlayer().getUniqueId();

        // check unlocker first
        if (plugin.isUnlocker(u)) {
            e.setCancelled(true);
            // The flag is cleared before the lock check, so a click on an unlocked furnace still
            // uses up the request.
            plugin.setUnlocker(u, false);
            if (lock==null) {
                plugin.msg("unlock-notlocked", e.getPlayer());
                return;
            }
            plugin.unlockFurnace(loc);
            plugin.msg("unlock-done", e.getPlayer());
            return;
        }

        // if player is the current locker, no further check
        if (lock != null && lock.isLocker(u)) return;

        if (lock != null || plugin.isSuspender(u)) {
            // suspended players use unlocked furnaces without locking them
            if (lock == null) return;

            // inform player furnace is locked by another player
            Map<String, String> data = new HashMap<>();
            Player lockedByPlayer = lock.getPlayer();
            
            // With no Player for the holder, the lock is dropped and the event stays uncancelled,
            // so the furnace opens but this player is not made locker on this click.
            if (lockedByPlayer == null) {
                plugin.unlockFurnace(loc);
                return;
            }
            data.put("%lockedby%", lockedByPlayer.getName());
            data.put("%timeleft%", lock.getTimeRemaining());
            plugin.msg("locked", e.getPlayer(), data);

            // prevent the furnace from opening
            e.setCancelled(true);

            return;
        }

        // assign locker
        plugin.lockFurnace(loc, u);
    }
}
