// Stand-in for Bukkit's Event: something that happened, passed to every listener for it.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
