/*
 * Tests the ForceAppear plugin, which marks worlds as active so vanished players arriving there
 * become visible, with exempt players left alone. Worlds are switched on and off by command,
 * listed, and reloaded from config.yml. Each test starts a fresh StandInServer in its own temp
 * directory with no worlds set up, so every test has to turn worlds on itself.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ForceAppearTest
{
	@TempDir
	File dir;
	StandInServer server;

	@BeforeEach
	void start()
	{
		server = StandInServer.start(dir);
		server.load(new File("target/classes"));
	}

	@AfterEach
	void stop()
	{
		server.stop();
	}

	@Test
	void commandSetsListsAndReloadsWorlds() throws Exception
	{
		// The console has to name a world, while a player without a world argument changes the
		// world they stand in, here "world".
		String out = server.run("/forceappear world_nether on", "join Steve", "op Steve", "chat Steve /forceappear on",
				"chat Steve /forceappear off", "/forceappear");
		assertTrue(out.contains("[console] Force appear is now active in world_nether."));
		assertTrue(out.contains("[Steve] Force appear is now active in world."));
		assertTrue(out.contains("[Steve] Force appear is now inactive in world."));
		assertTrue(out.contains("[console] Force appear worlds:\n"));
		assertTrue(out.contains("[console]  - world_nether: active\n") && out.contains("[console]  - world: inactive\n"));
		Path cfg = dir.toPath().resolve("plugins/ForceAppear/config.yml");
		// Renaming the world in the saved config and reloading swaps world_nether for
		// world_the_end in the list.
		Files.writeString(cfg, Files.readString(cfg).replace("world_nether", "world_the_end"));
		out = server.run("chat Steve /forceappear reload", "/forceappear");
		assertTrue(out.contains("[Steve] ForceAppear configuration reloaded."));
		assertTrue(out.contains(" - world_the_end: active") && !out.contains("world_nether"));
	}

	@Test
	void arrivingInActiveWorldUnvanishes()
	{
		// Both Bob and Al vanish and teleport into the active nether, but only Bob is made visible
		// because Al holds `forceappear.exempt`; Bob then vanishes again and goes to the end,
		// which is not active.
		String out = server.run("/forceappear world_nether on", "join Bob", "join Al", "perm Al forceappear.exempt true",
				"chat Bob /vanish", "chat Al /vanish", "tp Bob world_nether 0 64 0", "tp Al world_nether 0 64 0",
				"status Bob", "chat Bob /vanish", "tp Bob world_the_end 0 64 0");
		assertTrue(out.contains("[status] Bob world_nether 0.0 64.0 0.0 health 20.0 SURVIVAL holding AIR inventory none vanished false"));
		// Exactly one "Bob: off" line shows that arriving in the inactive end did not unvanish him
		// again.
		assertEquals(1, out.split("\\[vanish\\] Bob: off").length - 1);
		assertTrue(!out.contains("[vanish] Al: off"));
	}

	@Test
	void errors()
	{
		// Covers the empty world list, an unknown world, a missing on/off argument and a refused
		// player.
		String out = server.run("/forceappear", "/forceappear nowhere on", "/forceappear world", "join Bob",
				"chat Bob /forceappear");
		assertTrue(out.contains("[console] No worlds are set up."));
		assertTrue(out.contains("[console] §cThat world is invalid."));
		assertTrue(out.contains("[console] Usage: /forceappear WORLD on|off"));
		assertTrue(out.contains("[Bob] §cYou do not have permission to do that."));
	}
}
