/*
 * Builds a text dump of one object's own instance fields by reflection, with one line per field
 * holding its name, a separator from the label table and a rendered value. Integers and longs are
 * written in decimal and then in hex, int, byte and object arrays show at most their first ten
 * elements, and any other value uses string conversion. The label table is filled once by the
 * static initializer, which passes chunks of packed text through decodeChars and decodeString.
 */
package org.app.dump;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A utility class to dump the non-static fields of an object at runtime.
 */
public class ObjectDumper {

	/**
	 * Dumps the fields of a class
	 * 
	 * @param object
	 *            whose fields should be dumped
	 * @return a formatted string with one line per field, holding its name
	 *         and value
	 */
	public static String dumpFields(Object object) {

		StringBuilder builder = new StringBuilder();
		// getDeclaredFields covers only fields declared by the runtime class itself, so superclass
		// fields are not dumped; a null object throws NullPointerException here.
		Class<?> _class = object.getClass();

		for (Field field : _class.getDeclaredFields()) {

			if (!Modifier.isStatic(field.getModifiers())) {

				// Lets private fields be read; this call sits outside the try below, so an access
				// failure here is not caught.
				field.setAccessible(true);
				builder.append(field.getName());
				builder.append(labels[2]);
				// The labeled block lets each type branch break out once its value is written, so
				// the newline below is still appended; an exception from reading or formatting
				// writes its message in place of the value.
				value: try {

					Object fieldObject = field.get(object);

					if (fieldObject instanceof Integer) {
						builder.append(fieldObject);
						builder.append(labels[4]);
						// For example 255 gives 255, then the label, then ff, while -1 gives -1
						// and ffffffff.
						builder.append(Integer.toHexString((int) fieldObject));
						break value;
					}
					if (fieldObject instanceof Long) {
						builder.append(fieldObject);
						builder.append(labels[0]);
						builder.append(Long.toHexString((long) fieldObject));
						break value;
					}
					if (fieldObject != null && fieldObject.getClass().isArray()) {
						if (fieldObject instanceof int[]) {
							int[] intArray = (int[]) fieldObject;
							// At most ten elements are printed; a 12-element array shows indices 0
							// to 9 with no marker that more exist.
							for (int index = 0; index < intArray.length && index < 10; index++) {
								if (index != 0) {
									builder.append(labels[1]);
								}
								builder.append(intArray[index]);
							}
							break value;
						}
						if (fieldObject instanceof byte[]) {
							byte[] byteArray = (byte[]) fieldObject;
							for (int index = 0; index < byteArray.length && index < 10; index++) {
								if (index != 0) {
									builder.append(labels[3]);
								}
								// Masking with 0xff maps the signed byte to 0..255, so byte -1
								// prints ff instead of ffffffff; there is no zero padding, so 5
								// prints 5.
								builder.append(
										Integer.toHexString(byteArray[index] & 0xff));
							}
							break value;
						}
						// Arrays other than int[] and byte[] must hold references; another
						// primitive array fails this cast and the catch writes the exception
						// message instead.
						Object[] objectArray = (Object[]) fieldObject;
						for (int index = 0; index < objectArray.length && index < 10; index++) {
							if (index != 0) {
								builder.append(labels[3]);
							}
							builder.append(objectArray[index]);
						}
					} else {
						builder.append(fieldObject);
					}
				} catch (Exception ex) {
					builder.append(ex.getMessage());
				}
				builder.append("\n");
			}
		}
		String result = builder.toString();
		if (Cache.get() == null) {
			Toggle.set(false);
		}
		return result;
	}

	private final static String[] labels;

	// decodes the packed label table
	static {

		// Slots are filled in order; each chunk's length is read from the char just after the
		// previous chunk, and when the first packed string runs out decoding moves to a second one
		// with a new key.
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = 4;
		int index = -1;

		outer: while (packedLength > 0) {
			int key = 45;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, decodeChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((index += chunkLength) < packedLength) {
						chunkLength = packed.charAt(index);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < packedLength) {
						chunkLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = 2;
					index = -1;
					break;
				}
				key = 124;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				stage = 0;
			}
		}

		labels = decoded;

	}

	private static char[] decodeChars(String string) {

		char charArray[] = string.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 1;
		}
		return charArray;

	}

	/**
	 * Each char is XORed with the key combined with one of seven masks chosen by index % 7, so
	 * applying the routine twice restores the input; the result is interned.
	 */
	private static String decodeString(int key, char[] charArray) {

		for (int index = 0; charArray.length > index; index++) {

			int ch = key;
			switch (index % 7) {
			case 0:
				ch ^= 68;
				break;
			case 1:
				ch ^= 107;
				break;
			case 2:
				ch ^= 46;
				break;
			case 3:
				ch ^= 43;
				break;
			case 4:
				ch ^= 46;
				break;
			case 5:
				ch ^= 11;
				break;
			default:
				ch ^= 1;
				break;
			}

			charArray[index] = (char) (charArray[index] ^ ch);

		}

		String str = new String(charArray).intern();
		return str;
		
	}

}
