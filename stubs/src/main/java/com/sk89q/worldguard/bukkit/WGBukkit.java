// Stand-in for WorldGuard's (version 6) WGBukkit: the static entry to a world's regions.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

public final class WGBukkit {
    private WGBukkit() {
    }

    public static RegionManager getRegionManager(World world) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(world);
    }
}
