// Stand-in for WorldEdit's Location: a block position in a world.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

public class Location {
    private final World world;
    private final BlockVector3 position;

    public Location(World world, BlockVector3 position) {
        this.world = world;
        this.position = position;
    }

    public World getWorld() {
        return world;
    }

    public BlockVector3 getPosition() {
        return position;
    }
}
