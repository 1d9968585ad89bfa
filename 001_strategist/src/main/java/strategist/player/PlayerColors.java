/*
 * Fixed colour palette indexed by player slot, with two reserved indices for neutral and locked
 * regions.
 */
package strategist.player;

import java.awt.Color;

public class PlayerColors {

    /**
     * Holds fourteen entries, indices 0 to 13. NEUTRAL_COLOR and LOCKED_COLOR point at the last
     * two, so inserting or reordering entries changes what those indices select.
     */
    public static final Color[] COLOR = { new Color(218, 213, 120), // greenish Yellow
            new Color(209, 175, 104), // yellow
            new Color(213, 136, 122), // crimson-ish Red
            new Color(159, 106,  92), // red
            new Color(146, 212, 110), // light green
            new Color(126, 151, 109), // green
            new Color(181, 199, 238), // bluish Steelblue
            new Color(121, 130, 164), // steelblue
            new Color(241, 198, 216), // pinkish Pink
            new Color(160, 128, 154), // pink
            new Color(141, 125,  98), // brownish Brown
            new Color(196, 196, 196), // gray
            new Color(93, 116, 66), // dark green
            new Color(64, 64, 64) // dark gray
    };

    /**
     * Indices into COLOR used for neutral and locked regions.
     */
    public static final int NEUTRAL_COLOR = 12, LOCKED_COLOR = 13;
}
