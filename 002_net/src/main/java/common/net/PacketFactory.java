package common.net;

import java.io.BufferedInputStream;
import java.io.IOException;

public class PacketFactory {
	/**
	 * Reads one whole packet, header and body. Returns null, leaving an incomplete packet's bytes
	 * in the stream, when the packet is not fully buffered yet or its header is rejected.
	 */
	public static InboundPacketData readPacket(BufferedInputStream incoming) throws IOException {
		incoming.mark(PacketHeader.MAXIMUM_SIZE);
		InboundPacketData packet = InboundPacketData.readHeader(incoming);
		if (packet == null)
			return null;
		if (packet.remainingSize > incoming.available()) {
			incoming.reset();
			return null;
		}
		packet.readRemaining(incoming);
		return packet;
	}
}
