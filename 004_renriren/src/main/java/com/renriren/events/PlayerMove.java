/*
 * Re-checks region punishment on each player move, but only when pain regions exist, hasMoved
 * reports a change and the player lacks the exempt permission; it then punishes for the region
 * found at the destination or lifts the punishment.
 */
package com.renriren.events;

import com.renriren.RegionalPain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener{

    RegionalPain plugin;
    public PlayerMove(RegionalPain instance){
        plugin = instance;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e){

        // Checks that the player has actually moved
        if (plugin.painfulRegions.size() > 0
                && plugin.hasMoved(e.getFrom(), e.getTo())
                && !e.getPlayer().hasPermission("regionpain.exempt")) {

            // Check if our player is inside any of our regions
            String punishmentZone = plugin.getPainRegion(e.getPlayer(), e.getTo());
            if (punishmentZone != "") {
                plugin.punishPlayer(e.getPlayer(), punishmentZone);
                // Returning here stops the punishment just applied from being lifted below.
                return;
            }

            plugin.liftPunishment(e.getPlayer());
        }
    }
}
