/*
 * LittleEndianOutput over any stream; the public stream stays open to callers for raw bytes.
 */
package common.file;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LittleEndianStreamOutput implements LittleEndianOutput {
	public final DataOutputStream stream;

	protected LittleEndianStreamOutput(OutputStream out) {
		stream = new DataOutputStream(out);
	}

	public void writeByte(int value) throws IOException { stream.writeByte(value); }
	/**
	 * Reversed before DataOutputStream's big-endian write, so 0x1234 goes out as 0x34 then 0x12.
	 */
	public void writeShort(short value) throws IOException { stream.writeShort(Short.reverseBytes(value)); }
	public void writeInt(int value) throws IOException { stream.writeInt(Integer.reverseBytes(value)); }
	public void writeFloat(float value) throws IOException { writeInt(Float.floatToIntBits(value)); }

	/**
	 * Writes the length, then exactly that many bytes, the layout readString expects.
	 */
	public void writeString(String value) throws IOException {
		writeInt(value.length());
		writeFixedString(value, value.length());
	}

	public void writeWideString(String value) throws IOException {
		writeInt(value.length());
		writeFixedWideString(value, value.length());
	}

	public void writeFixedString(String value, int width) throws IOException {
		for (int i = 0; i < width; ++i)
			stream.writeByte(i < value.length() ? value.charAt(i) : 0);
	}

	public void writeFixedWideString(String value, int width) throws IOException {
		for (int i = 0; i < width; ++i)
			writeShort((short) (i < value.length() ? value.charAt(i) : 0));
	}
}
