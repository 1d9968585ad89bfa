/*
 * Condition that always holds and carries no data, so reading it consumes nothing after the type
 * id.
 */
package strategist.scenario;

import common.file.LittleEndianInput;

import java.io.IOException;

public class AlwaysCondition extends Condition {

    public int getId() {
        return ID_ALWAYS;
    }

    public String getDescription() {
        return "Always";
    }

    public void read(LittleEndianInput reader, int format) throws IOException {
    }
}
