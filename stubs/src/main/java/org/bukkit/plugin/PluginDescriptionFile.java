// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String name, String main, String version, Map<String, Map<String, Object>> commands) {
        this.name = name;
        this.main = main;
        this.version = version;
        this.commands = commands;
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
