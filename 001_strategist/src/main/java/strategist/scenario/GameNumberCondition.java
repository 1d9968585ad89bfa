/*
 * Scenario condition comparing a game quantity against a number: item indexes ITEMS, comparison
 * indexes the inherited COMPARISONS array and amount is the value. The two combo boxes and the
 * spinner write their choices straight into these fields and refresh the header, so no text has to
 * be copied back later. write stores the superclass data, then item, comparison and amount as
 * ints.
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

/**
 * The <code>Condition</code> that allows the scenario designer to compare
 * a game value such as the game turn against an amount. The user selects
 * the quantity, comparison operator, and the comparison value.
 *
 */
public class GameNumberCondition extends Condition implements ActionListener, ChangeListener
{
	/**
	 * Only one entry, so item is 0 for any valid condition.
	 */
	public static final String ITEMS[] = {
		"Game Turn"};
	
	private int item = 0;
	private int comparison = 0;
	private int amount = 0;
	
	private JComboBox typeBox;
	private JComboBox compBox;
	private JSpinner amountSpinner;
	
	public GameNumberCondition() { super(); }
	/**
	 * Indexes are not checked here; a value outside ITEMS or COMPARISONS makes getDescription
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public GameNumberCondition(int item, int comparison, int amount) 
	{ 
		super(); 
		this.item = item;
		this.comparison = comparison;
		this.amount = amount;
	}

	public String getDescription() 
	{ 
		return(ITEMS[item] + " is" + COMPARISONS[comparison] + amount);
	}
	
	public int getId() 
	{ 
		return ID_GAME_NUMBER; 
	} 
	
	public void createDialog(JPanel pnl)
	{
		super.createDialog(pnl);

     	pnl.add(new JLabel("Item: "), "left br");
      	typeBox = new JComboBox(ITEMS);
      	typeBox.setSelectedIndex(item);
      	typeBox.addActionListener(this);
      	typeBox.setEditable(false);
      	pnl.add(typeBox, "tab");
      	pnl.add(new JLabel("Comparison: "), "br");
      	compBox = new JComboBox(COMPARISONS);
      	compBox.setSelectedIndex(comparison);
      	compBox.addActionListener(this);
      	compBox.setEditable(false);
      	pnl.add(compBox, "tab");
      	pnl.add(new JLabel("Amount: "), "br");
      	// A new JSpinner holds an integer number model, so the string of its value parses as an
      	// int.
      	amountSpinner = new JSpinner();
      	amountSpinner.setValue(amount);
      	amountSpinner.setPreferredSize(new Dimension(100, 20));
      	// The listener is added after the initial value is set, so building the dialog does not
      	// call stateChanged.
      	amountSpinner.addChangeListener(this);
      	pnl.add(amountSpinner, "tab");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == compBox)
		{
			comparison = compBox.getSelectedIndex();
		}
		else if(e.getSource() == typeBox)
		{
			this.item = typeBox.getSelectedIndex();
		}
		this.updateHeader();
	}
	
	public void stateChanged(ChangeEvent e) 
	{
        if (e.getSource() == amountSpinner) 
        {
            try
            {
                // Parses the string of the value rather than casting it, so any value that prints
                // as an integer is accepted; anything else sets amount to 0.
                amount = Integer.parseInt(amountSpinner.getValue().toString());
            } 
            catch (NumberFormatException ex)
            {
                amount = 0;
            }
        }
        this.updateHeader();
    }
	
	public void write(LittleEndianOutput out) throws IOException
	{
		super.write(out);
		out.writeInt(item);
		out.writeInt(comparison);
		out.writeInt(amount);
	}
	public void read(LittleEndianInput in, int version) throws IOException
	{
		this.item = in.readInt();
		this.comparison = in.readInt();
		this.amount = in.readInt();
	}
}
