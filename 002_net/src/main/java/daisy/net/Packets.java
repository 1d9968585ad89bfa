/*
 * Packets the networking layer itself sends.
 */
package daisy.net;

import common.net.PacketHeader;

public class Packets {
	public static final int PING_ID = 1;

	/** Keep-alive packet with no body, queued by ConnectionStatus.checkPingPong. */
	public static class PingPacket extends PacketHeader {
		public PingPacket() {
			super(PING_ID);
		}
	}
}
