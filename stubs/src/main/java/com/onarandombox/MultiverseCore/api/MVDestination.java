// Stand-in for Multiverse-Core's MVDestination: where a portal sends an entity.
package com.onarandombox.MultiverseCore.api;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class MVDestination {
    private final Location location;

    public MVDestination(Location location) {
        this.location = location.clone();
    }

    public Location getLocation(Entity entity) {
        return location.clone();
    }
}
