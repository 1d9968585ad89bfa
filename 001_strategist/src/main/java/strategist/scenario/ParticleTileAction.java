/*
 * Action that plays a named particle effect on one tile, given by X and Y coordinates and edited
 * in three text fields. Each caret event copies all three fields back into the stored values. read
 * and write handle tileX, tileY and then the name, in the same order.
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

public class ParticleTileAction extends Action implements CaretListener
{
	private int tileX = 0;
	private int tileY = 0;
	private String particleName = "";
	
	private JTextField nameField;
	private JTextField xField;
	private JTextField yField;
	
	public String getDescription()
	{
		return "Play particle effect \"" + this.particleName + "\" in tile (" + this.tileX + ", " + this.tileY + ")";
	}
	
	public int getId()
	{
		return ID_PARTICLE_TILE;
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Particle Name: "), "left br");
		this.nameField = new JTextField(this.particleName, 10);
		panel.add(this.nameField, "tab");
		
		panel.add(new JLabel("Tile X: "), "left br");
		this.xField = new JTextField(String.valueOf(this.tileX), 5);
		panel.add(this.xField, "tab");
		
		panel.add(new JLabel("Tile Y: "), "left br");
		this.yField = new JTextField(String.valueOf(this.tileY), 5);
		panel.add(this.yField, "tab");
		
		// Attached last, so every field exists before a caret event can arrive.
		this.nameField.addCaretListener(this);
		this.xField.addCaretListener(this);
		this.yField.addCaretListener(this);
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		this.tileX = in.readInt();
		this.tileY = in.readInt();
		this.particleName = in.readString();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeInt(this.tileX);
		out.writeInt(this.tileY);
		out.writeString(this.particleName);
	}
	
	/**
	 * Both coordinates share one try block. If X parses but Y does not, the new X is kept and Y
	 * keeps its old value; if X fails, Y is not parsed at all. For example, X "4" with an empty Y
	 * leaves tileX at 4 and tileY unchanged.
	 */
	public void caretUpdate(CaretEvent e)
	{
		this.particleName = this.nameField.getText();
		try
		{
			this.tileX = Integer.parseInt(this.xField.getText());
			this.tileY = Integer.parseInt(this.yField.getText());
		}
		catch (NumberFormatException ex) {}
	}
}
