// Stand-in for Essentials' warps: named locations, names kept in lower case.
package com.earth2me.essentials;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import com.earth2me.essentials.commands.WarpNotFoundException;

import net.ess3.api.InvalidWorldException;

public class Warps {
    private final Map<String, Location> warps = new LinkedHashMap<>();

    public List<String> getList() {
        return new ArrayList<>(warps.keySet());
    }

    public Location getWarp(String name) throws WarpNotFoundException, InvalidWorldException {
        Location at = warps.get(name.toLowerCase());
        if (at == null) {
            throw new WarpNotFoundException();
        }
        if (Bukkit.getServer().getWorld(at.getWorld().getName()) == null) {
            throw new InvalidWorldException(at.getWorld().getName());
        }
        return at.clone();
    }

    void setWarp(String name, Location at) {
        warps.put(name.toLowerCase(), at.clone());
    }
}
