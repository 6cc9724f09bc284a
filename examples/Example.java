/*
 * Writes one little-endian buffer and reads it back through two ByteSource implementations, an
 * array reader and a stream reader, dumping each result; read fixes the field order, which must
 * match the write order.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.app.dump.ObjectDumper;
import org.app.io.ByteArrayReader;
import org.app.io.ByteSource;
import org.app.io.StreamReader;

/**
 * Reads a few little-endian values and a C string from both readers and dumps
 * what was read.
 */
public class Example {

	static class Values {
		int version;
		long id;
		String name;
	}

	static Values read(ByteSource source) throws IOException {
		Values values = new Values();
		values.version = source.readUnsignedShort();
		values.id = source.readLong();
		values.name = source.readCString();
		return values;
	}

	public static void main(String[] args) throws IOException {
		// The short (2 bytes), the long (8) and NUL-terminated hello (6) fill all 16 bytes
		// exactly.
		ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) 3).putLong(1234567890123L).put("hello\0".getBytes());
		byte[] data = buffer.array();

		System.out.println("ByteArrayReader:");
		System.out.print(ObjectDumper.dumpFields(read(new ByteArrayReader(data))));
		System.out.println("StreamReader:");
		System.out.print(ObjectDumper.dumpFields(read(new StreamReader(new ByteArrayInputStream(data)))));
	}

}
