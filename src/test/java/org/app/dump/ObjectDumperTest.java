/*
 * Checks that ObjectDumper.dumpFields prints one line per instance field, with each line found
 * here by its name prefix.
 */
package org.app.dump;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ObjectDumperTest {

	static class Sample {
		static int shared = 7;
		int count = 255;
		long size = 4096L;
		/**
		 * Twelve ints and eleven items are both more than ten, so each line should end at the
		 * tenth element, 109 or e9.
		 */
		int[] ints = { 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111 };
		Object[] items = { "e0", "e1", "e2", "e3", "e4", "e5", "e6", "e7", "e8", "e9", "e10" };
		/**
		 * These bytes are negative as Java bytes, and should print as ab and cd, not sign-extended
		 * to ffffffab.
		 */
		byte[] bytes = { (byte) 0xAB, (byte) 0xCD };
		String missing = null;
	}

	private static String line(List<String> dump, String name) {
		return dump.stream().filter(line -> line.startsWith(name)).findFirst().orElseThrow();
	}

	@Test
	void dumpsOneLinePerNonStaticField() {
		List<String> dump = Arrays.asList(ObjectDumper.dumpFields(new Sample()).split("\n"));
		// Six instance fields give six lines; the static shared field is skipped.
		assertEquals(6, dump.size());
		assertTrue(dump.stream().noneMatch(line -> line.startsWith("shared")));
		// Scalars are expected in decimal and then in hex, so 255 ends in ff and 4096 in 1000.
		assertTrue(line(dump, "count").contains("255"));
		assertTrue(line(dump, "count").endsWith("ff"));
		assertTrue(line(dump, "size").contains("4096"));
		assertTrue(line(dump, "size").endsWith("1000"));
		assertTrue(line(dump, "ints").contains("100") && line(dump, "ints").endsWith("109"));
		assertTrue(line(dump, "items").contains("e0") && line(dump, "items").endsWith("e9"));
		assertTrue(line(dump, "bytes").contains("ab") && line(dump, "bytes").endsWith("cd"));
		assertFalse(line(dump, "bytes").contains("ffffff"));
		assertTrue(line(dump, "missing").endsWith("null"));
	}

}
