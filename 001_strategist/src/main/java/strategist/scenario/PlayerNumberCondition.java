/*
 * Condition that compares how many of an item a player target holds against an amount, where the
 * item is units, regions, a building type or a marker type. The dialog's combo boxes and spinner
 * write straight into the four int fields through the action and change handlers, and each handler
 * then calls updateHeader so the shown description follows the edit. The ints are serialized in
 * the fixed order target, comparison, item, amount, and can also be set through the four-argument
 * constructor.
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

public class PlayerNumberCondition extends Condition implements ActionListener, ChangeListener
{
	/**
	 * Item suffixes indexed by item; each starts with a space because getDescription appends it
	 * directly after the amount.
	 */
	public static final String[] ITEMS = new String[]
	{
		" units",
		" regions",
		" command centers",
		" factories",
		" harbours",
		" sapper markers",
		" armor markers",
		" helicopter markers",
		" strategist markers",
		" artillery markers",
		" speaker markers",
		" engineer markers",
		" camouflage markers",
		" hero markers",
		" ANY markers"
	};
	private int target = 0;
	private int comparison = 0;
	private int item = 0;
	private int amount = 0;
	
	private JComboBox targetBox;
	private JComboBox compBox;
	private JComboBox typeBox;
	private JSpinner amountSpinner;
	
	public PlayerNumberCondition() {}
	
	/**
	 * The values become indexes into PLAYER_TARGETS, COMPARISONS and ITEMS, so they must be in
	 * range for getDescription and createDialog to work.
	 */
	public PlayerNumberCondition(int target, int comparison, int item, int amount)
	{
		this.target = target;
		this.comparison = comparison;
		this.item = item;
		this.amount = amount;
	}
	
	public int getId()
	{
		return ID_PLAYER_NUMBER;
	}
	
	public String getDescription()
	{
		// With amount 3 and item 0 the text ends in "3 units", because ITEMS entries carry their
		// own leading space.
		return PLAYER_TARGETS[this.target] + " has" + COMPARISONS[this.comparison] + this.amount + ITEMS[this.item];
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);			// base display code
		
		// target controls
		panel.add(new JLabel("Target: "), "left br");
		this.targetBox = new JComboBox(PLAYER_TARGETS);
		// The selection is set before the listener is added, so building the dialog does not call
		// updateHeader for this box.
		this.targetBox.setSelectedIndex(this.target);
		this.targetBox.addActionListener(this);
		this.targetBox.setEditable(false);
		panel.add(this.targetBox, "tab");
		
		// comparison controls
		panel.add(new JLabel("Comparison: "), "br");
		this.compBox = new JComboBox(COMPARISONS);
		this.compBox.setSelectedIndex(this.comparison);
		this.compBox.addActionListener(this);
		this.compBox.setEditable(false);
		panel.add(this.compBox, "tab");
		
		// amount controls
		panel.add(new JLabel("Amount: "), "br");
		this.amountSpinner = new JSpinner();
		// The value is wrapped as an Integer to match the Integer values of the spinner's default
		// number model; the change listener is added afterwards, so this sets no event off.
		this.amountSpinner.setValue(this.amount);
		this.amountSpinner.setPreferredSize(new Dimension(100, 20));
		this.amountSpinner.addChangeListener(this);
		panel.add(this.amountSpinner, "tab");
		
		// of type controls
		panel.add(new JLabel("Of type: "), "br");
		this.typeBox = new JComboBox(ITEMS);
		this.typeBox.setSelectedIndex(this.item);
		this.typeBox.addActionListener(this);
		this.typeBox.setEditable(false);
		panel.add(this.typeBox, "tab");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this.targetBox)
		{
			this.target = this.targetBox.getSelectedIndex();
		}
		else if (e.getSource() == this.compBox)
		{
			this.comparison = this.compBox.getSelectedIndex();
		}
		else if (e.getSource() == this.typeBox)
		{
			this.item = this.typeBox.getSelectedIndex();
		}
		// Runs for any action event, so the header refreshes even when the source matches none of
		// the boxes.
		this.updateHeader();
	}
	
	public void stateChanged(ChangeEvent e)
	{
		if (e.getSource() == this.amountSpinner)
		{
			try
			{
				// Parses the value's text instead of casting it; if that text is not an integer,
				// the amount falls back to 0.
				this.amount = Integer.parseInt(this.amountSpinner.getValue().toString());
			}
			catch (NumberFormatException ex)
			{
				this.amount = 0;
			}
			
		}
		this.updateHeader();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.target);
		out.writeInt(this.comparison);
		out.writeInt(this.item);
		out.writeInt(this.amount);
	}

	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.target = in.readInt();
		this.comparison = in.readInt();
		this.item = in.readInt();
		this.amount = in.readInt();
	}
}
