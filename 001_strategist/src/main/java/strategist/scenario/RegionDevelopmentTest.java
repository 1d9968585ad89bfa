/*
 * Condition that checks whether a region has or has not developed a harbour, industry or command
 * center. The checkbox and type box update hasDeveloped and developmentType through
 * actionPerformed, while the region ID is taken from its text field only in refreshTriggerValues.
 * The three ints are serialized in the order regionId, hasDeveloped, developmentType.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegionDevelopmentTest extends Condition implements ActionListener
{
	public static final String[] ITEMS = new String[]
	{
		"harbour",
		"industry",
		"command center"
	};
	
	private int regionId = 0;
	/**
	 * Stored as an int flag so that it serializes as one int; the description and checkbox treat
	 * any value other than 1 as "has not".
	 */
	private int hasDeveloped = 1;
	private int developmentType = 0;
	
	private JTextField idField;
	private JCheckBox hasDevCheckBox;
	private JComboBox developmentBox;
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Region ID: "), "left br");
		this.idField = new JTextField(String.valueOf(this.regionId), 5);
		panel.add(this.idField, "tab");
		
		this.hasDevCheckBox = new JCheckBox("Has developed", (this.hasDeveloped == 1));
		this.hasDevCheckBox.addActionListener(this);
		panel.add(this.hasDevCheckBox, "left br");
		
		panel.add(new JLabel("Type: "), "left br");
		this.developmentBox = new JComboBox(ITEMS);
		this.developmentBox.setEditable(false);
		this.developmentBox.addActionListener(this);
		// The listener is attached first, so this selection runs actionPerformed and rewrites
		// developmentType with the same value.
		this.developmentBox.setSelectedIndex(this.developmentType);
		panel.add(this.developmentBox, "tab");		
	}
	
	public String getDescription()
	{
		// For region 7, flag 0 and type 1 this reads "Region 7 has not developed industry".
		return "Region " + this.regionId + ((this.hasDeveloped == 1) ? " has " : " has not ") + "developed "
			+ ITEMS[this.developmentType];
	}
	
	public int getId()
	{
		return ID_REGION_DEV;
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.regionId = in.readInt();
		this.hasDeveloped = in.readInt();
		this.developmentType = in.readInt();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.regionId);
		out.writeInt(this.hasDeveloped);
		out.writeInt(this.developmentType);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this.hasDevCheckBox)
		{
			// The checkbox state maps to 1 when ticked and 0 when not, the same encoding that
			// write stores.
			this.hasDeveloped = (this.hasDevCheckBox.isSelected()) ? 1 : 0;
		}
		else if (e.getSource() == this.developmentBox)
		{
			this.developmentType = this.developmentBox.getSelectedIndex();
		}
	}
	
	/**
	 * Empty ID text keeps the previous region, and non-numeric text is logged while regionId stays
	 * unchanged.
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
