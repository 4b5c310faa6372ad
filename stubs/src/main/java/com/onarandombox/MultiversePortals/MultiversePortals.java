// Stand-in for Multiverse-Portals' main class: the plug-in "Multiverse-Portals" and the console verb mvportal.
package com.onarandombox.MultiversePortals;

import com.onarandombox.MultiverseCore.api.MVDestination;
import com.onarandombox.MultiversePortals.event.MVPortalEvent;
import com.onarandombox.MultiversePortals.utils.PortalManager;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

public class MultiversePortals extends JavaPlugin {
    private final PortalManager portalManager = new PortalManager();

    public PortalManager getPortalManager() {
        return portalManager;
    }

    /** mvportal P PORTAL WORLD: P walks into PORTAL, leading to WORLD's spawn (MVPortalEvent, then the teleport). */
    @Override
    public void onEnable() {
        StandInServer server = (StandInServer) getServer();
        server.console().verb("mvportal", rest -> {
            String[] w = rest.split(" +");
            if (w.length < 3) {
                throw new IllegalArgumentException("needs 3 words");
            }
            CraftPlayer p = server.player(w[0]);
            World world = server.getWorld(w[2]);
            if (!p.isOnline() || world == null) {
                throw new IllegalArgumentException(world != null ? w[0] + " is not online" : "no world " + w[2]);
            }
            MVPortal portal = portalManager.portal(w[1], new MVDestination(world.getSpawnLocation()));
            Location from = p.getLocation();
            server.print("[mvportal] " + p.getName() + " enters " + portal.getName() + " to " + world.getName());
            server.callEvent(new MVPortalEvent(portal.getDestination(), p, from, portal));
            // Teleports whatever listeners did with the event; Multiverse-Portals skips the
            // teleport when its portal event is cancelled.
            p.teleport(portal.getDestination().getLocation(p), TeleportCause.PLUGIN);
        });
    }
}
