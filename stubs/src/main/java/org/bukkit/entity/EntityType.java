// Stand-in for Bukkit's EntityType: the kinds of entity, and whether a spawn egg can make one.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(false), DROPPED_ITEM(false), ARROW(false), LIGHTNING(false), UNKNOWN(false), PIG(true), COW(true),
    SHEEP(true), CHICKEN(true), HORSE(true), WOLF(true), OCELOT(true), RABBIT(true), BAT(true), SQUID(true),
    VILLAGER(true), CREEPER(true), ZOMBIE(true), SKELETON(true), SPIDER(true), CAVE_SPIDER(true), ENDERMAN(true),
    SLIME(true), GHAST(true), BLAZE(true), WITCH(true), WITHER(true), ENDER_DRAGON(true), IRON_GOLEM(true);

    private final boolean spawnable;

    EntityType(boolean spawnable) {
        this.spawnable = spawnable;
    }

    public boolean isSpawnable() {
        return spawnable;
    }
}
