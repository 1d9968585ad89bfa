/*
 * Scenario action naming a flag and whether it is set, stored as 1 or 0 in isSet. The check box
 * updates isSet and the header at once, while the name is copied from its text field only in
 * refreshTriggerValues. write stores the superclass data, then isSet as an int and the name as a
 * plain string.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An <code>Action</code> that sets a flag true or false, overwriting any
 * previous value for this flag name.
 *
 */
public class FlagAction extends Action implements ActionListener
{
	private String flagName = "NewFlag";
	private int isSet = 1;
	
	private JTextField nameField;
	private JCheckBox state;
	
	public FlagAction() { super(); }

	public String getDescription()
	{
		return((isSet == 1 ? "Set" : "Unset") + " flag \"" + flagName + "\"");
	}
	public int getId()
	{
		return ID_FLAG;
	}

	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);
		pnl.add(new JLabel("Flag name: "), "left br");
		nameField = new JTextField(flagName, 10);
		nameField.setSelectionStart(0);
		pnl.add(nameField);
    	pnl.add(new JLabel(" state: "));
		// The box starts ticked exactly when isSet is 1.
		state = new JCheckBox("", isSet == 1);
		state.addActionListener(this);
		pnl.add(state);
	}

	public void read(LittleEndianInput in, int version) throws IOException
	{
		isSet = in.readInt();
		flagName = in.readString();
	}

	public void write(LittleEndianOutput out) throws IOException
	{
		super.write(out);
		out.writeInt(isSet);
		out.writeString(flagName);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == state)
		{
			isSet = state.isSelected() ? 1 : 0;
		}
		// Runs for every action event, so the header shows the new Set or Unset wording right
		// away.
		this.updateHeader();
	}
	
	public void refreshTriggerValues()
	{
		try
		{
			// An empty name field leaves the previous name in place.
			if(nameField.getText().length() > 0)
				this.flagName = nameField.getText();
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
