package com.renriren;

import com.renriren.commands.SignLog;
import com.renriren.events.SignChange;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point that wires the sign listener and the /signlog command, and sends configured
 * messages to senders.
 */
public class SignLogger extends JavaPlugin {
    
        // run when the plugin is enabled
        public void onEnable(){
            getServer().getPluginManager().registerEvents(new SignChange(this), this);
            getCommand("signlog").setExecutor(new SignLog(this));
            // This writes the bundled config only when no config file exists yet, so edits already
            // on disk are kept.
            saveDefaultConfig();
        } // End method: onEnable
        
        /**
         * Sends the text at messages.<msgCode>; a code with no configured text sends nothing.
         */
        public void msg(String msgCode, CommandSender sender){
            // if the message is not actually configured
            if(this.getConfig().getString("messages." + msgCode)==null){
                return;
            } // End if: not configured?
            // configured
            this.msgTransmit(this.getConfig().getString("messages." + msgCode), sender);
        } // End method: msg
        
        public void msg(String msgCode, CommandSender sender, Map<String, String> data){
            // if the message is not actually configured
            if(this.getConfig().getString("messages." + msgCode)==null){
                return;
            } // End if: not configured?
            String tmp = this.getConfig().getString("messages." + msgCode, msgCode);
            // for each entry in the data map
            for(Map.Entry<String, String> mapData : data.entrySet()){
                // Keys are matched as literal text and replaced in map iteration order.
                tmp=tmp.replace(mapData.getKey(), mapData.getValue());
            } // End foreach: data entries
            this.msgTransmit(tmp, sender);
        } // End method: msg
        
        public void msgTransmit(String msg, CommandSender sender){
            // seperate the string on %br%
            for(String m : (msg+" ").split("%br%")){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
            }
        } // End method: msgTransmit
        
} // End class: SignLogger
