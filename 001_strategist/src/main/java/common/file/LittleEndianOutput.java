/*
 * Writes little-endian values in the layout LittleEndianInput reads. Fixed strings fill exactly
 * the given number of characters, cut or padded with zeros.
 */
package common.file;

import java.io.IOException;

public interface LittleEndianOutput {
	public void writeByte(int value) throws IOException;
	public void writeShort(short value) throws IOException;
	public void writeInt(int value) throws IOException;
	public void writeFloat(float value) throws IOException;
	public void writeString(String value) throws IOException;
	public void writeWideString(String value) throws IOException;
	public void writeFixedString(String value, int width) throws IOException;
	public void writeFixedWideString(String value, int width) throws IOException;
}
