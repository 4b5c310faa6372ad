// Stand-in for WorldGuard's RegionContainer: one region manager per world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

public class RegionContainer {
    private final Map<World, RegionManager> managers = new HashMap<>();

    public RegionManager get(com.sk89q.worldedit.world.World world) {
        return get(world.getBukkitWorld());
    }

    /** The world's manager, made empty on first use. */
    public RegionManager get(World world) {
        return managers.computeIfAbsent(world, w -> new RegionManager());
    }

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }
}
