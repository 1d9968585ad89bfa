/*
 * Exercises ConnectionStatus through Recorder, a NetExample that keeps each received packet's text
 * in order. Two loopback sockets carry a raw batch and then a compressed one; a send budget is
 * checked to leave only the prioritized packet queued; moving lastPingTime back tests the ping
 * queue and its timeout; and PacketFactory is fed bad headers and a partial packet.
 */
package common.net;

import static org.junit.jupiter.api.Assertions.*;

import common.file.LittleEndianMemOutput;
import daisy.net.Packets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ConnectionStatusTest {
  static class Recorder extends NetExample {
    List<String> texts = new ArrayList<>();
    Recorder(Socket socket) { super(socket); }
    public boolean handlePacket(InboundPacketData incoming) throws java.io.IOException {
      // Non-text packets are kept as "id" plus their id, so the ping shows up as "id1".
      texts.add(incoming.getId() == TEXT_ID ? incoming.getData().readString() : "id" + incoming.getId());
      // The polling loop below stops on this count.
      received++;
      return true;
    }
  }

  @Test
  void sendsAndFetchesRawAndCompressedBatches() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
         Socket accepted = server.accept()) {
      Recorder sender = new Recorder(client), receiver = new Recorder(accepted);
      // One buffered stream per direction serves both sends and all fetches, so bytes read ahead
      // are not lost.
      BufferedOutputStream out = new BufferedOutputStream(client.getOutputStream());
      BufferedInputStream in = new BufferedInputStream(accepted.getInputStream());
      sender.postPacket(new NetExample.TextPacket("hi"));
      SendSizeInfo raw = sender.sendPackets(out, ConnectionStatus.UNLIMITED_OUTPUT_SIZE);
      // A single small packet goes out uncompressed, so both counts match.
      assertEquals(raw.sizeBeforeCompression, raw.sizeAfterCompression);
      for (int i = 0; i < 5; i++) sender.postPacket(new NetExample.TextPacket("the same line again and again"));
      sender.postPacket(new Packets.PingPacket());
      SendSizeInfo packed = sender.sendPackets(out, ConnectionStatus.UNLIMITED_OUTPUT_SIZE);
      // Five identical lines make the batch compress below its raw size.
      assertTrue(packed.sizeAfterCompression < packed.sizeBeforeCompression);
      // Polls every 10 ms for up to 5 s until all seven packets, "hi", five lines and the ping,
      // have arrived.
      for (long end = System.currentTimeMillis() + 5000; receiver.received < 7 && System.currentTimeMillis() < end; Thread.sleep(10)) {
        assertTrue(receiver.fetchPackets(in));
      }
      assertEquals(List.of("hi", "the same line again and again", "the same line again and again",
          "the same line again and again", "the same line again and again", "the same line again and again", "id1"), receiver.texts);
    }
  }

  @Test
  void sendBudgetDropsLatePacketsButKeepsPrioritized() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
      Recorder sender = new Recorder(client);
      PacketHeader kept = new NetExample.TextPacket("123456");
      kept.setPrioritized(true);
      for (int i = 0; i < 3; i++) sender.postPacket(new NetExample.TextPacket("123456"));
      sender.postPacket(kept);
      SendSizeInfo sizes = sender.sendPackets(new BufferedOutputStream(client.getOutputStream()), 15);
      assertEquals(20, sizes.sizeBeforeCompression);
      // After the send only the prioritized packet is left in outList; the three others are gone
      // from it.
      assertEquals(List.of(kept), sender.outList);
    }
  }

  @Test
  void pingTimerQueuesOnePingThenTimesOut() {
    // A null socket is enough here, since these checks never send.
    Recorder status = new Recorder(null);
    assertTrue(status.checkPingPong());
    assertTrue(status.outList.isEmpty());
    // Moving the last ping 130 s into the past makes the two checks after it queue exactly one
    // ping.
    status.lastPingTime -= 130000;
    assertTrue(status.checkPingPong());
    assertTrue(status.checkPingPong());
    assertEquals(1, status.outList.size());
    assertEquals(Packets.PING_ID, status.outList.get(0).getId());
    // Another 50 s back makes checkPingPong return false.
    status.lastPingTime -= 50000;
    assertFalse(status.checkPingPong());
  }

  @Test
  void rejectsBadHeadersAndWaitsForIncompletePackets() throws Exception {
    short[][] headers = { { -1, 4 }, { 2, 3 }, { 2, 8193 } };
    for (short[] header : headers) {
      LittleEndianMemOutput bytes = new LittleEndianMemOutput();
      bytes.writeShort(header[0]);
      bytes.writeShort(header[1]);
      assertNull(PacketFactory.readPacket(new BufferedInputStream(new ByteArrayInputStream(bytes.getByteArray().toByteArray()))));
    }
    // The header announces more body than the stream holds, so readPacket resets and all five
    // bytes stay available.
    BufferedInputStream partial = new BufferedInputStream(new ByteArrayInputStream(new byte[] { 2, 0, 10, 0, 1 }));
    assertNull(PacketFactory.readPacket(partial));
    assertEquals(5, partial.available());
  }
}
