/*
 * Listens for PlayerPortalEvent with a handler whose body takes no action, and keeps the plugin
 * instance it was built with.
 */
package com.renriren.events;

import com.renriren.LastLocation;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

public class PlayerPortal implements Listener {

  LastLocation plugin;

  public PlayerPortal(LastLocation instance) {
    plugin = instance;
  }

  @EventHandler
  public void onPlayerPortal(PlayerPortalEvent e) {
  }
}
