/*
 * Condition that compares a region's name with given text, where a checkbox chooses between equals
 * and doesn't equal. The checkbox writes doesEqual at once, while the ID and name are copied from
 * their text fields only by refreshTriggerValues. Serialization puts the ID and flag before the
 * name, which is written as a wide string.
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

public class RegionNameCondition extends Condition implements ActionListener
{
	/**
	 * Starts at -1 rather than 0, so a new condition shows -1 in the ID field until a region is
	 * entered.
	 */
	private int regionId = -1;
	private String regionName = "";
	private int doesEqual = 1;
	
	private JTextField idField;
	private JTextField nameField;
	private JCheckBox state;
	
	public String getDescription()
	{
		return "The name for region " + this.regionId + ((this.doesEqual == 1) ? 
			" equals \"" : " doesn't equal \"") + this.regionName + "\"";
	}
	
	public int getId()
	{
		return ID_REGION_NAME;
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);

		panel.add(new JLabel("Region ID: "), "left br");
		this.idField = new JTextField(String.valueOf(this.regionId), 5);
		panel.add(this.idField, "tab");
		
		panel.add(new JLabel("Region name: "), "left br");
		this.nameField = new JTextField(this.regionName, 10);
		panel.add(this.nameField, "tab");
		
		this.state = new JCheckBox("Equals", (this.doesEqual == 1));
		this.state.addActionListener(this);
		panel.add(this.state, "br");
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.regionId = in.readInt();
		this.doesEqual = in.readInt();
		this.regionName = in.readWideString();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.regionId);
		out.writeInt(this.doesEqual);
		out.writeWideString(this.regionName);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this.state)
		{
			// Ticked maps to 1 and unticked to 0, and getDescription treats any value other than 1
			// as "doesn't equal".
			doesEqual = (this.state.isSelected()) ? 1 : 0;
		}
	}
	
	public void refreshTriggerValues()
	{
		try
		{
			// An empty field leaves its stored value unchanged. The name is assigned before the ID
			// is parsed, so bad ID text still keeps the new name.
			if (this.nameField.getText().length() > 0)
				this.regionName = this.nameField.getText();
			if (this.idField.getText().length() > 0)
				this.regionId = Integer.parseInt(this.idField.getText());
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
