// Stand-in for Bukkit's World: a flat world whose placed blocks are kept in a map.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final Map<String, Material> placed = new HashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Always 0, 64, 0 here; Bukkit returns the world's stored spawn point.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The top block that is not air in the column at x, z (the roof in the nether). */
    public Block getHighestBlockAt(int x, int z) {
        for (int y = 255; y > 0; y--) {
            if (getTypeAt(x, y, z) != Material.AIR) {
                return getBlockAt(x, y, z);
            }
        }
        return getBlockAt(x, 0, z);
    }

    public Block getHighestBlockAt(Location location) {
        return getHighestBlockAt(location.getBlockX(), location.getBlockZ());
    }

    /** Flat ground: solid up to y 63, air above; the nether has a solid roof at 127. */
    public Material getTypeAt(int x, int y, int z) {
        Material set = placed.get(x + "," + y + "," + z);
        if (set != null) {
            return set;
        }
        if (y < 0 || y > 255) {
            return Material.AIR;
        }
        if (y == 0 || (environment == Environment.NETHER && y == 127)) {
            return Material.BEDROCK;
        }
        if (y > 63) {
            return Material.AIR;
        }
        switch (environment) {
            case NETHER:
                return Material.NETHERRACK;
            case THE_END:
                return Material.END_STONE;
            default:
                return y == 63 ? Material.GRASS : Material.STONE;
        }
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        placed.put(x + "," + y + "," + z, type);
    }

    /**
     * Only prints a line; Bukkit sends the sound to players near the location.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        standin.StandInServer.get().print("[sound] " + name + " " + location.getBlockX() + " " + location.getBlockY() + " "
                + location.getBlockZ() + ": " + sound + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}
