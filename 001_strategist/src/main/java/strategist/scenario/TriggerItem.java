/*
 * Base for trigger conditions and actions: subclasses supply a numeric id and a description,
 * extend write by calling it first so the id leads their own fields, and implement read for the
 * fields that follow. createDialog gives the panel a RiverLayout and a header showing the
 * description, which updateHeader refreshes after edits.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

public abstract class TriggerItem
{

    protected JLabel headerLabel = null;
    
	public TriggerItem()
	{
	}
	
	public abstract String getDescription();
	public abstract int getId();
	
	public void write(LittleEndianOutput out) throws IOException
	{
		// Subclasses append their own fields after this id.
		out.writeInt(getId());
	}
	
	public abstract void read(LittleEndianInput in, int version) throws IOException;
	
	/**
     * Creates GUI components for this trigger item. Should be overriden if
     * a Condition or Action have custom properties
     */
    public void createDialog(JPanel panel)
    {
        panel.setLayout(new RiverLayout());
        // Kept in a field so updateHeader can change its text later; updateHeader called before
        // this method finds it null.
        headerLabel = new JLabel(getDescription());
        panel.add(headerLabel, "br");
    }
	
    /**
     * Should be called by the triger whenever the properties have changed
     */
    public void updateHeader()
    {
        headerLabel.setText(getDescription());
    }
    
	/**
	 * Used by triggers to update the trigger's values in
	 * JTextFields or similar components.
	 *
	 */
	public void refreshTriggerValues()
	{
	    
	}
	
	
    /**
     * Index 0 is Player X, 1 to 10 are players, 11 to 14 are Teams A to D and 15 is Nobody,
     * sixteen entries in all.
     */
    public static final String[] PLAYER_TARGETS = {
        "Player X",
        "Player 1",
        "Player 2",
        "Player 3",
        "Player 4",
        "Player 5",
        "Player 6",
        "Player 7",
        "Player 8",
        "Player 9",
        "Player 10",
        "Team A",
        "Team B",
        "Team C",
        "Team D",
        "Nobody"
    };
}
