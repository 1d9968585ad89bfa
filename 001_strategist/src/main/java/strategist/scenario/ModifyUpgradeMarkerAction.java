/*
 * Scenario action that puts or clears a marker of a chosen type in a region, edited in a dialog
 * and stored as three little-endian ints. createDialog builds the controls from the current field
 * values. actionPerformed copies combo selections into the fields as they change, while
 * refreshTriggerValues pulls the region ID from its text field. Choosing Clear forces the type box
 * to ANY and disables it, and the earlier type is kept in lastSelected so that choosing Put can
 * restore it.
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

public class ModifyUpgradeMarkerAction extends Action implements ActionListener
{
	/**
	 * Marker type labels indexed by markerType; the type handler reverts a pick of ANY unless the
	 * action is Clear.
	 */
	public static final String[] ITEMS = new String[]
	{
		"a Sapper",
		"an Armor",
		"a Helicopter",
		"a Strategist",
		"an Artillery",
		"a Speaker",
		"an Engineer",
		"a Camouflage",
		"a Hero",
		"ANY"
	};
	
	public static final String[] ACTION_TYPES = new String[]
	{
		"Put",
		"Clear"
	};
	
	private int regionId = 0;
	private int action = 0;
	private int markerType = 0;
	
	/**
	 * Type index to restore when the action switches back from Clear to Put; it starts at 0, the
	 * first item.
	 */
	private int lastSelected = 0;
	
	private JTextField idField;
	private JComboBox actionBox;
	private JComboBox markerBox;
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Region ID: "), "left br");
		this.idField = new JTextField(String.valueOf(this.regionId), 5);
		panel.add(this.idField, "tab");
		
		panel.add(new JLabel("Action: "), "left br");
		this.actionBox = new JComboBox(ACTION_TYPES);
		this.actionBox.setEditable(false);
		this.actionBox.addActionListener(this);
		// The listener is already attached, so this selection can reach actionPerformed before
		// markerBox exists, which is why that handler checks markerBox for null. A reopened
		// dialog still holds the previous markerBox, so it is cleared first.
		this.markerBox = null;
		this.actionBox.setSelectedIndex(this.action);
		panel.add(this.actionBox, "tab");
		
		panel.add(new JLabel("Type: "), "left br");
		this.markerBox = new JComboBox(ITEMS);
		this.markerBox.setEditable(false);
		this.markerBox.addActionListener(this);
		// Selecting the stored type also runs actionPerformed, which reverts a stored ANY to
		// lastSelected while the action is Put.
		this.markerBox.setSelectedIndex(this.markerType);
		// A stored Clear keeps the type box on ANY and disabled, as choosing Clear does.
		this.markerBox.setEnabled(ACTION_TYPES[this.action] != "Clear");
		panel.add(this.markerBox, "tab");
	}
	
	public String getDescription()
	{
		// With action 0, markerType 2 and region 5 this gives "Put a Helicopter marker in region
		// 5"; both indexes must be in range for their arrays.
		return ACTION_TYPES[this.action] + " " + ITEMS[this.markerType] + " marker in region " + this.regionId;
	}
	
	public int getId()
	{
		return ID_MODIFY_MARKER;
	}
	
	/**
	 * Reads the three ints in the order write emits them; version is not used here.
	 */
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.regionId = in.readInt();
		this.action = in.readInt(); 
		this.markerType = in.readInt();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		// Base action data goes first, then regionId, action and markerType in the order read
		// expects.
		super.write(out);
		out.writeInt(this.regionId);
		out.writeInt(this.action);
		out.writeInt(this.markerType);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this.actionBox)
		{
			this.action = this.actionBox.getSelectedIndex();
			if (this.markerBox != null)
			{
				// clearing always applies to any marker; putting restores the previous type
				if (ACTION_TYPES[this.action] == "Clear")
				{
					// Remember the user's type before forcing ANY, so that switching back to Put
					// can restore it.
					this.lastSelected = this.markerBox.getSelectedIndex();
					// This fires the type handler, which stores the ANY index in markerType; it is
					// not reverted because action is already Clear.
					this.markerBox.setSelectedItem("ANY");
					this.markerBox.setEnabled(false);
				}
				else
				{
					this.markerBox.setSelectedIndex(this.lastSelected);
					this.markerBox.setEnabled(true);
				}
			}
		}
		else if (e.getSource() == this.markerBox)
		{
			this.markerType = this.markerBox.getSelectedIndex();
			// Picking ANY while the action is Put snaps back to lastSelected; that nested
			// selection fires no event, so markerType is set to the restored index here.
			if (ITEMS[this.markerType] == "ANY" && ACTION_TYPES[this.action] != "Clear")
			{
				this.markerBox.setSelectedIndex(this.lastSelected);
				this.markerType = this.lastSelected;
			}
		}
	}
	
	/**
	 * The region ID is only copied here, not by a listener, so this must run before the value is
	 * used; empty text keeps the old ID, and non-numeric text is logged and ignored.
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
