/*
 * Plugin entry point that registers the world-change and vanish listeners and the forceappear
 * command, and holds every config read and write they rely on. World flags live under
 * worlds.<name>.active, remembered per-player vanish states under states.<uuid>.<world>, switches
 * under options, and message templates under messages. Each setter saves the config at once, so
 * changes persist on disk. Vanish status is always read and written through the Essentials user
 * for the player.
 */
package com.renriren;

import com.earth2me.essentials.Essentials;
import com.renriren.commands.forceappear;
import com.renriren.events.PlayerChangedWorld;
import com.renriren.events.VanishStatusChange;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ForceAppear extends JavaPlugin {

    @Override
    public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerChangedWorld(this), this);
        pm.registerEvents(new VanishStatusChange(this), this);
        getCommand("forceappear").setExecutor(new forceappear(this));
        // Writes the bundled config.yml only when no config file exists yet, so an existing file
        // is kept as it is.
        saveDefaultConfig(); 
    } 
    
    public HashMap<String, Boolean> getWorlds() {
        HashMap<String, Boolean> ret = new HashMap<String, Boolean>();
        ConfigurationSection cfg = getConfig().getConfigurationSection("worlds");
        if(cfg == null) return ret;
        // Keys are read non-deep, so each direct child of worlds is one world name; a world listed
        // without an active entry maps to false.
        for (String world : cfg.getKeys(false))
        {
            ret.put(world, getConfig().getBoolean("worlds." + world + ".active", false));
        }
        return ret;
    }
    
    public Boolean monitorCommand() {
        return getConfig().getBoolean("options.monitor-command", false);
    }
    
    public Boolean isForceAppearWorld(String world) {
        return getConfig().getBoolean("worlds." + world + ".active", false);
    }
    
    public void setForceAppearWorld(String world, Boolean forceAppear) {
        getConfig().set("worlds." + world + ".active", forceAppear);
        this.saveConfig();
    }
    
    public void setState(Player p, String world) {
        // Stores the current Essentials vanish status as the text invisible or visible under the
        // player's UUID and the given world.
        getConfig().set("states." + p.getUniqueId().toString() + "." + world, (this.isVanished(p)?"invisible":"visible"));
        this.saveConfig();
    }
    
    public void revertToLastState(Player p, String world) {
        if (!getConfig().getBoolean("options.remember-state", false)) return;
        if (getConfig().getBoolean("worlds." + world + ".no-state-save", false)) return;
        // An empty result means nothing was stored for this player and world, so vanish is left
        // alone; any stored text other than invisible makes the player visible.
        String state = getConfig().getString("states." + p.getUniqueId().toString() + "." + world, "");
        if (state.equals("")) return;
        setVanished(p, state.equals("invisible"));
    }
    
    public Boolean isVanished(Player p) {
        Essentials ess = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
        return ess.getUser(p).isVanished();
    }
    
    public void setVanished(Player p, Boolean isVanished) {
        Essentials ess = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
        ess.getUser(p).setVanished(isVanished);
    }
    
    public Boolean applyToOps() {
        return getConfig().getBoolean("options.apply-to-ops", false);
    }
    
    public void msg(String msgCode, CommandSender p) {
        String tmp = getConfig().getString("messages." + msgCode, msgCode);
        // %br% splits one template into several chat lines, and & colour codes are translated per
        // line; a null sender sends to the console instead.
        for(String m :  tmp.split("%br%")) {
            if (p == null) {
                getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', m));
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', m));        
            }
        }
    }
    
    public void msg(String msgCode, CommandSender p, HashMap<String, String> data) {
        String tmp = getConfig().getString("messages." + msgCode, msgCode);
        // Each key is replaced literally, e.g. %world% becomes world_nether; the result goes to
        // the two-argument form, which looks it up as a message key and, finding none, sends the
        // text itself.
        for(Map.Entry<String, String> mapData : data.entrySet()) {
            tmp = tmp.replace(mapData.getKey(), mapData.getValue());
        }
        msg(tmp, p);
    }
}
