/*
 * Tests the NosyFurnace plug-in on a StandInServer. Before each test Bob, Alex and OP Steve join,
 * and a furnace is placed at 5 63 5 in world. Each test then right-clicks that furnace in turn and
 * reads the open, refusal and cancel lines. FURNACE is appended to a click line to name the target
 * block. REFUSED is what Alex gets while Bob holds the lock. The tests cover who holds a lock and
 * what frees it, timed expiry, the unlock, suspend and list commands, and how help, reload and
 * completion follow permissions.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class NosyFurnaceTest {
    static final String FURNACE = " right 5 63 5";
    static final String REFUSED = "[Alex] §cThis furnace is in use by Bob.";
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        // Steve is made OP here so the admin subcommands work in every test without further setup.
        server.run("join Bob", "join Alex", "join Steve", "op Steve", "setblock world 5 63 5 FURNACE");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void firstOpenerLocksUntilCloseBreakOrQuit() {
        // Bob opens first and takes the lock, so Alex's click is both refused with a message and
        // cancelled.
        String out = server.run("click Bob" + FURNACE, "click Alex" + FURNACE);
        assertTrue(out.contains("[open] Bob FURNACE world 5 63 5"), out);
        assertTrue(out.contains(REFUSED) && out.contains("[click] Alex right world 5 63 5: cancelled"), out);
        // Closing releases Bob's lock. Alex then takes the furnace, and Bob is refused in turn.
        out = server.run("close Bob", "click Alex" + FURNACE, "click Bob" + FURNACE);
        assertTrue(out.contains("[open] Alex FURNACE") && out.contains("[Bob] §cThis furnace is in use by Alex."), out);
        // Breaking the block and quitting also release a lock. Bob opens the new furnace and
        // quits, and Alex then opens it without a refusal.
        out = server.run("break Bob 5 63 5", "setblock world 5 63 5 FURNACE", "click Bob" + FURNACE,
                "quit Bob", "click Alex" + FURNACE);
        assertTrue(out.contains("[open] Bob FURNACE") && out.contains("[open] Alex FURNACE"), out);
        assertFalse(out.contains("[click] Bob right world 5 63 5: cancelled") || out.contains(REFUSED), out);
        // Steve suspended locking and then quit. After rejoining, his opening locks the furnace
        // again, so the suspension does not last past a quit.
        out = server.run("close Alex", "chat Steve /nosy suspend", "quit Steve", "join Steve", "click Steve" + FURNACE,
                "click Alex" + FURNACE);
        assertTrue(out.contains("[Alex] §cThis furnace is in use by Steve."), out);
    }

    @Test
    void lockExpiresAfterMaxtime() {
        // maxtime 2 makes the refusal carry a countdown. With under ten seconds left, it starts
        // with 00:00:0.
        String out = server.run("chat Steve /nosy maxtime 2", "click Bob" + FURNACE, "click Alex" + FURNACE);
        assertTrue(out.contains("[Steve] Furnace locks now last 2 seconds"), out);
        assertTrue(out.contains(REFUSED + " Time left: 00:00:0"), out);
        // Once the three-second wait passes the two-second limit, Bob is told his lock expired and
        // Alex can open the furnace.
        out = server.run("wait 3", "click Alex" + FURNACE);
        assertTrue(out.contains("[Bob] Your lock on a furnace has expired.") && out.contains("[open] Alex FURNACE"), out);
    }

    @Test
    void unlockSuspendAndList() {
        // Steve's unlock waits for a click. The furnace he clicks is freed, and Alex then opens it
        // with no refusal.
        String out = server.run("click Bob" + FURNACE, "chat Steve /nosy list", "chat Steve /nosy unlock",
                "click Steve" + FURNACE, "click Alex" + FURNACE);
        assertTrue(out.contains("[Steve]  world: 5 x 63 x 5 by Bob"), out);
        assertTrue(out.contains("[Steve] Click the furnace to unlock.") && out.contains("[Steve] §aThe furnace is unlocked."), out);
        assertTrue(out.contains("[open] Alex FURNACE") && !out.contains(REFUSED), out);
        // After suspend, Steve's own opening takes no lock. Alex opens the furnace and takes the
        // lock, so the list names Alex as holder.
        out = server.run("close Alex", "close Bob", "chat Steve /nosy suspend", "click Steve" + FURNACE,
                "click Alex" + FURNACE, "chat Steve /nosy list");
        assertTrue(out.contains("[Steve] Furnaces you open are no longer locked."), out);
        assertTrue(out.contains("[open] Steve FURNACE") && out.contains("[Steve]  world: 5 x 63 x 5 by Alex"), out);
        // A second unlock while one is pending, followed by a click on another block, ends with
        // "Unlocking cancelled".
        out = server.run("chat Steve /nosy unlock", "chat Steve /nosy unlock", "click Steve right 6 63 6");
        assertTrue(out.contains("[Steve] Unlocking cancelled."), out);
        out = server.run("close Alex", "chat Steve /nosy list");
        assertTrue(out.contains("[Steve] No furnace is locked."), out);
    }

    @Test
    void helpReloadAndTabGoByPermission() {
        // Alex has no permissions, so help and reload are refused and completion offers nothing.
        String out = server.run("chat Alex /nosy", "chat Alex /nosy reload", "tab Alex /nosy r");
        assertTrue(out.contains("[Alex] §cYou do not have permission to do that. \n[Alex] §cYou do not have"), out);
        assertTrue(out.contains("[tab] \n"), out);
        // The unlock permission alone does not allow reload.
        out = server.run("perm Alex nosyfurnace.unlock true", "chat Alex /nosy reload");
        assertTrue(out.contains("[Alex] §cYou do not have permission to do that."), out);
        // With reload permission, Alex's help shows only the commands he may use, so list stays
        // hidden, while OP Steve sees maxtime too.
        out = server.run("perm Alex nosyfurnace.reload true", "chat Alex /nosy reload", "chat Alex /nosy",
                "tab Alex /nosy re", "chat Steve /nosy");
        assertTrue(out.contains("[Alex] NosyFurnace configuration reloaded."), out);
        assertTrue(out.contains("[Alex] /nosy unlock") && out.contains("[Alex] /nosy reload"), out);
        assertFalse(out.contains("[Alex] /nosy list"), out);
        assertTrue(out.contains("[tab] reload\n") && out.contains("[Steve] /nosy maxtime SECONDS"), out);
    }

    @Test
    void refusesBadInput() {
        // The console is refused twice because unlock and suspend need a player. maxtime refuses a
        // word, and with no number it shows the help lines. Alex lacks permission for list.
        String out = server.run("/nosy unlock", "/nosy suspend", "chat Steve /nosy maxtime abc",
                "chat Steve /nosy maxtime", "chat Alex /nosy list");
        assertTrue(out.contains("[console] Only players can use this command. \n[console] Only players"), out);
        assertTrue(out.contains("[Steve] §cThat is not a whole number."), out);
        assertTrue(out.contains("[Steve] /nosy list - list the locked furnaces"), out);
        assertTrue(out.contains("[Alex] §cYou do not have permission to do that."), out);
    }
}
