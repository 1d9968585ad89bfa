/*
 * Action that closes a mission objective by number. A spinner shown in the dialog pushes each
 * change straight into objectiveNum, so no refresh step is needed. The value is serialized as a
 * single int.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CloseMissionObjectiveAction extends Action implements ChangeListener {

    /**
     * Defaults to objective 1; the spinner has no bounds, so any int may be entered.
     */
    private int objectiveNum = 1;
    private JSpinner objectiveNumSpinner;

    public String getDescription() {
        return "Close mission objective #" + objectiveNum;
    }

    public int getId() {
        return ID_CLOSE_OBJECTIVE;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);

        targetPanel.add(new JLabel("Objective ID: "), "left br");
        objectiveNumSpinner = new JSpinner();
        // The default spinner model holds Integer values, which the cast in stateChanged depends
        // on.
        objectiveNumSpinner.setValue(objectiveNum);
        objectiveNumSpinner.setPreferredSize(new Dimension(100, 20));
        objectiveNumSpinner.addChangeListener(this);
        targetPanel.add(objectiveNumSpinner, "tab");
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        this.objectiveNum = reader.readInt();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeInt(this.objectiveNum);
    }

    public void stateChanged(ChangeEvent event) {
        if (event.getSource() == objectiveNumSpinner) {
            // Events from any other source are ignored.
            objectiveNum = (Integer) objectiveNumSpinner.getValue();
        }
    }
}
