/*
 * Deflate compression of whole streams. The static pair packs map files; an instance keeps one
 * direction of a network link.
 */
package common.compress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class SimplePress {
	/** Compresses everything left in input and writes it to output. */
	public static void compressData(OutputStream output, InputStream input) throws IOException {
		DeflaterOutputStream packed = new DeflaterOutputStream(output);
		input.transferTo(packed);
		packed.finish();
		packed.flush();
	}

	/** Unpacks everything left in input and writes it to output. */
	public static void decompressData(OutputStream output, InputStream input) throws IOException {
		new InflaterInputStream(input).transferTo(output);
	}

	public void compress(OutputStream output, InputStream input) throws IOException {
		compressData(output, input);
	}

	public void decompress(OutputStream output, InputStream input) throws IOException {
		decompressData(output, input);
	}
}
