// Stand-in for LibsDisguises' DisguiseAPI: each call prints what other players and the disguised player now see.
package me.libraryaddict.disguise;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MiscDisguise;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.StandInServer;

public class DisguiseAPI {
    public static void disguiseToAll(Player p, MiscDisguise disguise) {
        state().disguised.put(p.getUniqueId(), disguise.getType());
        show("disguise", p);
    }

    public static void disguiseToAll(Player p, MobDisguise disguise) {
        state().disguised.put(p.getUniqueId(), disguise.getType());
        show("disguise", p);
    }

    public static void undisguiseToAll(Player p) {
        state().disguised.remove(p.getUniqueId());
        show("undisguise", p);
    }

    /** Whether the player sees their own disguise (on until turned off). */
    public static void setViewDisguiseToggled(Player p, boolean view) {
        state().viewSelf.put(p.getUniqueId(), view);
        show("disguise view", p);
    }

    private static LibsDisguises state() {
        return (LibsDisguises) Bukkit.getPluginManager().getPlugin("LibsDisguises");
    }

    // e.g. "[disguise] Bob: others see BAT, Bob sees Bob"
    private static void show(String what, Player p) {
        DisguiseType type = state().disguised.get(p.getUniqueId());
        boolean self = state().viewSelf.getOrDefault(p.getUniqueId(), true);
        String n = p.getName();
        StandInServer.get().print("[" + what + "] " + n + ": others see " + (type == null ? n : type) + ", " + n
                + " sees " + (type == null || !self ? n : type));
    }
}
