/*
 * One of the ten player slots of a map: whether it is used, its name, type, team and colour.
 * Type, team and colour are stored as the indexes the editor's combo boxes show; the colour
 * indexes PlayerColors.COLOR.
 */
package strategist.player;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

public class PlayerData {
	public static enum PlayerType {
		HUMAN,
		COMPUTER
	}

	protected int playerId;
	protected boolean active = false;
	protected String name;
	protected int type = PlayerType.HUMAN.ordinal();
	protected int team = 0;
	protected int color;

	/** Slot -1 is the neutral player. */
	public PlayerData(int playerId) {
		this.playerId = playerId;
		this.name = "Player " + (playerId + 1);
		this.color = playerId < 0 ? PlayerColors.NEUTRAL_COLOR : playerId;
	}

	/** Reads the slot in the order write stores it. */
	public void read(LittleEndianInput in, int playerId, int version) throws IOException {
		this.playerId = playerId;
		active = in.readInt() != 0;
		name = in.readWideString();
		type = in.readInt();
		team = in.readInt();
		color = in.readInt();
	}

	public void write(LittleEndianOutput out) throws IOException {
		out.writeInt(active ? 1 : 0);
		out.writeWideString(name);
		out.writeInt(type);
		out.writeInt(team);
		out.writeInt(color);
	}

	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getTeam() { return team; }
	public void setTeam(int team) { this.team = team; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
}
