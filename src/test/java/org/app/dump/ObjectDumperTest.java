package org.app.dump;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ObjectDumperTest {

	static class Sample {
		static int shared = 7;
		int count = 255;
		long size = 4096L;
		int[] ints = { 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111 };
		Object[] items = { "e0", "e1", "e2", "e3", "e4", "e5", "e6", "e7", "e8", "e9", "e10" };
		byte[] bytes = { (byte) 0xAB, (byte) 0xCD };
		String missing = null;
	}

	@Test
	void dumpsOneLinePerNonStaticField() {
		List<String> dump = Arrays.asList(ObjectDumper.dumpFields(new Sample()).split("\n"));
		assertEquals(6, dump.size());
		assertTrue(dump.stream().noneMatch(line -> line.startsWith("shared")));
		Map<String, String> lines = new HashMap<>();
		for (String name : new String[] { "count", "size", "ints", "items", "bytes", "missing" }) {
			lines.put(name, dump.stream().filter(line -> line.startsWith(name)).findFirst().orElseThrow());
		}
		assertTrue(lines.get("count").contains("255"));
		assertTrue(lines.get("count").endsWith("ff"));
		assertTrue(lines.get("size").contains("4096"));
		assertTrue(lines.get("size").endsWith("1000"));
		assertTrue(lines.get("ints").contains("100") && lines.get("ints").endsWith("109"));
		assertTrue(lines.get("items").contains("e0") && lines.get("items").endsWith("e9"));
		assertTrue(lines.get("bytes").contains("ab") && lines.get("bytes").endsWith("cd"));
		assertFalse(lines.get("bytes").contains("ffffff"));
		assertTrue(lines.get("missing").endsWith("null"));
	}

}
