/*
 * Scenario action that adds or removes a harbour, industry or command center in a region. The two
 * combo boxes write their indexes into action and developmentType as soon as they change, while
 * the region ID is parsed from its text field only in refreshTriggerValues. write stores the
 * superclass data, then the region ID, action and development type as ints, the order that read
 * uses.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This <code>Action</code> is used to allow the scenario designer to build or
 * remove features like industry, harbour, and command centers in a region.
 *
 */
public class ModifyDevelopmentAction extends Action implements ActionListener
{
	/**
	 * Saved files hold positions in this array, so the entries must keep their order.
	 */
	public static final String ITEMS[] = 
	{
		"harbour", "industry", "command center"
	};
	
	public static final String ACTION_TYPES[] = {"Add", "Remove"};
	
	private int regionID = 0, action = 0, developmentType = 0;
	
	private JTextField idField;
	private JComboBox actionBox, developmentBox;
	
	/**
	 * Create a dialog box to capture the region ID, action, and type for
	 * this action.
	 */
	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);
		
     	pnl.add(new JLabel("Region ID: "), "left br");
     	idField = new JTextField(String.valueOf(regionID), 5);
     	pnl.add(idField, "tab");
     	
     	pnl.add(new JLabel("Action: "), "left br");
     	actionBox = new JComboBox(ACTION_TYPES);
     	actionBox.setEditable(false);
     	actionBox.addActionListener(this);
     	// The listener is already attached here; if selecting fires an event, the handler only
     	// stores the index the field already holds.
     	actionBox.setSelectedIndex(action);
     	pnl.add(actionBox, "tab");
     	
     	pnl.add(new JLabel("Type: "), "left br");
     	developmentBox = new JComboBox(ITEMS);
     	developmentBox.setEditable(false);
     	developmentBox.addActionListener(this);
     	developmentBox.setSelectedIndex(developmentType);
     	pnl.add(developmentBox, "tab");
	}
	
	/**
	 * @see strategist.scenario.Action#getDescription()
	 */
    public String getDescription() 
    {
    	// Action 1, type 2 and region 14 give "Remove command center in region 14".
    	return(ACTION_TYPES[action] + " " +
    		ITEMS[developmentType] + " in region " + regionID);
    }
	/**
	 * @see strategist.scenario.Action#getId()
	 */
    public int getId() 
    {
    	return ID_MODIFY_DEV;
    }

	/**
	 * Read this action from the binary file.
	 * @see strategist.scenario.Trigger#read(common.file.LittleEndianInput, int)
	 */
	public void read(LittleEndianInput in, int version) throws IOException
	{
    	regionID = in.readInt();
    	action = in.readInt();
    	developmentType = in.readInt();
	}

	/**
	 * Write this action to the binary file.
	 * @see strategist.scenario.Trigger#write(common.file.LittleEndianOutput)
	 */
	public void write(LittleEndianOutput out) throws IOException
	{
		super.write(out);
    	out.writeInt(regionID);
    	out.writeInt(action);
    	out.writeInt(developmentType);
	}

	public void actionPerformed(ActionEvent e)
	{
		// These handlers do not call updateHeader, so the header keeps its previous text after a
		// change.
		if(e.getSource() == actionBox)
			action = actionBox.getSelectedIndex();
		else if(e.getSource() == developmentBox)
			developmentType = developmentBox.getSelectedIndex();
	}
	
	public void refreshTriggerValues()
	{
		try
		{
			// An empty field keeps the old region ID, and text that is not a number only prints a
			// stack trace, leaving the ID unchanged.
			if(idField.getText().length() > 0)
				this.regionID = Integer.parseInt(idField.getText());
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
