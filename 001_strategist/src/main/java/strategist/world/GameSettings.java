/*
 * Holds game rule switches as the bits of one int, loaded from and saved as that single int. The
 * RULEFLAG constants are bit numbers, not masks, and hasFlag and setFlag turn them into masks by
 * shifting 1 left by that number.
 */
package strategist.world;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

public class GameSettings
{

    // bit positions of the rule flags
    public static int RULEFLAG_DISABLE_HARBOURS			= 0x0000;
    public static int RULEFLAG_DISABLE_INDUSTRIES		= 0x0001;
    public static int RULEFLAG_DISABLE_PROPAGANDA		= 0x0002;
    /**
     * RULEFLAG_DISABLE_BLITZ is bit 3, so its mask is 1 << 3 = 8.
     */
    public static int RULEFLAG_DISABLE_BLITZ			= 0x0003;
    public static int RULEFLAG_DISABLE_DESTROY_DEV		= 0x0004;
    public static int RULEFLAG_DISABLE_CHOPPER			= 0x0005;
    
    public GameSettings()
    {
        
    }
    
    public GameSettings(LittleEndianInput in, int version) 
        throws IOException
    {
        // Reads the same single int that saveSettings writes.
        gameSettingFlags = in.readInt();
    }
    
    ////////////////////////////////////////////////////////////////////////////////
	
    // Value of all flags
    protected int gameSettingFlags = 0;

    ////////////////////////////////////////////////////////////////////////////////
	
    public boolean hasFlag(int flagNo)
    {
        // With flags 10 (bits 1 and 3 set), hasFlag(3) is true and hasFlag(0) is false.
        return (gameSettingFlags & (1 << flagNo)) != 0; 
    }

    // set or clear a flag
    public void setFlag(int flagNo, boolean set)
    {
        if (set) {
            gameSettingFlags |= (1 << flagNo);
        } else {
            // Clearing leaves every other bit as it was: flags 10 after setFlag(3, false) become
            // 2.
            gameSettingFlags &= ~(1 << flagNo);
        }
    }

    public void saveSettings(LittleEndianOutput out) throws IOException
    {
        out.writeInt(gameSettingFlags);
    }

    /////////////////////////////////////////////////////////////////////////////////////
	
}
