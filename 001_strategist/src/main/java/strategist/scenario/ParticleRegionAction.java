/*
 * Action that plays a named particle effect in a region, with the name and region ID edited in two
 * text fields. A caret listener on both fields copies their text into the stored values on every
 * edit, so no separate refresh step is needed. Serialization writes the region ID before the name
 * and reads them back in that order.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ParticleRegionAction extends Action implements CaretListener
{
	private int regionId = 0;
	private String particleName = "";
	
	private JTextField nameField;
	private JTextField regionField;
	
	public String getDescription()
	{
		return "Play particle effect \"" + this.particleName + "\" in region " + this.regionId;
	}
	
	public int getId()
	{
		return ID_PARTICLE_REGION;
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Particle Name: "), "left br");
		this.nameField = new JTextField(this.particleName, 10);
		panel.add(this.nameField, "tab");
		
		panel.add(new JLabel("Region ID: "), "left br");
		this.regionField = new JTextField(String.valueOf(this.regionId), 5);
		panel.add(this.regionField, "tab");
		
		// Listeners are added only after both fields are built, so caretUpdate never sees a null
		// field.
		this.nameField.addCaretListener(this);
		this.regionField.addCaretListener(this);
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.regionId = in.readInt();
		this.particleName = in.readString();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.regionId);
		out.writeString(this.particleName);
	}
	
	/**
	 * Runs for edits in either field; the name is always copied, while region text that does not
	 * parse, such as "" or "12a", leaves the previous regionId in place.
	 */
	public void caretUpdate(CaretEvent e)
	{
		this.particleName = this.nameField.getText();
		try
		{
			this.regionId = Integer.parseInt(this.regionField.getText());
		}
		catch (NumberFormatException ex) {}
	}
}
