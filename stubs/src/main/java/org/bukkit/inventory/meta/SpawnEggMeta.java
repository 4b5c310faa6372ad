// Stand-in for Bukkit's SpawnEggMeta: which entity a spawn egg hatches.
package org.bukkit.inventory.meta;

import org.bukkit.entity.EntityType;

public class SpawnEggMeta extends ItemMeta {
    private EntityType spawnedType = EntityType.PIG;

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType type) {
        spawnedType = type;
    }

    @Override
    public SpawnEggMeta clone() {
        return (SpawnEggMeta) super.clone();
    }

    @Override
    public String toString() {
        return super.toString() + ", spawns=" + spawnedType;
    }
}
