/*
 * Condition described as a turn having just started for a chosen player target, stored as one int
 * index into PLAYER_TARGETS. The combo box writes the index back through actionPerformed, which
 * also refreshes the header. This index is the only value serialized after the base data.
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

public class PlayerTurnStartedTest extends Condition implements ActionListener
{
	private int target = 0;
	private JComboBox targetBox;
	
	public String getDescription()
	{
		return "Turn just started for " + PLAYER_TARGETS[this.target];
	}
	
	public int getId()
	{
		return ID_PLAYER_STARTED;
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);			// base display code
		
		panel.add(new JLabel("Target: "), "left br");
		this.targetBox = new JComboBox(PLAYER_TARGETS);
		// Set before the listener is attached, so opening the dialog does not run updateHeader.
		this.targetBox.setSelectedIndex(this.target);
		this.targetBox.addActionListener(this);
		this.targetBox.setEditable(false);
		panel.add(this.targetBox, "tab");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this.targetBox)
		{
			this.target = this.targetBox.getSelectedIndex();
		}
		// Runs for any action event, so the header is refreshed even when the source is not
		// targetBox.
		this.updateHeader();
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.target = in.readInt();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.target);
	}
}
