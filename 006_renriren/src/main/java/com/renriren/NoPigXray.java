package com.renriren;

import com.renriren.events.EntityMount;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NoPigXray extends JavaPlugin {
    // Holders of this node may mount pigs under any block.
    public String bypass = "nopigxray.bypass";

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new EntityMount(this), this);
    }

    public boolean isBlockable(Block block) {
        return block.getType().isSolid();
    }

    /**
     * Sends messages.<msgCode>; a code missing from config sends MsgDefaults' text instead.
     */
    public void msg(String msgCode, Player p) {
        String tmp = getConfig().getString("messages." + msgCode, new MsgDefaults().getDefault(msgCode));
        for (String m : (tmp + " ").split("%br%")) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
        }
    }
}
