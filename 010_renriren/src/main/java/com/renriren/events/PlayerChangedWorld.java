/*
 * Runs when a player moves between worlds. It records the vanish status they had in the world they
 * left and restores a remembered status when they enter a normal world. When they enter a
 * force-appear world, it makes them visible.
 */
package com.renriren.events;

import com.renriren.ForceAppear;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class PlayerChangedWorld implements Listener {
    
    ForceAppear plugin;
    
    public PlayerChangedWorld(ForceAppear instance) {
      plugin = instance;
    }
    
    @EventHandler
    @SuppressWarnings("deprecation")
    public void onPlayerChangedWorld(PlayerChangedWorldEvent e)
    {
        // Saved before any change below, so the stored value is the status held in the world just
        // left.
        plugin.setState(e.getPlayer(), e.getFrom().getName());
        if (!plugin.isForceAppearWorld(e.getPlayer().getLocation().getWorld().getName())) {
            plugin.revertToLastState(e.getPlayer(), e.getPlayer().getLocation().getWorld().getName());
            return;
        }
        // Players who are not vanished, ops while apply-to-ops is off, and holders of
        // forceappear.exempt keep their status.
        if(!plugin.isVanished(e.getPlayer())) return;
        if(e.getPlayer().isOp() && !plugin.applyToOps()) return;
        if(e.getPlayer().hasPermission(new Permission("forceappear.exempt", PermissionDefault.FALSE))) return;
        plugin.setVanished(e.getPlayer(), false);
        plugin.msg("notification", e.getPlayer());
    }
}
