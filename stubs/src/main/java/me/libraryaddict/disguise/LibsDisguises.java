// Stand-in for the LibsDisguises plug-in: keeps who is disguised as what, and who sees their own disguise.
package me.libraryaddict.disguise;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;

import org.bukkit.plugin.java.JavaPlugin;

public class LibsDisguises extends JavaPlugin {
    final Map<UUID, DisguiseType> disguised = new HashMap<>();
    final Map<UUID, Boolean> viewSelf = new HashMap<>();
}
