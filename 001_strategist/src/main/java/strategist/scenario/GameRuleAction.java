/*
 * Scenario action that enables or disables one game rule for one player target, each picked by an
 * index: action into ACTIONS, type into TYPES and target into the inherited PLAYER_TARGETS. Each
 * combo box writes its index straight into the matching field and refreshes the header. write
 * stores the superclass data followed by action, type and target as ints.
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

/**
 * <code>Action</code> that allows the scenario designer to enable or disable
 * game rules such as harbours, industries or propaganda for a player target.
 *
 */
public class GameRuleAction extends Action implements ActionListener
{
	/**
	 * Saved files hold positions in this array, so the entries must keep their order.
	 */
	public static final String TYPES[] = 
	{
		"command centers", "harbours", "industries", "propaganda", 
		"blitz", "destroy development", "chopper"
	};
	
	public static final String ACTIONS[] = {"Enable", "Disable"};
	
	private int target = 0;
	private int type = 0;
	private int action = 0;
	
	private JComboBox targetBox, typeBox, actionBox;
	
	public GameRuleAction() { super(); }

    public String getDescription() 
    { 
		// With action 1 and type 2 this reads "Disable industries for " followed by the name of
		// the target.
		return(ACTIONS[action] + " " + TYPES[type] + " for " + PLAYER_TARGETS[target]); 
	}

    public int getId() 
	{ 
		return ID_GAMERULE;
	}

	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);
		
     	pnl.add(new JLabel("Action: "), "left br");
      	actionBox = new JComboBox(ACTIONS);
      	actionBox.setSelectedIndex(action);
      	actionBox.addActionListener(this);
      	actionBox.setEditable(false);
      	pnl.add(actionBox, "tab");

		pnl.add(new JLabel("Type: "), "left br");
      	typeBox = new JComboBox(TYPES);
      	typeBox.setSelectedIndex(type);
      	typeBox.addActionListener(this);
      	typeBox.setEditable(false);
      	pnl.add(typeBox, "tab");
      	
      	pnl.add(new JLabel("Target: "), "left br");
      	targetBox = new JComboBox(PLAYER_TARGETS);
      	targetBox.setSelectedIndex(target);
      	targetBox.addActionListener(this);
      	targetBox.setEditable(false);
      	pnl.add(targetBox, "tab");
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only the field of the box that fired changes, but the header is refreshed for any event.
		if(e.getSource() == actionBox)
			this.action = actionBox.getSelectedIndex();
		else if(e.getSource() == typeBox)
			this.type = typeBox.getSelectedIndex();
		else if(e.getSource() == targetBox)
			this.target = targetBox.getSelectedIndex();

      	this.updateHeader();
	}

    public void write(LittleEndianOutput out)
        throws IOException
    {
    	super.write(out);
		out.writeInt(this.action);
		out.writeInt(this.type);
		out.writeInt(this.target);
    }
    
    public void read(LittleEndianInput in, int version) throws IOException
    {
		// Fields are read in the same order write puts them after the superclass data.
		action = in.readInt();
		type = in.readInt();
		target = in.readInt();
	}
}
