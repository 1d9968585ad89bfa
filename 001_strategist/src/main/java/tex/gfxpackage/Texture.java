/*
 * Holds a pixel grid as four parallel byte arrays, one per channel, indexed x + y * width with
 * rows running from the top. A texture can be built blank and filled from placed images, cut from
 * another texture, read from a package stream, or loaded from an uncompressed TGA; every
 * constructor calls createArrays before touching pixels. The format decides which channels write
 * and readFromPackage carry: RGB only, RGB plus alpha, alpha only, or a packed single byte holding
 * a 7-bit grey and a 1-bit alpha. Output can go back to a package, to a 32-bit TGA, or to a
 * BufferedImage preview.
 */
package tex.gfxpackage;

import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

/**
 * This holds texture data that goes into a package file
 * 
 *
 */
public class Texture {
    /**
     * Format codes; hasAlpha and hasRGB work out which channels are present by comparing against
     * these values.
     */
    public static final int TEXTURE_FORMAT_RGB = 0;
    public static final int TEXTURE_FORMAT_RGBA = 1;
    public static final int TEXTURE_FORMAT_A = 2;
    public static final int TEXTURE_FORMAT_SPECIAL_AI = 3;

    public int width = 8;
    public int height = 8;
    /**
     * Private and set only through createArrays.
     */
    private int textureFormat = Texture.TEXTURE_FORMAT_RGB;

    /**
     * All four arrays are allocated at width * height whatever the format, so channels the format
     * lacks simply stay zero.
     */
    public byte[] red = null;
    public byte[] green = null;
    public byte[] blue = null;
    public byte[] alpha = null;

    /**
	 * Create blank texture
	 * 
	 * @param size
	 * @param textureFormat
	 * @param images
	 */
    public Texture(int size, int textureFormat, List<Image> images) {
	// Makes a square size x size texture; each image needs data set and a rect inside the texture,
	// and drawImage does no bounds checks of its own.
	createArrays(size, size, textureFormat);
	// copy all of the images into the texture
	for (int i = 0; i < images.size(); i++) {
	    drawImage(images.get(i));
	}
    }

    /**
	 * Extract a region from a texture.
	 * 
	 * @param that
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
    public Texture(Texture that, int x, int y, int width, int height) {
	createArrays(width, height, that.textureFormat);
	// Start index of the region in the source; for example, x=4 and y=2 in a 16-wide source gives
	// 36, and each row then moves ahead by the source width.
	int thatStartBufferLocation = x + y * that.width;
	for (int i = 0; i < height; i++) {
	    int thisBufferLocation = i * width;
	    for (int j = 0; j < width; j++) {
		this.red[thisBufferLocation + j] = that.red[thatStartBufferLocation + j];
		this.green[thisBufferLocation + j] = that.green[thatStartBufferLocation + j];
		this.blue[thisBufferLocation + j] = that.blue[thatStartBufferLocation + j];
		this.alpha[thisBufferLocation + j] = that.alpha[thatStartBufferLocation + j];
	    }
	    thatStartBufferLocation += that.width;
	}
    }

    /**
	 * Create texture from file
	 * 
	 * @param width
	 * @param height
	 * @param textureFormat
	 * @param file
	 * @throws IOException
	 */
    public Texture(int width, int height, int textureFormat, LittleEndianFileInput file) throws IOException {
	createArrays(width, height, textureFormat);
	readFromPackage(file);
    }

    /**
	 * Loads in a TGA file and converts it to the package texture format.
	 * 
	 * @param filename
	 * @throws IOException
	 */
    public Texture(String filename, int internalImageFormat, int textureFormat) throws IOException {
	LittleEndianFileInput file = new LittleEndianFileInput(filename);
	try {
	    // Reads the 18-byte TGA header field by field, with shorts taken as little-endian through
	    // readShort.
	    byte idLength = file.stream.readByte();
	    byte colorMapType = file.stream.readByte();
	    file.stream.readByte(); // image type
	    file.readShort(); // color map first entry index
	    short colorMapLength = file.readShort();
	    byte colorMapEntrySize = file.stream.readByte();
	    file.readShort(); // x origin
	    file.readShort(); // y origin
	    short imageWidth = file.readShort();
	    short imageHeight = file.readShort();
	    byte bitsPerPixel = file.stream.readByte();
	    file.stream.readByte(); // image descriptor

	    this.width = imageWidth;
	    this.height = imageHeight;
	    createArrays(imageWidth, imageHeight, textureFormat);

	    // discard the image id tag
	    file.stream.skip(idLength);

	    // discard the color map
	    if (colorMapType > 0) {
		// The colour map size is the entry size rounded up to whole bytes times the entry count;
		// for example, 24-bit entries times 256 give 768 bytes.
		file.stream.skip((colorMapEntrySize + 7) / 8 * colorMapLength);
	    }

	    // read in the image data
	    if (bitsPerPixel > 24) {
		// The image type and descriptor are not consulted, so pixel data is read as uncompressed
		// BGRA rows with the bottom row first.
		for (int i = height - 1; i >= 0; i--) {
		    for (int j = 0; j < width; j++) {
			int bufferLocation = j + i * width;

			blue[bufferLocation] = file.stream.readByte();
			green[bufferLocation] = file.stream.readByte();
			red[bufferLocation] = file.stream.readByte();
			alpha[bufferLocation] = file.stream.readByte();
		    }
		}
	    } else {
		// With 24 bits or fewer, each pixel takes three BGR bytes and alpha is forced to opaque.
		for (int i = height - 1; i >= 0; i--) {
		    for (int j = 0; j < width; j++) {
			int bufferLocation = j + i * width;

			blue[bufferLocation] = file.stream.readByte();
			green[bufferLocation] = file.stream.readByte();
			red[bufferLocation] = file.stream.readByte();

			alpha[bufferLocation] = (byte) 0xFF;
		    }
		}
	    }
	} finally {
	    file.stream.close();
	}
    }

