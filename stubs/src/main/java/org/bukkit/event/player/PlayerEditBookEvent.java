// Stand-in for Bukkit's PlayerEditBookEvent: a player saves the pages of a book and quill.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.meta.BookMeta;

public class PlayerEditBookEvent extends PlayerEvent implements Cancellable {
    private final BookMeta newBookMeta;
    private boolean cancelled;

    public PlayerEditBookEvent(Player player, BookMeta newBookMeta) {
        super(player);
        this.newBookMeta = newBookMeta;
    }

    /**
     * Unlike Bukkit, listeners here cannot replace the saved book: no setNewBookMeta.
     */
    public BookMeta getNewBookMeta() {
        return newBookMeta.clone();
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
