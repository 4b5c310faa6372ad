// Stand-in for Multiverse-Portals' MVPortalEvent: a player walks into a portal, before the teleport.
package com.onarandombox.MultiversePortals.event;

import com.onarandombox.MultiverseCore.api.MVDestination;
import com.onarandombox.MultiversePortals.MVPortal;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Multiverse-Portals' MVPortalEvent, this one is not Cancellable.
 */
public class MVPortalEvent extends Event {
    private final MVDestination destination;
    private final Player teleportee;
    private final Location from;
    private final MVPortal sendingPortal;

    public MVPortalEvent(MVDestination destination, Player teleportee, Location from, MVPortal sendingPortal) {
        this.destination = destination;
        this.teleportee = teleportee;
        this.from = from;
        this.sendingPortal = sendingPortal;
    }

    public MVDestination getDestination() {
        return destination;
    }

    public Player getTeleportee() {
        return teleportee;
    }

    public Location getFrom() {
        return from;
    }

    public MVPortal getSendingPortal() {
        return sendingPortal;
    }
}
