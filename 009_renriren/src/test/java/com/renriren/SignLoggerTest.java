/*
 * Tests the sign-logging plugin, which relays the lines of a written sign to the console and to
 * players holding `signlog.receive`, using configurable prefix, code and suffix formats. Blank
 * sign lines are hidden unless a reader turns them on for themselves, and writers see their own
 * signs only with `signlog.see-own`. Each test starts a fresh StandInServer with Steve and Alex as
 * operators and Bob as a plain player, and colour codes are stripped from the output before
 * matching.
 */
package com.renriren;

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

class SignLoggerTest {
    /**
     * Bob writes a sign whose four lines, split on |, are "Hello", empty, "world" and empty.
     */
    static final String SIGN = "sign Bob 1 64 1 Hello||world|";
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        run("join Steve", "op Steve", "join Bob", "join Alex", "op Alex");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        return ChatColor.stripColor(server.run(lines));
    }

    @Test
    void signIsRelayedToConsoleAndReceivers() {
        // Alex is an op without the receive node and Bob wrote the sign, so neither gets a copy.
        String out = run("perm Steve signlog.receive true", "perm Bob signlog.receive true", SIGN);
        assertTrue(out.contains("[INFO] [SignLogger] Bob wrote a sign:\n[INFO] [SignLogger]   Hello\n"
                + "[INFO] [SignLogger]   world\n"), out);
        assertTrue(out.contains("[Steve] Bob wrote a sign:\n[Steve]   Hello\n[Steve]   world\n"), out);
        assertFalse(out.contains("[Bob]") || out.contains("[Alex]"), out);
        assertTrue(run("perm Bob signlog.see-own true", SIGN).contains("[Bob]   world\n"));
        // A sign whose lines are all blank is not logged at all.
        assertFalse(run("sign Bob 1 64 1  | | |").contains("wrote"));
    }

    @Test
    void emptyLinesFollowEachReadersSetting() {
        // The empty-lines switch is kept per reader: Steve and the console each turn it on for
        // themselves.
        String out = run("perm Steve signlog.receive true", "chat Steve /signlog empty", "/signlog empty", SIGN);
        assertTrue(out.contains("[Steve] Empty sign lines will now be shown to you."), out);
        assertTrue(out.contains("[console] Empty sign lines will now be shown to you."), out);
        assertTrue(out.contains("[Steve]   Hello\n[Steve]   \n[Steve]   world\n[Steve]   \n"), out);
        assertTrue(out.contains("[SignLogger]   Hello\n[INFO] [SignLogger]   \n[INFO] [SignLogger]   world\n"), out);
        out = run("chat Steve /signlog empty", SIGN);
        assertTrue(out.contains("[Steve] Empty sign lines will now be hidden from you."), out);
        // Steve's second toggle hides blank lines again for him only.
        assertTrue(out.contains("[Steve]   Hello\n[Steve]   world\n"), out);
    }

    @Test
    void viewSetAndReloadFormats() throws Exception {
        // The set value uses ~ for a space, so "~>~%line%%br%" is stored as " > %line%%br%" and
        // each line is sent as " > Hello".
        String out = run("perm Steve signlog.receive true", "chat Steve /signlog view prefix player",
                "chat Steve /signlog set code player ~>~%line%%br%", "chat Steve /signlog view code player", SIGN);
        assertTrue(out.contains("[Steve] \"&7%player% wrote a sign:%br%\""), out);
        assertTrue(out.contains("[Steve] The value has been set."), out);
        assertTrue(out.contains("[Steve] \" > %line%%br%\""), out);
        assertTrue(out.contains("[Steve]  > Hello\n[Steve]  > world\n"), out);
        Path cfg = new File(dir, "plugins/SignLogger/config.yml").toPath();
        // Editing the saved format and reloading changes both the console and the player output.
        Files.writeString(cfg, Files.readString(cfg).replace("wrote a sign", "signed"));
        out = run("chat Steve /signlog reload", SIGN);
        assertTrue(out.contains("[Steve] The configuration has been reloaded."), out);
        assertTrue(out.contains("[INFO] [SignLogger] Bob signed:") && out.contains("[Steve] Bob signed:"), out);
    }

    @Test
    void helpAccessAndBadArguments() {
        String usage = "[Bob] /signlog [view|set";
        // Bare `/signlog` prints help, and the bad view and incomplete set print it again, so
        // "show the prefix" appears three times and the split gives four pieces.
        String out = run("chat Steve /signlog", "chat Steve /signlog view colour player", "chat Steve /signlog set code");
        assertTrue(out.contains("[Steve] /signlog view prefix console|player - show the prefix"), out);
        assertTrue(out.split("show the prefix", -1).length == 4, out);
        // The bare command is refused with no usage, and each of the other four refusals is
        // followed by the usage line.
        out = run("chat Bob /signlog", "chat Bob /signlog view prefix player", "chat Bob /signlog set code player x",
                "chat Bob /signlog empty", "chat Bob /signlog reload");
        assertTrue(out.startsWith("[Bob] You do not have permission to do that. \n"), out);
        assertTrue(out.endsWith(("[Bob] You do not have permission to do that. \n" + usage + " prefix|code|suffix"
                + " console|player [value] | empty | reload]\n").repeat(4)), out);
        // The prefix nodes show only the prefix help lines and allow viewing the prefix, but
        // setting and viewing the code format stay refused.
        out = run("perm Bob signlog.viewprefix true", "perm Bob signlog.setprefix true", "chat Bob /signlog",
                "chat Bob /signlog view prefix console", "chat Bob /signlog set code player x",
                "chat Bob /signlog view code player");
        assertTrue(out.contains("[Bob] /signlog view prefix console|player - show the prefix \n[Bob] /signlog set"
                + " prefix|code|suffix console|player <value> - set a format (~ for a space) \n[Bob] \"%player%"), out);
        assertTrue(out.endsWith("[Bob] You do not have permission to do that. \n".repeat(2)), out);
    }

    @Test
    void tabCompletion() {
        assertTrue(run("tab Steve /signlog v").contains("[tab] view\n"));
        assertTrue(run("tab Steve /signlog set p").contains("[tab] prefix\n"));
        assertTrue(run("tab Steve /signlog view code c").contains("[tab] console\n"));
        // `signlog.empty` alone lets Bob complete "empty", while "reload" still completes to
        // nothing.
        assertTrue(run("perm Bob signlog.empty true", "tab Bob /signlog e").contains("[tab] empty\n"));
        assertTrue(run("tab Bob /signlog r").contains("[tab] \n"));
    }
}
