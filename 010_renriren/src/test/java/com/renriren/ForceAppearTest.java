/*
 * Drives the ForceAppear plug-in end to end. Each test starts a StandInServer in a fresh temporary
 * folder and loads the compiled classes from target/classes. It then feeds the server scripted
 * console, chat and teleport lines through run and checks the text that comes back. Options are
 * switched by rewriting config.yml in place with option. A switched option only counts after a
 * reload command in a later run. The tests cover command replies, vanish handling on world
 * changes, the watched vanish command and error replies.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ForceAppearTest {
    /**
     * JUnit gives each test a new empty folder, so config.yml and any saved state never carry over
     * from one test to the next.
     */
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
        // Runs after every test, including failed ones, so no server is left running.
        server.stop();
    }

    /** Turns an option on in the config file; the caller reloads. */
    void option(String name) throws Exception {
        Path cfg = dir.toPath().resolve("plugins/ForceAppear/config.yml");
        // Works by plain text replacement. An option already true, or written in any form other
        // than "name: false", is left as it is. The file must already exist, or readString throws.
        Files.writeString(cfg, Files.readString(cfg).replace(name + ": false", name + ": true"));
    }

    static int count(String out, String text) {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one is the number of matches.
        // For example, "a-x-b-x" split on "x" gives three pieces, hence 2. Pattern.quote makes
        // brackets in the text literal.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    void commandSetsListsReloadsAndDebugs() throws Exception {
        // The console turns world_nether on. OP Steve then turns his own world on, asks for debug
        // and turns it off again, and the bare command lists every world.
        String out = server.run("/forceappear world_nether on", "join Steve", "op Steve", "chat Steve /forceappear on",
                "chat Steve /forceappear debug", "chat Steve /forceappear off", "/forceappear");
        assertTrue(out.contains("[console] Force appear is now active in world_nether."));
        assertTrue(out.contains("[Steve] Force appear is now active in world.\n[Steve] Checking status ...\n"
                + "[Steve] This is a force appear world.\n[Steve] You are OP and the config is not set to apply to OPs\n"
                + "[Steve] You are not exempt from the plugin."));
        assertTrue(out.contains("[Steve] Force appear is now inactive in world."));
        // world is listed as inactive because Steve turned it off after turning it on.
        assertTrue(out.contains("[console]  - world_nether: active\n") && out.contains("[console]  - world: inactive\n"));
        option("apply-to-ops");
        // apply-to-ops only takes effect after this reload, which the following debug reply
        // confirms.
        out = server.run("chat Steve /forceappear reload", "chat Steve /forceappear debug");
        assertTrue(out.contains("[Steve] ForceAppear configuration reloaded."));
        assertTrue(out.contains("[Steve] You are OP and the config is set to apply to OPs"));
    }

    @Test
    void worldChangeUnvanishesAndRemembers() throws Exception {
        option("remember-state");
        // With remember-state on, Bob is made visible on entering the active nether and vanished
        // again on returning to world. Al is OP while apply-to-ops is still off, so he stays
        // vanished.
        String out = server.run("/forceappear reload", "/forceappear world_nether on", "join Bob", "join Al", "op Al",
                "chat Bob /vanish", "chat Al /vanish", "tp Bob world_nether 0 64 0", "tp Al world_nether 0 64 0",
                "tp Bob world 0 64 0", "status Bob");
        assertTrue(out.contains("[vanish] Bob: off\n[Bob] You are visible again in this world.\n[vanish] Bob: on\n"));
        assertTrue(out.contains("[status] Bob world 0.0 64.0 0.0 health 20.0 SURVIVAL holding AIR inventory none vanished true"));
        assertFalse(out.contains("[vanish] Al: off"));
        option("apply-to-ops");
        // Once apply-to-ops is on, Al is made visible too. Bob's exempt permission leaves his
        // vanish untouched.
        out = server.run("/forceappear reload", "tp Al world 0 64 0", "tp Al world_nether 0 64 0",
                "perm Bob forceappear.exempt true", "tp Bob world_nether 0 64 0");
        assertTrue(out.contains("[vanish] Al: off\n[Al] You are visible again in this world."));
        assertFalse(out.contains("[vanish] Bob: off"));
    }

    @Test
    void monitorCommandUndoesVanishInActiveWorld() throws Exception {
        option("monitor-command");
        // With monitor-command on, /vanish typed in the active nether is undone at once. In world
        // it toggles normally, so "off" is printed only once.
        String out = server.run("/forceappear reload", "/forceappear world_nether on", "join Bob",
                "tp Bob world_nether 0 64 0", "chat Bob /vanish", "tp Bob world 0 64 0", "chat Bob /vanish");
        assertTrue(out.contains("[vanish] Bob: on\n[vanish] Bob: off\n[Bob] You are visible again in this world.\n"));
        assertEquals(1, count(out, "[vanish] Bob: off"));
    }

    @Test
    void errors() {
        // Nothing is set up here. The replies are an empty world list, an unknown world, the usage
        // line, and a refusal for a player who is not OP.
        String out = server.run("/forceappear", "/forceappear nowhere on", "/forceappear debug", "join Bob",
                "chat Bob /forceappear debug");
        assertTrue(out.contains("[console] No worlds are set up."));
        assertTrue(out.contains("[console] §cThat world is invalid."));
        assertTrue(out.contains("[console] Usage: /forceappear WORLD on|off"));
        assertTrue(out.contains("[Bob] §cYou do not have permission to do that."));
    }
}
