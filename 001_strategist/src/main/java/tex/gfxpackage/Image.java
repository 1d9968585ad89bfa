/*
 * Describes one sub-image inside a packed texture: a shared header plus a texture index and a
 * rectangle giving its place in that texture. It can be built from explicit values, read from a
 * little-endian stream in the order that write emits (header, texture index, x, y, width, height),
 * or wrapped around a standalone Texture whose full size becomes the rectangle. compareTo orders
 * images by squared diagonal and then by name. fitsInTexture searches for a free spot beside or
 * below images already placed, and stores the position it tries in rect.
 */
package tex.gfxpackage;

import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;

/**
 * This is an image entry that is in a package file
 *
 */

public class Image extends ImageHeader implements Comparable<Image> {
    /**
     * Index of the texture this image lives in; it is written straight after the header.
     */
    public int textureNum;

    /**
     * Position and size inside the texture; fitsInTexture overwrites x and y while searching, even
     * when it returns false.
     */
    public Rectangle rect;

    /**
     * Pixel source that Texture.drawImage copies from; it stays null for images built from
     * coordinates or read from a file.
     */
    public Texture data = null;

    /**
     * Create an image from componenets in target package file
     * 
     * @param name
     * @param id
     * @param textureNum
     * @param x
     * @param y
     * @param width
     * @param height
     * @param offsetX
     * @param offsetY
     */
    public Image(String name, int id, int textureNum, int x, int y, int width, int height, int offsetX, int offsetY) {
	super(name, id, offsetX, offsetY);
	this.textureNum = textureNum;
	rect = new Rectangle(x, y, width, height);

	data = null;
    }

    /**
     * Create image component from texture
     * 
     * @param name
     *            name of the texture
     * @param data
     *            data itself
     */
    public Image(String name, Texture data) {
	super(name, 0, 0, 0);

	// Default texture coordinates to fill the entire texture for this image
	textureNum = 0;
	// The rectangle covers the whole source, so a 32x16 texture gives (0, 0, 32, 16).
	rect = new Rectangle(0, 0, data.width, data.height);

	this.data = data;
    }

    /**
     * Read up image from package file
     * 
     * @param file
     * @throws IOException
     */
    public Image(LittleEndianFileInput file) throws IOException {
	super(file);
	// These reads must stay in the same order as the writes in write, or every later field is
	// misread.
	textureNum = file.readInt();
	int x = file.readInt();
	int y = file.readInt();
	int width = file.readInt();
	int height = file.readInt();
	rect = new Rectangle(x, y, width, height);

	data = null;
    }

    /**
     * Writes out image to package file
     */
    public void write(LittleEndianFileOutput file) throws IOException {
	writeHeader(file);
	file.writeInt(textureNum);
	file.writeInt(rect.x);
	file.writeInt(rect.y);
	file.writeInt(rect.width);
	file.writeInt(rect.height);
    }

    /**
     * Used to sort the images
     */
    public int compareTo(Image that) {
	// Uses the squared diagonal, so no square root is needed to order sizes; 3x4 and 5x0 both give
	// 25 and fall through to the name comparison.
	int mySizeInOrder = this.rect.width * this.rect.width + this.rect.height * this.rect.height;
	int thatSizeInOrder = that.rect.width * that.rect.width + that.rect.height * that.rect.height;
	if (mySizeInOrder == thatSizeInOrder) {
	    return this.name.compareTo(that.name);
	} else {
	    // Returns -1 or 1 instead of subtracting the two sizes.
	    return (mySizeInOrder < thatSizeInOrder) ? -1 : 1;
	}
    }

    /**
     * Returns whether the image can fit in specified size. It offsets the
     * image's size by space amount to pad the edges. The algorithm isn't too
     * smart, it just tries the spots to the right of and below every placed
     * image until one works.
     * 
     * @param size
     * @param space
     * @param placedImages
     * @return
     */
    public boolean fitsInTexture(int size, int space, List<Image> placedImages) {
	// The first image always goes to the origin, where it fits unless it is larger than the size.
	if (placedImages.isEmpty()) {
	    rect.x = 0;
	    rect.y = 0;
	    return rect.width <= size && rect.height <= size;
	} else {
	    // Try to the right first
	    for (int i = placedImages.size() - 1; i >= 0; i--) {
		// Candidates to the right are tried from the most recently placed image backwards.
		Image otherImage = placedImages.get(i);
		// check the location to the right
		boolean stopAlgorithm = false;
		// Leaves a gap of space after the anchor image; for example, an anchor at x=10 with width
		// 20 and space 2 gives x=32.
		rect.x = otherImage.rect.x + otherImage.rect.width + space;
		rect.y = otherImage.rect.y;

		// Check out of bounds
		if (rect.x + rect.width <= size && rect.y + rect.height <= size) {

		    // Try all possibilities, this is slow
		    for (Image placedImage : placedImages) {
			// Rectangle.intersects treats rectangles that only share an edge as not overlapping,
			// and this check adds no padding against images other than the anchor.
			if (rect.intersects(placedImage.rect)) {
			    stopAlgorithm = true;
			    break;
			}
		    }
		} else {
		    stopAlgorithm = true;
		}

		// If we can fit here, save the location in the
		// rectangle and return that we can fit here
		if (!stopAlgorithm) {
		    // rect keeps the position that fits, which the caller then uses as the placement.
		    return true;
		}
	    }

	    // Try to the bottom next
	    for (int i = 0; i < placedImages.size(); i++) {
		// Candidates below are tried in list order, and only after every spot to the right has
		// failed.
		Image otherImage = placedImages.get(i);
		// check the location below
		boolean stopAlgorithm = false;
		rect.x = otherImage.rect.x;
		rect.y = otherImage.rect.y + otherImage.rect.height + space;

		// Check out of bounds
		if (rect.x + rect.width <= size && rect.y + rect.height <= size) {
		    // Try all possibilities, this is slow
		    for (Image placedImage : placedImages) {
			if (rect.intersects(placedImage.rect)) {
			    stopAlgorithm = true;
			    break;
			}
		    }
		} else {
		    stopAlgorithm = true;
		}

		// If we can fit here, save the location in the
		// rectangle and return that we can fit here
		if (!stopAlgorithm) {
		    return true;
		}
	    }
	}

	// When no spot fits, rect is left at the last candidate tried.
	return false;
    }
}
