// Stand-in for Essentials' User: one player's god mode and vanish state.
package com.earth2me.essentials;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

import standin.StandInServer;

public class User {
    private final Player player;
    private boolean god;

    User(Player player) {
        this.player = player;
    }

    public boolean isGodModeEnabled() {
        return god;
    }

    /** The stored flag itself (there are no worlds where god mode is turned off). */
    public boolean isGodModeEnabledRaw() {
        return god;
    }

    void setGodModeEnabled(boolean on) {
        god = on;
        StandInServer.get().print("[god] " + player.getName() + ": " + (on ? "on" : "off"));
    }

    /** Kept on the player itself, so the status verb shows it. */
    public boolean isVanished() {
        return ((CraftPlayer) player).vanished;
    }

    /** Prints [vanish] NAME: on|off when the state changes. */
    public void setVanished(boolean set) {
        if (isVanished() != set) {
            ((CraftPlayer) player).vanished = set;
            StandInServer.get().print("[vanish] " + player.getName() + ": " + (set ? "on" : "off"));
        }
    }
}
