/*
 * Tests the PerWorldRules plug-in on a StandInServer with OP Steve and Bob online. write has Steve
 * open a rule book for a world, fill its pages split at "|", and wait briefly. accept gives Bob
 * the view and accept permissions for world, then shows him the rules and accepts them. _global_
 * and _default_ are written like worlds. The tests show _global_ added to the rules of each world,
 * and _default_ shown in a world that has no rules of its own. REQUIRED is Bob's refusal before he
 * accepts.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class PerWorldRulesTest {
    static final String REQUIRED = "[Bob] §cYou must accept the rules of world first";
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        server.run("join Steve", "op Steve", "join Bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    static int count(String out, String text) {
        // As in the other tests, a limit of -1 keeps trailing pieces, so pieces minus one counts
        // the occurrences.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    String write(String world, String pages) {
        return server.run("chat Steve /rules edit " + world, "editbook Steve " + pages, "wait 0.1");
    }

    String accept() {
        // Bob must view the rules with /rules before accept works, as the first test shows.
        return server.run("perm Bob perworldrules.view.world true", "perm Bob perworldrules.accept true",
                "chat Bob /rules", "chat Bob /rules accept");
    }

    @Test
    void rulesAreShownReadAndAccepted() {
        String out = write("world", "Be nice|No griefing") + write("_global_", "Have fun") + write("_default_", "Default rule");
        assertTrue(out.contains("[Steve] Here is a rule book.") && out.contains("[Steve] The rules are saved."), out);
        // Accepting before reading is refused, and viewing without the view permission is refused.
        out = server.run("perm Bob perworldrules.accept true", "chat Bob /rules accept", "chat Bob /rules");
        assertTrue(out.contains("[Bob] Read the rules first with /rules.") && out.contains("[Bob] §cYou do not have"), out);
        out = accept();
        assertTrue(out.contains("[Bob] Be nice\n[Bob] No griefing\n[Bob] Have fun\n[Bob] §aThank you"), out);
        // _default_ is not shown in world, because world has rules of its own.
        assertFalse(out.contains("Default rule"), out);
        // In the nether, which has no rules of its own, Bob sees the default rule and then the
        // global one. Asking for world by name shows its rules, and the end gets the no-rules
        // reply.
        out = server.run("tp Bob world_nether 0 64 0", "perm Bob perworldrules.view.world_nether true", "chat Bob /rules",
                "chat Bob /rules world", "perm Bob perworldrules.view.world_the_end true", "chat Bob /rules world_the_end");
        assertTrue(out.contains("[Bob] Default rule\n[Bob] Have fun\n[Bob] Be nice\n[Bob] No griefing\n"), out);
        assertTrue(out.contains("[Bob] There are no rules for world_the_end."), out);
    }

    @Test
    void outdatedBookIsSwapped() {
        // Bob saves new rules while Steve still holds an older book. Steve's first right-click
        // swaps it for the current one and the second does not, and Bob ends up holding nothing.
        String out = server.run("chat Steve /rules edit", "perm Bob perworldrules.edit true", "chat Bob /rules edit",
                "editbook Bob New rule", "wait 0.1", "click Steve right", "click Steve right", "status Bob");
        assertTrue(out.contains("[Steve] This rule book was out of date; here is the current one."), out);
        assertTrue(out.indexOf("out of date") == out.lastIndexOf("out of date") && out.contains("holding AIR"), out);
        // Steve's swapped book saves Old|rules. Bob loses the edit permission before signing, so
        // he is refused and his text is not saved.
        out = server.run("editbook Steve Old|rules", "chat Bob /rules edit", "perm Bob perworldrules.edit false",
                "editbook Bob Griefed", "wait 0.1", "chat Steve /rules");
        assertTrue(out.contains("[Bob] §cYou do not have permission") && out.contains("[Steve] Old\n[Steve] rules\n"), out);
        assertFalse(out.contains("Griefed"), out);
    }

    @Test
    void actionsWaitForAcceptedRulesWhenRequired() {
        // All five actions are made to require acceptance. With no rules written yet, nothing is
        // cancelled.
        String out = server.run("chat Steve /rules cfg requiredfor chat true", "chat Steve /rules cfg requiredfor blockbreak true",
                "chat Steve /rules cfg requiredfor interact true", "chat Steve /rules cfg requiredfor itempickup true",
                "chat Steve /rules cfg requiredfor move true", "chat Bob hi", "move Bob 2 64 2");
        assertTrue(out.contains("[Steve] Rules required for move: true") && !out.contains("cancelled"), out);
        write("world", "Be nice");
        // Once world has rules, all five of Bob's actions are cancelled, but REQUIRED is printed
        // only four times.
        out = server.run("chat Bob hi", "break Bob 3 63 3", "click Bob right 3 63 3", "pickup Bob STONE", "move Bob 3 64 3");
        assertTrue(count(out, REQUIRED) == 4 && out.contains("[chat] Bob: cancelled") && out.contains("[move] Bob: cancelled"), out);
        assertTrue(out.contains("[break] Bob world 3 63 3: cancelled") && out.contains("[click] Bob right world 3 63 3: cancelled"), out);
        assertTrue(out.contains("[pickup] Bob STONE: cancelled"), out);
        // Changing worlds by teleport is not blocked.
        assertFalse(server.run("tp Bob world_nether 0 64 0", "tp Bob world 3 64 3").contains("cancelled"));
        out = server.run("move Steve 3 64 3", "join Alex", "perm Alex perworldrules.accept.exempt true", "move Alex 3 64 3");
        // OP Steve and the exempt Alex move freely. After Bob accepts, none of his actions is
        // cancelled.
        out += accept() + server.run("chat Bob hi", "break Bob 3 63 3", "click Bob right 3 63 3", "pickup Bob STONE",
                "move Bob 4 64 4");
        assertFalse(out.contains("cancelled"), out);
        server.run("world Lobby normal");
        write("Lobby", "Lobby rule");
        // The new world Lobby has its own rules, so Bob's acceptance in world does not cover it.
        out = server.run("tp Bob Lobby 0 64 0", "chat Bob hi", "move Bob 1 64 1");
        assertTrue(out.contains("[chat] Bob: cancelled") && out.contains("[move] Bob: cancelled"), out);
    }

    @Test
    void settingsListDeleteReloadWipeAndTab() {
        write("world", "Be nice");
        // requiredfor and subworlds without a value print the current setting; with a value they
        // set it.
        String out = server.run("chat Steve /rules cfg requiredfor chat", "chat Steve /rules cfg subworlds world true",
                "chat Steve /rules cfg subworlds world", "chat Steve /rules list", "chat Steve /rules reload",
                "tab Steve /rules cfg requiredfor m", "tab Steve /rules e", "tab Bob /rules e");
        assertTrue(out.contains("[Steve] Accepting the rules is not required for chat."), out);
        assertTrue(out.contains("[Steve] Nether and end of world share its rules: true") && out.contains("[Steve] The nether and end of world share"), out);
        assertTrue(out.contains("[Steve] Worlds with rules: \n[Steve]  - world \n[Steve] End of list."), out);
        assertTrue(out.contains("[Steve] PerWorldRules configuration reloaded."), out);
        // Completion of "m" gives move and of "e" gives edit for Steve, while Bob gets an empty
        // list.
        assertTrue(out.contains("[tab] move\n[tab] edit\n[tab] \n"), out);
        out = accept() + server.run("chat Steve /rules cfg requiredfor chat true", "chat Bob hi",
                "chat Steve /rules wipeuser Bob", "chat Bob hi");
        // wipeuser clears Bob's acceptance, so only his later chat is cancelled.
        assertTrue(out.contains("[Steve] The settings of Bob are wiped.") && count(out, "Bob: cancelled") == 1, out);
        out = server.run("chat Steve /rules del world", "chat Steve /rules list");
        assertTrue(out.contains("[Steve] The rules for world are deleted.") && out.contains("[Steve] No world has rules."), out);
    }

    @Test
    void refusesWrongSenderOrInput() {
        // The console gets help for a bare /rules and is refused edit and world, which need a
        // player. Bob is refused three times. Steve gets usage for an unknown action,
        // no-such-world twice, and a not-online reply.
        String out = server.run("/rules", "/rules edit", "/rules world", "chat Bob /rules del", "chat Bob /rules", "chat Bob /rules world",
                "chat Steve /rules cfg requiredfor fly", "chat Steve /rules cfg subworlds nowhere",
                "chat Steve /rules edit nowhere", "chat Steve /rules wipeuser Zed");
        assertTrue(out.contains("[console] /rules [WORLD] - show the rules") && count(out, "[console] Only players can use") == 2, out);
        assertTrue(count(out, "[Bob] §cYou do not have permission") == 3, out);
        assertTrue(out.contains("[Steve] /rules cfg requiredfor blockbreak|chat"), out);
        assertTrue(count(out, "[Steve] §cThere is no such world.") == 2 && out.contains("[Steve] §cZed is not online."), out);
    }
}
