// Stand-in for WorldGuard's Bukkit plug-in (also its platform): holds the regions the region verb defines.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

public class WorldGuardPlugin extends JavaPlugin {
    private final RegionContainer container = new RegionContainer();

    /** Adds the verb `region WORLD ID X1 Y1 Z1 X2 Y2 Z2`: a cuboid region, replacing one of that id. */
    @Override
    public void onEnable() {
        StandInServer server = (StandInServer) getServer();
        server.console().verb("region", rest -> {
            String[] w = rest.split(" +");
            if (w.length != 8) {
                throw new IllegalArgumentException("needs WORLD ID X1 Y1 Z1 X2 Y2 Z2");
            }
            World world = server.getWorld(w[0]);
            if (world == null) {
                throw new IllegalArgumentException("no world " + w[0]);
            }
            int[] n = new int[6];
            for (int i = 0; i < 6; i++) {
                n[i] = (int) Math.floor(Double.parseDouble(w[i + 2]));
            }
            ProtectedRegion region = new ProtectedRegion(w[1], new BlockVector3(n[0], n[1], n[2]),
                    new BlockVector3(n[3], n[4], n[5]));
            container.get(world).getRegions().put(region.getId(), region);
            server.print("[region] " + world.getName() + " " + region);
        });
    }

    public RegionContainer getRegionContainer() {
        return container;
    }
}
