/*
 * For each command a player types, passes the first space-separated token, slash included, to
 * Utils.commandCheck along with the player. For example, "/spawn here" gives "/spawn". Nothing is
 * passed when Utils.isPluginActive reports false.
 */
package com.renriren.events;

import com.renriren.LastLocation;
import com.renriren.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandPreprocess implements Listener {

  LastLocation plugin;

  public PlayerCommandPreprocess(LastLocation instance) {
    plugin = instance;
  }

  @EventHandler
  public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
    if (!Utils.isPluginActive()) {
      return;
    }

    String cmd = e.getMessage().split(" ")[0];
    Utils.commandCheck(cmd, e.getPlayer());
  }
}
