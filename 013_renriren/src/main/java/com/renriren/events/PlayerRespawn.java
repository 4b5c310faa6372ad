/*
 * On every respawn, builds a TransportTicket with trigger RESPAWN, no origin, the event's respawn
 * location as target and an empty portal name, then calls teleportPlayer on it.
 */
package com.renriren.events;

import com.renriren.LastLocation;
import com.renriren.TransportTicket;
import com.renriren.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerRespawn implements Listener {

  LastLocation plugin;

  public PlayerRespawn(LastLocation instance) {
    plugin = instance;
  }

  @EventHandler
  public void onPlayerRespawn(PlayerRespawnEvent e) {
    TransportTicket ticket = new TransportTicket(e.getPlayer(), Utils.Trigger.RESPAWN, null, e.getRespawnLocation(), "");
    ticket.teleportPlayer();
  }
}
