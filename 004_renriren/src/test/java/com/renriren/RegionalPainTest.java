/*
 * Tests the regional pain plugin, which deals repeated damage to players inside named regions,
 * with sounds, chat notices and a red screen border at low health. Setup defines the cuboid region
 * "lava" from 10 0 10 to 20 100 20 in world and makes it deal 2 damage every 1 second, so every
 * test starts with Bob outside a painful region. `run` output is not colour-stripped here, so
 * expected strings keep their section-sign colour codes, and `wait` advances server time in
 * seconds to trigger the damage ticks.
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

class RegionalPainTest {
    /**
     * Entry notice built from the setup values: 2 health every 1 seconds.
     */
    static final String START = "[Bob] §cYou are in lava: you lose 2 health every 1 seconds.";
    /**
     * SOUND and VOL are joined around the player's block position to form the expected hurt-sound
     * line.
     */
    static final String SOUND = "[sound] world ", VOL = ": ENTITY_PLAYER_HURT volume 2.0 pitch 1.0\n";
    static final String STOP = "[Bob] §aYou left lava: the pain stops.";
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        server.run("join Bob", "region world lava 10 0 10 20 100 20", "/rpc add lava 2 1");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void commands() throws Exception {
        // Adding "Lava" updates the existing lava entry to 3 damage every 2 seconds instead of
        // creating a second region, so region names are case-folded.
        String out = server.run("/rpc add pit 1 5", "/rpc add Lava 3 2", "/rpc list", "/rpc del pit", "/rpc list");
        assertTrue(out.contains("[console] Region lava updated: 3 damage every 2 seconds."));
        assertTrue(out.contains("[console] 2 painful regions:\n[console]  pit: 1 damage every 5 seconds\n[console]  lava: 3 damage"));
        assertTrue(out.contains("[console] Region pit no longer hurts.\n[console] 1 painful regions:"));
        // `affect gm c` spares creative players, `affect gm` with no mode lists spared modes,
        // `affect op` toggles whether ops are hurt, and `msg` stores a message with & colour
        // codes.
        out = server.run("/rpc redlevel 6", "/rpc affect gm c", "/rpc affect gm", "/rpc affect op", "/rpc msg reloaded Done &aagain");
        assertTrue(out.contains("[console] The screen now turns red at 6 health or less."));
        assertTrue(out.contains("[console] Creative players are now spared.\n[console] 1 game modes spared:\n[console]  creative"));
        assertTrue(out.contains("[console] Ops are hurt too."));
        Path cfg = dir.toPath().resolve("plugins/RegionalPain/config.yml");
        String saved = Files.readString(cfg);
        // Command changes are written to config.yml at once, as the checks on redlevel, respectop
        // and the creative entry show.
        assertTrue(saved.contains("redlevel: 6") && saved.contains("respectop: false") && saved.contains("- creative"));
        // Showing a message prints its raw text, so the & codes are kept as typed.
        assertTrue(server.run("/rpc msg reloaded").contains("[console] Raw: Done &aagain"));
        Files.writeString(cfg, saved.replace("Done &aagain", "Fresh"));
        // After the file is edited, reload makes the plugin reply with the new "reloaded" text.
        assertTrue(server.run("/rpc reload").contains("[console] Fresh"));
        assertTrue(server.run("/rpc msg").contains("[console] §apunish-start"));
    }

    @Test
    void painInRegion() {
        // With redlevel 14, entering at 15 64 15 deals the first 2 damage at once (20 to 18), and
        // each second of `wait 2` takes 2 more, to 16 and then 14, where the border turns red
        // because 14 is at or below the level.
        String out = server.run("/rpc redlevel 14", "move Bob 15 64 15", "/rpc list p", "wait 2");
        assertTrue(out.contains(START + "\n[health] Bob: 18.0\n" + SOUND + "15 64 15" + VOL));
        assertTrue(out.contains("[console]  Bob in lava at 15 64 15, health 18.00 (lost 2.00)"));
        assertTrue(out.contains("[health] Bob: 16.0\n[sound]"));
        assertTrue(out.contains("[health] Bob: 14.0\n[border] Bob: red on"));
        // Leaving the region stops the pain and turns the border off, with no further health
        // change.
        out = server.run("move Bob 5 64 5", "wait 1");
        assertTrue(out.contains(STOP + "\n[border] Bob: red off"));
        assertFalse(out.contains("[health]"));
        out = server.run("tp Bob world 12 70 12", "die Bob", "wait 1");
        assertTrue(out.contains(START) && out.contains(STOP) && out.contains("[death] Bob died"));
        // Splitting on the health tag yields three pieces, so exactly two health lines appear
        // while Bob enters and dies.
        assertEquals(1, out.split("\\[health]").length - 2);
        out = server.run("respawn Bob", "tp Bob world 12 64 12", "quit Bob", "wait 1");
        // Quitting while inside the region ends the pain and resets the border warning with
        // SET_WARNING_BLOCKS 0 before the quit line.
        assertTrue(out.endsWith("[health] Bob: 18.0\n" + SOUND + "12 64 12" + VOL + STOP + "\n[border] Bob: red off (SET_WARNING_BLOCKS 0)\n[quit] Bob\n"));
        // Rejoining at the same spot inside lava starts the pain again at once.
        assertTrue(server.run("join Bob").contains("[join] Bob\n" + START));
    }

    @Test
    void exemptions() {
        String in = "move Bob 15 64 15", out = "move Bob 0 64 0";
        // `affect gm a` spares adventure mode, so entry notices appear only after Bob is back in
        // survival.
        assertFalse(server.run("/rpc affect gm a", "gamemode Bob adventure", in, out).contains(START));
        assertTrue(server.run("gamemode Bob survival", in, out).contains(START));
        // Ops are spared by default until `affect op` toggles that off.
        assertFalse(server.run("op Bob", in, out).contains(START));
        assertTrue(server.run("/rpc affect op", in, out).contains("Ops are hurt too.\n" + START));
        assertFalse(server.run("perm Bob regionpain.exempt true", in, out).contains(START));
        // The exempt node spares Bob, and so does /god until `affect god` toggles god-mode players
        // back in.
        assertFalse(server.run("perm Bob regionpain.exempt false", "chat Bob /god", in, out).contains(START));
        assertTrue(server.run("/rpc affect god", in, out).contains("Players in god mode are hurt too.\n" + START));
    }

    @Test
    void teleportLooksAtTheTargetWorld() {
        // Teleporting into a region in another world starts that world's pain, and teleporting out
        // ends it, so the region check uses the target location's world.
        String out = server.run("world hell nether", "region hell fire -10 0 -10 10 100 10", "/rpc add fire 1 1", "tp Bob hell 1 64 1");
        assertTrue(out.contains("[Bob] §cYou are in fire"), out);
        assertTrue(server.run("tp Bob world 0 64 0").contains("[Bob] §aYou left fire"));
    }

    @Test
    void deniedAndBadArguments() {
        // Bob is refused; five of the console commands fall back to printing the help header, and
        // an unknown region, out-of-range or non-numeric redlevel and an empty pain list get their
        // own replies.
        String out = server.run("chat Bob /rpc list", "/rpc", "/rpc add lava 2", "/rpc add pit lots 1", "/rpc del pit",
                "/rpc redlevel 25", "/rpc redlevel high", "/rpc affect gm x", "/rpc affect", "/rpc list p");
        assertTrue(out.contains("[Bob] §cYou do not have permission to do that."));
        assertEquals(5, out.split("\\[console] §eRegionalPain commands:").length - 1);
        assertTrue(out.contains("[console] Region pit is not a painful region."));
        // redlevel only accepts whole health values from 0 to 20.
        assertTrue(out.contains("[console] §c25 is not a number from 0 to 20.\n[console] §chigh is not a number"));
        assertTrue(out.contains("[console] Nobody is in pain."));
    }
}
