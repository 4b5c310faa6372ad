/*
 * Routes the rules command. With no arguments, a player views the rules of the world they stand in
 * and is marked as having read them. A known world name shows that world's rules instead. Each
 * subcommand word hands its arguments to a matching class whose constructor checks permission and
 * does the work at once. Tab completion follows the same argument layout, offering at each
 * position only the words the sender holds a permission node for. Nothing is kept between calls,
 * and each subcommand object lives only for its constructor call.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class Rules implements TabExecutor {

    /**
     * Suggests the next word by argument position. Nodes are built as perworldrules.<subcommand>,
     * and deeper nodes append the option or world, so a sender is only offered what they may run.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> ret = new ArrayList<>();
        List<String> subcommands = Arrays.asList("accept", "cfg", "del", "edit", "list", "reload", "wipeuser");
        // These action names are the same five that Rules_cfg accepts, so every suggested action
        // passes the check there.
        List<String> requiredfor = Arrays.asList("blockbreak", "chat", "interact", "itempickup", "move");
        switch (args.length) {
            case 1:
                for (String subcmd : subcommands) {
                    if (!sender.hasPermission("perworldrules." + subcmd)) {
                        continue;
                    }
                    ret.add(subcmd);
                }
                // copyPartialMatches keeps the entries that start with the typed text, ignoring
                // case. Typing "e" with the edit node yields just ["edit"], and an empty first
                // word yields every permitted subcommand.
                return StringUtil.copyPartialMatches(args[0].toLowerCase(), ret, new ArrayList<>());
            case 2:
                switch (args[0].toLowerCase()) {
                    case "cfg":
                        List<String> cfgsubcommands = Arrays.asList("requiredfor", "subworlds");
                        for (String subcmd : cfgsubcommands) {
                            if (!sender.hasPermission("perworldrules.cfg." + subcmd)) {
                                continue;
                            }
                            ret.add(subcmd);
                        }
                        return StringUtil.copyPartialMatches(args[1].toLowerCase(), ret, new ArrayList<>());
                    case "del":
                    case "edit":
                    case "list":
                        // World suggestions need a node per subcommand and world,
                        // perworldrules.<subcommand>.<world>, so each world is offered only where
                        // the sender may act on it.
                        for (String world : Utils.getWorldOptions()) {
                            if (!sender.hasPermission("perworldrules." + args[0].toLowerCase() + "." + world)) {
                                continue;
                            }
                            ret.add(world);
                        }
                        return StringUtil.copyPartialMatches(args[1].toLowerCase(), ret, new ArrayList<>());
                    case "wipeuser":
                        // Player names are offered without any permission filter; the wipeuser
                        // node is checked only when the command runs.
                        return StringUtil.copyPartialMatches(args[1].toLowerCase(), Utils.getOnlinePlayers(), new ArrayList<>());
                }
                break;
            case 3:
                switch (args[0].toLowerCase()) {
                    case "cfg":
                        switch (args[1].toLowerCase()) {
                            case "subworlds":
                                // Uses the flagged world list, the same one Rules_cfg checks
                                // subworld names against, so the suggestions match what the
                                // command accepts.
                                for (String world : Utils.getWorldOptions(true)) {
                                    if (!sender.hasPermission("perworldrules.cfg.subworlds." + world)) {
                                        continue;
                                    }
                                    ret.add(world);
                                }
                                return StringUtil.copyPartialMatches(args[2].toLowerCase(), ret, new ArrayList<>());
                            case "requiredfor":
                                if (!sender.hasPermission("perworldrules.cfg.requiredfor")) {
                                    return Collections.emptyList();
                                }
                                return StringUtil.copyPartialMatches(args[2].toLowerCase(), requiredfor, new ArrayList<>());
                        }
                }
                // Reached when a nested switch finds no match, for example [edit, world, x].
                // Control leaves the outer switch and the empty list below is returned.
                break;
            case 4:
                switch (args[0].toLowerCase()) {
                    case "cfg":
                        switch (args[1].toLowerCase()) {
                            case "subworlds":
                                // The world typed in the third position picks the node, so
                                // true/false is offered only for worlds the sender may configure.
                                if (!sender.hasPermission("perworldrules.cfg.subworlds." + args[2].toLowerCase())) {
                                    return Collections.emptyList();
                                }
                                return StringUtil.copyPartialMatches(args[3].toLowerCase(), Arrays.asList("true", "false"), new ArrayList<>());
                            case "requiredfor":
                                if (!sender.hasPermission("perworldrules.cfg.requiredfor")) {
                                    return Collections.emptyList();
                                }
                                return StringUtil.copyPartialMatches(args[3].toLowerCase(), Arrays.asList("true", "false"), new ArrayList<>());
                        }
                }
                break;
        }
        return Collections.emptyList();
    }

    /**
     * Every path returns true, so the server never prints a usage line; all feedback goes through
     * Messaging instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player p = (sender instanceof Player) ? (Player) sender : null;
        /**
         * Handle 0 arguments - players viewing rules. Console gets help
         */
        if (args.length == 0) {
            if (p == null) {
                showHelp(sender);
                return true;
            }
            // View permission is checked against the lowercased name of the world the player
            // stands in.
            if (!sender.hasPermission("perworldrules.view." + p.getWorld().getName().toLowerCase())) {
                Messaging.send("access-denied", sender);
                return true;
            }
            // Marking the rules as read before showing them is what later lets Rules_accept record
            // acceptance for this world.
            Utils.setReadRules(p.getUniqueId(), p.getWorld().getName());
            Utils.showRules(p);
            return true;
        }
        Map<String, String> data = new HashMap<>();
        String world = (args.length > 1) ? args[1].toLowerCase() : ((p == null) ? "" : p.getWorld().getName().toLowerCase());
        data.put("%world%", world);
        // Subcommand matching ignores case. cfg, del, edit and wipeuser get args with the
        // subcommand word removed by copyOfRange from 1, while accept, list and reload get the
        // full array.
        switch (args[0].toLowerCase()) {
            case "accept":
                new Rules_accept(sender, "accept", args);
                return true;
            case "cfg":
                // A bare cfg shows help here because Rules_cfg reads its first argument without a
                // length check.
                if (args.length == 1) {
                    if (p != null) {
                        p.sendMessage("showing help");
                    }
                    Messaging.showHelp(sender, "cfg");
                    return true;
                }
                new Rules_cfg(sender, "cfg", Arrays.copyOfRange(args, 1, args.length));
                return true;
            case "del":
                // Rules_del builds its nodes from this word, as perworldrules.delete and
                // perworldrules.delete.<world>.
                new Rules_del(sender, "delete", Arrays.copyOfRange(args, 1, args.length));
                return true;
            case "edit":
                new Rules_edit(sender, "edit", Arrays.copyOfRange(args, 1, args.length));
                return true;
            case "list":
                new Rules_list(sender, "list", args);
                return true;
            case "reload":
                new Rules_reload(sender, "reload", args);
                return true;
            case "wipeuser":
                // wipeuser needs a player name, and this guard keeps Rules_wipeuser from indexing
                // an empty array.
                if (args.length == 1) {
                    Messaging.showHelp(sender, "wipeuser");
                    return true;
                }
                new Rules_wipeuser(sender, "wipeuser", Arrays.copyOfRange(args, 1, args.length));
                return true;
            default:
                /**
                 * Otherwise treat the argument as a world name and show its rules
                 */
                if (!Utils.getWorldOptions().contains(args[0].toLowerCase())) {
                    showHelp(sender);
                    return true;
                }
                // Console is stopped only after the name proves to be a world, because showing
                // rules needs a player.
                if (p == null) {
                    Messaging.send("players-only", sender);
                    return true;
                }
                if (!sender.hasPermission("perworldrules.view." + args[0].toLowerCase())) {
                    Messaging.send("access-denied", sender);
                    return true;
                }
                Utils.setReadRules(p.getUniqueId(), args[0].toLowerCase());
                Utils.showRules(p, args[0].toLowerCase(), true);
                return true;
        }
    }

    /**
     * Sends one help line for each area the sender may use, and displayed counts them so a sender
     * with none gets access-denied rather than silence. For example, holding only
     * perworldrules.list gives displayed = 1 and just help-list.
     */
    private void showHelp(CommandSender sender) {
        int displayed = 0;
        if (sender.hasPermission("perworldrules.view")) {
            Messaging.send("help-view", sender);
            displayed = 1;
        }
        for (String subcmd : Arrays.asList("del", "edit", "reload", "list")) {
            if (!sender.hasPermission("perworldrules." + subcmd)) {
                continue;
            }
            Messaging.send("help-" + subcmd, sender);
            displayed++;
        }
        if (displayed == 0) {
            Messaging.send("access-denied", sender);
        }
    }

}
