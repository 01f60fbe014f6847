/*
 * Runs TextureBuilder.main, which works on a fixed absolute project path, and checks the method
 * file it writes into assets/mdpi/settings. That file must hold one Texture field and one load
 * line in loadMain for every png in the folder. When the path does not exist, the test links it to
 * the working directory for the run. Afterwards it removes the link and any folders it made.
 */
package com.selvavio.hunterville.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;

public class TextureBuilderTest {
	@Test
	public void writesFieldsAndLoadMainForEverySettingsPng() throws Exception {
		Path trunk = Paths.get("/home/developer/workspace/hunterville/trunk");
		List<Path> madeDirs = new ArrayList<>();
		// NOFOLLOW_LINKS makes an existing link count even if its target is gone, so such a link
		// is left in place rather than replaced.
		boolean link = !Files.exists(trunk, LinkOption.NOFOLLOW_LINKS);
		if (link) {
			// Collects each missing ancestor from the nearest upward, so deleting them in list
			// order in the finally block removes children before parents.
			for (Path p = trunk.getParent(); !Files.exists(p); p = p.getParent()) madeDirs.add(p);
			Files.createDirectories(trunk.getParent());
			Files.createSymbolicLink(trunk, new File("").getAbsoluteFile().toPath());
		}
		Path dir = trunk.resolve("assets/mdpi/settings");
		Path method = dir.resolve("method");
		Path hyphen = dir.resolve("bt-hyphen.png");
		try {
			Files.deleteIfExists(method);
			// An empty bt-hyphen.png checks that hyphens become underscores in the identifier;
			// createFile throws if the file is already there.
			Files.createFile(hyphen);
			TextureBuilder.main(new String[0]);
			// a second run skips the first run's "method"
			TextureBuilder.main(new String[0]);
			Set<String> fields = new HashSet<>(), loads = new HashSet<>();
			// The expected lines are built from the folder's own pngs, the hyphen file included.
			String[] pngs = dir.toFile().list((d, name) -> name.endsWith(".png"));
			assertTrue(pngs.length > 0);
			for (String png : pngs) {
				// bt-hyphen.png gives game_option_bt_hyphen. Cutting at png.length() - 4 still
				// works after replace, because replace swaps one char for one.
				String id = "game_option_" + png.replace('-', '_').substring(0, png.length() - 4);
				fields.add("public static Texture " + id + ";");
				loads.add(id + " = new Texture(\"settings/" + png + "\", scale);");
			}
			List<String> out = Files.readAllLines(method);
			int n = pngs.length;
			// 2n + 2 lines: n fields, the loadMain header, n loads and the closing brace. Sets are
			// compared because the folder listing order is not fixed.
			assertEquals(2 * n + 2, out.size());
			assertEquals(fields, new HashSet<>(out.subList(0, n)));
			assertEquals(" private static void loadMain(){", out.get(n));
			assertEquals(loads, new HashSet<>(out.subList(n + 1, 2 * n + 1)));
			assertEquals("}", out.get(2 * n + 1));
		} finally {
			Files.deleteIfExists(method);
			Files.deleteIfExists(hyphen);
			if (link) {
				Files.delete(trunk);
				// Folders are deleted child first, in the order they were collected.
				for (Path p : madeDirs) Files.delete(p);
			}
		}
		// Checks that the relative path is gone as well; it is the same file when the link was
		// made.
		assertFalse(Files.exists(Paths.get("assets/mdpi/settings/method")));
	}
}
