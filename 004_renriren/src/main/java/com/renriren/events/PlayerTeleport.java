/*
 * Applies the same region check to teleports, judged at the teleport destination, so the pain
 * region found there punishes the player. It runs only when regions exist, hasMoved is true and
 * the player is not exempt.
 */
package com.renriren.events;

import com.renriren.RegionalPain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleport implements Listener{

    RegionalPain plugin;
    public PlayerTeleport(RegionalPain instance){
        plugin = instance;
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent e){

        // Checks that the player has actually moved
        if (plugin.painfulRegions.size() > 0
                && plugin.hasMoved(e.getFrom(), e.getTo())
                && !e.getPlayer().hasPermission("regionpain.exempt")) {

            // Check if our player is inside any of our regions
            String punishmentZone = plugin.getPainRegion(e.getPlayer(), e.getTo());
            if (punishmentZone != "") {
                plugin.punishPlayer(e.getPlayer(), punishmentZone);
                return;
            }

            // Reached when no pain region name was found at the destination, so teleporting out of
            // a region ends the punishment.
            plugin.liftPunishment(e.getPlayer());
        }
    }
}
