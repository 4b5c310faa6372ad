package com.renriren.commands;

import com.renriren.SignLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * Handles /signlog view, set, empty and reload, plus tab completion for them.
 */
public class SignLog implements TabExecutor {
    
    SignLogger plugin;
    
    public SignLog(SignLogger plugin) {
        this.plugin = plugin;
    } // End method: SignLog
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        String command;
        switch (args.length) {
            case 1:
                List<String> cmds = new ArrayList<>();
                // for each possible sub command
                for(String subCommand : Arrays.asList("view", "set", "empty", "reload")){
                    // if they have permission to that command 
                    if(this.hasPermission(sender, subCommand)){
                        // add it to the list
                        cmds.add(subCommand);
                    } // End if: they have permission to view this command
                } // End for: each subcommand
                // Offers only subcommands the sender may use that start with what they have typed
                // so far.
                return StringUtil.copyPartialMatches(args[0], cmds, new ArrayList<>());
                // Any other first word falls through to case 3, matches nothing there either, and
                // ends at the null return.
                case 2:
                    command = args[0].toLowerCase();
                    switch (command) {
                        case "view":
                        case "set":
                            List<String> dataTypes = new ArrayList<>(Arrays.asList("prefix", "suffix", "code"));
                            return StringUtil.copyPartialMatches(args[1], dataTypes, new ArrayList<>());
                        case "reload":
                            // A single empty suggestion makes the client offer nothing for reload.
                            return new ArrayList<>(Arrays.asList(""));
                    }
                case 3:
                    command = args[0].toLowerCase();
                    switch (command) {
                        case "view":
                        case "set":
                            List<String> outputTypes = new ArrayList<>(Arrays.asList("console", "player"));
                            return StringUtil.copyPartialMatches(args[2], outputTypes, new ArrayList<>());
                    }
        }
        // Returning null lets the server use its default completion of player names.
        return null;
    } // End method: onTabComplete
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // if there are no args, show them the help
        if(args.length == 0){
            this.showHelp(sender);
            return true;
        } // End if: no args?
        
        String command = args[0].toLowerCase();
        switch (command) {
            // view the setting
            case "view":
                // verify permissions
                if(!this.hasPermission(sender, "viewcode") 
                        && !this.hasPermission(sender, "viewprefix") 
                        && !this.hasPermission(sender, "viewsuffix")){
                    this.plugin.msg("access-denied", sender);
                    // Returning false also makes Bukkit show the command's usage text.
                    return false;
                } // End if: they don't have any permissions to any view nodes
                // View needs both a data type and an output type, as in "view prefix player".
                if(args.length<3){
                    this.showHelp(sender);
                    return true;
                } // End if: not enough args?
                this.cmdView(sender, args);
                break;
            // set the setting
            case "set":
                // verify permissions
                if(!this.hasPermission(sender, "setcode") 
                        && !this.hasPermission(sender, "setprefix") 
                        && !this.hasPermission(sender, "setsuffix")){
                    this.plugin.msg("access-denied", sender);
                    return false;
                } // End if: they don't have any permissions to any set nodes
                // Set needs the same two words; the value is whatever follows them.
                if(args.length<3){
                    this.showHelp(sender);
                    return true;
                } // End if: not enough args?
                this.cmdSet(sender, args);
                break;
            // toggle showing empties
            case "empty":
                // verify permissions
                if(!this.hasPermission(sender, "empty")){
                    this.plugin.msg("access-denied", sender);
                    return false;
                } // End if: they don't have permission to toggle empties
                // Players are keyed by UUID so the setting survives name changes; the console uses
                // the fixed key "console".
                String player = (sender instanceof Player) 
                        ? ((Player) sender).getUniqueId().toString() : "console";
                // A missing key reads as false, so the first toggle turns empties on.
                boolean curStatus = !this.plugin.getConfig().getBoolean(
                        "users." + player + ".show-empties"
                );
                this.plugin.getConfig().set(
                        "users." + player + ".show-empties", curStatus
                );
                // Saved at once so the toggle survives a restart.
                this.plugin.saveConfig();
                this.plugin.msg("empties-" + (curStatus ? "shown" : "hidden"), sender);
                break;
            // reload the config
            case "reload":
                // verify permissions
                if(!this.hasPermission(sender, "reload")){
                    this.plugin.msg("access-denied", sender);
                    return false;
                } // End if: they don't have permission to reload
                this.plugin.reloadConfig();
                this.plugin.msg("reloaded", sender);
                break;
        } // End switch: command
        
        return true;
    } // End method: onCommand
    
    /**
     * Prints the stored value in quotes so leading and trailing spaces are visible.
     */
    private void cmdView(CommandSender sender, String[] args) {
        String dataType = args[1].toLowerCase();
        String outputType = args[2].toLowerCase();
        
        if(!Arrays.asList("code", "prefix", "suffix").contains(dataType)){
            this.showHelp(sender);
            return;
        } // End if: invalid data type?
        
        if(!Arrays.asList("console", "player").contains(outputType)){
            this.showHelp(sender);
            return;
        } // End if: invalid ouput type?
        
        if(!this.hasPermission(sender, "view" + dataType)){
            this.plugin.msg("access-denied", sender);
            return;
        } // End if: no permission to view this data type?
        
        // The key is built as, for example, "messages.prefix-player".
        String setting = plugin.getConfig().getString(
                "messages." + dataType + "-" + outputType
        );
        
        if(setting==null){
            this.plugin.msg("not-set", sender);
            return;
        } // End if: setting is null?
        
        sender.sendMessage("\"" + setting + "\"");
        
    } // End method: cmdView

    private void cmdSet(CommandSender sender, String[] args) {
        String dataType = args[1].toLowerCase();
        String outputType = args[2].toLowerCase();
        // Words from index 3 on are joined with spaces, then each "~" becomes a space, so
        // "~~&7%line%" stores "  &7%line%" with its leading spaces.
        String code = StringUtils.join(args, " ", 3, args.length).replace("~", " ");
        
        if(!Arrays.asList("code", "prefix", "suffix").contains(dataType)){
            this.showHelp(sender);
            return;
        } // End if: invalid data type?
        
        if(!Arrays.asList("console", "player").contains(outputType)){
            this.showHelp(sender);
            return;
        } // End if: invalid ouput type?
        
        if(!this.hasPermission(sender, "set" + dataType)){
            this.plugin.msg("access-denied", sender);
            return;
        } // End if: no permission to set this data type?
        
        plugin.getConfig().set(
                "messages." + dataType + "-" + outputType, code
        );
        this.plugin.saveConfig();
        this.plugin.msg("value-set", sender);
    } // End method: cmdSet
    
    /**
     * signlog.admin grants every subcommand; otherwise the node checked is "signlog.<cmd>".
     */
    private boolean hasPermission(CommandSender sender, String cmd){
        // if they are a Super Admin
        if(sender.hasPermission("signlog.admin")){
            return true;
        } // End if: super admin?
        // not a super admin
        return sender.hasPermission("signlog." + cmd);
    } // End method: hasPermission

    // display the command help
    private void showHelp(CommandSender sender) {
        // Counts the help lines shown, so a sender who is allowed none gets access-denied instead.
        int displayed = 0;
        // for each possible sub command
        for(String command : Arrays.asList("view-prefix", "view-code", "view-suffix", 
                "setcode", "empty", "reload")){
            // if they have permission to that command 
            // help keys are hyphenated, nodes are not; one help line covers all three set nodes
            if(hasPermission(sender, command.replace("-", "")) || command.equals("setcode")
                    && (hasPermission(sender, "setprefix") || hasPermission(sender, "setsuffix"))){
                // display help for it
                this.plugin.msg("help-" + command, sender);
                displayed++;
            } // End if: they have permission to view this command
        } // End for: each subcommand
        // if they didn't have permission to view any subcommands
        if(displayed==0){
            // tell them they don't have permission to execute this command
            this.plugin.msg("access-denied", sender);
        } // End if: no help shown?
    } // End method: showHelp
    
} // End class: SignLog
