// Stand-in for Bukkit's CommandSender: anyone who can be sent messages and hold permissions.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String node);

    boolean hasPermission(Permission permission);

    Server getServer();
}
