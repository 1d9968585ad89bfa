/*
 * Scenario action that reinforces or withdraws units in a region, keeping the choice as the sign
 * of units: zero or positive for Reinforce, negative for Withdraw. The spinner edits the size and
 * the combo box the sign, and each re-signs units at once, while the region ID is parsed from its
 * field in refreshTriggerValues. write stores the superclass data, then the region ID and the
 * signed count.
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
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Trigger response that allows the scenario designer to increase or decrease the
 * number of units in a particular region on the map.
 *
 */
public class ModifyUnitsAction extends Action implements ChangeListener, ActionListener
{
	public static final String ACTION_TYPES[] = {"Reinforce", "Withdraw"};
	
	private int regionID = 0, action = 0, units = 0;
	
	private JTextField idField;
	private JComboBox actions;
	private JSpinner unitSpinner;
	
    public String getDescription() 
    { 
		// Uses the magnitude because the action word already shows the direction; -5 with Withdraw
		// reads "Withdraw 5 units".
		return(ACTION_TYPES[action] + " " + Math.abs(units) + " units in region " + regionID);
	}

    public int getId()
    { 
    	return ID_MODIFY_UNITS;
    }
	
	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);
		
     	pnl.add(new JLabel("Region ID: "), "left br");
      	idField = new JTextField(String.valueOf(regionID), 5);
      	pnl.add(idField, "tab");
      	
      	pnl.add(new JLabel("Event: "), "left br");
      	actions = new JComboBox(ACTION_TYPES);
      	actions.setEditable(false);
      	actions.addActionListener(this);
      	actions.setSelectedIndex(action);
      	pnl.add(actions, "tab");

		pnl.add(new JLabel("Units: "), "left br");
      	unitSpinner = new JSpinner();
      	// The spinner starts at the magnitude, and its listener is added afterwards, so setting
      	// the value does not call stateChanged.
      	unitSpinner.setValue(Math.abs(units));
      	unitSpinner.setPreferredSize(new Dimension(100, 20));
      	unitSpinner.addChangeListener(this);
      	pnl.add(unitSpinner, "tab");
	}
	
	/**
	 * The action type is stored as the sign of the unit count.
	 */
	public void read(LittleEndianInput in, int version) throws IOException
	{
    	regionID = in.readInt();
    	this.units = in.readInt();
    	// A stored 0 reads back as Reinforce.
    	action = this.units >= 0 ? 0 : 1;		
	}
	
	public void write(LittleEndianOutput out) throws IOException
	{
		super.write(out);
    	out.writeInt(regionID);
    	out.writeInt(this.units);
	}
	
    public void stateChanged(ChangeEvent e) 
    {
        if (e.getSource() == unitSpinner)
        {
            // The spinner shows a magnitude, so the current action supplies the sign: Withdraw
            // with 5 stores -5.
            units = ((action == 0 ? 1 : -1)  * (Integer) unitSpinner.getValue());
        }
    }
    public void refreshTriggerValues()
	{
		try
		{
			if(idField.getText().length() > 0)
				this.regionID = Integer.parseInt(idField.getText());
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == actions)
		{
			// Switching from Withdraw to Reinforce turns -5 into 5.
			this.action = actions.getSelectedIndex();
			// Keep the sign of the unit count in line with the chosen action
			this.units = (action == 0 ? 1 : -1) * Math.abs(this.units);
		}
	}
}
