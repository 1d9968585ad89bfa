/*
 * LittleEndianInput over any stream; the public stream stays open to callers for raw bytes.
 */
package common.file;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LittleEndianStreamInput implements LittleEndianInput {
	public final DataInputStream stream;

	protected LittleEndianStreamInput(InputStream in) {
		stream = new DataInputStream(in);
	}

	public byte readByte() throws IOException { return stream.readByte(); }
	/**
	 * DataInputStream reads big-endian, so the bytes are reversed: 0x34 then 0x12 read as 0x3412
	 * and become 0x1234.
	 */
	public short readShort() throws IOException { return Short.reverseBytes(stream.readShort()); }
	public int readInt() throws IOException { return Integer.reverseBytes(stream.readInt()); }
	public float readFloat() throws IOException { return Float.intBitsToFloat(readInt()); }

	public String readString() throws IOException {
		byte[] chars = new byte[readInt()];
		// A length longer than the bytes left makes readFully throw EOFException.
		stream.readFully(chars);
		// ISO-8859-1 turns each byte into the char of the same value, 0 to 255.
		return new String(chars, "ISO-8859-1");
	}

	public String readWideString() throws IOException {
		char[] chars = new char[readInt()];
		for (int i = 0; i < chars.length; ++i)
			chars[i] = (char) readShort();
		return new String(chars);
	}
}
