/*
 * Tests that a player cannot mount a pig when a solid block sits right above it, unless they hold
 * `nopigxray.bypass`. Setup puts stone above 0 64 0 and a torch above 5 64 5, and pigs are spawned
 * at those spots and at 9 64 9, which has nothing above it. Each test runs on a fresh
 * StandInServer in its own temp directory.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class NoPigXrayTest {
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        server.run("join Bob", "setblock world 0 65 0 STONE", "setblock world 5 65 5 TORCH");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Spawns a pig at x 64 x and returns its entity id, parsed from the spawn line, for use in
     * mount commands.
     */
    String pig(int x) {
        Matcher m = Pattern.compile("\\[spawn] PIG (\\d+)").matcher(server.run("spawn PIG world " + x + " 64 " + x));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    void pigUnderSolidBlockCannotBeMounted() {
        // The torch is a non-solid block, so only the pig under stone is refused.
        String under = pig(0), torch = pig(5), open = pig(9);
        String out = server.run("mount Bob " + under, "mount Bob " + torch, "mount Bob " + open);
        assertTrue(out.contains("[Bob] §cYou cannot ride a pig that has a solid block right above it. \n[mount] Bob PIG "
                + under + ": cancelled"), out);
        assertTrue(out.contains("[mount] Bob PIG " + torch + ": mounted"), out);
        assertTrue(out.contains("[mount] Bob PIG " + open + ": mounted"), out);
    }

    @Test
    void bypassPermissionMountsUnderSolidBlock() {
        String under = pig(0);
        // With the bypass node the pig under stone is mounted and Bob gets no refusal message.
        String out = server.run("perm Bob nopigxray.bypass true", "mount Bob " + under);
        assertTrue(out.contains("[mount] Bob PIG " + under + ": mounted"), out);
        assertFalse(out.contains("[Bob]"), out);
    }
}
