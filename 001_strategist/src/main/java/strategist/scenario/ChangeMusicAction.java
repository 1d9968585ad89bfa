/*
 * Action that switches the music tune and can mark it to loop. Both inputs update the fields live:
 * every caret event copies the filename, and every checkbox click copies the loop flag, so no
 * refresh step is needed. The filename is serialized as a narrow string, followed by the loop flag
 * as an int.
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
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ChangeMusicAction extends Action implements CaretListener, ActionListener {

    private boolean loop = false;
    /**
     * An empty filename is kept as is, and the description then shows empty quotes.
     */
    private String musicFilename = "";
    private JTextField nameField;
    private JCheckBox state;

    public String getDescription() {
        return "Change music to \"" + musicFilename + "\"" + (loop ? " and loop" : "");
    }

    public int getId() {
        return ID_MUSIC;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);
        targetPanel.add(new JLabel("New music tune: "), "left br");
        nameField = new JTextField(musicFilename, 10);
        targetPanel.add(nameField, "tab");
        nameField.addCaretListener(this);

        state = new JCheckBox("Should loop", loop);
        state.addActionListener(this);
        targetPanel.add(state, "br");
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        musicFilename = reader.readString();
        // Any nonzero int reads as looping, while write only ever emits 1 or 0.
        loop = reader.readInt() != 0;
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeString(this.musicFilename);
        dataoutput.writeInt(this.loop ? 1 : 0);
    }

    /**
     * Caret events fire both on typing and on cursor moves, so musicFilename tracks the field's
     * current text.
     */
    public void caretUpdate(CaretEvent event) {
        musicFilename = nameField.getText();
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == state) {
            loop = state.isSelected();
        }
    }
}
