/*
 * Reads or changes two settings: whether accepting the rules is required before an action, and
 * whether a world includes its subworlds. The first argument picks the setting, and the second
 * names the action or world. An optional third argument sets a new value; without it the current
 * value is shown. The constructor checks the base cfg node, and each branch checks its own deeper
 * node before reading or writing through Utils.
 */
package com.renriren.commands;

import com.renriren.Messaging;
import com.renriren.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_cfg {

    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[]{};

    public Rules_cfg(CommandSender sender, String perm, String[] args) {
        p = (sender instanceof Player) ? (Player) sender : null;
        this.sender = sender;
        this.args = args;
        this.perm = "perworldrules." + perm;
        if (!sender.hasPermission(this.perm)) {
            Messaging.send("access-denied", sender);
            return;
        }
        processCommand();
    }

    private void processCommand() {
        // args holds at least one element because Rules shows help for a bare cfg. A first word
        // other than the two settings matches no case, and the method ends without any message.
        switch (args[0].toLowerCase()) {
            case "requiredfor":
                /**
                 * Set whether accepting the rules is required for an action
                 */
                if (!sender.hasPermission(perm + ".requiredfor")) {
                    Messaging.send("access-denied", sender);
                    return;
                }
                if (args.length < 2) {
                    Messaging.showHelp(sender, "cfg-requiredfor");
                    return;
                }
                // Only these five action names are accepted; anything else shows the requiredfor
                // help.
                if (!Arrays.asList("blockbreak", "chat", "interact", "itempickup", "move").contains(args[1].toLowerCase())) {
                    Messaging.showHelp(sender, "cfg-requiredfor");
                    return;
                }
                data.put("%action%", args[1].toLowerCase());
                /**
                 * Called with only one argument
                 */
                if (args.length == 2) {
                    // The current value picks the message key, reqfor-show-true or
                    // reqfor-show-false, with %action% filled in.
                    Messaging.send("reqfor-show-" + (Utils.rulesRequiredFor(args[1].toLowerCase()) ? "true" : "false"), sender, data);
                    return;
                }
                /**
                 * Called with second argument, assume to set
                 */
                boolean reqstatus = args[2].toLowerCase().contains("t");
                data.put("%status%", (reqstatus ? "true" : "false"));
                Utils.setRulesRequiredFor(args[1].toLowerCase(), reqstatus);
                Messaging.send("reqfor-set", sender, data);
                return;
            case "subworlds":
                /**
                 * Set whether subworlds are included
                 */
                if (!sender.hasPermission(perm + ".subworlds")) {
                    Messaging.send("access-denied", sender);
                    return;
                }
                if (args.length < 2) {
                    Messaging.showHelp(sender, "cfg-subworlds");
                    return;
                }
                data.put("%world%", args[1].toLowerCase());
                /**
                 * Make sure the argument is a known world
                 */
                if (!Utils.getWorldOptions(true).contains(args[1].toLowerCase())) {
                    Messaging.send("invalid-world", sender);
                    return;
                }
                /**
                 * Called with only one argument
                 */
                if (args.length == 2) {
                    // As with actions, the current value picks subworld-show-true or
                    // subworld-show-false, with %world% filled in.
                    Messaging.send("subworld-show-" + (Utils.includeSubworlds(args[1].toLowerCase()) ? "true" : "false"), sender, data);
                    return;
                }
                /**
                 * Called with second argument, assume to set
                 */
                boolean substatus = args[2].toLowerCase().contains("t");
                data.put("%status%", (substatus ? "true" : "false"));
                Utils.setIncludeSubworlds(args[1].toLowerCase(), substatus);
                Messaging.send("subworld-set", sender, data);
                return;
        }
    }

}
