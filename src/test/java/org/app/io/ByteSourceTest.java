/*
 * Feeds one 21-byte little-endian sample through both readers with a shared assertion sequence,
 * then tests each reader's own edge cases.
 */
package org.app.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class ByteSourceTest {

	private static byte[] sample() {
		// 2 + 4 + 8 bytes of numbers, two 2-byte chars and three bytes of ok plus NUL make 21.
		ByteBuffer buffer = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) 0xFE12).putInt(0x89ABCDEF).putLong(0x0123456789ABCDEFL);
		buffer.putChar('H').putChar('\u00e9').put(new byte[] { 'o', 'k', 0 });
		return buffer.array();
	}

	private static void readSample(ByteSource source) throws IOException {
		assertEquals(0xFE12, source.readUnsignedShort());
		// 0x89ABCDEF is a negative int literal, so readInt must return the raw signed value.
		assertEquals(0x89ABCDEF, source.readInt());
		assertEquals(0x0123456789ABCDEFL, source.readLong());
		// readChars decodes UTF-16LE units, so the é written by putChar comes back intact.
		assertEquals("H\u00e9", source.readChars(2));
		assertEquals("ok", source.readCString());
		assertEquals(21, source.getPosition());
		assertFalse(source.hasRemaining());
		assertThrows(EOFException.class, source::readUnsignedByte);
	}

	@Test
	void byteArrayReaderReadsLittleEndianValues() throws IOException {
		readSample(new ByteArrayReader(sample()));
	}

	@Test
	void streamReaderReadsLittleEndianValues() throws IOException {
		readSample(new StreamReader(new ByteArrayInputStream(sample())));
	}

	@Test
	void sliceReadsFromOffsetAndStopsAtLength() throws IOException {
		// Offset 2 with length 3 exposes only the bytes 3, 4 and 5.
		ByteArrayReader reader = new ByteArrayReader(new byte[] { 1, 2, 3, 4, 5, 6 }, 2, 3);
		assertEquals(3, reader.readUnsignedByte());
		assertTrue(reader.hasRemaining());
		assertArrayEquals(new byte[] { 4, 5 }, reader.readRest());
		assertFalse(reader.hasRemaining());
		assertThrows(EOFException.class, reader::readUnsignedByte);
		assertThrows(IndexOutOfBoundsException.class, () -> new ByteArrayReader(new byte[6], 4, 3));
	}

	@Test
	void streamReaderStopsAtEndAndNul() throws IOException {
		StreamReader reader = new StreamReader(new byte[] { 'a', 'b', 0, 'c', 'd', (byte) 0xFF, 7 });
		// The string stops at the NUL, yet all five requested bytes are consumed, leaving 0xFF and
		// 7.
		assertEquals("ab", reader.readString(5));
		assertEquals(5, reader.getPosition());
		assertEquals(0xFF, reader.readUnsignedByte());
		// Only one byte is left, too few for a 4-byte int.
		assertThrows(EOFException.class, reader::readInt);
		// SequenceInputStream serves one chunk per read, so readString must keep reading across
		// the boundary.
		StreamReader split = new StreamReader(new SequenceInputStream(
				new ByteArrayInputStream(new byte[] { 'a' }), new ByteArrayInputStream(new byte[] { 'b', 'c' })));
		assertEquals("abc", split.readString(3));
	}

	@Test
	void streamReaderSetPositionOnlyMovesForward() throws IOException {
		StreamReader reader = new StreamReader(new byte[] { 1, 2, 3, 4, 5 });
		reader.readUnsignedByte();
		reader.setPosition(3);
		assertEquals(3, reader.getPosition());
		assertEquals(4, reader.readUnsignedByte());
		// After reaching 4, moving back to 2 must throw.
		assertThrows(IOException.class, () -> reader.setPosition(2));
	}

}
