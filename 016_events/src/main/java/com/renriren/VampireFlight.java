/*
 * Bukkit plug-in that, when enabled, writes the bundled config.yml if none exists and registers a
 * PlayerToggleFlight listener built with this plug-in. The other methods answer from that config:
 * a player counts as a vampire by permission, each per-player flag falls back to its value under
 * defaults, and the disguise form comes from the player's own entry or defaults.form. Messages are
 * looked up under messages, filled with placeholder values and sent line by line with colour
 * codes.
 */
package com.renriren;

import com.renriren.events.PlayerToggleFlight;

import java.util.Collections;
import java.util.Map;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VampireFlight extends JavaPlugin {

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when the data folder has none, so an existing file
        // keeps its values.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new PlayerToggleFlight(this), this);
    }

    public boolean isVampire(Player p) {
        return p.hasPermission("vampireflight.vampire");
    }

    public boolean desiringChangeForm(Player p) {
        // The player's own setting, else the one under defaults.
        return getConfig().getBoolean("players." + p.getUniqueId().toString() + ".change-form", getConfig().getBoolean("defaults.change-form"));
    }

    public boolean desiringSeeForm(Player p) {
        return getConfig().getBoolean("players." + p.getUniqueId().toString() + ".see-form", getConfig().getBoolean("defaults.see-form"));
    }

    public boolean desiringSpam(Player p) {
        return getConfig().getBoolean("players." + p.getUniqueId().toString() + ".spam", getConfig().getBoolean("defaults.spam"));
    }

    /**
     * The form named under players.<uuid>.form; without one, defaults.form when useDefault, else null.
     */
    public DisguiseType getForm(String uuid, boolean useDefault) {
        String form = getConfig().getString("players." + uuid + ".form");
        if (form == null) {
            // With useDefault false, a player without their own form gets null even when
            // defaults.form is set.
            if (!useDefault) {
                return null;
            }
            form = getConfig().getString("defaults.form", "BAT");
        }
        // The name is upper-cased first, so form: wolf gives WOLF; a name that is not a
        // DisguiseType constant makes valueOf throw IllegalArgumentException.
        return DisguiseType.valueOf(form.toUpperCase());
    }

    public void msg(String msgCode, Player p) {
        msg(msgCode, p, Collections.emptyMap());
    }

    public void msg(String msgCode, Player p, Map<String, String> data) {
        String tmp = getConfig().getString("messages." + msgCode);
        // A message key missing from config sends nothing.
        if (tmp == null) {
            return;
        }
        for (Map.Entry<String, String> mapData : data.entrySet()) {
            // Each key is replaced literally wherever it occurs, in the map's iteration order.
            tmp = tmp.replace(mapData.getKey(), mapData.getValue());
        }
        msgTransmit(tmp, p);
    }

    public void msgTransmit(String msg, Player p) {
        // %br% starts a new line.
        for (String m : (msg + " ").split("%br%")) {
            // Turns & codes into section-sign codes, e.g. &7 into §7.
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
        }
    }
}
