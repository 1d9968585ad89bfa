/*
 * Condition with no settings, identified by id 11, whose description is a fixed OR separator line;
 * it writes only the base condition data and reads nothing beyond it.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

import javax.swing.JPanel;

public class OrSeparationCondition extends Condition
{
	public int getId()
	{
		return ID_OR_SEPARATOR;
	}
	
	public String getDescription()
	{
		return "-- OR Separator --";
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);			// base display code
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
	}

	/**
	 * Nothing to read, because write adds no fields of its own.
	 */
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
	}
}
