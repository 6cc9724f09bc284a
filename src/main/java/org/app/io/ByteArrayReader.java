/*
 * Reads little-endian numbers and strings from a window of a byte array, tracking a position
 * relative to the window start. The multi-byte readers are built from readUnsignedByte, so their
 * bounds are checked one byte at a time, while readBytes and readRest work on the window directly.
 * Exception messages come from a table decoded once in the static initializer.
 */
package org.app.io;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayReader implements ByteSource {

	private byte[] data;
	/**
	 * position counts bytes consumed from offset, and limit is the window length rather than an
	 * end index, so the byte at position p is data[offset + p].
	 */
	private int position;
	private int offset, limit;

	public ByteArrayReader(byte[] data) {
		this.data = data;
		// With offset left at 0 the window is the whole array.
		this.limit = data.length;
	}
	
	public ByteArrayReader(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.limit = length;
		// Checks the window fits the array; for example 10 bytes of data with offset 4 and length
		// 7 throws, since 11 > 10.
		if ( limit+offset > data.length ) {
			throw new IndexOutOfBoundsException(messages[2] + length + messages[0] + offset + messages[1] + data.length);
		}
	}

	@Override
	public void readBytes(byte[] out) throws IOException {
		// Checked before copying, so a failed read leaves position and out unchanged.
		if ( position + out.length > limit ) {
			throw new EOFException(messages[3]);
		}
		for ( int i = 0; i < out.length; i++ ) {
			out[i] = data[position + offset + i];
		}
		position += out.length;
	}

	@Override
	public int readUnsignedByte() throws IOException {
		if ( !hasRemaining() ) {
			throw new EOFException(messages[3]);
		}
		return data[offset + position++] & 0xff;
	}

	@Override
	public int readUnsignedShort() throws IOException {
		// Java evaluates the left call first, so the first byte is the low one; bytes 0x34, 0x12
		// give 0x1234.
		return readUnsignedByte() | readUnsignedByte() << 8;
	}

	@Override
	public long readLong() throws IOException {
		// The first int is masked to its unsigned 32 bits so a negative low half does not
		// sign-extend into the high half.
		return ((readInt() & 0xFFFFFFFFL) | ((long) readInt()) << 32L);
	}

	@Override
	public int readInt() throws IOException {
		// Same low-first order: bytes 78 56 34 12 give 0x12345678.
		return readUnsignedShort() | readUnsignedShort() << 16;
	}

	@Override
	public String readChars(int count) throws IOException {
		StringBuilder builder = new StringBuilder();
		for ( int i = 0; i < count; i++ ) {
			builder.append( (char) readUnsignedShort() );
		}
		return builder.toString();
	}

	@Override
	public String readString(int length) throws IOException {
		byte[] bytes = new byte[length];
		readBytes(bytes);
		// Decodes with the platform default charset.
		return new String(bytes);
	}

	@Override
	public String readCString() throws IOException {
		StringBuilder builder = new StringBuilder();
		char character;
		// Each byte becomes a char 0..255; the terminating zero is consumed but not included, and
		// reaching the limit first throws EOFException.
		while ( (character = (char) readUnsignedByte()) != 0x0 ) {
			builder.append(character);
		}
		return builder.toString();
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public boolean hasRemaining() throws IOException {
		return position < limit;
	}

	@Override
	public byte[] readRest() throws IOException {
		// Copies from the current position to the window end and then sets position to limit, so
		// hasRemaining turns false; at the end it returns an empty array.
		byte[] result = Arrays.copyOfRange(data, offset + position, offset + limit);
		position = limit;
		return result;
	}

	@Override
	public void setPosition(int position) throws IOException {
		// Stored without checks; later reads compare against limit themselves.
		this.position = position;
	}

	@Override
	public void skip(int bytesCount) throws IOException {
		this.position += bytesCount;
	}

	@Override
	public void close() throws IOException {

	}

	private final static String[] messages;

	// decodes the packed message table
	static {

		// Four messages are decoded by the same chunk scheme as elsewhere, with its own keys and
		// masks.
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = 12;
		int index = -1;

		outer: while (packedLength > 0) {
			int key = 76;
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
					chunkLength = 8;
					index = -1;
					break;
				}
				key = 13;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				stage = 0;
			}
		}

		messages = decoded;

	}

	private static char[] decodeChars(String string) {

		char charArray[] = string.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 71;
		}
		return charArray;

	}

	/**
	 * XORs each char with the key and an index % 7 mask, so the same call encodes and decodes.
	 */
	private static String decodeString(int key, char[] charArray) {

		for (int index = 0; charArray.length > index; index++) {

			int ch = key;
			switch (index % 7) {
			case 0:
				ch ^= 28;
				break;
			case 1:
				ch ^= 94;
				break;
			case 2:
				ch ^= 39;
				break;
			case 3:
				ch ^= 20;
				break;
			case 4:
				ch ^= 73;
				break;
			case 5:
				ch ^= 14;
				break;
			default:
				ch ^= 71;
				break;
			}

			charArray[index] = (char) (charArray[index] ^ ch);

		}

		String str = new String(charArray).intern();
		return str;
		
	}

}
