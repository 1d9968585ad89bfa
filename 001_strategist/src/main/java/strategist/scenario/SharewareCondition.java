/*
 * Scenario condition with id 13 that has no settings of its own: its description is fixed, its
 * panel holds only the header from the base class, and it stores nothing beyond the id.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

import javax.swing.JPanel;

public class SharewareCondition
    extends Condition
{

    /**
     * @see strategist.scenario.TriggerItem#getId()
     */
    public int getId()
    {
        return 13;
    }

    /**
     * @see strategist.scenario.TriggerItem#getDescription()
     */
    public String getDescription()
    {
        return "Game is Not Registered";
    }

    /**
     * @see strategist.scenario.TriggerItem#createDialog(javax.swing.JPanel)
     */
    public void createDialog(JPanel panel)
    {
        // Nothing is added, so the panel shows only the header label with the fixed description.
        super.createDialog(panel);
    }

    /**
     * @see strategist.scenario.TriggerItem#write(common.file.LittleEndianOutput)
     */
    public void write(LittleEndianOutput out)
        throws IOException
    {
        // Only the id is written, so a saved record of this condition is a single int.
        super.write(out);
    }

    /**
     * @see strategist.scenario.TriggerItem#read(common.file.LittleEndianInput, int)
     */
    public void read(LittleEndianInput in, int version)
        throws IOException
    {
        
    }
}
