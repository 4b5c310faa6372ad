/*
 * Reapplies the force-appear rule when Essentials reports a vanish change, but only while
 * options.monitor-command is on.
 */
package com.renriren.events;

import com.renriren.ForceAppear;

import net.ess3.api.events.VanishStatusChangeEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class VanishStatusChange implements Listener {
    
    ForceAppear plugin;
    
    public VanishStatusChange(ForceAppear instance) {
      plugin = instance;
    }
    
    @EventHandler
    @SuppressWarnings("deprecation")
    public void onVanishStatusChange(VanishStatusChangeEvent e)
    {
        if(!plugin.monitorCommand()) return;
        Player p = (Player)e.getAffected();
        if (!plugin.isForceAppearWorld(p.getLocation().getWorld().getName())) return;
        // The checks match the world-change handler: a player vanished at the moment this runs, in
        // a force-appear world, who is not an excluded op and not exempt, is made visible and
        // notified.
        if(!plugin.isVanished(p)) return;
        if(p.isOp() && !plugin.applyToOps()) return;
        if(p.hasPermission(new Permission("forceappear.exempt", PermissionDefault.FALSE))) return;
        plugin.setVanished(p, false);
        plugin.msg("notification", p);
    }
}
