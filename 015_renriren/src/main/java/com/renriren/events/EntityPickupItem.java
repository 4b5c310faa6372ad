/*
 * Silently keeps a player who has not accepted the current world's rules from picking up items.
 * Ops, exempt players and players who have accepted pass through.
 */
package com.renriren.events;

import com.renriren.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class EntityPickupItem implements Listener {

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent e) {
        // Non-player entities such as mobs are dropped before any setting is read, so the Player
        // cast below cannot fail.
        if (!(e.getEntity() instanceof Player)) {
            return;
        }

        if (!Utils.rulesRequiredFor("itempickup")) {
            return;
        }

        Player p = (Player) e.getEntity();

        if (!Utils.hasRules(p.getWorld().getName(), false))
            return;
        if (p.isOp())
            return;
        if (p.hasPermission("perworldrules.accept.exempt"))
            return;

        if (Utils.hasAcceptedRules(p.getUniqueId(), p.getWorld().getName()))
            return;

        // Unlike the other gates, no message is sent here; cancelling just leaves the item where
        // it lies.
        e.setCancelled(true);
    }
}
