// Stand-in for Bukkit's Block: one position in a world, its type read from the world.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return world.getTypeAt(x, y, z);
    }

    /**
     * Only records the type in the world's map; Bukkit's setType also applies block physics.
     */
    public void setType(Material type) {
        world.setTypeAt(x, y, z, type);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y
                && ((Block) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return getType() + " at " + world.getName() + " " + x + " " + y + " " + z;
    }
}
