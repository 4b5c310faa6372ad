// Stand-in for WorldGuard's (version 7) WorldGuard: the entry to the running server's regions.
package com.sk89q.worldguard;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Bukkit;

public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    /** The loaded WorldGuard plug-in, which stands as the platform. */
    public WorldGuardPlugin getPlatform() {
        return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
    }
}
