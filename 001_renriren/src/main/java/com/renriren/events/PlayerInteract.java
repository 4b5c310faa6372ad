package com.renriren.events;

import com.renriren.CommandDistanceLimiter;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Handles the interact event, completes the distance set if a right click is detected
 * while a distance set is active.
 */
public class PlayerInteract implements Listener {
    CommandDistanceLimiter plugin;
    public PlayerInteract(CommandDistanceLimiter plugin) { this.plugin = plugin; }

    /**
     * Handles player interactions and checks to see if a right-click was made while the player
     * is trying to select a block.  If so, it cancels the interaction and stores the location.
     *
     * @param e PlayerInteractEvent to trigger off of
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Is the player selecting for a command distance set?
        if (!this.plugin.isSelecting(e.getPlayer().getUniqueId())) return;

        // Is this something we care about?
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        // We're OK, we can go for a successful hit.
        e.setCancelled(true);
        // A right-click in the air has no block, so the player's own position becomes the stored
        // point.
        Location target = (e.getClickedBlock() == null ? e.getPlayer().getLocation() : e.getClickedBlock().getLocation() );
        // Sends "set-true" when the point was stored, otherwise "set-false".
        this.plugin.msg("set-"+(this.plugin.setCommand(e.getPlayer().getUniqueId(), target) ? "true" : "false"), e.getPlayer());
    }
}
