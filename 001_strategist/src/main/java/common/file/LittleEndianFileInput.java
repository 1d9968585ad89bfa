/*
 * Little-endian reader over a named file, buffered; a missing file fails at construction with
 * FileNotFoundException.
 */
package common.file;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class LittleEndianFileInput extends LittleEndianStreamInput {
	public LittleEndianFileInput(String filename) throws IOException {
		super(new BufferedInputStream(new FileInputStream(filename)));
	}
}
