/*
 * Holds a time-dependent value of the form amplitude times a capped time function of t * frequency
 * + offset, with the function and cap kept as int codes. It reads and writes itself through
 * little-endian streams and renders itself as a formula string. FunctionDialog evaluates and edits
 * it.
 */
package particles.data;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;
import java.text.DecimalFormat;

public class ParticleFunction
{
	// Time functions
	public static final int CONSTANT = 0;
	public static final int LINEAR = 1;
	public static final int SINE = 2;
	public static final int TRIANGLE = 3;
	public static final int SQUARE = 4;
	public static final int PULSE = 5;
	public static final int EXP = 6;
	public static final int INVEXP = 7;

	// Cap functions
	public static final int NONE = 0;
	public static final int ABS = 1;
	public static final int CLAMP = 2;

	// Number formatter for function toString method
	private static final DecimalFormat format = new DecimalFormat("#####.##");

	private int timeFunction;
	private int clampFunction;

	private float amplitude;
	private float frequency;
	private float offset;

	/**
	 * Starts as a plain constant: the result is the given amplitude until a time function is set.
	 */
	public ParticleFunction(float constant)
	{
		timeFunction = CONSTANT;
		clampFunction = NONE;
		amplitude = constant;

		frequency = 1.0f;
		offset = 0.0f;
	}

	public void read(LittleEndianInput input, int fileVersion) throws IOException
	{
		// Old files only store an integer amplitude
		if (fileVersion <= ParticleFile.FileVersions._060921.ordinal())
		{
			amplitude = input.readInt();
		}
		else
		{
			amplitude = input.readFloat();
			frequency = input.readFloat();
			offset = input.readFloat();
			timeFunction = input.readInt();
			clampFunction = input.readInt();
		}
	}

	/**
	 * Always writes the newer five-field layout, matching the else branch of read.
	 */
	public void write(LittleEndianOutput output) throws IOException
	{
		output.writeFloat(amplitude);
		output.writeFloat(frequency);
		output.writeFloat(offset);
		output.writeInt(timeFunction);
		output.writeInt(clampFunction);
	}

	@Override
	public String toString()
	{
		// These arrays are indexed by the stored codes, so timeFunction must be 0 to 7 and
		// clampFunction 0 to 2. Example: amplitude 2, SINE, ABS, frequency 3 and offset 0.5 give
		// "2 * |sin(t * 3 + 0.5)|".
		String[] cappers = new String[] { "", "|", "clamp(" };
		String[] capperEnds = new String[] { "", "|", ")" };
		String[] functions = new String[] { "1.0", "(", "sin(", "triangle(", "square(", "pulse(", "exp(", "1/exp(" };
		String[] functionEnds = new String[] { "", ")", ")", ")", ")", ")", ")", ")" };

		String res = format.format(amplitude) + " * "
			+ cappers[clampFunction]
			+ functions[timeFunction];

		// CONSTANT takes no argument, so a constant 1.5 prints as "1.5 * 1.0".
		if (timeFunction > 0)
		{
			res += "t * " + format.format(frequency) + " + " + format.format(offset);
		}
		res += functionEnds[timeFunction] + capperEnds[clampFunction];
		return res;
	}

	public float getAmplitude()
	{
		return amplitude;
	}

	public void setAmplitude(float amplitude)
	{
		this.amplitude = amplitude;
	}

	public int getClampFunction()
	{
		return clampFunction;
	}

	public void setClampFunction(int clampFunction)
	{
		this.clampFunction = clampFunction;
	}

	public float getFrequency()
	{
		return frequency;
	}

	public void setFrequency(float frequency)
	{
		this.frequency = frequency;
	}

	public float getOffset()
	{
		return offset;
	}

	public void setOffset(float offset)
	{
		this.offset = offset;
	}

	public int getTimeFunction()
	{
		return timeFunction;
	}

	public void setTimeFunction(int timeFunction)
	{
		this.timeFunction = timeFunction;
	}
}
