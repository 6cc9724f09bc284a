package org.app.io;

import java.io.IOException;

/**
 * A source of little-endian data, read from its current position on
 */
public interface ByteSource {

	/**
	 * Returns a byte as an integer between 0x00 and 0xFF
	 * 
	 * @return an unsigned byte
	 * @throws IOException
	 */
	int readUnsignedByte() throws IOException;

	/**
	 * Returns an unsigned short as an integer between 0x00 and 0xFFFF
	 * 
	 * @return an unsigned short
	 * @throws IOException
	 */
	int readUnsignedShort() throws IOException;

	/**
	 * Returns a long
	 * 
	 * @return a long value
	 * @throws IOException
	 */
	long readLong() throws IOException;

	/**
	 * Returns an int
	 * 
	 * @return an int value
	 * @throws IOException
	 */
	int readInt() throws IOException;

	/**
	 * Returns the position, counted in bytes read
	 * 
	 * @return the current position
	 */
	int getPosition();

	/**
	 * Checks if there is still data to read
	 * 
	 * @return {@code true} if there is still data remaining
	 * @throws IOException
	 */
	boolean hasRemaining() throws IOException;

	/**
	 * Sets the position
	 * 
	 * @param position
	 *            to move to
	 * @throws IOException
	 */
	void setPosition(int position) throws IOException;

	/**
	 * Increments the position
	 * 
	 * @param bytesCount
	 *            to skip
	 * @throws IOException
	 */
	void skip(int bytesCount) throws IOException;

	/**
	 * Closes the source
	 * 
	 * @throws IOException
	 */
	void close() throws IOException;

	/**
	 * Reads a sequence of bytes
	 * 
	 * @param bytes
	 *            byte array to be filled
	 * @throws IOException
	 */
	void readBytes(byte[] bytes) throws IOException;

	/**
	 * Reads fixed length string
	 * 
	 * @param length
	 *            of the string
	 * @return the string
	 * @throws IOException
	 */
	String readString(int length) throws IOException;

	/**
	 * Reads a C style string, where the length is determined by a null
	 * character.
	 * 
	 * @return the string
	 * @throws IOException
	 */
	String readCString() throws IOException;

	/**
	 * Reads a string of UTF-16LE characters
	 * 
	 * @param count
	 *            of characters
	 * @return the string
	 * @throws IOException
	 */
	String readChars(int count) throws IOException;

	/**
	 * Reads all the remaining bytes
	 * 
	 * @return a byte array with the remaining data
	 * @throws IOException
	 */
	byte[] readRest() throws IOException;

}
