// Stand-in for Bukkit's EntityShootBowEvent: a player or mob shoots a bow; cancelling keeps the arrow.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;

    public EntityShootBowEvent(Entity shooter) {
        super(shooter);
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
