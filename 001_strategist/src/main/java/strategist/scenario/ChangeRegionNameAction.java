/*
 * Action that renames a region chosen by numeric id. One caret listener is attached to both text
 * fields, and each event re-reads both of them. The name is copied every time, but the id only
 * when its text parses as an int. The data is serialized as an int id followed by a wide-string
 * name.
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

public class ChangeRegionNameAction extends Action implements CaretListener {

    private int regionId = 0;
    private String regionName = "";
    private JTextField idField, nameField;

    public String getDescription() {
        return "Change region name to \"" + regionName + "\" for region " + regionId;
    }

    public int getId() {
        return ID_REGION_NAME;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);
        targetPanel.add(new JLabel("Region ID: "), "left br");
        idField = new JTextField(String.valueOf(regionId), 5);
        targetPanel.add(idField, "tab");

        targetPanel.add(new JLabel("New region name: "), "left br");
        nameField = new JTextField(regionName, 10);
        targetPanel.add(nameField, "tab");
        nameField.addCaretListener(this);
        // Registering the same listener on both fields means a caret move in either one refreshes
        // both values.
        idField.addCaretListener(this);
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        regionId = reader.readInt();
        regionName = reader.readWideString();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeInt(this.regionId);
        dataoutput.writeWideString(this.regionName);
    }

    public void caretUpdate(CaretEvent event) {
        regionName = nameField.getText();
        try {
            // Empty or non-numeric text keeps the last good id; for example, typing "12a" after
            // "12" leaves regionId at 12.
            regionId = Integer.parseInt(idField.getText());
        } catch (NumberFormatException e) {
        }
    }
}
