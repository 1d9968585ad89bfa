/*
 * Scenario condition on a numbered mission objective being open or closed: objectiveNum is the
 * number, and isClosed, 0 or 1, indexes MO_STATE. The spinner and combo box write straight into
 * these fields and refresh the header, so nothing needs copying back when the dialog is saved.
 * write stores the superclass data, then objectiveNum and isClosed as ints.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This <code>Condition</code> provides a way to test if the user has
 * completed a mission objective. A numbered mission objective can
 * be checked for being left open or closed.
 *
 */
public class MissionObjectiveCondition extends Condition implements ActionListener, ChangeListener
{
	/**
	 * Index 0 means open and 1 means closed, matching the saved isClosed value.
	 */
	public static final String MO_STATE[] = {
			" is not closed", " is closed"};
	
	private int objectiveNum = 0;
	private int isClosed = 0;
	
	private JComboBox typeBox;
	private JSpinner objectiveNumSpinner;
	
	public int getId() 
	{ 
		return ID_MISSION_OBJECTIVE; 
	}
	
	/**
	 * @see strategist.scenario.Condition#getDescription()
	 */
	public String getDescription() 
	{ 
		// objectiveNum 3 with isClosed 1 gives "Mission objective #3 is closed".
		return("Mission objective #"  + objectiveNum + MO_STATE[isClosed]);
	}
	
	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);
		
     	pnl.add(new JLabel("Objective ID: "), "br");
      	objectiveNumSpinner = new JSpinner();
      	// The value and the selection are set before their listeners are added, so building the
      	// dialog fires neither handler.
      	objectiveNumSpinner.setValue(objectiveNum);
      	objectiveNumSpinner.setPreferredSize(new Dimension(100, 20));
      	objectiveNumSpinner.addChangeListener(this);
      	pnl.add(objectiveNumSpinner, "tab");
      	pnl.add(new JLabel("Objective state: "), "br");
      	typeBox = new JComboBox(MO_STATE);
      	typeBox.setSelectedIndex(isClosed);
      	typeBox.addActionListener(this);
      	typeBox.setEditable(false);
      	pnl.add(typeBox, "tab");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == typeBox)
		{
			isClosed = typeBox.getSelectedIndex();
		}
		this.updateHeader();
	}
	
	public void stateChanged(ChangeEvent e) 
	{
        if (e.getSource() == objectiveNumSpinner) 
        {
            try
            {
                // A value whose string does not parse as an int sets the number to 1, not to the
                // initial 0.
                objectiveNum = Integer.parseInt(objectiveNumSpinner.getValue().toString());
            } 
            catch (NumberFormatException ex)
            {
                objectiveNum = 1;
            }
        }
        this.updateHeader();
    }
	
	public void write(LittleEndianOutput out) throws IOException
	{
		super.write(out);
		out.writeInt(objectiveNum);
		out.writeInt(isClosed);
	}
	
	public void read(LittleEndianInput in, int version) throws IOException
	{
		objectiveNum = in.readInt();
		isClosed = in.readInt();
	}

}
