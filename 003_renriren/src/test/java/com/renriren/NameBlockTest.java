/*
 * Tests the name-blocking plugin through StandInServer: blocked names are kicked on join, each
 * with its own message or a generic one, and names are listed, unblocked and reloaded from config.
 * Names are matched without case and stored in lower case, which several assertions depend on.
 * Each test starts a fresh server in a temp directory with Steve as operator and Bob with no
 * permissions, and Bob's output shows which permission nodes open which subcommands and help
 * lines.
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

class NameBlockTest {
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        run("join Steve", "op Steve", "join Bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        return ChatColor.stripColor(server.run(lines));
    }

    @Test
    void blockedNameIsKickedWithItsOwnOrTheGenericMessage() {
        // A blocked name is kicked on join with the generic message while it has none of its own.
        String out = run("chat Steve /nameblock block Alex", "join Alex");
        assertTrue(out.contains("[Steve] Alex is now blocked."), out);
        assertTrue(out.contains("[kick] Alex: Sorry, that name is not allowed on this server."), out);
        // The message is set for "alex" and shown for "Alex", and the kick uses it, so lookups
        // ignore case.
        out = run("chat Steve /nameblock msg set alex Go away", "chat Steve /nameblock msg show Alex", "join Alex");
        assertTrue(out.contains("[Steve] The message for alex is now: Go away"), out);
        assertTrue(out.contains("[Steve] The message for Alex is: Go away"), out);
        assertTrue(out.contains("[kick] Alex: Go away"), out);
        // Clearing the message puts the generic "Sorry..." text back into the kick.
        out = run("chat Steve /nameblock msg clear alex", "chat Steve /nameblock msg show alex", "join Alex");
        assertTrue(out.contains("[Steve] The message for alex is cleared."), out);
        assertTrue(out.contains("[Steve] alex has no message of its own."), out);
        assertTrue(out.contains("[kick] Alex: Sorry"), out);
        // The `nameblock.exempt` node lets a blocked name join without a kick.
        assertFalse(run("perm Alex nameblock.exempt true", "join Alex").contains("[kick]"));
    }

    @Test
    void blockUnblockListAndReload() throws Exception {
        // "Alex" is stored as "alex", so blocking "alex" again reports a duplicate and the list
        // counts only two names.
        String out = run("chat Steve /nameblock list", "chat Steve /nameblock block Alex", "chat Steve /nameblock block alex",
                "chat Steve /nameblock block Carl", "chat Steve /nameblock list");
        assertTrue(out.contains("[Steve] No names are blocked."), out);
        assertTrue(out.contains("[Steve] alex is already blocked."), out);
        assertTrue(out.contains("[Steve] --- Blocked names --- \n[Steve] alex \n[Steve] carl \n[Steve] --- 2 in all ---"), out);
        // Unblocking echoes the name as typed; the second attempt finds nothing left to remove,
        // and Alex can then join.
        out = run("chat Steve /nameblock unblock ALEX", "chat Steve /nameblock unblock alex", "join Alex");
        assertTrue(out.contains("[Steve] ALEX is no longer blocked."), out);
        assertTrue(out.contains("[Steve] alex is not blocked."), out);
        assertFalse(out.contains("[kick]"), out);

        Path cfg = new File(dir, "plugins/NameBlock/config.yml").toPath();
        // Editing the saved YAML directly and reloading from the console replaces carl with dave,
        // leaving one name.
        Files.writeString(cfg, Files.readString(cfg).replace("carl", "dave"));
        out = run("/nameblock reload", "/nameblock list");
        assertTrue(out.contains("[console] The configuration has been reloaded."), out);
        assertTrue(out.contains("[console] dave \n[console] --- 1 in all ---"), out);
    }

    @Test
    void helpAndAccessByPermission() {
        // A subcommand missing its arguments prints the help block again instead of acting.
        String out = run("chat Steve /nameblock", "chat Steve /nameblock block", "chat Steve /nameblock msg set alex");
        assertTrue(out.contains("[Steve] /nameblock block <name> - block a name \n[Steve] /nameblock unblock"), out);
        assertTrue(out.contains("[Steve] /nameblock msg clear <name>"), out);
        assertTrue(out.contains("[Steve] /nameblock block <name> - block a name \n[Steve] /nameblock block <name>"), out);
        // Bob is refused for the bare command, for list, and for msg show even after being given
        // `nameblock.msg.show`.
        out = run("chat Bob /nameblock", "chat Bob /nameblock list", "perm Bob nameblock.msg.show true",
                "chat Bob /nameblock msg show alex");
        assertTrue(out.contains("[Bob] You do not have permission to do that. \n".repeat(3)), out);
        // With `nameblock.list` the help shows the list and msg show lines, while block and msg
        // clear are still refused and nothing is blocked.
        out = run("perm Bob nameblock.list true", "chat Bob /nameblock", "chat Bob /nameblock block Steve",
                "chat Bob /nameblock msg clear alex");
        assertTrue(out.contains("[Bob] /nameblock list - list blocked names \n[Bob] /nameblock msg show"), out);
        assertTrue(out.contains("[Bob] You do not have permission to do that. \n".repeat(2)), out);
        assertFalse(out.contains("now blocked"), out);
    }

    @Test
    void tabCompletion() {
        assertTrue(run("tab Steve /nameblock u").contains("[tab] unblock\n"));
        assertTrue(run("tab Steve /nameblock msg s").contains("[tab] set, show\n"));
        // Bob without permissions gets an empty completion list, and after `nameblock.list`
        // "unblock" is offered.
        assertTrue(run("tab Bob /nameblock u").contains("[tab] \n"));
        assertTrue(run("perm Bob nameblock.list true", "tab Bob /nameblock u").contains("[tab] unblock\n"));
    }
}
