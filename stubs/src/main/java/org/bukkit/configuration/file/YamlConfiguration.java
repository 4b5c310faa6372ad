// Stand-in for Bukkit's YamlConfiguration: YAML text through SnakeYAML; a Location is kept as a tagged map.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";
    private static final String LOCATION = "org.bukkit.Location";

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        Object tree = plain(this);
        return ((Map<?, ?>) tree).isEmpty() ? "" : new Yaml(options).dump(tree);
    }

    private static Object plain(Object value) {
        if (value instanceof MemorySection) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((MemorySection) value).getValues(false).entrySet()) {
                out.put(e.getKey(), plain(e.getValue()));
            }
            return out;
        }
        if (value instanceof Location) {
            Location l = (Location) value;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(TYPE_KEY, LOCATION);
            out.put("world", l.getWorld() == null ? null : l.getWorld().getName());
            out.put("x", l.getX());
            out.put("y", l.getY());
            out.put("z", l.getZ());
            out.put("pitch", (double) l.getPitch());
            out.put("yaw", (double) l.getYaw());
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(plain(o));
            }
            return out;
        }
        return value;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object tree;
        try {
            tree = new Yaml().load(contents);
        } catch (RuntimeException ex) {
            throw new InvalidConfigurationException("Invalid YAML: " + ex.getMessage(), ex);
        }
        map.clear();
        if (tree == null) {
            return;
        }
        if (!(tree instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map", null);
        }
        fill(this, (Map<?, ?>) tree);
    }

    private static void fill(MemorySection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object value = e.getValue();
            // Maps with the "==" key stay values; only Location tags become objects, unlike
            // Bukkit, which deserializes any registered type.
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                fill((MemorySection) section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, typed(value));
            }
        }
    }

    private static Object typed(Object value) {
        if (value instanceof Map && LOCATION.equals(((Map<?, ?>) value).get(TYPE_KEY))) {
            Map<?, ?> m = (Map<?, ?>) value;
            Object world = m.get("world");
            // A world name that is not loaded gives a null world here; Bukkit's Location
            // deserialization throws IllegalArgumentException for an unknown world.
            return new Location(world == null ? null : Bukkit.getWorld(world.toString()), num(m.get("x")),
                    num(m.get("y")), num(m.get("z")), (float) num(m.get("yaw")), (float) num(m.get("pitch")));
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(typed(o));
            }
            return out;
        }
        return value;
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    /** Reads a file; a missing or broken file gives an empty configuration (the error is logged). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A missing file is logged here too; Bukkit's loadConfiguration stays silent when the
            // file is not found.
            config.load(file);
        } catch (Exception ex) {
            standin.StandInServer.get().print("[SEVERE] Cannot load " + file + ": " + ex.getMessage());
        }
        return config;
    }
}
