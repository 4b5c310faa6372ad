/*
 * Drives the distance-limit plugin end to end through StandInServer by loading the built classes,
 * feeding it scripted lines and asserting on the text that `run` returns. Each test gets a fresh
 * server in its own temporary directory, so stored points and config edits never leak between
 * tests. Setup always joins Steve as an operator and Bob as a plain player, and the tests rely on
 * that order of joins and `op`.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class CommandDistanceLimiterTest {
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        // The server is rooted in the per-test temp directory, which is why the tests can later
        // find and edit `plugins/CommandDistanceLimiter/config.yml` under `dir`.
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        run("join Steve", "op Steve", "join Bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        // Colour codes are stripped so the assertions can match plain text without section-sign
        // codes.
        return ChatColor.stripColor(server.run(lines));
    }

    @Test
    void setStoresClickedPointAndListShowsIt() {
        // Only the click after `/cdl set home 10` stores a point; the earlier click and the later
        // one at 9 63 9 are plain clicks, and only the stored point at 0 63 0 appears in the list.
        String out = run("click Steve right 0 63 0", "chat Steve /cdl set home 10", "click Steve right 0 63 0",
                "click Steve right 9 63 9", "chat Steve /cdl list", "chat Steve /cdl list world_nether");
        assertTrue(out.contains("[Steve] The point has been stored."), out);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
        // number of "cancelled" occurrences, and exactly one of the three clicks must be
        // cancelled.
        assertEquals(1, out.split("cancelled", -1).length - 1, out);
        assertTrue(out.contains("[Steve] /home in world within 10 of 0 63 0 \n[Steve] --- 1 in all ---"), out);
        assertTrue(out.contains("[Steve] --- 0 in all ---"), out);
    }

    @Test
    void farCommandIsCancelledNearOneRunsAndZeroClears() throws Exception {
        // The limit is set as "Home" but Bob types "/home", so matching ignores case; 100 64 100
        // is far outside 10 of 0 63 0, while 6 64 5 is about 7.9 away (sqrt(36+1+25)) and passes
        // through to the server, which knows no /home.
        String out = run("chat Steve /cdl set Home 10", "click Steve right 0 63 0", "tp Bob world 100 64 100",
                "chat Bob /home", "tp Bob world 6 64 5", "chat Bob /home");
        assertTrue(out.contains("[Bob] You are too far away to use that command here. \n[command] Bob /home: cancelled"), out);
        assertTrue(out.contains("[Bob] Unknown command."), out);

        Path cfg = new File(dir, "plugins/CommandDistanceLimiter/config.yml").toPath();
        // Swapping the empty `too-far` map for a per-command, per-world entry makes the refusal
        // use "Not here" once the config is reloaded.
        Files.writeString(cfg, Files.readString(cfg).replace("too-far: {}", "too-far:\n    home:\n      world: Not here"));
        out = run("chat Steve /cdl reload", "tp Bob world 100 64 100", "chat Bob /home");
        assertTrue(out.contains("[Steve] The configuration has been reloaded."), out);
        assertTrue(out.contains("[Bob] Not here\n[command] Bob /home: cancelled"), out);

        // A distance of 0 removes the limit, so Bob's far-away /home is no longer cancelled.
        out = run("chat Steve /cdl set home 0", "chat Bob /home");
        assertTrue(out.contains("[Steve] The limits for that command in this world are cleared."), out);
        assertFalse(out.contains("cancelled"), out);
    }

    @Test
    void helpAccessPlayerOnlyAndBadNumber() {
        // A line without "chat" runs from the console, which `list` refuses because it needs a
        // player.
        String out = run("chat Steve /cdl", "chat Steve /cdl set home ten", "/cdl list");
        assertTrue(out.contains("[Steve] /cdl list [world]"), out);
        assertTrue(out.contains("[Steve] /cdl set <command> <distance>"), out);
        assertTrue(out.contains("[Steve] The distance must be a whole number."), out);
        assertTrue(out.contains("[console] Only a player can use this command."), out);
        // Each of the first four commands is refused for Bob; with the `cdl.list` node the list
        // then runs and reports nothing stored.
        out = run("chat Bob /cdl", "chat Bob /cdl list", "chat Bob /cdl set home 5", "chat Bob /cdl reload",
                "perm Bob cdl.list true", "chat Bob /cdl list");
        assertTrue(out.contains(("[Bob] You do not have permission to do that. \n").repeat(4)), out);
        assertTrue(out.contains("[Bob] No command limits are stored."), out);
    }

    @Test
    void tabCompletesPermittedSubcommands() {
        assertTrue(run("tab Steve /cdl r").contains("[tab] reload\n"));
        assertTrue(run("tab Bob /cdl r").contains("[tab] \n"));
        assertTrue(run("perm Bob cdl.set true", "tab Bob /cdl s").contains("[tab] set\n"));
        // With `cdl.set` turned off but `cdl.admin` on, completion of an empty subcommand still
        // offers all three subcommands.
        assertTrue(run("perm Bob cdl.set false", "perm Bob cdl.admin true", "tab Bob /cdl ").contains("[tab] list, reload, set\n"));
    }
}
