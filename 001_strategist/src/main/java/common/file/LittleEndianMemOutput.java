package common.file;

import java.io.ByteArrayOutputStream;

public class LittleEndianMemOutput extends LittleEndianStreamOutput {
	private final ByteArrayOutputStream bytes;

	public LittleEndianMemOutput() {
		this(new ByteArrayOutputStream());
	}

	private LittleEndianMemOutput(ByteArrayOutputStream bytes) {
		super(bytes);
		this.bytes = bytes;
	}

	/** The bytes written so far; the stream writes through without buffering. */
	public ByteArrayOutputStream getByteArray() {
		return bytes;
	}
}
