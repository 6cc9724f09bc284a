package org.app.dump;

/**
 * Holds a flag that can be switched on or off.
 */
public class Toggle {

	private static boolean flag;

	/**
	 * Sets the flag
	 * 
	 * @param flag
	 *            the new state
	 */
	public static void set(boolean flag) {
		// The parameter shadows the static field, so the class name is needed.
		Toggle.flag = flag;
	}

}
