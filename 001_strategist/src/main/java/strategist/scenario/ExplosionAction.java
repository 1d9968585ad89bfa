/*
 * Scenario action that holds a region ID and an explosion duration, shown as two text fields and
 * saved as two ints after the superclass data; refreshTriggerValues copies the field text into the
 * ints.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>Action</code> that causes an explosion in a region for a given duration.
 *
 */
public class ExplosionAction extends Action
{
	private int regionID = 0, duration = 0;
	
	private JTextField idField, durationField;
	
	public ExplosionAction()
	{
		super();
	}
	
	public String getDescription()  
	{
		return("Explosion in region " + regionID + " duration " + duration);
	}
	public int getId()
	{
		return ID_EXPLOSION;
	}

	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);

    	pnl.add(new JLabel("Region ID: "), "left br");
    	idField = new JTextField(String.valueOf(regionID), 5);
    	pnl.add(idField, "tab");
    	pnl.add(new JLabel("Duration: "), "left br");
    	durationField = new JTextField(String.valueOf(duration), 5);
    	pnl.add(durationField, "tab");
	}

	public void read(LittleEndianInput in, int version) throws IOException
	{
		regionID = in.readInt();
		duration = in.readInt();
	}

	public void write(LittleEndianOutput out) throws IOException
	{
		super.write(out);
		out.writeInt(regionID);
		out.writeInt(duration);
	}
	
	
	public void refreshTriggerValues()
	{
		try
		{
			// An empty field keeps its old value, and a non-numeric one only prints a stack trace.
			// Because the region is parsed first, "12" with "abc" still stores region 12 and keeps
			// the old duration.
			if(idField.getText().length() > 0)
				this.regionID = Integer.parseInt(idField.getText());
			if(durationField.getText().length() > 0)
				this.duration = Integer.parseInt(durationField.getText());
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
