package com.renriren.events;

import com.renriren.SignLogger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

/**
 * Relays every sign edit that is not blank to the console and to permitted online players.
 */
public class SignChange implements Listener {
    
    SignLogger plugin = null;
    
    public SignChange(SignLogger plugin) {
        this.plugin = plugin;
    } // End Method: SignChange
    
    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        // define common permissions (less typing below)
        Permission receiveMessages = new Permission("signlog.receive", PermissionDefault.FALSE);
        // Both nodes default to FALSE, so even operators receive nothing until the nodes are
        // granted.
        Permission seeOwnSign = new Permission("signlog.see-own", PermissionDefault.FALSE);
        
        // if the sign is totally blank
        if(String.join("", e.getLines()).trim().equals("")){
            return;
        } // End if: blank sign?
        
        // define output
        // console
        for(String tmp : buildMessage("console", plugin.getConfig().getBoolean(
                "users.console.show-empties"
        ), e).split("%br%")) {
            // Each %br% piece becomes its own log line.
            plugin.getLogger().info(tmp);
        } // End foreach: lines
        
        // online users
        // for each player online
        for(Player p : plugin.getServer().getOnlinePlayers()){
            // if they have the permission to receive the messages
            if(p.hasPermission(receiveMessages)){
                // if this player is the one who created this sign and doesn't have permission to see own signs
                if(p==e.getPlayer() && !p.hasPermission(seeOwnSign)){
                    // skip them
                    continue;
                } // End if: create and no permission?
                // send it to them
                for(String tmp : this.buildMessage("player", plugin.getConfig().getBoolean(
                        "users." + p.getUniqueId().toString() + ".show-empties"
                ), e).split("%br%")) {
                    p.sendMessage(tmp);
                } // End foreach: lines
            } // End if: they have permission to receive the messages
        } // End foreach: all players
        
    } // End Method: onSignChange
    
    /**
     * Builds prefix, then one token per sign line, then suffix, all read from
     * messages.*-<outputType>.
     */
    private String buildMessage(String outputType, boolean includeEmpty, SignChangeEvent e){
        // define a blank message
        String finalMessage = "";
        // if there is a prefix
        String prefix = plugin.getConfig().getString("messages.prefix-" + outputType);
        if(prefix!=null){
            finalMessage+=ChatColor.translateAlternateColorCodes('&', prefix.replace("%player%", e.getPlayer().getName()));
        } // End if: there is a prefix?
        
        // get the current data token
        String dataToken = plugin.getConfig().getString(
            "messages.code-" + outputType, "<%player%> %line%%br%"
        );
        // for each line
        for (int x = 0; x < 4; x++) {
            // display it into this text
            String currentLine = ChatColor.translateAlternateColorCodes('&', dataToken
                    .replace("%player%", e.getPlayer().getName())
                    .replace("%line%", e.getLine(x)));
            // if this line has text or includeEmpty is true (if this is not an empty line)
            if (!e.getLine(x).trim().equals("") || includeEmpty) {
                // add it to the message
                finalMessage += currentLine;
            } // End if: there is text on this line?
        } // End for: each line
        
        // if there is a suffix
        String suffix = plugin.getConfig().getString("messages.suffix-" + outputType);
        if(suffix!=null){
            finalMessage+=ChatColor.translateAlternateColorCodes('&', suffix.replace("%player%", e.getPlayer().getName()));
        } // End if: there is a suffix?
        
        return finalMessage;
    } // End method: buildMessage
    
} // End Class: SignChange
