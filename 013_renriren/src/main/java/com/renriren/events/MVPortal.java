/*
 * Turns each Multiverse-Portals portal use into a TransportTicket with trigger MVPORTAL and calls
 * teleportPlayer on it. The ticket carries the teleportee, the origin, the destination resolved
 * for that player, and the sending portal's name in lowercase.
 */
package com.renriren.events;

import com.onarandombox.MultiversePortals.event.MVPortalEvent;
import com.renriren.LastLocation;
import com.renriren.TransportTicket;
import com.renriren.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MVPortal implements Listener {

  LastLocation plugin;

  public MVPortal(LastLocation instance) {
    plugin = instance;
  }

   @EventHandler
    public void onMVPortal(MVPortalEvent e) {
      TransportTicket ticket = new TransportTicket(e.getTeleportee(), Utils.Trigger.MVPORTAL, e.getFrom(), e.getDestination().getLocation(e.getTeleportee()), e.getSendingPortal().getName().toLowerCase());
      ticket.teleportPlayer();
    }
  
}
