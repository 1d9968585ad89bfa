/*
 * Condition that checks which player target owns a region, given a region ID and an owner index
 * into PLAYER_TARGETS. The owner box updates owner at once through actionPerformed, while the ID
 * is read from its text field only in refreshTriggerValues. The two ints are serialized as
 * regionId, then owner.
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

public class RegionOwnerTest extends Condition implements ActionListener
{
	private int regionId = 0;
	private int owner = 0;
	
	private JTextField idField;
	private JComboBox ownerBox;
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Region ID: "), "left br");
		this.idField = new JTextField(String.valueOf(this.regionId), 5);
		panel.add(this.idField, "tab");
		
		panel.add(new JLabel("Owner: "), "left br");
		this.ownerBox = new JComboBox(PLAYER_TARGETS);
		this.ownerBox.setEditable(false);
		this.ownerBox.addActionListener(this);
		// The listener is attached first, so this selection goes through actionPerformed and
		// reassigns the same owner index.
		this.ownerBox.setSelectedIndex(this.owner);
		panel.add(this.ownerBox, "tab");
	}
	
	public String getDescription()
	{
		// For region 3 and owner index 0 this reads "Region 3 is owned by " followed by
		// PLAYER_TARGETS[0].
		return "Region " + this.regionId + " is owned by " + PLAYER_TARGETS[this.owner];
	}
	
	public int getId()
	{
		return ID_REGION_OWNER;
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.regionId = in.readInt();
		this.owner = in.readInt();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.regionId);
		out.writeInt(this.owner);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == ownerBox)
		{
			this.owner = this.ownerBox.getSelectedIndex();
		}
	}
	
	/**
	 * Empty ID text keeps the previous value, and text that fails to parse is logged while
	 * regionId stays unchanged.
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
