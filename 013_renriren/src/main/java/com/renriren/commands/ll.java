/*
 * Handles the command's one subcommand, reload, for both tab completion and execution, with the
 * lastlocation.reload permission gating both paths. With no arguments it shows help, and any other
 * first argument is accepted without output.
 */
package com.renriren.commands;

import com.renriren.LastLocation;
import com.renriren.Messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.util.StringUtil;

public class ll implements TabExecutor {

  LastLocation plugin;

  public ll(LastLocation instance) {
    plugin = instance;
  }

  public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
    List<String> ret = new ArrayList<>();

    switch (args.length) {
      case 1:
        if (sender.hasPermission("lastlocation.reload")) {
          ret.add("reload");
        }
        // copyPartialMatches keeps the candidates that start with the typed text: "re" gives
        // [reload] and "x" gives an empty list. A sender without the permission always gets an
        // empty list.
        return StringUtil.copyPartialMatches(args[0].toLowerCase(), ret, new ArrayList<String>());
      default:
        return Collections.emptyList();
    }
  }

  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
 
    try {
      if (args.length == 0) {
        Messaging.showHelp(sender);
        return true;
      }

      switch (args[0].toLowerCase()) {

        case "reload":
          if (sender.hasPermission("lastlocation.reload")) {
            plugin.reloadConfig();
            Messaging.send("reloaded", sender);
          } else {
            Messaging.send("access-denied", sender);
          }
          return true;

        // Returning true for an unknown subcommand keeps the server from printing the command's
        // usage text.
        default:
          return true;
      }
    } catch (Exception ex) {
      // An exception while reloading or messaging returns false, which makes the server show the
      // usage text.
      return false;
    }
  }
}
