// Stand-in for CraftBukkit's CraftPlayer: the stand-in server's players, which print what they would see.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

import standin.StandInServer;

public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private boolean online;
    private double health = 20;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory openInventory;
    private boolean flying;
    /** Kept by the Essentials stand-in; shown by the status verb. */
    public boolean vanished;

    public CraftPlayer(StandInServer server, String name, Location location) {
        // The player's UUID is derived from the name, as an offline-mode server does, whatever the
        // server's mode; an online-mode server uses the account's UUID instead.
        super(server, EntityType.PLAYER,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        // Only the flag changes, unlike Bukkit, which also updates the server's op list and
        // recalculates the player's permissions.
        this.op = op;
    }

    /** A node set true or false counts; otherwise its plugin.yml default (ops only when it has none). */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node.toLowerCase());
        return set != null ? set : server.permissionDefault(node).getValue(op);
    }

    @Override
    public boolean hasPermission(Permission permission) {
        Boolean set = permissions.get(permission.getName().toLowerCase());
        return set != null ? set : permission.getDefault().getValue(op);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        // Null when nothing is open, where Bukkit returns an InventoryView that is never null.
        return openInventory;
    }

    @Override
    public void openInventory(Inventory inv) {
        closeInventory();
        openInventory = inv;
        Location at = inv.getLocation();
        server.print("[open] " + name + " " + inv.getType()
                + (at == null ? "" : " " + at.getWorld().getName() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ()));
    }

    /** Closes the open inventory, if any (InventoryCloseEvent). */
    @Override
    public void closeInventory() {
        if (openInventory != null) {
            Inventory inv = openInventory;
            server.callEvent(new InventoryCloseEvent(this, inv));
            openInventory = null;
            server.print("[close] " + name + " " + inv.getType());
        }
    }

    /** Kicks the player off the server (PlayerQuitEvent). */
    @Override
    public void kickPlayer(String message) {
        // No PlayerKickEvent fires first, unlike Bukkit, so no listener can cancel the kick.
        server.print("[kick] " + name + ": " + message);
        quit();
    }

    /** Leaves the server: the open inventory is closed and PlayerQuitEvent fires. */
    public void quit() {
        closeInventory();
        server.callEvent(new PlayerQuitEvent(this));
        online = false;
        server.print("[quit] " + name);
    }

    @Override
    public double getHealth() {
        return health;
    }

    /** Sets the health, at least 0; at 0 the player dies (PlayerDeathEvent). */
    @Override
    public void setHealth(double value) {
        boolean wasAlive = health > 0;
        // Clamps the value to 0..20, where Bukkit throws IllegalArgumentException for values
        // outside 0 to the maximum health.
        health = Math.max(0, Math.min(20, value));
        server.print("[health] " + name + ": " + health);
        if (wasAlive && health == 0) {
            PlayerDeathEvent death = new PlayerDeathEvent(this, name + " died");
            server.callEvent(death);
            server.print("[death] " + death.getDeathMessage());
        }
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean flying) {
        // Never checks whether flight is allowed; Bukkit throws IllegalArgumentException when
        // flying is turned on without it.
        this.flying = flying;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[title] " + name + ": " + title + " | " + subtitle + " (fade in " + fadeIn + ", stay " + stay
                + ", fade out " + fadeOut + " ticks)");
    }

    @Override
    public boolean teleport(Location to) {
        return teleport(to, TeleportCause.PLUGIN);
    }

    /** Fires PlayerTeleportEvent and, when the world changes, PlayerChangedWorldEvent. */
    @Override
    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        server.callEvent(event);
        if (event.isCancelled()) {
            server.print("[tp] " + name + ": cancelled");
            return false;
        }
        World from = location.getWorld();
        location = event.getTo().clone();
        if (from != location.getWorld()) {
            server.callEvent(new PlayerChangedWorldEvent(this, from));
        }
        return true;
    }

    /** Sets where the player stands without any event (walking is the move verb's work). */
    public void setLocation(Location to) {
        location = to.clone();
    }

    /** The server-internal player, whose connection prints what packets show. */
    public net.minecraft.server.v1_12_R1.EntityPlayer getHandle() {
        // A new handle, with its own new world and border, comes back at each call, where
        // CraftBukkit returns the player's one handle.
        return new net.minecraft.server.v1_12_R1.EntityPlayer(this);
    }
}
