// The stand-in server's own code: the console as a command sender, holding every permission.
package standin;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.Permission;

public class ConsoleSender implements ConsoleCommandSender {
    private final StandInServer server;

    ConsoleSender(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public boolean hasPermission(Permission permission) {
        // True even for a FALSE-default node, which Bukkit's op console would be refused.
        return true;
    }

    @Override
    public Server getServer() {
        return server;
    }
}
