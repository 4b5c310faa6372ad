/*
 * Exercises the spawn-egg ban plugin by having Bob right-click a block at 5 63 5 while holding an
 * egg and checking whether the click comes back cancelled. Tests toggle bans per type and globally
 * with `/dse`, then check op and permission bypasses, the notify and enabled switches, the lists
 * and editable messages. Each test starts a fresh StandInServer in its own temp directory with
 * Steve as operator and Bob holding a creeper egg, so every test begins with nothing banned.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class DenySpawnEggsTest {
    /**
     * Expected transcript for a refused click: the refusal message to Bob followed by the
     * cancelled block click at 5 63 5.
     */
    static final String DENIED = "[Bob] Sorry, you aren't allowed to use that!\n[click] Bob right world 5 63 5: cancelled";
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        server.load(new File("target/classes"));
        // Bob starts holding a creeper egg, so `click()` tests the creeper ban unless a test
        // changes what he holds.
        run("join Steve", "op Steve", "join Bob", "hold Bob MONSTER_EGG CREEPER");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        return ChatColor.stripColor(server.run(lines));
    }

    /**
     * Right-clicks the same block every time so cancelled lines can be compared against DENIED.
     */
    String click() {
        return run("click Bob right 5 63 5");
    }

    @Test
    void bannedTypeIsRefusedUntilToggledBack() {
        assertFalse(click().contains("cancelled"));
        // The confirmation echoes the type as typed ("Creeper"), while the ban itself is recorded
        // per egg type.
        assertTrue(run("chat Steve /dse Creeper").contains("[Steve] Creeper eggs are now banned."));
        assertTrue(click().contains(DENIED));
        // A pig egg is not affected by the creeper ban, whether clicked on a block or clicked with
        // no coordinates.
        assertFalse(run("hold Bob MONSTER_EGG PIG", "click Bob right 5 63 5", "click Bob right").contains("cancelled"));
        // Issuing `/dse` again for an already banned type lifts the ban; lower-case input matches
        // the earlier "Creeper".
        assertTrue(run("chat Steve /dse creeper").contains("[Steve] creeper eggs are now allowed."));
        assertFalse(run("hold Bob MONSTER_EGG CREEPER", "click Bob right 5 63 5").contains("cancelled"));
    }

    @Test
    void globalBanAndBypasses() {
        // The pig ban is set first, and the assertion is on the `*` reply that bans every egg.
        assertTrue(run("chat Steve /dse pig", "chat Steve /dse *").contains("[Steve] All spawn eggs are now banned."));
        assertTrue(click().contains(DENIED));
        // Steve is an operator and his creeper egg is not refused even under the global ban.
        assertFalse(run("hold Steve MONSTER_EGG CREEPER", "click Steve right 5 63 5").contains("cancelled"));
        // `dse.bypass.<type>` only covers that type, so switching Bob to a zombie egg is refused
        // again.
        assertFalse(run("perm Bob dse.bypass.creeper true", "click Bob right 5 63 5").contains("cancelled"));
        assertTrue(run("hold Bob MONSTER_EGG ZOMBIE", "click Bob right 5 63 5").contains("cancelled"));
        // The plain `dse.bypass` node lets Bob use any egg.
        assertFalse(run("perm Bob dse.bypass true", "click Bob right 5 63 5").contains("cancelled"));
        // A second `*` lifts the global ban; Bob still holds a zombie egg, which is not among the
        // banned types, so the click goes through after his bypass is removed.
        String out = run("chat Steve /dse *", "perm Bob dse.bypass false", "click Bob right 5 63 5");
        assertTrue(out.contains("[Steve] The ban on all spawn eggs is lifted."), out);
        assertFalse(out.contains("cancelled"), out);
    }

    @Test
    void notifyAndEnabledToggles() {
        run("chat Steve /dse creeper");
        // With notification off the click is still cancelled but Bob gets no "Sorry" message.
        String out = run("chat Steve /dse n", "click Bob right 5 63 5");
        assertTrue(out.contains("[Steve] Players will not be told when an egg is blocked."), out);
        assertTrue(out.contains("[click] Bob right world 5 63 5: cancelled") && !out.contains("Sorry"), out);
        // With blocking turned off the still-banned creeper egg goes through.
        out = run("chat Steve /dse t", "click Bob right 5 63 5");
        assertTrue(out.contains("[Steve] Egg blocking is now off."), out);
        assertFalse(out.contains("cancelled"), out);
        // Both switches flip back on a second use, so t then n restores the starting state.
        assertTrue(run("chat Steve /dse t", "chat Steve /dse n").contains("[Steve] Egg blocking is now on.\n"
                + "[Steve] Players will be told when an egg is blocked."));
    }

    @Test
    void listsAndMessages() {
        // With no argument the command prints its usage, `l` lists every egg type and `lb` lists
        // banned ones.
        String out = run("chat Steve /dse", "chat Steve /dse l", "chat Steve /dse lb");
        assertTrue(out.contains("[Steve] Usage: /DSE [egg type]"), out);
        // The type list uses lower-case names, includes multi-word ones like iron_golem, and
        // leaves out player.
        assertTrue(out.contains("[Steve] creeper\n") && out.contains("[Steve] iron_golem\n") && !out.contains("[Steve] player"), out);
        assertTrue(out.contains("[Steve] No spawn eggs are banned."), out);
        out = run("chat Steve /dse wolf", "chat Steve /dse lb");
        // Banned types are listed in upper case between header and footer lines.
        assertTrue(out.contains("[Steve] --- Banned spawn eggs ---\n[Steve] WOLF\n[Steve] ---\n"), out);
        // `m ?` lists the message codes, `m <code> <value>` sets one, `m <code>` shows it, and two
        // n toggles end with notify turned back on.
        out = run("chat Steve /dse m ?", "chat Steve /dse m notify-on Now they hear", "chat Steve /dse m notify-on",
                "chat Steve /dse n", "chat Steve /dse n");
        assertTrue(out.contains("[Steve] status-ban: Sent when a type is banned"), out);
        assertTrue(out.contains("[Steve] notify-on has been updated!"), out);
        assertTrue(out.contains("[Steve] Value of notify-on:\n[Steve] Now they hear\n"), out);
        // The transcript ends with the custom notify-on text, so turning notification on sends
        // that stored message.
        assertTrue(out.endsWith("[Steve] Now they hear\n"), out);
    }

    @Test
    void badArgumentsAndAccessDenied() {
        // Full usage line printed after the invalid-type and missing-code errors.
        String usage = "[Steve] /dse [egg type | * | l | lb | n | t | m <msgcode> [value]]";
        String out = run("chat Steve /dse creepr", "chat Steve /dse m", "chat Steve /dse m nothing");
        assertTrue(out.contains("[Steve] That is not a valid egg type. Use /dse l to list them.\n" + usage), out);
        assertTrue(out.contains("[Steve] You must pass a msgcode.  Pass ? to list valid codes.\n" + usage), out);
        assertTrue(out.contains("[Steve] That is not a valid message code."), out);
        // Bob is refused without `dse.admin` and can ban types once he has it.
        out = run("chat Bob /dse creeper", "perm Bob dse.admin true", "chat Bob /dse creeper");
        assertTrue(out.contains("[Bob] You do not have permission to do that.\n[Bob] /dse"), out);
        assertTrue(out.contains("[Bob] creeper eggs are now banned."), out);
        // The console can read the banned list; creeper is there from Bob's ban.
        assertTrue(run("/dse lb").contains("[console] CREEPER"));
    }
}
