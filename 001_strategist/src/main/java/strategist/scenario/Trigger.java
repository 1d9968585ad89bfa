/*
 * Named scenario trigger that pairs a list of conditions with a list of actions, plus a type index
 * into TYPES and a repeatable flag. write stores name and type, then each list prefixed by its
 * size, then a flags int; read clears both lists and rebuilds them from the same layout through
 * the Condition and Action factories. getConditions and getActions hand out the live vectors, so
 * editing them changes the trigger directly.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;
import java.util.Vector;

public class Trigger 
{

    protected String name = "A trigger";
    protected int type = 0;
    /**
     * Saved as bit 0 of the flags int that ends each trigger record.
     */
    protected boolean repeatable = true;
    
    protected Vector<Condition> conditions = new Vector<Condition>();
    protected Vector<Action> actions = new Vector<Action>();
    
    public static final String[] TYPES = {
        "Normal",
        "For Each Player",
        "For Each Region"
    };
    
    public Trigger()
    {
        
    }
    
    public Trigger(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }
    
    public void setName(String str)
    {
        name = str;
    }
    
    public String getDescription()
    {
        // For a trigger named Start with 2 conditions and 1 action this gives "Start" - 2
        // conditions, 1 actions.
        return "\"" + name + "\" - " + conditions.size() + " conditions, " + actions.size() + " actions";
    }
    
    public int getType()
    {
        return type;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public Vector<Condition> getConditions()
    {
        return conditions;
    }
    
    public Vector<Action> getActions()
    {
        return actions;
    }
    
    /**
     * Writes the conditions and actions
     * @param out
     * @throws IOException
     */
    public void write(LittleEndianOutput out) throws IOException
    {
        out.writeString(name);
        out.writeInt(type);
        out.writeInt(conditions.size());
        for (Condition e: conditions) {
            // Each item starts its record with its own id from TriggerItem.write, then its fields.
            e.write(out);
        }
        out.writeInt(actions.size());
        for (Action e: actions) {
            e.write(out);
        }
        out.writeInt(getFlags());
    }
    
    /**
     * Reads the trigger
     * @param in
     * @param version
     * @throws IOException
     */
    public void read(LittleEndianInput in, int version) throws IOException
    {
        // Clearing first makes read replace the lists instead of appending to them when a trigger
        // is loaded again.
        conditions.clear();
        actions.clear();
        
        name = in.readString();
        type = in.readInt();
        
        int numItems = in.readInt();
        
        for (int i=0; i<numItems; i++) {
            conditions.add(Condition.conditionFactory(in, version));
        }
        
        numItems = in.readInt();
        
        for (int i=0; i<numItems; i++) {
            actions.add(Action.actionFactory(in, version));
        }
        
        // Read last because write puts the flags after the actions.
        setFlags(in.readInt());
    }
    
    private int getFlags()
    {
        return repeatable ? 0x1 : 0x0;
    }
    
    private void setFlags(int value)
    {
        // Only bit 0 counts: 1 or 3 give repeatable, 0 or 2 do not.
        repeatable = (value & 0x1) != 0;
    }

    public boolean isRepeatable()
    {
        return repeatable;
    }
    
    public void setRepeatable(boolean r)
    {
        repeatable = r;
    }
    
}
