/*
 * Loads and saves a list of ParticleData as a little-endian binary file: a version number, a
 * particle count, then each particle's own record. Reading passes the stored version down so each
 * particle can parse older layouts, while writing always uses the current version.
 */
package particles.data;

import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;

import java.io.IOException;
import java.util.Vector;

public class ParticleFile
{
	// Version of the particle file used to store particles
	public enum FileVersions
	{
		ORIGINAL,
		_060919,
		_060921,
		_061117,
		_061207,
		_070210,
		CURRENT
	}

	private Vector<ParticleData> particles = new Vector<ParticleData>();

	public ParticleFile()
	{
	}

	public ParticleFile(String filename) throws IOException
	{
		read(filename);
	}

	public Vector<ParticleData> getParticles()
	{
		return particles;
	}

	public void read(String filename) throws IOException
	{
		LittleEndianFileInput file = new LittleEndianFileInput(filename);
		try
		{
			// Accepts 0 up to CURRENT's ordinal; anything else is rejected before any particle is
			// read.
			int version = file.readInt();
			if (version < 0 || version > FileVersions.CURRENT.ordinal())
				throw new IOException("Unsupported file version: " + version);

			int nparticles = file.readInt();
			for (int i = 0; i < nparticles; i++)
			{
				ParticleData data = new ParticleData();
				data.read(file, version);
				// Appends to the existing list, so reading into a non-empty instance keeps the
				// earlier particles.
				particles.add(data);
			}
		}
		finally
		{
			file.stream.close();
		}
	}

	public void write(String filename) throws IOException
	{
		LittleEndianFileOutput file = new LittleEndianFileOutput(filename);
		try
		{
			file.writeInt(FileVersions.CURRENT.ordinal());
			file.writeInt(particles.size());

			for (ParticleData data : particles)
			{
				data.write(file);
			}
		}
		finally
		{
			file.stream.close();
		}
	}
}
