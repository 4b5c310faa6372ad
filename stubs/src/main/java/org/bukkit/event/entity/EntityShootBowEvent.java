// Stand-in for Bukkit's EntityShootBowEvent: a player or mob shoots a bow; cancelling keeps the arrow.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
    private final ItemStack bow;
    private final float force;
    private boolean cancelled;

    public EntityShootBowEvent(Entity shooter, ItemStack bow, float force) {
        super(shooter);
        this.bow = bow;
        this.force = force;
    }

    public ItemStack getBow() {
        return bow;
    }

    public float getForce() {
        return force;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
