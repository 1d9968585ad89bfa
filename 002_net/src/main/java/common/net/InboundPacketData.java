/*
 * Parses one inbound packet in two steps: readHeader takes a 4-byte little-endian header holding
 * id and total size and checks it, then readRemaining reads the body once all of it is buffered.
 * The body is exposed as a LittleEndianMemInput; createInboundData runs both steps over bytes
 * built in memory.
 */
package common.net;

import common.file.LittleEndianMemInput;
import common.file.LittleEndianMemOutput;
import common.log.StaticLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class InboundPacketData {
  protected short packetId = 0;
  /**
   * totalSize counts the 4 header bytes; remainingSize is the body still to read and drops to 0
   * once read.
   */
  protected int totalSize = 0, remainingSize = 0;
  protected LittleEndianMemInput remainingData = null;
  
  private InboundPacketData(short newId, short newTotalSize) {
    packetId = newId;
    totalSize = newTotalSize;
    remainingSize = totalSize - PacketHeader.MINIMUM_SIZE;
  }
  
  public static InboundPacketData readHeader(BufferedInputStream incoming) throws IOException {
    InboundPacketData result = null;
    // Returns null without reading anything when fewer than 4 bytes are available.
    if (incoming.available() >= PacketHeader.MINIMUM_SIZE) {
      byte[] headerBuf = new byte[PacketHeader.MINIMUM_SIZE];
      incoming.read(headerBuf);
      LittleEndianMemInput endian = new LittleEndianMemInput(headerBuf);
      short newId = endian.readShort();
      short newPacketSize = endian.readShort();
      // A rejected header returns null after its 4 bytes have already been consumed; valid sizes
      // are 4 to 8192 bytes including the header.
      if ((newId < 0) || (newPacketSize < PacketHeader.MINIMUM_SIZE) || (newPacketSize > PacketHeader.MAXIMUM_SIZE)) {
        StaticLog.append("Incorrect packet header!");
        return null;
      }
      result = new InboundPacketData(newId,newPacketSize);
    }
    return result;
  }
  
  public void readRemaining(BufferedInputStream incoming) throws IOException { // Call to read the rest of the packet.
    // The body is read only when all of it is available; otherwise, or when the packet is
    // header-only, data is left empty and remainingSize stays unchanged.
    if ((remainingSize > 0) && (remainingSize <= incoming.available())) {
      byte[] bigBuf = new byte[remainingSize];
      incoming.read(bigBuf);
      remainingData = new LittleEndianMemInput(bigBuf);
      remainingSize = 0;
    } else {
      remainingData = new LittleEndianMemInput(new byte[0]);
    }
  }

  public int getId() { return packetId; }
  public LittleEndianMemInput getData() { return remainingData; }
  
  public static InboundPacketData createInboundData(LittleEndianMemOutput packetData) throws IOException {
    ByteArrayInputStream inputUncompressed = new ByteArrayInputStream(packetData.getByteArray().toByteArray());
    BufferedInputStream dataInput = new BufferedInputStream(inputUncompressed);
    // The array must start with a valid header, since a null result is dereferenced on the next
    // line.
    InboundPacketData curPacket = InboundPacketData.readHeader(dataInput);
    curPacket.readRemaining(dataInput);
    return curPacket;
  }  
}
