/*
 * Little-endian reader over a byte array held in memory.
 */
package common.file;

import java.io.ByteArrayInputStream;

public class LittleEndianMemInput extends LittleEndianStreamInput {
	public LittleEndianMemInput(byte[] data) {
		super(new ByteArrayInputStream(data));
	}
}
