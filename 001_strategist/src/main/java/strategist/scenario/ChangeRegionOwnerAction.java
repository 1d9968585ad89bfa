/*
 * Action that hands a region, chosen by numeric id, to a player target. The owner combo box
 * updates newOwner on selection and then calls updateHeader. The id text field is parsed only in
 * refreshTriggerValues. The data is serialized as the owner index followed by the region id, which
 * is the reverse of the order shown in the dialog.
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

public class ChangeRegionOwnerAction extends Action implements ActionListener {

    private int regionId = 0;
    private int newOwner = 0;
    private JTextField idField;
    private JComboBox ownerBox;

    public String getDescription() {
        // newOwner indexes the inherited PLAYER_TARGETS, so a stored value outside its range
        // throws here.
        return "Give region " + regionId + " to " + PLAYER_TARGETS[newOwner];
    }

    public int getId() {
        return ID_REGION_OWNER;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);
        targetPanel.add(new JLabel("Region ID: "), "left br");
        idField = new JTextField(String.valueOf(regionId), 5);
        targetPanel.add(idField, "tab");
        targetPanel.add(new JLabel("New Owner: "), "left br");
        ownerBox = new JComboBox(PLAYER_TARGETS);
        ownerBox.setSelectedIndex(newOwner);
        ownerBox.addActionListener(this);
        ownerBox.setEditable(false);
        targetPanel.add(ownerBox, "tab");
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == ownerBox) {
            newOwner = ownerBox.getSelectedIndex();
        }
        updateHeader();
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        // Owner comes before the region id in the stream, matching write.
        newOwner = reader.readInt();
        regionId = reader.readInt();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeInt(this.newOwner);
        dataoutput.writeInt(this.regionId);
    }

    public void refreshTriggerValues() {
        try {
            // Empty text keeps the previous id. Non-numeric text prints a stack trace and also
            // keeps the previous id.
            if (idField.getText().length() > 0) {
                regionId = Integer.parseInt(idField.getText());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