    /**
	 * @param width
	 * @param height
	 * @param textureFormat
	 */
    private void createArrays(int width, int height, int textureFormat) {
	this.width = width;
	this.height = height;
	this.textureFormat = textureFormat;
	int size = width * height;
	red = new byte[size];
	green = new byte[size];
	blue = new byte[size];
	alpha = new byte[size];
    }

    /**
	 * Write out texture to package file
	 * 
	 * @param file
	 * @throws IOException
	 */
    public void write(LittleEndianFileOutput file) throws IOException {
	if (textureFormat == TEXTURE_FORMAT_SPECIAL_AI) {
	    for (int i = 0; i < alpha.length; i++) {
		// Keeps the top 7 bits of red as grey and sets the high bit when alpha is above 0x3F,
		// dropping green and blue; for example, red 0xC8 with alpha 0x80 gives 0x64 | 0x80 = 0xE4.
		int out = ((red[i] & 0xFF) >> 1);
		if ((alpha[i] & 0xFF) > 0x3F) {
		    out |= 0x80;
		}
		file.stream.writeByte(out);
	    }
	} else {
	    if (hasRGB()) {
		// Channels are written planar, all red, then green, then blue, then alpha, which is the
		// order readFromPackage reads back.
		file.stream.write(red, 0, red.length);
		file.stream.write(green, 0, green.length);
		file.stream.write(blue, 0, blue.length);
	    }
	    if (hasAlpha()) {
		file.stream.write(alpha, 0, alpha.length);
	    }
	}
    }

    /**
	 * Write out texture as targa file.
	 * 
	 * @param filename
	 * @throws IOException
	 */
    public void writeAsTGA(String filename) throws IOException {
	LittleEndianFileOutput file = new LittleEndianFileOutput(filename);
	try {
	    byte idLength = 0;
	    byte colorMapType = 0; // No color map
	    byte imageType = 2; // Uncompressed true color image
	    short colorMapFirstEntryIndex = 0;
	    short colorMapLength = 0;
	    byte colorMapEntrySize = 0;
	    short xOrigin = 0;
	    short yOrigin = 0;
	    // Width and height are narrowed to shorts to fit the TGA header.
	    short imageWidth = (short) width;
	    short imageHeight = (short) height;
	    // Always writes 32 bits per pixel as BGRA, bottom row first, which fits descriptor 0.
	    byte bitsPerPixel = 32;
	    byte imageDescriptor = 0; // Ignore the image descriptor byte

	    // write all the header stuff out
	    file.stream.writeByte(idLength);
	    file.stream.writeByte(colorMapType);
	    file.stream.writeByte(imageType);
	    file.writeShort(colorMapFirstEntryIndex);
	    file.writeShort(colorMapLength);
	    file.stream.writeByte(colorMapEntrySize);
	    file.writeShort(xOrigin);
	    file.writeShort(yOrigin);
	    file.writeShort(imageWidth);
	    file.writeShort(imageHeight);
	    file.stream.writeByte(bitsPerPixel);
	    file.stream.writeByte(imageDescriptor);

	    // write all the image data
	    for (int i = height - 1; i >= 0; i--) {
		for (int j = 0; j < width; j++) {
		    int bufferIndex = j + i * width;

		    file.stream.writeByte(blue[bufferIndex]);
		    file.stream.writeByte(green[bufferIndex]);
		    file.stream.writeByte(red[bufferIndex]);
		    file.stream.writeByte(alpha[bufferIndex]);
		}
	    }
	} finally {
	    file.stream.close();
	}
    }

