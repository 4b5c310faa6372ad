/*
 * Turns saving a rule book into a rule update. A book whose new meta names a target world is
 * applied only for players with the edit permission, who are then told and lose the writable book
 * from their hand.
 */
package com.renriren.events;

import com.renriren.Messaging;
import com.renriren.Utils;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEditBookEvent;

public class PlayerEditBook implements Listener {

    @EventHandler
    public void onPlayerEditBook(PlayerEditBookEvent e) {
        String targetWorld = Utils.getTargetWorld(e.getNewBookMeta());
        if (targetWorld.equals(""))
            return; // not a rule book
        // A denied player gets a message, but the event itself is left uncancelled; only the rule
        // update is skipped.
        if (!e.getPlayer().hasPermission("perworldrules.edit")) {
            Messaging.send("access-denied", e.getPlayer());
            return;
        }

        Utils.updateRules(e.getNewBookMeta());
        Messaging.send("rules-set", e.getPlayer());

        // The book is removed only after updateRules has read the new meta and the confirmation
        // has been sent.
        Utils.removeHeldItem(e.getPlayer(), Material.WRITABLE_BOOK);
    }
}
