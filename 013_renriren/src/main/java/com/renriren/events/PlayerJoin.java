/*
 * On every player join, builds a TransportTicket with trigger JOINSERVER, no origin, the player's
 * current location as target and an empty portal name, then calls teleportPlayer on it.
 */
package com.renriren.events;

import com.renriren.LastLocation;
import com.renriren.TransportTicket;
import com.renriren.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

  LastLocation plugin;

  public PlayerJoin(LastLocation instance) {
    plugin = instance;
  }

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent e) {
    TransportTicket ticket = new TransportTicket(e.getPlayer(), Utils.Trigger.JOINSERVER, null, e.getPlayer().getLocation(), "");
    ticket.teleportPlayer();
  }

}
