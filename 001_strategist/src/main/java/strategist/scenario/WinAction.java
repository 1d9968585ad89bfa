/*
 * Scenario action with id 1 that declares victory or defeat for a player, team or nobody, chosen
 * from PLAYER_TARGETS. Both settings come from combo boxes, and each change is copied into the
 * fields and the header text in actionPerformed. The record is the id followed by target and type,
 * and read takes back those two ints in that order.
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

public class WinAction
    extends Action
    implements ActionListener
{
    /**
     * Index into PLAYER_TARGETS, 0 to 15.
     */
    private int target = 0;
    /**
     * Index into TYPES: 0 is victory, 1 is defeat.
     */
    private int type = 0;
    
    private JComboBox targetBox;
    private JComboBox typeBox;
    
    public static final String[] TYPES = {
		"Victory",
		"Defeat"
	};
	
    public WinAction()
    {
        
    }
    
	public WinAction(int target, int type)
	{
		this.target = target;
		this.type = type;
	}
	
	/**
	 * @see strategist.scenario.TriggerItem#getDescription()
	 */
	public String getDescription()
	{
		// With target 12 and type 0 this gives "Victory for Team B!".
		return TYPES[type] + " for " + PLAYER_TARGETS[target] + "!";
	}
	
	/**
	 * @see strategist.scenario.TriggerItem#getId()
	 */
	public int getId()
	{
		return ID_WIN;
	}

	/**
     * Creates GUI components for this trigger item. Should be overriden if
     * a Condition or Action have custom properties
     */
    public void createDialog(JPanel panel)
    {
        super.createDialog(panel);
        panel.add(new JLabel("Target: "), "left br");
        targetBox = new JComboBox(PLAYER_TARGETS);
        // Selected before the listener is added, so this initial selection is not reported to
        // actionPerformed.
        targetBox.setSelectedIndex(target);
        targetBox.addActionListener(this);
        targetBox.setEditable(false);
        panel.add(targetBox, "tab");
        
        panel.add(new JLabel("Type: "), "left br");
        typeBox = new JComboBox(TYPES);
        typeBox.setSelectedIndex(type);
        typeBox.addActionListener(this);
        typeBox.setEditable(false);
        panel.add(typeBox, "tab");
    }

	/**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == targetBox) {
            target = targetBox.getSelectedIndex();
        } else if (e.getSource() == typeBox) {
            type = typeBox.getSelectedIndex();
        }
        // Called for either box so the header always matches the new target and type.
        updateHeader();
    }
    
    /**
     * @see strategist.scenario.TriggerItem#write(common.file.LittleEndianOutput)
     */
    public void write(LittleEndianOutput out) throws IOException
    {
        super.write(out);
        out.writeInt(target);
        out.writeInt(type);
    }

    /**
     * @see strategist.scenario.TriggerItem#read(common.file.LittleEndianInput, int)
     */
    public void read(LittleEndianInput in, int version) throws IOException
    {
        target = in.readInt();
        type = in.readInt();
    }
}
