/*
 * Scenario condition that tests whether a region has, or lacks, a given upgrade marker, edited
 * through a Swing panel and saved as three ints after its id 9. createDialog builds the controls.
 * actionPerformed copies check box and combo box changes into the fields at once, while the typed
 * region ID only reaches regionId when refreshTriggerValues runs, so that call must come before
 * write or getDescription if the new ID is to count. read takes the three ints in the order write
 * puts them after the id.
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

public class RegionUpgradeMarkerTest
    extends Condition
    implements ActionListener
{
    private int regionId = 0;
    /**
     * 1 means the region must have the marker and 0 that it must not; getDescription picks its
     * wording from this.
     */
    private int hasMarker = 1;
    /**
     * Index into ITEMS, 0 to 9, where 9 is the ANY entry; getDescription throws for a value
     * outside that range.
     */
    private int markerType = 0;
    
    private JTextField idField;
    private JCheckBox hasMarkerCheckBox;
    private JComboBox markerBox;
    
    /**
     * @see strategist.scenario.TriggerItem#createDialog(javax.swing.JPanel)
     */
    public void createDialog(JPanel panel)
    {
        super.createDialog(panel);
        
        panel.add(new JLabel("Region ID: "), "left br");
        // Shows the current region ID; the text is parsed back into regionId only by
        // refreshTriggerValues.
        idField = new JTextField(String.valueOf(regionId), 5);
        panel.add(idField, "tab");
        
        hasMarkerCheckBox = new JCheckBox("Has ", hasMarker == 1);
        hasMarkerCheckBox.addActionListener(this);
        panel.add(hasMarkerCheckBox, "left br");
        
        panel.add(new JLabel("Type: "), "left br");
        markerBox = new JComboBox(ITEMS);
        markerBox.setEditable(false);
        markerBox.addActionListener(this);
        markerBox.setSelectedIndex(markerType);
        panel.add(markerBox, "tab");
        
    }
    
    public static final String[] ITEMS = {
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
    
    /**
     * @see strategist.scenario.TriggerItem#getDescription()
     */
    public String getDescription()
    {
        // For regionId 4, hasMarker 0 and markerType 2 this gives "Region 4 has not a
        // Helicopter upgrade marker"; any hasMarker other than 1 reads as "has not".
        return "Region " + regionId + (hasMarker == 1 ? " has " : " has not ")
            + ITEMS[markerType] + " upgrade marker";
    }

    /**
     * @see strategist.scenario.TriggerItem#getId()
     */
    public int getId()
    {
        return ID_REGION_MARKER;
    }

    /**
     * @see strategist.scenario.TriggerItem#read(common.file.LittleEndianInput, int)
     */
    public void read(LittleEndianInput in, int version) throws IOException
    {
        regionId = in.readInt();
        hasMarker = in.readInt();
        markerType = in.readInt();
    }
    
    /**
     * @see strategist.scenario.TriggerItem#write(common.file.LittleEndianOutput)
     */
    public void write(LittleEndianOutput out) throws IOException
    {
        super.write(out);
        // super.write has already put id 9; the three fields follow in the order read consumes
        // them.
        out.writeInt(regionId);
        out.writeInt(hasMarker);
        out.writeInt(markerType);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == hasMarkerCheckBox) {
            // Kept as 1 or 0 so it can be written and read as a plain int.
            hasMarker = hasMarkerCheckBox.isSelected() ? 1 : 0;
        } else if (e.getSource() == markerBox) {
            markerType = markerBox.getSelectedIndex();
        }
    }

    /**
     * @see strategist.scenario.TriggerItem#refreshTriggerValues()
     */
    public void refreshTriggerValues()
    {
        try {
            // Empty text leaves regionId as it was, and non-numeric text is caught below, so the
            // old value is kept then as well.
            if (idField.getText().length() > 0) {
                regionId = Integer.parseInt(idField.getText());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
