/*
 * Tests the WarpTitles plug-in on a StandInServer. Before each test, OP Steve sets a warp Spawn at
 * 10 64 20 and a warp shop at 30 64 20. Steve sets titles with /ewt; s: gives the subtitle and
 * fi:, fo: and d: give the timings. The checks read view listings, the title lines that warps
 * produce, and error replies. The title set on spawn reaches the warp created as Spawn, and
 * completion lists it in lower case.
 */
package com.renriren;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class WarpTitlesTest {

	@TempDir
	File dir;
	StandInServer server;

	@BeforeEach
	void start() {
		server = StandInServer.start(dir);
		server.load(new File("target/classes"));
		server.run("join Steve", "op Steve", "join Bob", "tp Steve world 10 64 20", "chat Steve /setwarp Spawn",
				"tp Steve world 30 64 20", "chat Steve /setwarp shop");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void ewtSetsViewsClearsGlobalsReloadsAndCompletes() throws Exception {
		// Timings that are not set fall back to the global defaults. fo shows 10 at first and
		// shows 15 after "global fo:15" and a reload.
		String out = server.run("chat Steve /ewt set spawn Welcome home s:Enjoy fi:5 d:60", "chat Steve /ewt view",
				"chat Steve /ewt global fo:15", "chat Steve /ewt global",
				"tab Steve /ewt s", "tab Steve /ewt set s", "tab Steve /ewt view s");
		assertTrue(out.contains("[Steve] Saved."));
		assertTrue(out.contains("[Steve] Warp titles: \n[Steve]  spawn:  Welcome home | Enjoy (fi:5 d:60 fo:10) \n[Steve] End of list."));
		assertTrue(out.contains("[Steve]  fadeout: 15 "));
		assertTrue(out.contains("[tab] set\n[tab] spawn, shop\n[tab] spawn\n"));
		Path cfg = dir.toPath().resolve("plugins/WarpTitles/config.yml");
		// An edit made directly to the file only shows after /ewt reload.
		Files.writeString(cfg, Files.readString(cfg).replace("Enjoy", "Have fun"));
		out = server.run("chat Steve /ewt reload", "chat Steve /ewt view spawn", "chat Steve /ewt clear spawn",
				"chat Steve /ewt view");
		assertTrue(out.contains("[Steve] WarpTitles configuration reloaded."));
		assertTrue(out.contains("[Steve]  spawn:  Welcome home | Have fun (fi:5 d:60 fo:15) "));
		assertTrue(out.contains("[Steve] Title cleared. \n[Steve] No warp has a title."));
	}

	@Test
	void warpShowsTitle() {
		// Only warping to spawn shows a title. shop has no title, and a plain teleport onto
		// spawn's spot does not show one, so exactly one title line appears.
		String out = server.run("chat Steve /ewt set spawn Welcome home s:Enjoy fi:5 d:60", "chat Bob /warp shop",
				"chat Bob /warp spawn", "tp Bob world 10 64 20");
		assertTrue(out.contains("[Bob] Warping to spawn.\n[title] Bob:  Welcome home | Enjoy (fade in 5, stay 60, fade out 10 ticks)\n"));
		assertTrue(out.split("\\[title\\]").length == 2);
	}

	@Test
	void errors() {
		// The expected replies follow the commands in order. They are an unknown warp, a
		// non-number timing, timings with no text, usage for set and clear when arguments are
		// missing, and view of a warp without a title. After those come Bob's two refusals, then
		// his view help once he has view permission.
		String out = server.run("chat Steve /ewt set nowhere x", "chat Steve /ewt global fi:abc",
				"chat Steve /ewt set shop fi:5", "chat Steve /ewt set shop", "chat Steve /ewt clear",
				"chat Steve /ewt view shop", "chat Bob /ewt", "chat Bob /ewt global", "perm Bob warptitles.view true",
				"chat Bob /ewt", "chat Steve /ewt global");
		// Spaces before line breaks are removed first so that the text block can match.
		assertTrue(out.replace(" \n", "\n").contains("""
				[Steve] §cInvalid warp.
				[Steve] §cInvalid value.
				[Steve] §cNothing saved: give a title or a subtitle.
				[Steve] /ewt set WARP TITLE [s:SUBTITLE] [fi:N] [fo:N] [d:N] - sets a warp's title
				[Steve] /ewt clear WARP - removes a warp's title
				[Steve] §cInvalid warp.
				[Bob] §cYou do not have permission to do that.
				[Bob] §cYou do not have permission to do that.
				[Bob] /ewt view [WARP] - shows warp titles
				[Steve] Default timings:
				"""));
		assertTrue(out.contains("[Steve]  fadein: 10 "));
		assertTrue(server.run("perm Bob warptitles.reload true", "chat Bob /ewt reload").contains("[Bob] WarpTitles configuration reloaded."));
	}
}
