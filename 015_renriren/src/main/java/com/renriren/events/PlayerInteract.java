/*
 * Gives right-clicks two roles. Right-clicking an outdated rule book replaces it with a fresh edit
 * book; any other interaction goes through the acceptance gate under the "interact" setting. All
 * four conditions in the top branch must hold for the swap, otherwise the gate runs.
 */
package com.renriren.events;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteract implements Listener {

    @EventHandler // right-clicking an outdated rule book swaps it for a current edit book
    public void onPlayerInteract(PlayerInteractEvent e) {
        // The target world is read from a clone, while the outdated check below inspects the live
        // main-hand item.
        ItemStack held = e.getPlayer().getInventory().getItemInMainHand().clone();
        String world = Utils.getTargetWorld(held);

        // Any one failing test selects the gate: a left-click, a non-writable item, a writable
        // book naming no world, or a current rule book.
        if (!(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
                || !(held.getType() == Material.WRITABLE_BOOK) || world.equals("")
                || !Utils.isBookOutdated(e.getPlayer().getInventory().getItemInMainHand())) {

            if (!Utils.rulesRequiredFor("interact")) {
                return;
            }

            if (!Utils.hasRules(e.getPlayer().getWorld().getName(), false))
                return;
            if (e.getPlayer().isOp())
                return;
            if (e.getPlayer().hasPermission("perworldrules.accept.exempt"))
                return;

            if (Utils.hasAcceptedRules(e.getPlayer().getUniqueId(), e.getPlayer().getWorld().getName()))
                return;

            Map<String, String> data = new HashMap<>();
            data.put("%world%", e.getPlayer().getWorld().getName().toLowerCase());
            Messaging.send("accept-required", e.getPlayer(), data);

            e.setCancelled(true);
            // This return keeps a gated interaction from also reaching the swap below.
            return;
        }

        Messaging.send("outdated", e.getPlayer());
        Utils.closeInventoryLater(e.getPlayer());
        // The replacement is built for the world named in the held book, not the world the player
        // is standing in.
        e.getPlayer().getInventory().setItemInMainHand(Utils.getRuleEditBook(world));
    }
}
