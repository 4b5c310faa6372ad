/*
 * Runs VampireFlight on StandInServer and checks the console output it prints. Each test writes
 * config.yml into a fresh temporary folder, built from the compiled default with the players
 * section swapped for the test's own. It then loads the plug-in, joins Bob and Alex with the
 * vampire permission and runs the test's console lines, and the server is stopped after each test.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class VampireFlightTest {
    /**
     * JUnit gives each test a new folder, so no config or server state carries over between tests.
     */
    @TempDir
    File dir;
    StandInServer server;

    /** Starts the server with the bundled config.yml, its players section replaced by the given one. */
    String start(String players, String... lines) throws Exception {
        server = StandInServer.start(dir);
        Path cfg = new File(dir, "plugins/VampireFlight/config.yml").toPath();
        Files.createDirectories(cfg.getParent());
        // The bundled file must contain the exact text players: {} for the test section to go in;
        // the names Bob and Alex become their UUIDs, because the plug-in reads players.<uuid>.
        Files.writeString(cfg, Files.readString(Path.of("target/classes/config.yml"))
                .replace("players: {}", "players:\n" + players.replace("Bob", "" + server.player("Bob").getUniqueId())
                        .replace("Alex", "" + server.player("Alex").getUniqueId())));
        // The config is written before loading, so saveDefaultConfig finds a file and leaves it as
        // written.
        server.load(new File("target/classes"));
        // Setup output and the test's own output are joined, so the assertions search both.
        return server.run("join Bob", "join Alex", "perm Bob vampireflight.vampire true",
                "perm Alex vampireflight.vampire true") + server.run(lines);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void flyingVampireTakesDefaultFormAndLandingDropsIt() throws Exception {
        // An empty players section leaves both players on the defaults.
        String out = start("", "fly Bob on", "fly Bob off");
        assertTrue(out.contains("[disguise] Bob: others see BAT, Bob sees BAT\n"), out);
        assertTrue(out.contains("[Bob] §7You take the form of a bat. \n[fly] Bob: flying"), out);
        assertTrue(out.contains("[undisguise] Bob: others see Bob, Bob sees Bob\n[Bob] §7You return to your own form. \n"
                + "[fly] Bob: landed"), out);
    }

    @Test
    void playerOwnSettingsOverrideDefaults() throws Exception {
        // Bob's own WOLF form is shown to others but not to Bob, and spam false sends no chat;
        // Alex has change-form false, so flying brings no disguise despite the form.
        String out = start("  Bob: {form: WOLF, spam: false, see-form: false}\n  Alex: {form: BOAT, change-form: false}\n",
                "fly Bob on", "fly Bob off", "fly Alex on", "fly Alex off");
        assertTrue(out.contains("[disguise view] Bob: others see WOLF, Bob sees Bob\n[fly] Bob: flying"), out);
        assertTrue(out.contains("[undisguise] Bob: others see Bob, Bob sees Bob\n[fly] Bob: landed"), out);
        assertTrue(out.contains("[fly] Alex: flying\n[fly] Alex: landed"), out);
        assertFalse(out.contains("[Bob]") || out.contains("[Alex]"), out);
    }

    @Test
    void nonVampireOrOtherFormsAsWritten() throws Exception {
        // Eve joins without the vampire permission, so her flight gives only join and fly lines.
        String out = start("  Bob: {form: BOAT}\n  Alex: {form: PLAYER}\n", "fly Bob on", "fly Alex on", "join Eve",
                "fly Eve on", "fly Eve off");
        assertTrue(out.contains("[disguise] Bob: others see BOAT, Bob sees BOAT"), out);
        // A form neither misc nor mob disguises nobody, yet the view toggle and message still run.
        assertTrue(out.contains("[disguise view] Alex: others see Alex, Alex sees Alex\n"
                + "[Alex] §7You take the form of a player. "), out);
        assertTrue(out.contains("[join] Eve\n[fly] Eve: flying\n[fly] Eve: landed"), out);
        // Splitting on the literal [disguise] gives one more piece than it has matches, e.g. one
        // match gives two pieces; [disguise view] does not match, since ] must follow disguise.
        assertEquals(1, out.split("\\[disguise]").length - 1, out);
    }
}
