/*
 * Scenario condition naming a flag and whether it must be set, held as 1 or 0 in isSet. The check
 * box updates isSet directly, and refreshTriggerValues copies a non-empty name from its field.
 * write stores the superclass data, then isSet as an int and the name as a plain string.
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
 * <code>Condition</code> that is only met if a flag is set/unset at the
 * time this <code>Trigger</code> is checked.
 *
 */
public class FlagCondition extends Condition implements ActionListener
{
	private String flagName = "NewFlag";
	private int isSet = 1;
	
	private JTextField nameField;
	private JCheckBox state;
	
	public FlagCondition() { super(); }

	public String getDescription()
	{
		// isSet 1 gives 'Flag "NewFlag" is set', and any other value gives 'Flag "NewFlag" is not
		// set'.
		return("Flag \"" + flagName + (isSet == 1 ? "\" is " : "\" is not ") + "set");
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
			this.updateHeader();
		}
	}
	
	public void refreshTriggerValues()
	{
		try
		{
			// An empty name field leaves the previous name in place; the name is taken as typed,
			// without trimming.
			if(nameField.getText().length() > 0)
				this.flagName = nameField.getText();
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
