package org.app.dump;

/**
 * Holds a cached value; nothing stores one yet, so it stays {@code null}.
 */
public class Cache {

	private static Object value;

	/**
	 * Returns the cached value
	 * 
	 * @return the value, or {@code null} if none is cached
	 */
	public static Object get() {
		// The field is static, so every caller sees one shared value.
		return value;
	}

}
