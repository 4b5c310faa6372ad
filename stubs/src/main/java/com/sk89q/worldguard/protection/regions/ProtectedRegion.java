// Stand-in for WorldGuard's ProtectedRegion: a cuboid of blocks with an id (corners included).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * WorldGuard's ProtectedRegion is abstract, with cuboids made as ProtectedCuboidRegion; here this
 * class itself is the cuboid.
 */
public class ProtectedRegion {
    private final String id;
    private final BlockVector3 min;
    private final BlockVector3 max;

    public ProtectedRegion(String id, BlockVector3 a, BlockVector3 b) {
        this.id = id;
        this.min = new BlockVector3(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        this.max = new BlockVector3(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    public String getId() {
        return id;
    }

    public boolean contains(BlockVector3 p) {
        return p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY() && p.getY() <= max.getY()
                && p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
    }

    @Override
    public String toString() {
        return id + " " + min + " to " + max;
    }
}
