/*
 * Cancels a player's move in a world that has rules, but only while move is one of the actions
 * that require accepting the rules. The move is allowed if the player is OP, holds the exempt
 * permission, or has already accepted that world's rules. A cancelled move sends the
 * accept-required message, with %world% filled in lower case.
 */
package com.renriren.events;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener {

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // This check comes first, so nothing else is looked up while the move requirement is off.
        if (!Utils.rulesRequiredFor("move")) {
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

        // Every further move attempt passes through here again and repeats the message.
        e.setCancelled(true);
    }
}
