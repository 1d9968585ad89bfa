/*
 * Reads little-endian values: the map, scenario, particle and texture loaders read through this.
 * Strings are an int length followed by that many 8-bit characters; wide strings an int length
 * followed by that many 16-bit characters.
 */
package common.file;

import java.io.IOException;

public interface LittleEndianInput {
	public byte readByte() throws IOException;
	public short readShort() throws IOException;
	public int readInt() throws IOException;
	public float readFloat() throws IOException;
	public String readString() throws IOException;
	public String readWideString() throws IOException;
}
