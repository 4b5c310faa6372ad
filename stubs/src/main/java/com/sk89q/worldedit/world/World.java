// Stand-in for WorldEdit's World: a Bukkit world as WorldEdit sees it.
package com.sk89q.worldedit.world;

public class World {
    private final org.bukkit.World world;

    public World(org.bukkit.World world) {
        this.world = world;
    }

    public org.bukkit.World getBukkitWorld() {
        return world;
    }
}
