package org.app.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Byte stream reader
 */
public class StreamReader implements ByteSource {

	private InputStream stream;
	private int position;

	public StreamReader(InputStream stream) {
		if (!(stream instanceof BufferedInputStream)) {
			this.stream = new BufferedInputStream(stream);
		} else {
			this.stream = stream;
		}
	}
	
	public StreamReader(byte[] bytes) {
		this.stream = new BufferedInputStream(new ByteArrayInputStream(bytes));
	}

	/**
	 * Returns a byte as an integer between 0x00 and 0xFF
	 * 
	 * @return an unsigned byte
	 * @throws IOException
	 */
	public int readUnsignedByte() throws IOException {
		position += 1;
		return readByte();
	}

	/**
	 * Returns an unsigned short as an integer between 0x00 and 0xFFFF
	 * 
	 * @return an unsigned short
	 * @throws IOException
	 */
	public int readUnsignedShort() throws IOException {
		position += 2;
		return readByte() | (readByte() << 8);
	}

	/**
	 * Returns a long
	 * 
	 * @return a long value
	 * @throws IOException
	 */
	public long readLong() throws IOException {
		return (readInt() & 0xFFFFFFFFL) | ((long) readInt() << 32L);
	}

	/**
	 * Returns an int
	 * 
	 * @return an int value
	 * @throws IOException
	 */
	public int readInt() throws IOException {
		position += 4;
		// IMPORTANT: The byte order is LSB -> MSB
		return readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
	}

	/**
	 * Returns the position of the underlying stream
	 * 
	 * @return the current stream position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Checks if the stream still has data available
	 * 
	 * @return {@code true} if there is still data remaining
	 */
	public boolean hasRemaining() throws IOException {
		return stream.available() > 0;
	}

	/**
	 * Sets the position of the stream; it can only move forward
	 * 
	 * @param position
	 *            to the stream
	 * @throws IOException
	 */
	public void setPosition(int position) throws IOException {
		if (position < this.position) {
			throw new IOException(messages[3] + position);
		} else if (position > this.position) {
			skip(position - this.position);
		}
	}

	/**
	 * Increment the position of the stream
	 * 
	 * @param bytesCount
	 *            to skip
	 * @throws IOException
	 */
	public void skip(int bytesCount) throws IOException {
		position += bytesCount;
		for ( int i = 0; i < bytesCount; i++ ) {
			readByte();
		}
	}

	/**
	 * Closes the underlying stream
	 */
	public void close() throws IOException {
		stream.close();
	}

	/**
	 * Reads a sequence of bytes
	 * 
	 * @see StreamReader#readString(int)
	 * 
	 * @param bytes
	 *            byte array to be filled with stream content
	 * 
	 * @throws IOException
	 */
	public void readBytes(byte[] bytes) throws IOException {
		position += bytes.length;
		readFully(bytes);
	}

	/**
	 * Reads fixed length string
	 * 
	 * @param length
	 *            of the string
	 * @return the string
	 * @throws IOException
	 *             whenever the stream ends before the string is read.
	 */
	public String readString(int length) throws IOException {
		position += length;
		byte bytes[] = new byte[length];
		readFully(bytes);
		int i;
		for (i = 0; i < bytes.length && bytes[i] != 0; i++)
			;
		return new String(bytes, 0, i);
	}

	/**
	 * Reads a C style string, where the length is determined by a null
	 * character.
	 * 
	 * @return the string
	 * @throws IOException
	 */
	public String readCString() throws IOException {
		StringBuilder builder = new StringBuilder();
		int read;
		while ((read = readUnsignedByte()) != 0) {
			if (read == -1) {
				throw new IOException(messages[2]);
			}
			builder.append((char) read);
		}
		return builder.toString();
	}

	public String readChars(int count) throws IOException {
		StringBuilder builder = new StringBuilder();
		for ( int i = 0; i < count; i++ ) {
			builder.append( (char) readUnsignedShort() );
		}
		return builder.toString();
	}
	
	/**
	 * Reads all the remaining available bytes
	 * 
	 * @return a byte array with the remaining data
	 * @throws IOException
	 */
	public byte[] readRest() throws IOException {
		byte[] result = new byte[stream.available()];
		readBytes(result);
		return result;
	}
	
	/*
	 * UTILITIES
	 */

	private int readByte() throws IOException {
		int read = stream.read();
		if (read == -1) {
			throw new EOFException(messages[0]);
		}
		return read;
	}

	private void readFully(byte[] buffer) throws IOException {
		int read = stream.readNBytes(buffer, 0, buffer.length);
		if (read != buffer.length) {
			throw new EOFException(messages[1]);
		}
	}
	
	private final static String[] messages;

	// decodes the packed message table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '&';
		int index = -1;

		outer: while (packedLength > 0) {
			int key = 92;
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
					chunkLength = '\u0018';
					index = -1;
					break;
				}
				key = 65;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				stage = 0;
			}
		}

		messages = decoded;
	}

	private static char[] decodeChars(String string) {
		char charArray[] = string.toCharArray();
		if (charArray.length < 2)
			charArray[0] ^= 119;
		return charArray;
	}

	private static String decodeString(int key, char[] charArray) {
		for (int index = 0; charArray.length > index; ++index) {
			int ch = key;

			switch (index % 7) {
			case 0:
				ch ^= 91;
				break;
			case 1:
				ch ^= 28;
				break;
			case 2:
				ch ^= 62;
				break;
			case 3:
				ch ^= 9;
				break;
			case 4:
				ch ^= 95;
				break;
			case 5:
				ch ^= 110;
				break;
			default:
				ch ^= 119;
				break;
			}

			charArray[index] = (char) (charArray[index] ^ ch);
		}
		String str = new String(charArray).intern();

		return str;
	}
}
