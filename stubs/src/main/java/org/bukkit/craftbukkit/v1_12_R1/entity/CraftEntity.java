// Stand-in for CraftBukkit's CraftEntity: an entity of the stand-in server.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.permissions.Permission;

import standin.StandInServer;

/**
 * getName in this stub builds the name from the type constant, so PIG gives "Pig" and CAVE_SPIDER
 * gives "Cave_spider", unlike CraftBukkit, which uses the custom or game name.
 */
public class CraftEntity implements Entity {
    private static int nextId = 1;
    protected final StandInServer server;
    private final EntityType type;
    private final int id = nextId++;
    private final UUID uuid;
    protected Location location;

    public CraftEntity(StandInServer server, EntityType type, UUID uuid, Location location) {
        this.server = server;
        this.type = type;
        this.uuid = uuid;
        this.location = location.clone();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return type.name().charAt(0) + type.name().substring(1).toLowerCase();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public boolean hasPermission(String node) {
        return false;
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return false;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String toString() {
        return type + " " + id;
    }
}
