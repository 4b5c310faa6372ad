/*
 * Watches block breaks and asks the plugin for a lock at the broken block's location. When one
 * exists, it passes that location to the plugin's unlock call.
 */
package com.renriren.events;

import com.renriren.FurnaceLock;
import com.renriren.NosyFurnace;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreak implements Listener {
    NosyFurnace plugin;
    public BlockBreak(NosyFurnace instance) {
        plugin = instance;
    }

    // event handler
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        FurnaceLock lock = plugin.getLock(e.getBlock().getLocation());
        // A null lock means nothing is recorded here, so ordinary breaks skip the unlock call.
        if (lock==null) return;
        plugin.unlockFurnace(e.getBlock().getLocation());
    }
}
