// Stand-in for Bukkit's Player: a connected player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity {
    String getDisplayName();

    void setOp(boolean op);

    boolean isOnline();

    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    void closeInventory();

    void kickPlayer(String message);

    double getHealth();

    void setHealth(double health);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    boolean isFlying();

    void setFlying(boolean flying);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    /**
     * Bukkit declares this overload on Entity; here only Player has it.
     */
    boolean teleport(Location location, TeleportCause cause);
}
