/*
 * Action that pauses for a number of milliseconds. Each caret event in the text field re-parses
 * its contents into delayMillisecs. The value is serialized as a single int.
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

public class DelayAction extends Action implements CaretListener {

    /**
     * Defaults to 0; the field accepts negative numbers too, since parseInt allows a sign.
     */
    private int delayMillisecs = 0;
    private JTextField delayField;

    public String getDescription() {
        return "Delay for " + delayMillisecs + " milliseconds";
    }

    public int getId() {
        return ID_DELAY;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);

        targetPanel.add(new JLabel("Delay (ms): "), "left br");
        delayField = new JTextField(String.valueOf(delayMillisecs), 6);
        targetPanel.add(delayField, "tab");
        delayField.addCaretListener(this);
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        delayMillisecs = reader.readInt();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeInt(this.delayMillisecs);
    }

    public void caretUpdate(CaretEvent event) {
        try {
            // Text that does not parse, including an empty field, leaves the last parsed value;
            // for example, "250x" keeps 250.
            this.delayMillisecs = Integer.parseInt(delayField.getText());
        } catch (NumberFormatException e) {
        }
    }
}
