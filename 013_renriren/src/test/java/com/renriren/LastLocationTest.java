/*
 * Tests the LastLocation plug-in, which chooses where a player lands on entering a world, joining
 * or respawning. It scripts a StandInServer and reads the status lines it prints. rules overwrites
 * config.yml with a YAML string and reloads it. at formats the start of a status line for an x and
 * z at height 64. loc writes a serialized Location for use as a config value. run strips colour
 * codes so the checks compare plain text. The wait lines keep the pause the plug-in keeps between
 * sends from touching the next teleport.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class LastLocationTest {
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        return ChatColor.stripColor(server.run(lines));
    }

    /** Replaces config.yml with these rules and reloads it. */
    void rules(String yaml) throws Exception {
        // Overwrites the whole file, so rules from an earlier call do not carry over.
        Files.writeString(new File(dir, "plugins/LastLocation/config.yml").toPath(), yaml);
        run("/ll reload");
    }

    static String at(String who, String world, double x, double z) {
        // Concatenating doubles prints 30.5 as 30.5 and 0 as 0.0, matching the status format. For
        // example, at("Bob", "world", 30.5, 30.5) gives "[status] Bob world 30.5 64.0 30.5 " with
        // a trailing space.
        return "[status] " + who + " " + world + " " + x + " 64.0 " + z + " ";
    }

    static String loc(String world, int x, int z) {
        // ints give the "y: 64" form. The check on config.yml later shows the mars location
        // written back with doubles.
        return "{==: org.bukkit.Location, world: " + world + ", x: " + x + ", y: 64, z: " + z + "}";
    }

    // The plug-in's classes (and Utils' static load pauses) outlive one server here, so each test has its own player.
    @Test
    void worldChangeSendsBackToLastLocationKeptAcrossReload() {
        // Bob first enters the nether and stays at 0 0. Returning to world sends him back to 30
        // 30, centred to 30.5. The nether spot at 10 10 is still used after the reload.
        String out = run("join Bob", "move Bob 30 64 30", "tp Bob world_nether 0 64 0", "status Bob", "move Bob 10 64 10",
                "tp Bob world 0 64 0", "status Bob", "wait 1", "/ll reload", "tp Bob world_nether 0 64 0", "status Bob");
        assertTrue(out.contains(at("Bob", "world_nether", 0.0, 0.0)), out);
        assertTrue(out.contains(at("Bob", "world", 30.5, 30.5)), out);
        assertTrue(out.contains(at("Bob", "world_nether", 10.5, 10.5)), out);
    }

    @Test
    void worldAndEnvironmentRulesChooseTheAction() throws Exception {
        run("world mars normal");
        // Rules keyed by world name apply here: world is disabled, the nether uses spawn, and mars
        // uses a fixed spot. The end has no world rule, so its environment rule picks random x and
        // z between 100 and 102.
        rules("behavior:\n  world:\n    __global: {arriving: {action: lastlocation}}\n"
                + "    world: {arriving: {action: disabled}}\n    world_nether: {arriving: {action: spawn}}\n"
                + "    mars: {arriving: {action: location, location: " + loc("mars", 7, 7) + "}}\n"
                + "  environment:\n    the_end: {arriving: {action: random, random: {x: {low: 100, high: 102}, z: {low: 100, high: 102}}}}\n");
        String out = run("join Cid", "move Cid 5 64 5", "tp Cid world_nether 20 64 20", "status Cid", "wait 1",
                "tp Cid world_the_end 0 64 0", "status Cid", "wait 1", "tp Cid mars 0 64 0", "status Cid", "wait 1",
                "tp Cid world 0 64 0", "status Cid");
        // spawn puts Cid at 0.5 0.5, although the teleport aimed at 20 20.
        assertTrue(out.contains(at("Cid", "world_nether", 0.5, 0.5)), out);
        assertTrue(out.contains("[Cid] Looking for a safe spot"), out);
        // The pattern accepts 100.5 or 101.5 on each axis.
        assertTrue(out.matches("(?s).*\\[status] Cid world_the_end 10[01]\\.5 64\\.0 10[01]\\.5 .*"), out);
        assertTrue(out.contains(at("Cid", "mars", 7.5, 7.5)), out);
        // disabled leaves Cid where the teleport put him.
        assertTrue(out.contains(at("Cid", "world", 0.0, 0.0)), out);
        assertTrue(run("wait 1", "tp Cid mars 0 64 0", "status Cid").contains(at("Cid", "mars", 7.5, 7.5)));
        assertTrue(Files.readString(new File(dir, "plugins/LastLocation/config.yml").toPath()).contains("x: 7.0"));
    }

    @Test
    void regionRuleOutweighsWorldRuleAndPortalRuleApplies() throws Exception {
        // The region town spans x and z 20 to 40. Arriving at 30 30 inside it uses the region's
        // spot 25 25 instead of the world's spawn. Arriving at 50 50 outside it falls back to
        // spawn. The portal rule sends Dan to its end location.
        rules("behavior:\n  world: {world: {arriving: {action: spawn}}}\n"
                + "  wgregion: {town: {arriving: {action: location, location: " + loc("world", 25, 25) + "}}}\n"
                + "  mvportal: {gate: {action: location, location: " + loc("world_the_end", 7, 7) + "}}\n");
        String out = run("region world town 20 0 20 40 100 40", "join Dan", "tp Dan world_nether 0 64 0",
                "tp Dan world 30 64 30", "status Dan", "wait 1", "tp Dan world_nether 0 64 0", "tp Dan world 50 64 50",
                "status Dan", "wait 1", "mvportal Dan gate world_the_end", "status Dan");
        assertTrue(out.contains(at("Dan", "world", 25.5, 25.5)), out);
        assertTrue(out.contains(at("Dan", "world", 0.5, 0.5)), out);
        assertTrue(out.contains(at("Dan", "world_the_end", 7.5, 7.5)), out);
    }

    @Test
    void joinAndRespawnRulesApply() throws Exception {
        // join puts Eve at 7 7 in world, and respawn moves her to 3 3 in the nether.
        rules("behavior:\n  join: {action: location, location: " + loc("world", 7, 7) + "}\n"
                + "  respawn: {action: location, location: " + loc("world_nether", 3, 3) + "}\n");
        String out = run("join Eve", "status Eve", "wait 1", "die Eve", "respawn Eve", "status Eve");
        assertTrue(out.contains(at("Eve", "world", 7.5, 7.5)), out);
        assertTrue(out.contains(at("Eve", "world_nether", 3.5, 3.5)), out);
    }

    @Test
    void blockedCommandKeepsTheNextLoad() throws Exception {
        // Fay leaves world from 30 30 and uses the blocked /spawn in the nether. On her return she
        // stays at 0 0 instead of being sent back to 30.5.
        rules("config: {blocked-commands: [spawn]}\nbehavior: {world: {__global: {arriving: {action: lastlocation}}}}\n");
        String out = run("join Fay", "move Fay 30 64 30", "tp Fay world_nether 0 64 0", "chat Fay /spawn",
                "tp Fay world 0 64 0", "status Fay");
        assertTrue(out.contains(at("Fay", "world", 0.0, 0.0)), out);
    }

    @Test
    void llShowsHelpReloadsAndCompletes() {
        // Covers help, reload and completion for OP Steve.
        String out = run("join Steve", "op Steve", "chat Steve /ll", "chat Steve /ll reload", "tab Steve /ll re");
        assertTrue(out.contains("[Steve] /ll reload: reloads the configuration."), out);
        assertTrue(out.contains("[Steve] LastLocation configuration reloaded."), out);
        assertTrue(out.contains("[tab] reload\n"), out);
    }

    @Test
    void llRefusesWithoutPermissionAndIgnoresNonsense() {
        String out = run("join Hal", "chat Hal /ll", "chat Hal /ll reload", "tab Hal /ll re");
        // Both /ll and /ll reload refuse Hal, and the occurrences are counted with the split
        // trick. His completion is empty, and an unknown subcommand prints nothing.
        assertEquals(2, out.split("\\[Hal] You are not allowed to do that.", -1).length - 1, out);
        assertTrue(out.endsWith("[tab] \n"), out);
        assertEquals("", run("chat Hal /ll nonsense"));
    }

    @Test
    void noSafeSpotOrInvalidActionLeavesPlayer() throws Exception {
        // GRASS is unsafe everywhere, and LAVA is unsafe for the random action in world. The
        // unknown action fly is logged as invalid. When no safe spot is found, Ivy stays where the
        // teleport put her.
        rules("config: {teleport-safety: {unsafe-materials: {__global: [GRASS]}}}\nbehavior:\n  world:\n"
                + "    world: {arriving: {action: random, random: {unsafe-materials: [LAVA]}}}\n"
                + "    world_nether: {arriving: {action: fly}}\n");
        String out = run("join Ivy", "tp Ivy world_nether 0 64 0", "tp Ivy world 0 64 0", "status Ivy");
        assertTrue(out.contains("[WARNING] [LastLocation] Invalid action in behavior.world.world_nether.arriving"), out);
        assertTrue(out.contains("[Ivy] No safe spot was found"), out);
        assertTrue(out.contains(at("Ivy", "world", 0.0, 0.0)), out);
    }
}
