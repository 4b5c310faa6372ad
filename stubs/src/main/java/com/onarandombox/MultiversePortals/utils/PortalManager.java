// Stand-in for Multiverse-Portals' PortalManager: the portals made with the console verb mvportal.
package com.onarandombox.MultiversePortals.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.onarandombox.MultiverseCore.api.MVDestination;
import com.onarandombox.MultiversePortals.MVPortal;

import org.bukkit.command.CommandSender;

public class PortalManager {
    private final Map<String, MVPortal> portals = new LinkedHashMap<>();

    /** Every portal (the stand-in lets anyone use any portal). */
    public List<MVPortal> getPortals(CommandSender sender) {
        return new ArrayList<>(portals.values());
    }

    /** The portal of that name, made on first use, now leading to the destination. */
    public MVPortal portal(String name, MVDestination destination) {
        MVPortal portal = portals.computeIfAbsent(name, n -> new MVPortal(n, destination));
        portal.setDestination(destination);
        return portal;
    }
}
