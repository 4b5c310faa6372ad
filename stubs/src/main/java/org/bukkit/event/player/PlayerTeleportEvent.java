// Stand-in for Bukkit's PlayerTeleportEvent: a player is moved by a teleport.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    public enum TeleportCause {
        ENDER_PEARL, COMMAND, PLUGIN, NETHER_PORTAL, END_PORTAL, UNKNOWN
    }

    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, Location from, Location to) {
        // Defaults the cause to PLUGIN in this stub, unlike Bukkit, which gives UNKNOWN.
        this(player, from, to, TeleportCause.PLUGIN);
    }

    public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
        super(player, from, to);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }
}
