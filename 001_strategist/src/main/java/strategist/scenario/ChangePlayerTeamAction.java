/*
 * Action that moves a chosen player target to a new team. Both values are stored as combo box
 * indices: target indexes the inherited PLAYER_TARGETS, and newTeam indexes NEW_TEAMS. Combo
 * selections update the fields immediately and then call updateHeader. The values are serialized
 * as two ints in the order target, newTeam.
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

public class ChangePlayerTeamAction extends Action implements ActionListener {

    /**
     * Index 0 means no team; the saved newTeam value is a position in this array.
     */
    public static final String[] NEW_TEAMS = { "No Team", "Team A", "Team B", "Team C", "Team D" };

    private int target = 0;
    private int newTeam = 0;
    private JComboBox targetBox, newTeamBox;

    public String getDescription() {
        // An index read from a stream that lies outside either array throws
        // ArrayIndexOutOfBoundsException here.
        return "Change team to " + NEW_TEAMS[newTeam] + " for " + PLAYER_TARGETS[target] + "!";
    }

    public int getId() {
        return ID_CHANGE_TEAM;
    }

    public void createDialog(JPanel targetPanel) {
        super.createDialog(targetPanel);
        targetPanel.add(new JLabel("Target: "), "left br");
        targetBox = new JComboBox(PLAYER_TARGETS);
        targetBox.setSelectedIndex(target);
        targetBox.addActionListener(this);
        targetBox.setEditable(false);
        targetPanel.add(targetBox, "tab");

        targetPanel.add(new JLabel("New Team: "), "left br");
        newTeamBox = new JComboBox(NEW_TEAMS);
        newTeamBox.setSelectedIndex(newTeam);
        newTeamBox.addActionListener(this);
        newTeamBox.setEditable(false);
        targetPanel.add(newTeamBox, "tab");
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == targetBox) {
            target = targetBox.getSelectedIndex();
        } else if (event.getSource() == newTeamBox) {
            newTeam = newTeamBox.getSelectedIndex();
        }
        // Runs after every action event, even one from an unrecognised source.
        updateHeader();
    }

    public void write(LittleEndianOutput dataoutput) throws IOException {
        super.write(dataoutput);
        dataoutput.writeInt(this.target);
        dataoutput.writeInt(this.newTeam);
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
        // Order must match write: target first, then newTeam.
        target = reader.readInt();
        newTeam = reader.readInt();
    }
}
