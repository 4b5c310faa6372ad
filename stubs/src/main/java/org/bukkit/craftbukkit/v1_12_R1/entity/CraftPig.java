// Stand-in for CraftBukkit's CraftPig.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;

import standin.StandInServer;

public class CraftPig extends CraftEntity implements Pig {
    public CraftPig(StandInServer server, Location location) {
        super(server, EntityType.PIG, UUID.randomUUID(), location);
    }
}
