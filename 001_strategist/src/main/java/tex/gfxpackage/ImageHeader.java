/*
 * Holds the name, id and two offsets that every package entry starts with. Both the stream
 * constructor and writeHeader use the same fixed order: the name as a string, then id, offsetX and
 * offsetY as little-endian ints, so subclasses read and write their own fields after this block.
 */
package tex.gfxpackage;

import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;

import java.io.IOException;

/**
 * All the components in the package file have this
 */
public class ImageHeader {
    public String name = "";

    public int id;

    public int offsetX;

    public int offsetY;

    /**
	 * @param name
	 * @param id
	 * @param offsetX
	 * @param offsetY
	 */
    public ImageHeader(String name, int id, int offsetX, int offsetY) {
	this.name = name;
	this.id = id;
	this.offsetX = offsetX;
	this.offsetY = offsetY;
    }

    /**
	 * @param file
	 * @throws IOException
	 */
    public ImageHeader(LittleEndianFileInput file) throws IOException {
	// This order must match writeHeader exactly.
	name = file.readString();
	id = file.readInt();
	offsetX = file.readInt();
	offsetY = file.readInt();
    }

    /**
	 * @param file
	 * @throws IOException
	 */
    public void writeHeader(LittleEndianFileOutput file) throws IOException {
	file.writeString(name);
	file.writeInt(id);
	file.writeInt(offsetX);
	file.writeInt(offsetY);
    }
}
