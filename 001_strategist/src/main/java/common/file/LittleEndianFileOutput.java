/*
 * Little-endian writer over a named file, buffered; the file is created or truncated at
 * construction.
 */
package common.file;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LittleEndianFileOutput extends LittleEndianStreamOutput {
	public LittleEndianFileOutput(String filename) throws IOException {
		super(new BufferedOutputStream(new FileOutputStream(filename)));
	}
}
