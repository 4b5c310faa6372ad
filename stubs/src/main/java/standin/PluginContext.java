// The stand-in server's own code: what a plug-in's main class learns from the server as it is made.
package standin;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginContext {
    private static PluginContext pending;

    public final StandInServer server;
    public final PluginDescriptionFile description;
    public final File dataFolder;
    public final ClassLoader loader;
    public final Logger logger;

    PluginContext(StandInServer server, PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = Logger.getLogger("standin." + description.getName() + "@" + System.identityHashCode(this));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                server.print("[" + r.getLevel() + "] [" + description.getName() + "] " + r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    static void offer(PluginContext context) {
        pending = context;
    }

    /** Hands the context to the plug-in being made; only the server makes plug-ins. */
    public static PluginContext take() {
        PluginContext context = pending;
        if (context == null) {
            throw new IllegalStateException("Plug-ins are made by the server");
        }
        pending = null;
        return context;
    }
}
