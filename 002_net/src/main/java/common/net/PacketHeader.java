/*
 * Builds outgoing packets and wraps inbound ones. A packet made from an id collects its body in a
 * LittleEndianMemOutput through the append methods, and outputPacket writes a 4-byte header
 * holding the id and total size, followed by that body. A packet made from InboundPacketData keeps
 * only the id and body reader, so its outputPacket writes nothing. The prioritized flag decides
 * whether ConnectionStatus.sendPackets keeps the packet queued when its size budget is already
 * used up.
 */
package common.net;

import common.file.LittleEndianMemInput;
import common.file.LittleEndianMemOutput;
import common.log.StaticLog;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Constructs a basic packet header. In order to create an outgoing packet, construct it with a packet id and after which
 * call the appropriate appendByte, appendShort, appendInt, etc methods. When the packet is constructed properly,
 * call getOutgoingSize() to get entire packet size (header+data), then call outputPacket to send the entire packet into
 * the given BufferedOutputStream.
 */

public class PacketHeader {
  public static final int MINIMUM_SIZE = 4; // Size of the packet header.
  public static final int MAXIMUM_SIZE = 8192; // Largest packet size accepted when reading.
  
  protected LittleEndianMemOutput outgoingData = null;
  protected LittleEndianMemInput incomingData = null;
  protected int id = 0;
  protected int readSize = 0;
  /**
   * When set, the packet survives a send that ran out of budget and waits for the next send
   * instead of being dropped.
   */
  protected boolean prioritized = false;
      
  protected PacketHeader(int packetId) {
    createPacket(packetId);
  }
  
  /**
   * Leaves outgoingData null, so getOutgoingSize cannot be used on inbound packets.
   */
  protected PacketHeader(InboundPacketData incoming) {
    id = incoming.getId();
    incomingData = incoming.getData();
  }
  
  public int getId() { return id; }
  
  public int getRemainingReadSize() { return (readSize - MINIMUM_SIZE); }
  public int getTotalReadSize() { return readSize; }
  
  public void setPrioritized(boolean isPrioritized) {
    this.prioritized = isPrioritized;
  }
 
  public boolean isPrioritized() {
    return this.prioritized;
  }
 
  public int getOutgoingSize() {
    // Counts the header too; a 10-byte body gives 14.
    return (MINIMUM_SIZE + outgoingData.getByteArray().size());
  }
  
  /**
   * Returns only the body size, not the 4 header bytes, so a 10-byte body writes 14 bytes but
   * returns 10.
   */
  public int outputPacket(BufferedOutputStream outgoing) throws IOException {
    int dataSize = 0;
    if (outgoingData != null) {
      LittleEndianMemOutput header = new LittleEndianMemOutput();
      // Compose the actual packet.
      header.writeShort((short)id);
      header.writeShort((short)getOutgoingSize());
      header.getByteArray().writeTo(outgoing); // Write the packet header (4 bytes)
      dataSize = outgoingData.getByteArray().size();
      if (dataSize > 0) outgoingData.getByteArray().writeTo(outgoing); // Write the data (0-N bytes max variable)
    }
    return dataSize;
  }
  
  private void createPacket(int packetId) {
    outgoingData = new LittleEndianMemOutput(); // Allocate byte array...
    id = packetId;
    readSize = 0;
  }
  
  /**
   * Every append method logs an IOException and returns without rethrowing, so a failed append
   * leaves the packet shorter than intended with no sign to the caller.
   */
  protected void appendInt(int integer) {
    try {
      outgoingData.writeInt(integer);
    } catch (IOException e) {
      handleIOException(e);
    }
  }
  
  protected void appendFloat(float inFloat) {
    try {
      outgoingData.writeFloat(inFloat);
    } catch (IOException e) {
      handleIOException(e);
    }
  }
  
  protected void appendShort(short inShort) {
    try {
      outgoingData.writeShort(inShort);
    } catch (IOException e) {
      handleIOException(e);
    }
  }
  
  protected void appendByte(byte inByte) {
    try {
      // Writes straight to the underlying stream; write(int) keeps only the low 8 bits of the
      // value.
      outgoingData.stream.write(inByte);
    } catch (IOException e) {
      handleIOException(e);
    }
  }
  
  protected void appendBytes(byte[] inBytes) {
    try {
      outgoingData.stream.write(inBytes);
    } catch (IOException e) {
      handleIOException(e);
    }
  }
  
  protected void appendString(String string) {
    try {
      outgoingData.writeString(string);
    } catch (IOException e) {
      handleIOException(e);
    }
  }
  
  protected void appendWideString(String string) {
    try {
      outgoingData.writeWideString(string);
    } catch (IOException e) {
      handleIOException(e);
    }    
  }

  protected void appendFixedWidthString(String string, int width) {
    try {
      // Width handling is left to LittleEndianMemOutput.writeFixedString.
      outgoingData.writeFixedString(string, width);
    } catch (IOException e) {
      handleIOException(e);
    }
  }

  protected void appendFixedWidthWideString(String string, int width) {
    try {
      outgoingData.writeFixedWideString(string, width);
    } catch (IOException e) {
      handleIOException(e);
    }
  }

  private void handleIOException(IOException e) {
    // Logs the message and stack trace only; packet construction continues after this.
    StaticLog.append("FATAL ERROR! IOException when creating packet! " + e.getMessage());
    StaticLog.appendStackTrace(e);
  }
}
