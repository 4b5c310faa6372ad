// Stand-in for WorldEdit's BukkitAdapter: turns Bukkit worlds and locations into WorldEdit's.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        return new World(world);
    }

    public static Location adapt(org.bukkit.Location location) {
        // Keeps only block coordinates; WorldEdit's adapt keeps the exact position, yaw and pitch.
        return new Location(adapt(location.getWorld()), asBlockVector(location));
    }

    public static BlockVector3 asBlockVector(org.bukkit.Location location) {
        return new BlockVector3(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
