/*
 * Abstract base for trigger actions, holding the numeric type id of each kind of action and a
 * factory that decodes one action from a little-endian stream. The factory reads an int type id,
 * creates the matching subclass and hands the stream to that object's read. Because the id has
 * already been consumed, each subclass's read starts directly at its own fields. In the shown
 * subclasses, getId returns one of these constants, and write calls super.write before writing its
 * own fields.
 */
package strategist.scenario;

import common.file.LittleEndianInput;

import java.io.IOException;

public abstract class Action extends TriggerItem {

    /**
     * These values are what actionFactory matches against the stream, so renumbering one makes
     * existing data decode as a different action.
     */
    public static final int ID_WIN = 1;
    public static final int ID_PRINT_MESSAGE = 2;
    public static final int ID_DISPLAY_EVENT = 3;
    public static final int ID_MODIFY_UNITS = 4;
    public static final int ID_EXPLOSION = 5;
    public static final int ID_MODIFY_DEV = 6;
    public static final int ID_FLAG = 7;
    public static final int ID_GAMERULE = 8;
    public static final int ID_REGION_OWNER = 9;
    public static final int ID_AI_FOCUS = 10;
    public static final int ID_CHANGE_TEAM = 11;
    public static final int ID_CLEAR_REGION = 12;
    public static final int ID_MODIFY_MARKER = 13;
    public static final int ID_ADD_OBJECTIVE = 14;
    public static final int ID_CLOSE_OBJECTIVE = 15;
    public static final int ID_PARTICLE_TILE = 16;
    public static final int ID_REGION_NAME = 17;
    public static final int ID_PARTICLE_REGION = 18;
    public static final int ID_DELAY = 19;
    public static final int ID_MUSIC = 20;

    /**
     * Reads exactly one int for the type, then whatever the chosen subclass reads; format is
     * passed on unchanged to that read.
     */
    public static Action actionFactory(LittleEndianInput reader, int format) throws IOException {
        Action action = null;
        switch ( reader.readInt() ) {
        case ID_WIN:
            action = new WinAction();
            break;
        case ID_PRINT_MESSAGE:
            action = new PrintMessageAction();
            break;
        case ID_DISPLAY_EVENT:
            action = new DisplayEventAction();
            break;
        case ID_MODIFY_UNITS:
            action = new ModifyUnitsAction();
            break;
        case ID_EXPLOSION:
            action = new ExplosionAction();
            break;
        case ID_MODIFY_DEV:
            action = new ModifyDevelopmentAction();
            break;
        case ID_FLAG:
            action = new FlagAction();
            break;
        case ID_GAMERULE:
            action = new GameRuleAction();
            break;
        case ID_REGION_OWNER:
            action = new ChangeRegionOwnerAction();
            break;
        case ID_AI_FOCUS:
            action = new SetAIFocusAction();
            break;
        case ID_CHANGE_TEAM:
            action = new ChangePlayerTeamAction();
            break;
        case ID_CLEAR_REGION:
            action = new ClearRegionAction();
            break;
        case ID_MODIFY_MARKER:
            action = new ModifyUpgradeMarkerAction();
            break;
        case ID_ADD_OBJECTIVE:
            action = new AddMissionObjectiveAction();
            break;
        case ID_CLOSE_OBJECTIVE:
            action = new CloseMissionObjectiveAction();
            break;
        case ID_PARTICLE_TILE:
            action = new ParticleTileAction();
            break;
        case ID_REGION_NAME:
            action = new ChangeRegionNameAction();
            break;
        case ID_PARTICLE_REGION:
            action = new ParticleRegionAction();
            break;
        case ID_DELAY:
            action = new DelayAction();
            break;
        case ID_MUSIC:
            action = new ChangeMusicAction();
            break;
        default:
            // Any id outside 1 to 20 ends decoding with an exception, leaving the stream just past
            // the bad id.
            throw new IOException("Error while reading trigger actions!");
        }
        // Example: a stream starting with 19 yields a DelayAction, whose read then takes one more
        // int as the delay.
        action.read(reader, format);
        return action;
    }
}
