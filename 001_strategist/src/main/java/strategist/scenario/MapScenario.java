/*
 * Scenario settings for a map: an ordered list of triggers plus an int of bit flags indexed by the
 * RULEFLAG_ and GAMEFLAG_ numbers. write stores the trigger count, each trigger, then the flags.
 * read rebuilds the list from that layout and zeroes the flags for files at or before FV_060324.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;
import java.util.Vector;

import strategist.world.World;

/**
 * Scenario settings of a map: the triggers checked during the game and the
 * game rule flags.
 *
 */
public class MapScenario {
    /** Whether the standard win conditions are used. */
    private boolean useDefaultWinConditions = true;
    
    /** User-defined list of triggers to check during the game. */
    private Vector<Trigger> triggers = new Vector<Trigger>();
	
	/**
	 * Each value is a bit position in gameSettingFlags, so values must stay distinct and below 32,
	 * because Java uses only the low five bits of an int shift count.
	 */
	public static int RULEFLAG_DISABLE_HARBOURS = 0, 
		RULEFLAG_DISABLE_INDUSTRIES = 1, 
		RULEFLAG_DISABLE_PROPAGANDA = 2, 
		RULEFLAG_DISABLE_BLITZ = 3, 
		RULEFLAG_DISABLE_DESTROY_DEV = 4, 
		RULEFLAG_DISABLE_CHOPPER = 5,
		RULEFLAG_DISABLE_CC = 6,
		RULEFLAG_SAFE_BEGIN_RULE = 7,
		RULEFLAG_RANDOM_STARTING = 8;
	
	public static int GAMEFLAG_OLD_SPRITES = 9;
	
	/** Bit flags for the game rule and game settings. */
    protected int gameSettingFlags = 0;
    
    /**
     * Check if this map should use the default win conditions.
     * @return <code>true</code> if this map should use the standard win
     * conditions.
     */
    public boolean defaultWinConditions() {
    	return(useDefaultWinConditions);
    }
    
	/**
	 * @return Triggers to check.
	 */
	public Vector<Trigger> getTriggers()
	{
		// Returns the live vector, so changes that callers make are what write later saves.
		return(triggers);
	}

    public void write(LittleEndianOutput out)
        throws IOException
    {
        out.writeInt(triggers.size());
		for(Trigger t : triggers)
		{
			t.write(out);
		}
		out.writeInt(this.gameSettingFlags);
    }

	public void read(LittleEndianInput in, int version) throws IOException
	{
		// Clearing first makes read replace any triggers already held instead of appending to
		// them.
		this.triggers.clear();
		int count = in.readInt();
		for(int i = 0; i < count; ++i)
		{
			Trigger t = new Trigger();
			t.read(in, version);
			triggers.add(t);
		}
		this.gameSettingFlags = in.readInt();
		// Older files did not store meaningful setting flags
		if(version <= World.EFileVerions.FV_060324.ordinal())
			this.gameSettingFlags = 0;
    }
    
	public boolean hasFlag(int flag)
	{
		// Flag 2 tests mask 4; with flags 5 (binary 101), flags 0 and 2 are set and flag 1 is not.
		return((this.gameSettingFlags & (1 << flag)) != 0);
	}
	
	public void setFlag(int flag, boolean value)
	{
		if(value)
			this.gameSettingFlags |= (1 << flag);
		else
			this.gameSettingFlags &= ~(1 << flag);
	}
}
