/*
 * Tests the FilterEnchants plug-in on a StandInServer where OP Steve and Bob are online. Steve
 * manages filters with /filtenc. Both players enchant items, and the assertions read the enchant
 * result lines, chat replies, tab completions and the plug-in's log. A filter pairs an item with
 * an enchantment or *; the item is either named directly, or given as hand for the held item or *
 * for every item. Names come back lower case with the minecraft: prefix. The tests cover managing
 * filters, what enchanting does with filtered enchantments when they are removed or replaced, and
 * the refusals.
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

// Also the test of 008_renriren (linked there): both versions do the same jobs.
class FilterEnchantsTest {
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

    static boolean has(String out, String regex) {
        // find looks for a match anywhere in out, unlike String.matches, which must match the
        // whole text.
        return Pattern.compile(regex).matcher(out).find();
    }

    @Test
    void filtersAreAddedListedDeletedAndCompleted() {
        // hand resolves to the held DIAMOND_SWORD, and Minecraft:Smite is listed as
        // minecraft:smite. The filters survive the reload.
        String out = server.run("hold Steve DIAMOND_SWORD", "chat Steve /filtenc add hand sharpness",
                "chat Steve /filtenc add * Minecraft:Smite", "chat Steve /filtenc add * mending", "chat Steve /filtenc reload",
                "chat Steve /filtenc list");
        assertTrue(out.contains("[Steve] Filter added.") && out.contains("[Steve] FilterEnchants configuration reloaded."), out);
        assertTrue(out.contains("[Steve] Filters for diamond_sword:\n[Steve]  - minecraft:sharpness\n"), out);
        assertTrue(out.contains("[Steve] Filters for every item:\n[Steve]  - minecraft:smite\n[Steve]  - minecraft:mending"), out);
        // For del, only the item's existing filter is offered. Bob, without permission, gets an
        // empty completion list.
        out = server.run("tab Steve /filtenc a", "tab Steve /filtenc add b", "tab Steve /filtenc add diamond_sword x",
                "tab Steve /filtenc del diamond_sword x", "tab Bob /filtenc a");
        assertTrue(out.contains("[tab] add, del, list, reload, verbose, replace\n") && out.contains("[tab] [hand], diamond_sword"), out);
        assertTrue(has(out, "\\[tab\\] minecraft:smite, .*minecraft:unbreaking, minecraft:mending, \\*\n"), out);
        assertTrue(out.contains("[tab] minecraft:sharpness\n[tab] \n"), out);
        // "del * *" removes both filters set for every item at once, which leaves no filters.
        out = server.run("chat Steve /filtenc del diamond_sword sharpness", "chat Steve /filtenc del * *", "chat Steve /filtenc list");
        assertTrue(out.contains("[Steve] Filter removed.\n[Steve] Filter removed.\n[Steve] No filters apply"), out);
    }

    @Test
    void enchantingDropsReplacesOrCancelsFiltered() {
        // The first replace toggle switches to removing blocked enchantments. Bob's diamond sword
        // loses sharpness but keeps unbreaking. Steve, the OP, keeps sharpness, and an iron sword
        // is not covered by the filter.
        String out = server.run("chat Steve /filtenc add diamond_sword sharpness", "chat Steve /filtenc replace",
                "chat Steve /filtenc verbose", "enchant Bob DIAMOND_SWORD sharpness:3 unbreaking:2",
                "enchant Steve DIAMOND_SWORD sharpness:3", "enchant Bob IRON_SWORD sharpness:3");
        assertTrue(out.contains("[Steve] Blocked enchantments are now removed.") && out.contains("[Steve] Verbose logging on."), out);
        assertTrue(out.contains("[enchant] Bob DIAMOND_SWORD: minecraft:unbreaking 2\n"), out);
        // With verbose on, the removed enchantment and its level are written to the log.
        assertTrue(has(out, "\\[INFO\\] \\[FilterEnchants\\] .*minecraft:sharpness 3"), out);
        assertTrue(out.contains("[enchant] Steve DIAMOND_SWORD: minecraft:sharpness 3\n"), out);
        assertTrue(out.contains("[enchant] Bob IRON_SWORD: minecraft:sharpness 3\n"), out);
        // Toggling again switches to replacing. Sharpness becomes some other enchantment, so the
        // pattern only rules sharpness out.
        out = server.run("chat Steve /filtenc replace", "enchant Bob DIAMOND_SWORD sharpness:3");
        assertTrue(out.contains("[Steve] Blocked enchantments are now replaced."), out);
        assertTrue(has(out, "\\[enchant\\] Bob DIAMOND_SWORD: minecraft:(?!sharpness)\\w+ \\d\n"), out);
        assertTrue(has(out, "\\[INFO\\] \\[FilterEnchants\\] .*minecraft:sharpness 3"), out);
        // Blocks these seven enchantments on every item.
        for (String ench : "sharpness smite knockback fire_aspect looting unbreaking mending".split(" ")) {
            server.run("chat Steve /filtenc add * " + ench);
        }
        // With smite blocked for every item, the sword ends up with no enchantment at all.
        assertTrue(server.run("enchant Bob DIAMOND_SWORD smite:3").contains("[enchant] Bob DIAMOND_SWORD: nothing\n"));
        // The only unfiltered enchantment is already given, so nothing replaces sharpness.
        out = server.run("chat Steve /filtenc del * unbreaking", "enchant Bob DIAMOND_SWORD sharpness:3 unbreaking:3");
        assertTrue(out.contains("[enchant] Bob DIAMOND_SWORD: minecraft:unbreaking 3\n") && !out.contains("with unbreaking"), out);
        // A "* *" filter blocks every enchantment, and enchanting is then cancelled outright
        // instead of ending empty.
        out = server.run("chat Steve /filtenc add * *", "enchant Bob IRON_SWORD sharpness:3");
        assertTrue(out.contains("[enchant] Bob IRON_SWORD: cancelled"), out);
    }

    @Test
    void refusesWrongSenderOrInput() {
        // Each wrong case gets its own reply: the console, Bob without permission, bare and
        // incomplete commands, an unknown item or enchantment, a duplicate add, and deleting a
        // filter that does not exist.
        String out = server.run("/filtenc list", "chat Bob /filtenc list", "chat Steve /filtenc", "chat Steve /filtenc add",
                "chat Steve /filtenc add diamond_sword", "chat Steve /filtenc add stick_of_doom sharpness",
                "chat Steve /filtenc add diamond_sword nonsense", "chat Steve /filtenc add diamond_sword smite",
                "chat Steve /filtenc add diamond_sword smite", "chat Steve /filtenc del diamond_sword looting");
        assertTrue(out.contains("[console] Only players can use this command.") && out.contains("[Bob] §cYou do not have permission"), out);
        assertTrue(out.contains("[Steve] /filtenc add ITEM|hand|* ENCHANTMENT|* - block an enchantment"), out);
        assertTrue(out.contains("[Steve] Name an item") && out.contains("[Steve] Name an enchantment"), out);
        assertTrue(out.contains("[Steve] §cThat is not a valid item.") && out.contains("[Steve] §cThat is not a valid enchantment."), out);
        assertTrue(out.contains("[Steve] That filter is already set.") && out.contains("[Steve] There is no such filter."), out);
        assertFalse(out.contains("/filtenc add|del"), out);
    }
}
