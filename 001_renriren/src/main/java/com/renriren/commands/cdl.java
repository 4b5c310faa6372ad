package com.renriren.commands;

import com.renriren.CommandDistanceLimiter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * Handles the cdl command itself
 */
public class cdl implements TabExecutor {
    CommandDistanceLimiter plugin;

    public cdl(CommandDistanceLimiter instance) {
        this.plugin = instance;
    }

    /**
     * Provides tab completion for the CDL command
     *
     * @param sender The sender of the tab completes
     * @param cmd    The command being tab completed
     * @param label  The prefix alias
     * @param args   The command args
     * @return The list of tab completes
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> retval = new ArrayList<>();
        // Only the first argument completes; later arguments get an empty list.
        if (args.length == 1) {
            if (sender.hasPermission("cdl.admin") || sender.hasPermission("cdl.list")) retval.add("list");
            if (sender.hasPermission("cdl.admin") || sender.hasPermission("cdl.reload")) retval.add("reload");
            if (sender.hasPermission("cdl.admin") || sender.hasPermission("cdl.set")) retval.add("set");
            return getMatchedAsType(args[0], retval);
        }

        return retval;
    }

    /**
     * Finds values in a list that match a string
     *
     * @param typed  The thing being typed
     * @param values The list of tab complete matches
     * @return The tab complete matches
     */
    List<String> getMatchedAsType(String typed, List<String> values) {
        // The prefix match is case-sensitive; an empty typed string matches every offered
        // subcommand.
        List<String> ret = new ArrayList<>();
        for (String element : values) {
            if (element.startsWith(typed)) {
                ret.add(element);
            }
        }
        return ret;
    }

    /**
     * Handles the list, reload and set subcommands
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try {
            // Console senders are refused before the help check, since listing and selecting need
            // a player and a location.
            if (!(sender instanceof Player)) {
                this.plugin.msg("player-only", sender);
                return true;
            }

            if (args.length == 0) {
                showHelp(sender);
                return true;
            }

            Player p = (Player) sender;
            // Unknown subcommands fall through silently to the final return true.
            switch (args[0].toLowerCase()) {
                case "reload":
                    if (!p.hasPermission("cdl.admin") && !p.hasPermission("cdl.reload")) {
                        this.plugin.msg("access-denied", sender);
                        return true;
                    }

                    // Reload, verbose in case we can't do it for some reason.
                    this.plugin.reloadConfig();
                    this.plugin.msg("reloaded", sender);
                    return true;

                case "list":
                    if (!p.hasPermission("cdl.admin") && !p.hasPermission("cdl.list")) {
                        this.plugin.msg("access-denied", sender);
                        return true;
                    }

                    // A second argument filters the list to that world; without one, every world
                    // is listed.
                    this.plugin.listLimits(p, (args.length == 1 ? "" : args[1]));
                    return true;

                case "set":
                    // If they're allowed...
                    if (!p.hasPermission("cdl.admin") && !p.hasPermission("cdl.set")) {
                        this.plugin.msg("access-denied", sender);
                        return true;
                    }

                    // Check to make sure enough args came
                    if (args.length < 3) {
                        showHelp(sender);
                        return true;
                    }

                    // Parse the distance; zero clears the limits for this world
                    try {
                        int distance = Integer.valueOf(args[2]);

                        // A distance of 0 removes all limits for the command in the player's
                        // current world instead of starting a selection.
                        if (distance == 0) {
                            this.plugin.clearCommand(args[1], p.getLocation().getWorld().getName());
                            this.plugin.msg("set-cleared", sender);
                        } else {
                            // The point itself is stored later, when PlayerInteract sees the next
                            // right-click.
                            this.plugin.setSelecting(p.getUniqueId(), args[1], distance);
                            this.plugin.msg("choose-location", sender);
                            return true;
                        }
                    } catch (NumberFormatException ex) {
                        this.plugin.msg("invalid-number", sender);
                        return true;
                    }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Shows the help to the player for the subcommands of list, reload and set
     *
     * @param sender The user to show help to
     */
    void showHelp(CommandSender sender) {
        int displayed = 0;
        // "cdl.admin" grants every help line; otherwise each line needs its own permission.
        if (sender.hasPermission("cdl.admin") || sender.hasPermission("cdl.list")) {
            this.plugin.msg("help-list", sender);
            displayed++;
        }
        if (sender.hasPermission("cdl.admin") || sender.hasPermission("cdl.reload")) {
            this.plugin.msg("help-reload", sender);
            displayed++;
        }
        if (sender.hasPermission("cdl.admin") || sender.hasPermission("cdl.set")) {
            this.plugin.msg("help-set", sender);
            displayed++;
        }

        // Synthesize no permission when there's no jurisdiction available for the user.
        if (displayed == 0) {
            this.plugin.msg("access-denied", sender);
        }
    }
}
