// Stand-in for Bukkit's EntityPickupItemEvent: a player or mob picks up an item lying on the ground.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class EntityPickupItemEvent extends EntityEvent implements Cancellable {
    private final ItemStack item;
    private boolean cancelled;

    public EntityPickupItemEvent(Entity entity, ItemStack item) {
        super(entity);
        this.item = item;
    }

    public ItemStack getItemStack() {
        return item;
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
