// Stand-in for Bukkit's JavaPlugin: the base of every plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.PluginContext;

public abstract class JavaPlugin implements Plugin {
    private final PluginContext context;
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        context = PluginContext.take();
    }

    @Override
    public final String getName() {
        return context.description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return context.description;
    }

    @Override
    public File getDataFolder() {
        return context.dataFolder;
    }

    @Override
    public Server getServer() {
        return context.server;
    }

    @Override
    public Logger getLogger() {
        return context.logger;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return context.server.getCommand(name, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }

    /** The plug-in's own file of that name (its jar or classes folder), or null. */
    public InputStream getResource(String name) {
        try {
            URL url = context.loader instanceof URLClassLoader ? ((URLClassLoader) context.loader).findResource(name)
                    : context.loader.getResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException ex) {
            return null;
        }
    }

    /** Copies the plug-in's own file into its data folder, unless it is there and replace is false. */
    public void saveResource(String name, boolean replace) {
        File out = new File(getDataFolder(), name);
        try (InputStream in = getResource(name)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
            }
            // When the file exists and replace is false, this stub returns silently, unlike
            // Bukkit, which logs a warning that the file already exists.
            if (out.exists() && !replace) {
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            getLogger().severe("Could not save " + name + " to " + out + ": " + ex);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        File file = new File(getDataFolder(), "config.yml");
        // This stub sets no defaults from the plug-in's own config.yml, unlike Bukkit, whose
        // reloadConfig loads that embedded file as the new config's defaults.
        config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException ex) {
            getLogger().severe("Could not save config.yml: " + ex);
        }
    }

    @Override
    public String toString() {
        return context.description.getFullName();
    }
}
