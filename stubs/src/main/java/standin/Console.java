// The stand-in server's own code: the console verbs, read one line at a time.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPig;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.spigotmc.event.entity.EntityMountEvent;

public class Console {
    private final StandInServer server;
    private final Map<String, Consumer<String>> verbs = new LinkedHashMap<>();

    Console(StandInServer server) {
        this.server = server;
        verb("chat", this::chat);
        verb("tab", this::tab);
        verb("join", this::join);
        verb("quit", rest -> online(rest).quit());
        verb("op", rest -> server.player(rest.trim()).setOp(true));
        verb("perm", rest -> {
            String[] w = words(rest, 3);
            server.player(w[0]).setPermission(w[1], Boolean.parseBoolean(w[2]));
        });
        verb("gamemode", rest -> {
            String[] w = words(rest, 2);
            online(w[0]).setGameMode(GameMode.valueOf(w[1].toUpperCase()));
        });
        verb("hold", this::hold);
        verb("world", rest -> {
            String[] w = words(rest, 2);
            server.addWorld(w[0], Environment.valueOf(w[1].toUpperCase()));
        });
        verb("setblock", rest -> {
            String[] w = words(rest, 5);
            block(world(w[0]), w, 1).setType(material(w[4]));
        });
        verb("move", this::move);
        verb("tp", rest -> {
            String[] w = words(rest, 5);
            online(w[0]).teleport(new Location(world(w[1]), num(w[2]), num(w[3]), num(w[4])), TeleportCause.COMMAND);
        });
        verb("click", this::click);
        verb("close", rest -> online(rest).closeInventory());
        verb("break", this::breakBlock);
        verb("sign", this::sign);
        verb("spawn", this::spawn);
        verb("shoot", this::shoot);
        verb("mount", rest -> {
            String[] w = words(rest, 2);
            Player p = online(w[0]);
            CraftEntity mount = entity(w[1]);
            EntityMountEvent event = new EntityMountEvent(p, mount);
            server.callEvent(event);
            server.print("[mount] " + p.getName() + " " + mount + ": " + (event.isCancelled() ? "cancelled" : "mounted"));
        });
        verb("pickup", rest -> {
            String[] w = words(rest, 2);
            Player p = online(w[0]);
            ItemStack item = new ItemStack(material(w[1]));
            EntityPickupItemEvent event = new EntityPickupItemEvent(p);
            server.callEvent(event);
            if (!event.isCancelled()) {
                p.getInventory().addItem(item);
            }
            server.print("[pickup] " + p.getName() + " " + item.getType() + ": "
                    + (event.isCancelled() ? "cancelled" : "picked up"));
        });
        verb("editbook", this::editBook);
        verb("enchant", this::enchant);
        verb("fly", rest -> {
            String[] w = words(rest, 2);
            Player p = online(w[0]);
            PlayerToggleFlightEvent event = new PlayerToggleFlightEvent(p, w[1].equalsIgnoreCase("on"));
            server.callEvent(event);
            if (!event.isCancelled()) {
                p.setFlying(event.isFlying());
            }
            server.print("[fly] " + p.getName() + ": "
                    + (event.isCancelled() ? "cancelled" : event.isFlying() ? "flying" : "landed"));
        });
        verb("die", rest -> online(rest).setHealth(0));
        verb("respawn", this::respawn);
        verb("status", this::status);
        verb("wait", this::waitSeconds);
    }

    /** Adds a verb; the handler gets the rest of the line after the verb. */
    public void verb(String name, Consumer<String> handler) {
        verbs.put(name, handler);
    }

