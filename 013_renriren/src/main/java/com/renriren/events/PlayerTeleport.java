/*
 * Acts on teleports that change world, unless Utils.isLoadDisabled holds for the player. It first
 * passes the departure location to Utils.saveLocation, then calls teleportPlayer on a WORLDCHANGE
 * TransportTicket from origin to destination.
 */
package com.renriren.events;

import com.renriren.LastLocation;
import com.renriren.TransportTicket;
import com.renriren.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleport implements Listener {

  LastLocation plugin;

  public PlayerTeleport(LastLocation instance) {
    plugin = instance;
  }

  @EventHandler
  public void onPlayerTeleport(PlayerTeleportEvent e) {
    // Teleports within one world are ignored, and the two worlds are compared by reference.
    if (e.getFrom().getWorld() == e.getTo().getWorld()) {
      return;
    }

    if (Utils.isLoadDisabled(e.getPlayer()) ) {
      return;
    }
    
    Utils.saveLocation(e.getPlayer(), e.getFrom()); 
   
    TransportTicket ticket = new TransportTicket(e.getPlayer(), Utils.Trigger.WORLDCHANGE, e.getFrom(), e.getTo(), "");
    ticket.teleportPlayer();
  }
}
