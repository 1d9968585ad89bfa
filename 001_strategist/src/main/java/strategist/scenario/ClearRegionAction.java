/*
 * Action that clears parts of a region chosen by numeric id. Which parts are cleared is kept as
 * bits of clearFlags: owner, units together with upgrade markers, and development. Each checkbox
 * toggles its bit live through setFlag and then calls updateHeader. The id is parsed only in
 * refreshTriggerValues. The data is serialized as the flags int followed by the region id.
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

public class ClearRegionAction extends Action implements ActionListener {

    private int regionId = 0;
    /**
     * 7 is binary 111, setting bits 0, 1 and 2.
     */
    private int clearFlags = 7; // clear owner, devs, and units by default
    /**
     * These are bit positions rather than masks; flagSet and setFlag shift 1 left by them.
     */
    private static final int FLAG_OWNER = 0, FLAG_UNITS = 1, FLAG_DEV = 2;
    private JTextField idField;
    private JCheckBox clearOwner, clearUnits, clearDevelopment;

    public String getDescription() {
        // Example: clearFlags 5 and regionId 3 give "Clear region 3 of [Owner,,Development]", with
        // the unset units bit leaving a bare comma.
        return "Clear region " + regionId + " of [" + (flagSet(FLAG_OWNER) ? "Owner," : ",")
                + (flagSet(FLAG_UNITS) ? "Units," : ",") + (flagSet(FLAG_DEV) ? "Development]" : "]");
    }

    public int getId() {
        return ID_CLEAR_REGION;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);
        targetPanel.add(new JLabel("Region ID: "), "left br");
        idField = new JTextField(String.valueOf(regionId), 5);
        targetPanel.add(idField, "tab");

        clearOwner = new JCheckBox("Clear Owner", flagSet(FLAG_OWNER));
        clearOwner.addActionListener(this);
        targetPanel.add(clearOwner, "br");

        clearUnits = new JCheckBox("Clear Units and Upgrade Markers", flagSet(FLAG_UNITS));
        clearUnits.addActionListener(this);
        targetPanel.add(clearUnits, "br");

        clearDevelopment = new JCheckBox("Clear Development", flagSet(FLAG_DEV));
        clearDevelopment.addActionListener(this);
        targetPanel.add(clearDevelopment, "br");
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == clearOwner) {
            setFlag(FLAG_OWNER, clearOwner.isSelected());
        } else if (event.getSource() == clearUnits) {
            setFlag(FLAG_UNITS, clearUnits.isSelected());
        } else if (event.getSource() == clearDevelopment) {
            setFlag(FLAG_DEV, clearDevelopment.isSelected());
        }

        updateHeader();
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        // Flags are read before the id, matching write.
        clearFlags = reader.readInt();
        regionId = reader.readInt();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeInt(this.clearFlags);
        dataoutput.writeInt(this.regionId);
    }

    public void refreshTriggerValues() {
        try {
            // Empty text keeps the previous id; non-numeric text prints a stack trace and keeps it
            // as well.
            if (idField.getText().length() > 0) {
                regionId = Integer.parseInt(idField.getText());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private boolean flagSet(int flagNo) {
        // Example: for flagNo 2 the mask is 4, so clearFlags 5 gives 5 & 4 = 4, which is set.
        return (clearFlags & (0x01 << flagNo)) != 0;
    }

    private void setFlag(int flagNo, boolean newFlag) {
        // Only the addressed bit changes, so any higher bits read from a stream are preserved.
        if (newFlag) {
            clearFlags |= (0x01 << flagNo);
        } else {
            clearFlags &= ~(0x01 << flagNo);
        }
    }

}
