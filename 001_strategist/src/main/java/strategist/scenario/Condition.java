/*
 * Abstract base for trigger conditions, holding the numeric type id of each kind of condition and
 * a factory that decodes one condition from a little-endian stream. The factory reads an int type
 * id, creates the matching subclass and lets it read its own fields. The factory consumes the id
 * before calling read, so each read starts at the data for its own condition.
 */
package strategist.scenario;

import common.file.LittleEndianInput;

import java.io.IOException;

public abstract class Condition extends TriggerItem {

    /**
     * Each entry is padded with spaces so it can be spliced between the words of a description.
     */
    public static final String[] COMPARISONS = { " exactly ", " at most ", " at least " };
    /**
     * These ids are separate from Action's: region owner is 4 here but 9 there, so an id only has
     * meaning within the list it is read from.
     */
    public static final int ID_ALWAYS = 1;
    public static final int ID_PLAYER_NUMBER = 2;
    public static final int ID_GAME_NUMBER = 3;
    public static final int ID_REGION_OWNER = 4;
    public static final int ID_REGION_UNIT = 5;
    public static final int ID_REGION_DEV = 6;
    public static final int ID_FLAG = 7;
    public static final int ID_PLAYER_STARTED = 8;
    public static final int ID_REGION_MARKER = 9;
    public static final int ID_MISSION_OBJECTIVE = 10;
    public static final int ID_OR_SEPARATOR = 11;
    public static final int ID_REGION_NAME = 12;
    public static final int ID_IS_SHAREWARE = 13;

    /**
     * Reads exactly one int for the type, then whatever the chosen subclass reads; format is
     * passed through to that read unchanged.
     */
    public static Condition conditionFactory(LittleEndianInput reader, int format) throws IOException {
        Condition condition = null;

        switch ( reader.readInt() ) {
        case ID_ALWAYS:
            condition = new AlwaysCondition();
            break;
        case ID_PLAYER_NUMBER:
            condition = new PlayerNumberCondition();
            break;
        case ID_GAME_NUMBER:
            condition = new GameNumberCondition();
            break;
        case ID_REGION_OWNER:
            condition = new RegionOwnerTest();
            break;
        case ID_REGION_UNIT:
            condition = new RegionUnitTest();
            break;
        case ID_REGION_DEV:
            condition = new RegionDevelopmentTest();
            break;
        case ID_FLAG:
            condition = new FlagCondition();
            break;
        case ID_PLAYER_STARTED:
            condition = new PlayerTurnStartedTest();
            break;
        case ID_REGION_MARKER:
            condition = new RegionUpgradeMarkerTest();
            break;
        case ID_MISSION_OBJECTIVE:
            condition = new MissionObjectiveCondition();
            break;
        case ID_OR_SEPARATOR:
            condition = new OrSeparationCondition();
            break;
        case ID_REGION_NAME:
            condition = new RegionNameCondition();
            break;
        case ID_IS_SHAREWARE:
            condition = new SharewareCondition();
            break;
        default:
            // Any id outside 1 to 13 stops decoding with an exception right after the bad id.
            throw new IOException("Error while reading trigger conditions!");
        }
        // Example: a leading 1 gives an AlwaysCondition, which reads nothing further.
        condition.read(reader, format);
        return condition;
    }
}
