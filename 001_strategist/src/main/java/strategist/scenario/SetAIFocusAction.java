/*
 * Scenario action that sets or clears the AI focus on one region, saved as id 10 followed by the
 * region ID and an action index. The combo box writes into action and refreshes the header label
 * right away, while the region text field is parsed into regionId only when refreshTriggerValues
 * is called. read and write handle the same two ints in the same order.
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

public class SetAIFocusAction
    extends Action 
    implements ActionListener
{
    private int regionId = 0;
    /**
     * Index into ACTION_TYPES: 0 sets the focus, 1 clears it.
     */
    private int action = 0;
    
    private JTextField idField;
    private JComboBox actionBox;
    
    public static final String[] ACTION_TYPES = {
        "Set",
        "Clear"
    };
    
    /**
     * @see strategist.scenario.TriggerItem#createDialog(javax.swing.JPanel)
     */
    public void createDialog(JPanel panel)
    {
        super.createDialog(panel);
        
        panel.add(new JLabel("Region ID: "), "left br");
        idField = new JTextField(String.valueOf(regionId), 5);
        panel.add(idField, "tab");
        
        panel.add(new JLabel("Action: "), "left br");
        actionBox = new JComboBox(ACTION_TYPES);
        actionBox.setEditable(false);
        actionBox.addActionListener(this);
        actionBox.setSelectedIndex(action);
        panel.add(actionBox, "tab");
    }
    
    /**
     * @see strategist.scenario.TriggerItem#getDescription()
     */
    public String getDescription()
    {
        // With action 1 and regionId 12 this reads "Clear AI focus for region 12".
        return ACTION_TYPES[action] + " AI focus for region " + regionId;
    }

    /**
     * @see strategist.scenario.TriggerItem#getId()
     */
    public int getId()
    {
        return ID_AI_FOCUS;
    }

    /**
     * @see strategist.scenario.TriggerItem#read(common.file.LittleEndianInput, int)
     */
    public void read(LittleEndianInput in, int version) throws IOException
    {
        regionId = in.readInt();
        // Only the fields after the id are read, matching what write adds after super.write.
        action = in.readInt();
    }
    
    /**
     * @see strategist.scenario.TriggerItem#write(common.file.LittleEndianOutput)
     */
    public void write(LittleEndianOutput out) throws IOException
    {
        super.write(out);
        out.writeInt(regionId);
        out.writeInt(action);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == actionBox) {
            action = actionBox.getSelectedIndex();
            // Redraws the label made in createDialog so the panel shows the new Set or Clear
            // wording at once.
            updateHeader();
        }
    }

    /**
     * @see strategist.scenario.TriggerItem#refreshTriggerValues()
     */
    public void refreshTriggerValues()
    {
        try {
            // Empty or non-numeric text keeps the previous regionId; the parse error is only
            // printed.
            if (idField.getText().length() > 0) {
                regionId = Integer.parseInt(idField.getText());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