    /**
	 * This reads in a texture from file to create this object
	 * 
	 * @param file
	 * @throws IOException
	 */
    private void readFromPackage(LittleEndianFileInput file) throws IOException {
	if (textureFormat == TEXTURE_FORMAT_SPECIAL_AI) {
	    for (int i = 0; i < alpha.length; i++) {
		byte value = file.stream.readByte();

		// The high bit becomes fully opaque or fully transparent, and the low 7 bits are shifted
		// back up to 8-bit grey; 0xE4 gives alpha 0xFF and grey 0xC8, and the lowest bit of the
		// original red is lost.
		if ((value & 0x80) != 0) {
		    alpha[i] = (byte) 0xFF;
		} else {
		    alpha[i] = (byte) 0x0;
		}

		value = (byte) (value & 0x7F);
		value = (byte) (value << 1);
		red[i] = green[i] = blue[i] = value;
	    }
	} else {
	    if (hasRGB()) {
		// Channels the format lacks are never read and stay zero, so an RGB texture ends up with
		// alpha 0.
		file.stream.readFully(red, 0, red.length);
		file.stream.readFully(green, 0, green.length);
		file.stream.readFully(blue, 0, blue.length);
	    }
	    if (hasAlpha()) {
		file.stream.readFully(alpha, 0, alpha.length);
	    }
	}
    }

    /**
	 * Draw the image into the texture.
	 * 
	 * @param image
	 */
    private void drawImage(Image image) {
	// The destination starts at the image's rect position, and source rows are indexed using
	// rect.width as the row length.
	int textureOffset = image.rect.x + image.rect.y * width;
	// Loop through all pixels in the image
	for (int y = 0; y < image.rect.height; y++) {
	    int imageOffset = y * image.rect.width;
	    for (int x = 0; x < image.rect.width; x++) {
		red[textureOffset + x] = image.data.red[imageOffset + x];
		green[textureOffset + x] = image.data.green[imageOffset + x];
		blue[textureOffset + x] = image.data.blue[imageOffset + x];
		alpha[textureOffset + x] = image.data.alpha[imageOffset + x];
	    }
	    // Moves down one texture row, which is width bytes on, not rect.width.
	    textureOffset += width;
	}
    }

    /**
	 * Returns true if the texture uses the alpha channel.
	 * 
	 * @return
	 */
    public boolean hasAlpha() {
	// True for RGBA, A and SPECIAL_AI.
	return textureFormat != TEXTURE_FORMAT_RGB;
    }

    /**
	 * Returns true if we use the color channels at all.
	 * 
	 * @return
	 */
    public boolean hasRGB() {
	// True for every format except alpha-only.
	return textureFormat != TEXTURE_FORMAT_A;
    }

    /**
	 * Writes out a bufered image with more colors and possibly alpha. This is
	 * used to preview the files.
	 * 
	 * @param useAlpha
	 *            if the file should contain alpha
	 * @return
	 */
    public BufferedImage getBufferedImage(boolean useAlpha) {
	BufferedImage image = null;
	// An alpha preview is produced only when it is asked for and the format has alpha; otherwise
	// the preview is opaque RGB.
	if (useAlpha && hasAlpha()) {
	    image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
	    for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
		    int i = x + y * width;
		    // Masking each byte with 0xFF stops sign extension before it is shifted into the
		    // packed ARGB int.
		    image.setRGB(x, y, ((alpha[i] & 0xFF) << 24) + ((red[i] & 0xFF) << 16) + ((green[i] & 0xFF) << 8) + (blue[i] & 0xFF));
		}
	    }
	} else {
	    image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
	    for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
		    int i = x + y * width;
		    image.setRGB(x, y, ((red[i] & 0xFF) << 16) + ((green[i] & 0xFF) << 8) + (blue[i] & 0xFF));
		}
	    }
	}
	return image;
    }

    /**
	 * Writes out a bufered image with the colors and alpha from a specific
	 * image
	 * 
	 * @param myImage
	 *            the specific image to display
	 * @param useAlpha
	 *            if the file should contain alpha
	 */
    public BufferedImage getBufferedImageForImage(Image myImage, boolean useAlpha) {
	BufferedImage image = null;
	if (useAlpha && hasAlpha()) {
	    image = new BufferedImage(myImage.rect.width, myImage.rect.height, BufferedImage.TYPE_4BYTE_ABGR);
	    for (int y = 0; y < myImage.rect.height; y++) {
		for (int x = 0; x < myImage.rect.width; x++) {
		    // Indexes into this texture, offset by the image's rectangle position.
		    int i = (x + myImage.rect.x) + ((y + myImage.rect.y) * width);
		    image.setRGB(x, y, ((alpha[i] & 0xFF) << 24) + ((red[i] & 0xFF) << 16) + ((green[i] & 0xFF) << 8) + (blue[i] & 0xFF));
		}
	    }
	} else {
	    image = new BufferedImage(myImage.rect.width, myImage.rect.height, BufferedImage.TYPE_3BYTE_BGR);
	    for (int y = 0; y < myImage.rect.height; y++) {
		for (int x = 0; x < myImage.rect.width; x++) {
		    int i = (x + myImage.rect.x) + ((y + myImage.rect.y) * width);
		    image.setRGB(x, y, ((red[i] & 0xFF) << 16) + ((green[i] & 0xFF) << 8) + (blue[i] & 0xFF));
		}
	    }
	}
	return image;
    }
}
