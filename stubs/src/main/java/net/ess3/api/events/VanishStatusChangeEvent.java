// Stand-in for Essentials' VanishStatusChangeEvent: fired by /vanish once the state has changed.
package net.ess3.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class VanishStatusChangeEvent extends Event {
    private final Player affected;

    public VanishStatusChangeEvent(Player affected) {
        this.affected = affected;
    }

    public Player getAffected() {
        return affected;
    }
}
