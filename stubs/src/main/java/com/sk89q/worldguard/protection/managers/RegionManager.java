// Stand-in for WorldGuard's RegionManager: the regions of one world, by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }

    /** The regions holding the block, in the order they were defined. */
    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        List<ProtectedRegion> here = new ArrayList<>();
        for (ProtectedRegion r : regions.values()) {
            if (r.contains(position)) {
                here.add(r);
            }
        }
        // Keeps definition order, whereas WorldGuard orders the applicable regions by priority.
        return new ApplicableRegionSet(here);
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        return getApplicableRegions(BukkitAdapter.asBlockVector(location));
    }
}