    /** Handles one console line, then lets one tick pass; false once the line is stop. */
    public boolean handle(String line) {
        String text = line.stripLeading().replace("\r", "");
        if (text.trim().equals("stop")) {
            return false;
        }
        if (text.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), text.trim().substring(1));
        } else if (!text.isBlank() && !text.startsWith("#")) {
            String[] w = text.split(" ", 2);
            Consumer<String> verb = verbs.get(w[0].toLowerCase());
            try {
                if (verb == null) {
                    throw new IllegalArgumentException("unknown verb " + w[0]);
                }
                verb.accept(w.length > 1 ? (w[0].equalsIgnoreCase("tab") ? w[1] : w[1].trim()) : "");
            } catch (RuntimeException ex) {
                server.print("[error] " + text + ": " + (ex.getMessage() == null ? ex.toString() : ex.getMessage()));
            }
        }
        // Each handled line, blank or comment lines included, advances the scheduler by exactly
        // one tick, rather than the clock driving ticks at 20 a second as on a real server.
        server.getScheduler().tick();
        return true;
    }

    // ----- verb helpers -----

    private static String[] words(String rest, int count) {
        String[] w = rest.split(" +", count);
        if (w.length < count || rest.isEmpty()) {
            throw new IllegalArgumentException("needs " + count + " words");
        }
        return w;
    }

    private static double num(String word) {
        return Double.parseDouble(word);
    }

    private CraftPlayer online(String name) {
        CraftPlayer p = server.player(name.trim());
        if (!p.isOnline()) {
            throw new IllegalArgumentException(name.trim() + " is not online");
        }
        return p;
    }

    private World world(String name) {
        World w = server.getWorld(name);
        if (w == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return w;
    }

    private static Material material(String name) {
        Material m = Material.matchMaterial(name);
        if (m == null) {
            throw new IllegalArgumentException("no material " + name);
        }
        return m;
    }

    private static Block block(World world, String[] w, int from) {
        return world.getBlockAt((int) Math.floor(num(w[from])), (int) Math.floor(num(w[from + 1])),
                (int) Math.floor(num(w[from + 2])));
    }

    private CraftEntity entity(String id) {
        CraftEntity e = server.entity(Integer.parseInt(id));
        if (e == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        return e;
    }

    private static String where(Block b) {
        return b.getWorld().getName() + " " + b.getX() + " " + b.getY() + " " + b.getZ();
    }

    // ----- verbs -----

    private void chat(String rest) {
        String[] w = words(rest, 2);
        Player p = online(w[0]);
        String text = w[1];
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, text);
            server.callEvent(event);
            if (event.isCancelled()) {
                server.print("[command] " + p.getName() + " " + text + ": cancelled");
            } else {
                server.dispatchCommand(p, event.getMessage().substring(1));
            }
            return;
        }
        // The chat event is fired on the console's own thread, before anything else happens,
        // unlike a real server, which fires player chat off its main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
        server.callEvent(event);
        if (event.isCancelled()) {
            server.print("[chat] " + p.getName() + ": cancelled");
        } else {
            server.print("[chat] <" + p.getDisplayName() + "> " + event.getMessage());
        }
    }

    private void tab(String rest) {
        String[] w = words(rest, 2);
        CommandSender sender = w[0].equalsIgnoreCase("console") ? server.getConsoleSender() : online(w[0]);
        String[] typed = w[1].replaceFirst("^/", "").split(" ", -1);
        List<String> offers = new ArrayList<>();
        if (typed.length == 1) {
            for (String name : server.getCommandNames()) {
                if (name.startsWith(typed[0].toLowerCase())) {
                    offers.add("/" + name);
                }
            }
        } else {
            PluginCommand command = server.getCommand(typed[0]);
            if (command != null) {
                List<String> answer = command.tabComplete(sender, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
                if (answer == null) {
                    String last = typed[typed.length - 1].toLowerCase();
                    for (Player p : server.getOnlinePlayers()) {
                        if (p.getName().toLowerCase().startsWith(last)) {
                            offers.add(p.getName());
                        }
                    }
                } else {
                    offers.addAll(answer);
                }
            }
        }
        server.print("[tab] " + String.join(", ", offers));
    }

    private void join(String rest) {
        CraftPlayer p = server.player(rest.trim());
        if (p.isOnline()) {
            throw new IllegalArgumentException(p.getName() + " is already online");
        }
        p.setOnline(true);
        server.print("[join] " + p.getName());
        server.callEvent(new PlayerJoinEvent(p));
    }

    private void hold(String rest) {
        String[] w = rest.split(" +");
        Player p = online(w[0]);
        ItemStack item = new ItemStack(material(w[1]));
        if (w.length > 2) {
            ItemMeta meta = item.getItemMeta();
            ((SpawnEggMeta) meta).setSpawnedType(EntityType.valueOf(w[2].toUpperCase()));
            item.setItemMeta(meta);
        }
        p.getInventory().setItemInMainHand(item);
    }

    private void move(String rest) {
        String[] w = words(rest, 4);
        CraftPlayer p = online(w[0]);
        Location from = p.getLocation();
        Location to = new Location(from.getWorld(), num(w[1]), num(w[2]), num(w[3]), from.getYaw(), from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(p, from, to);
        server.callEvent(event);
        if (event.isCancelled()) {
            server.print("[move] " + p.getName() + ": cancelled");
        } else {
            p.setLocation(event.getTo());
        }
    }

    private void click(String rest) {
        String[] w = rest.split(" +");
        CraftPlayer p = online(w[0]);
        boolean right = w[1].equalsIgnoreCase("right");
        Block block = w.length >= 5 ? block(p.getWorld(), w, 2) : null;
        Action action = block == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR)
                : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
        ItemStack held = p.getInventory().getItemInMainHand();
        org.bukkit.event.player.PlayerInteractEvent event = new org.bukkit.event.player.PlayerInteractEvent(p, action,
                held.getType() == Material.AIR ? null : held, block, EquipmentSlot.HAND);
        server.callEvent(event);
        String what = "[click] " + p.getName() + " " + w[1].toLowerCase() + (block == null ? "" : " " + where(block));
        if (event.isCancelled()) {
            server.print(what + ": cancelled");
        } else if (right && block != null && block.getType() == Material.FURNACE) {
            p.openInventory(new Inventory(InventoryType.FURNACE, InventoryType.FURNACE.getDefaultSize(), block.getLocation()));
        }
    }

    private void breakBlock(String rest) {
        String[] w = words(rest, 4);
        Player p = online(w[0]);
        Block block = block(p.getWorld(), w, 1);
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        server.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
        server.print("[break] " + p.getName() + " " + where(block) + ": " + (event.isCancelled() ? "cancelled" : "broken"));
    }

    private void sign(String rest) {
        String[] w = rest.split(" +", 5);
        Player p = online(w[0]);
        Block block = block(p.getWorld(), w, 1);
        String[] lines = Arrays.copyOf(w.length > 4 ? w[4].split("\\|", -1) : new String[0], 4);
        for (int i = 0; i < 4; i++) {
            lines[i] = lines[i] == null ? "" : lines[i];
        }
        SignChangeEvent event = new SignChangeEvent(block, p, lines);
        server.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.SIGN_POST);
        }
        server.print("[sign] " + p.getName() + " " + where(block) + ": " + (event.isCancelled() ? "cancelled" : "written"));
    }

    private void spawn(String rest) {
        String[] w = words(rest, 5);
        EntityType type = EntityType.valueOf(w[0].toUpperCase());
        Location at = new Location(world(w[1]), num(w[2]), num(w[3]), num(w[4]));
        CraftEntity e = type == EntityType.PIG ? new CraftPig(server, at)
                : new CraftEntity(server, type, java.util.UUID.randomUUID(), at);
        server.addEntity(e);
        server.print("[spawn] " + type + " " + e.getEntityId() + " " + where(at.getBlock()));
    }

    private void shoot(String rest) {
        String who = rest.trim();
        Entity shooter = who.matches("\\d+") ? entity(who) : online(who);
        EntityShootBowEvent event = new EntityShootBowEvent(shooter);
        server.callEvent(event);
        server.print("[shoot] " + (shooter instanceof Player ? shooter.getName() : shooter.toString()) + ": "
                + (event.isCancelled() ? "cancelled" : "arrow fired"));
    }

    private void editBook(String rest) {
        String[] w = words(rest, 2);
        Player p = online(w[0]);
        ItemStack book = p.getInventory().getItemInMainHand();
        if (book.getType() != Material.WRITABLE_BOOK) {
            throw new IllegalArgumentException(p.getName() + " holds no writable book");
        }
        BookMeta before = (BookMeta) book.getItemMeta();
        BookMeta after = before.clone();
        after.setPages(w[1].split("\\|", -1));
        PlayerEditBookEvent event = new PlayerEditBookEvent(p, after);
        server.callEvent(event);
        if (!event.isCancelled()) {
            book.setItemMeta(event.getNewBookMeta());
        }
        server.print("[editbook] " + p.getName() + ": " + (event.isCancelled() ? "cancelled" : "saved"));
    }

    private void respawn(String rest) {
        CraftPlayer p = online(rest);
        PlayerRespawnEvent event = new PlayerRespawnEvent(p, server.getWorld("world").getSpawnLocation());
        server.callEvent(event);
        p.setHealth(20);
        p.setLocation(event.getRespawnLocation());
        server.print("[respawn] " + p.getName() + " " + where(event.getRespawnLocation().getBlock()));
    }

    private void status(String rest) {
        CraftPlayer p = server.player(rest.trim());
        Location l = p.getLocation();
        Inventory open = p.getOpenInventory();
        server.print("[status] " + p.getName() + (p.isOnline() ? "" : " (offline)") + " " + l.getWorld().getName() + " "
                + l.getX() + " " + l.getY() + " " + l.getZ() + " health " + p.getHealth() + " " + p.getGameMode()
                + " holding " + p.getInventory().getItemInMainHand().getType() + " inventory "
                + (open == null ? "none" : open.getType()) + " vanished " + p.vanished + " flying " + p.isFlying());
    }

    private void waitSeconds(String rest) {
        long ticks = Math.round(num(rest.trim()) * 20);
        for (long i = 0; i < ticks; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
            server.getScheduler().tick();
        }
    }

    private void enchant(String rest) {
        words(rest, 3);
        String[] w = rest.split(" +");
        Player p = online(w[0]);
        ItemStack item = new ItemStack(material(w[1]));
        Map<Enchantment, Integer> add = new LinkedHashMap<>();
        for (int i = 2; i < w.length; i++) {
            int at = w[i].lastIndexOf(':');
            Enchantment ench = Enchantment.getByKey(NamespacedKey.minecraft(w[i].substring(0, at).toLowerCase()));
            if (ench == null) {
                throw new IllegalArgumentException("no enchantment " + w[i]);
            }
            add.put(ench, Integer.parseInt(w[i].substring(at + 1)));
        }
        // The enchantments are only reported after the event and are never put on the item, which
        // is not given to the player either, unlike a real server, which applies them when the
        // event is not cancelled.
        EnchantItemEvent event = new EnchantItemEvent(p, item, add);
        server.callEvent(event);
        List<String> applied = new ArrayList<>();
        add.forEach((ench, level) -> applied.add(ench.getKey() + " " + level));
        server.print("[enchant] " + p.getName() + " " + item.getType() + ": "
                + (event.isCancelled() ? "cancelled" : applied.isEmpty() ? "nothing" : String.join(", ", applied)));
    }
}
