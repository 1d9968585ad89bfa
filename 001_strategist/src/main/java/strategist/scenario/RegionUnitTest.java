/*
 * Condition that compares the number of units in a region with a count, using one of the
 * COMPARISONS. The comparison box and the unit spinner update their fields through listeners as
 * they change, while the region ID is copied from its text field only when refreshTriggerValues
 * runs. The three ints are serialized in the order regionId, comparison, units.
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

public class RegionUnitTest extends Condition implements ActionListener, ChangeListener
{
	private int regionId = 0;
	private int comparison = 0;
	private int units = 0;
	
	private JTextField idField;
	private JComboBox compBox;
	private JSpinner unitSpinner;
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Region ID: "), "left br");
		this.idField = new JTextField(String.valueOf(this.regionId), 5);
		panel.add(this.idField, "tab");
		
		panel.add(new JLabel("Comparison: "), "br");
		this.compBox = new JComboBox(COMPARISONS);
		// The selection is set before the listener is added, so building the dialog runs no
		// handler for this box.
		this.compBox.setSelectedIndex(this.comparison);
		this.compBox.addActionListener(this);
		this.compBox.setEditable(false);
		panel.add(this.compBox, "tab");
		
		panel.add(new JLabel("Units: "), "left br");
		this.unitSpinner = new JSpinner();
		// Wrapped as an Integer to match the spinner's default number model, which lets
		// stateChanged cast the value directly; the change listener is added afterwards, so no
		// event fires yet.
		this.unitSpinner.setValue(this.units);
		this.unitSpinner.setPreferredSize(new Dimension(100, 20));
		this.unitSpinner.addChangeListener(this);
		panel.add(this.unitSpinner, "tab");
	}
	
	public String getDescription()
	{
		// For region 2 and 5 units this reads "Region 2 has " followed by the comparison label and
		// " 5 units", with spaces added around the label.
		return "Region " + this.regionId + " has " + COMPARISONS[this.comparison] + " " + this.units + " units";
	}
	
	public int getId()
	{
		return ID_REGION_UNIT;
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.regionId = in.readInt();
		this.comparison = in.readInt();
		this.units = in.readInt();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.regionId);
		out.writeInt(this.comparison);
		out.writeInt(this.units);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this.compBox)
		{
			this.comparison = this.compBox.getSelectedIndex();
		}
	}
	
	public void stateChanged(ChangeEvent e)
	{
		if (e.getSource() == this.unitSpinner)
		{
			// Casts the value directly, relying on the spinner holding Integers, whereas
			// PlayerNumberCondition parses the value's text.
			this.units = (Integer) this.unitSpinner.getValue();
		}
	}
	
	/**
	 * Empty ID text keeps the old region, and unparsable text is logged and ignored.
	 */
	public void refreshTriggerValues()
	{
		try
		{
			if (this.idField.getText().length() > 0)
				this.regionId = Integer.parseInt(this.idField.getText());
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
