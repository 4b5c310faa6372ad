/*
 * Tests the bow-blocking plugin: regions listed in its config forbid shooting arrows, for players
 * only by default, or for every shooter once `playersonly` is false. The setup creates the region
 * "range" from 50 0 50 to 60 100 60 and joins Bob, and each test uses a fresh StandInServer in its
 * own temp directory. Config changes are made both through commands and by rewriting config.yml
 * and running `/noarrows reload`.
 */
package com.renriren;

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

class NoArrowsTest {
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        server.run("join Bob", "region world range 50 0 50 60 100 60");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void addListDelReload() throws Exception {
        // The reply echoes "Range" as typed, but the list and the saved config hold the lower-case
        // "range".
        String out = server.run("/noarrows add Range", "/noarrows list");
        assertTrue(out.contains("[console] Bows are now forbidden in Range."));
        assertTrue(out.contains("[console]  range"));
        Path cfg = dir.toPath().resolve("plugins/NoArrows/config.yml");
        assertTrue(Files.readString(cfg).contains("- range"));
        // The whole config is replaced, so after reload the region list holds only arena and list
        // entries use the custom `%region%` format.
        Files.writeString(cfg, "regions: [arena]\nmessages:\n  list-data: 'zone %region%'\n  reloaded: ok\n");
        out = server.run("/noarrows reload", "/noarrows list");
        assertTrue(out.contains("[console] ok") && out.contains("[console] zone arena"));
        out = server.run("/noarrows del arena", "/noarrows list");
        assertFalse(out.contains("zone arena"));
    }

    @Test
    void bowsBlockedInListedRegions() throws Exception {
        // Bob at 55 64 55 is inside range, so his shot is cancelled with a message.
        String out = server.run("/noarrows add range", "tp Bob world 55 64 55", "shoot Bob", "spawn skeleton world 56 64 56");
        assertTrue(out.contains("[Bob] §cYou cannot shoot arrows here."));
        assertTrue(out.contains("[shoot] Bob: cancelled"));
        // The DOTALL regex pulls the skeleton's numeric id out of the multi-line spawn output.
        String id = out.replaceAll("(?s).*\\[spawn] SKELETON (\\d+).*", "$1");
        // While `playersonly` is true, a mob inside the region still fires.
        assertTrue(server.run("shoot " + id).contains(": arrow fired"));
        Path cfg = dir.toPath().resolve("plugins/NoArrows/config.yml");
        // Setting `playersonly` to false and reloading makes the skeleton's shot cancelled too.
        Files.writeString(cfg, Files.readString(cfg).replace("playersonly: true", "playersonly: false"));
        assertTrue(server.run("/noarrows reload", "shoot " + id).contains("[shoot] SKELETON " + id + ": cancelled"));
        // Outside the region Bob's shot is fired normally.
        assertTrue(server.run("tp Bob world 0 64 0", "shoot Bob").contains("[shoot] Bob: arrow fired"));
    }

    @Test
    void deniedAndHelp() {
        // Bob is refused, the bare and incomplete commands print help, and the empty list gets its
        // own line.
        String out = server.run("chat Bob /noarrows add range", "/noarrows", "/noarrows add", "/noarrows list");
        assertTrue(out.contains("[Bob] §cYou do not have permission to do that."));
        assertTrue(out.contains("[console] §eNoArrows commands:"));
        assertTrue(out.contains("[console] No regions forbid bows."));
        assertFalse(out.contains("Bows are now forbidden"));
    }
}
