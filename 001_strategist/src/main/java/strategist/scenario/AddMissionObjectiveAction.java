/*
 * Action that adds a numbered mission objective with a text description. createDialog builds a
 * text field and a spinner. The spinner pushes its value into objectiveNum immediately through
 * stateChanged, while the text is copied only when refreshTriggerValues runs. The data is
 * serialized as a wide string followed by an int, and read takes them in the same order.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddMissionObjectiveAction extends Action implements ChangeListener {

    private String objectiveDescription = "Mission objective description";
    /**
     * Objective numbering starts at 1 by default; the spinner imposes no bounds, so zero or
     * negative values can be entered.
     */
    private int objectiveNum = 1;
    private JTextField messageField;
    private JSpinner objectiveNumSpinner;

    public String getDescription() {
        return "Add mission objective #" + objectiveNum + ", \"" + objectiveDescription +"\"";
    }

    public int getId() {
        return ID_ADD_OBJECTIVE;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);

        targetPanel.add(new JLabel("Objective: "), "left br");
        messageField = new JTextField(objectiveDescription, 30);
        messageField.setSelectionStart(0);
        targetPanel.add(messageField);

        targetPanel.add(new JLabel("Objective ID: "), "left br");
        objectiveNumSpinner = new JSpinner();
        // The spinner's default number model works with Integer values, which stateChanged relies
        // on when it casts.
        objectiveNumSpinner.setValue(objectiveNum);
        objectiveNumSpinner.setPreferredSize(new Dimension(100, 20));
        objectiveNumSpinner.addChangeListener(this);
        targetPanel.add(objectiveNumSpinner, "tab");
    }

    /**
     * Depends on createDialog having run first, since messageField is only assigned there.
     */
    public void refreshTriggerValues() {
        this.objectiveDescription = messageField.getText();
    }

    /**
     * Must mirror write: wide string first, then the int.
     */
    public void read(LittleEndianInput reader, int format) throws IOException {
        this.objectiveDescription = reader.readWideString();
        this.objectiveNum = reader.readInt();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeWideString(this.objectiveDescription);
        dataoutput.writeInt(this.objectiveNum);
    }

    /**
     * Only spinner events change the number, so edits in the text field never reach objectiveNum
     * through this path.
     */
    public void stateChanged(ChangeEvent event) {
        if (event.getSource() == objectiveNumSpinner) {
            objectiveNum = (Integer) objectiveNumSpinner.getValue();
        }
    }
}
