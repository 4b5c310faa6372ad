// Stand-in for Bukkit's Command: a named command with its description and usage text.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String description = "";
    private String usage = "";
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Command setDescription(String description) {
        this.description = description == null ? "" : description;
        return this;
    }

    public String getUsage() {
        return usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage == null ? "" : usage;
        return this;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        // Kept as given; Bukkit also copies the list into its active aliases while the command is
        // unregistered.
        this.aliases = aliases;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
