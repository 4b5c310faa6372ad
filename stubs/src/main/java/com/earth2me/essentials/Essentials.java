// Stand-in for Essentials' main plug-in class: its users, its warps and the commands /vanish, /god, /setwarp, /warp.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;

import net.ess3.api.InvalidWorldException;
import net.ess3.api.events.VanishStatusChangeEvent;
import standin.StandInServer;

public class Essentials extends JavaPlugin implements CommandExecutor {
    private final Map<UUID, User> users = new HashMap<>();
    private final Warps warps = new Warps();

    @Override
    public void onEnable() {
        for (String name : new String[] {"vanish", "god", "setwarp", "warp"}) {
            StandInServer.get().registerCommand(name, this, this).setUsage("/<command>" + (name.endsWith("warp") ? " NAME" : ""));
        }
    }

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), id -> new User(player));
    }

    public Warps getWarps() {
        return warps;
    }

    /** Players only; /vanish toggles and then fires VanishStatusChangeEvent. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use /" + label + ".");
            return true;
        }
        Player p = (Player) sender;
        User user = getUser(p);
        // No permission is checked here, whereas Essentials requires a permission such as
        // essentials.vanish or essentials.warp for each of these commands.
        switch (command.getName()) {
            case "vanish":
                user.setVanished(!user.isVanished());
                getServer().getPluginManager().callEvent(new VanishStatusChangeEvent(p));
                return true;
            case "god":
                user.setGodModeEnabled(!user.isGodModeEnabled());
                return true;
            default:
                // Here /warp without a name returns false so the usage shows; Essentials' /warp
                // with no arguments lists the warps instead.
                if (args.length != 1) {
                    return false;
                }
        }
        if (command.getName().equals("setwarp")) {
            warps.setWarp(args[0], p.getLocation());
            p.sendMessage("Warp " + args[0].toLowerCase() + " set.");
            return true;
        }
        try {
            Location to = warps.getWarp(args[0]);
            p.sendMessage("Warping to " + args[0].toLowerCase() + ".");
            p.teleport(to, TeleportCause.COMMAND);
        } catch (com.earth2me.essentials.commands.WarpNotFoundException | InvalidWorldException ex) {
            p.sendMessage(ex.getMessage());
        }
        return true;
    }
}
