/*
 * Flags a player on the plugin when they send a command starting with "/warp ", matched
 * case-insensitively, before the command runs.
 */
package com.renriren.events;

import com.renriren.WarpTitles;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandPreprocess implements Listener {
    WarpTitles plugin;
    public PlayerCommandPreprocess(WarpTitles plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        // Guards substring(0,6) from throwing on shorter messages; a bare "/warp" never matches,
        // because the trailing space is required.
        if(e.getMessage().length()>=6){
            if(e.getMessage().toLowerCase().substring(0,6).equals("/warp ")){
                plugin.setWarping(e.getPlayer().getUniqueId());
            }
        }
    }
}
