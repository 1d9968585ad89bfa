/*
 * Carries packet traffic over one socket: subclasses queue outgoing PacketHeader objects through
 * postPacket and receive each parsed inbound packet in handlePacket. sendPackets drains the queue
 * into the shared preOutput buffer, compresses the batch when it is larger than 48 bytes, and
 * writes it to the stream. fetchPackets reads packets, unpacks compressed blocks and resets the
 * keep-alive timer on every packet. checkPingPong uses that timer to queue one ping after two
 * minutes of silence and to report the link dead after three.
 */
package common.net;

import common.compress.SimplePress;

import daisy.net.Packets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class ConnectionStatus {
  protected static final int UNLIMITED_OUTPUT_SIZE = 1024000;
  /**
   * Both values are milliseconds measured from lastPingTime; a ping is queued after the first and
   * the link counts as dead after the second.
   */
  protected static final long ACTIVATION_DO_PING = 120000;
  protected static final long ACTIVATION_TIMEOUT = 180000;
  
  /**
   * Time of the last inbound packet, or of construction, refreshed by fetchPackets.
   */
  protected long lastPingTime = 0;
  /**
   * Keeps checkPingPong to one ping per silent period; fetchPackets clears it when any packet
   * arrives.
   */
  protected boolean pingSent = false;
  protected Socket mySocket = null;
  protected int clientEncryptionKey = 0;
  /**
   * Each direction keeps its own compressor, so inbound and outbound compression state never mix.
   */
  protected SimplePress myCompression = new SimplePress();
  protected SimplePress hostCompression = new SimplePress();
  protected ByteArrayOutputStream preOutput = new ByteArrayOutputStream();
  /**
   * Running total of bytes saved by compression, with the 4-byte block header subtracted from each
   * saving.
   */
  protected int hostCompressSave = 0;
  protected LinkedList<PacketHeader> outList = new LinkedList<PacketHeader>(); 
  
  public ConnectionStatus(Socket myClientSocket) {
    this.mySocket = myClientSocket;
    this.lastPingTime = System.currentTimeMillis();
  }

  public abstract boolean handlePacket(InboundPacketData incoming) throws IOException;
  
  public abstract boolean isActive();
  public abstract boolean checkActivity();
  
  /**
   * Queues a packet only while isActive returns true, and ignores null; the lock is on this
   * object.
   */
  public synchronized void postPacket(PacketHeader out) {
    if (isActive()) {
      if (out != null) outList.add(out);
    }
  }
  
  /********************* NETWORKING SYSTEM ************************/
  protected boolean checkPingPong() {
    long currentTime = System.currentTimeMillis();
    if (currentTime >= lastPingTime + ACTIVATION_TIMEOUT) {
      return false;
    } else {
      // Example: 130000 ms of silence is past 120000, so one ping is queued; at 180000 ms the
      // method returns false instead.
      if (currentTime >= lastPingTime + ACTIVATION_DO_PING && (!pingSent)) {
        postPacket(new Packets.PingPacket());
        pingSent = true;
      }
      return true;
    }
  }
  
  protected SendSizeInfo sendPackets(BufferedOutputStream outStream, int maxOutputSize) throws IOException {
    int realSizeAfterCompression = 0;
    int realSizeBeforeCompression = 0;
    
    preOutput.reset();
    BufferedOutputStream dataOutput = new BufferedOutputStream(preOutput);
    if (!outList.isEmpty()) {
      Iterator<PacketHeader> i = outList.iterator();
      while (i.hasNext()) {
        PacketHeader curPacket = i.next();
        // The budget is checked before each write, so one packet can overshoot it: with 90 of 100
        // bytes used, a 50-byte packet is still written, making 140. The sum counts the payload
        // sizes returned by outputPacket, not the 4-byte headers.
        if (realSizeBeforeCompression < maxOutputSize) {
          realSizeBeforeCompression += curPacket.outputPacket(dataOutput);
          i.remove();
        } else {
          // Packets that no longer fit are dropped unless prioritized.
          if (!curPacket.isPrioritized()) i.remove();
        }
      }
      dataOutput.flush();
      // Batches of 48 bytes or less are sent raw.
      if (realSizeBeforeCompression > 48) {
        ByteArrayInputStream inputUncompressed = new ByteArrayInputStream(preOutput.toByteArray());
        preOutput.reset();
        hostCompression.compress(preOutput, inputUncompressed);
        // Example: 200 bytes compressed to 120 gives a block of 124 bytes and adds 76 to the
        // saving.
        hostCompressSave += realSizeBeforeCompression - preOutput.size() - PacketHeader.MINIMUM_SIZE;
        int compressID = 16389;
        realSizeAfterCompression = preOutput.size() + PacketHeader.MINIMUM_SIZE;
        // Writes the id and the block size as little-endian 16-bit values; a size of 300 becomes
        // the bytes 0x2C and 0x01.
        outStream.write(compressID & 0xFF);
        outStream.write((compressID & 0xFF00) >> 8);
        outStream.write(realSizeAfterCompression & 0xFF);
        outStream.write((realSizeAfterCompression & 0xFF00) >> 8);
        outStream.write(preOutput.toByteArray());
      } else {
        outStream.write(preOutput.toByteArray());
        realSizeAfterCompression = realSizeBeforeCompression;
      }
      outStream.flush();
      mySocket.getOutputStream().flush();
    }
    return new SendSizeInfo(realSizeAfterCompression,realSizeBeforeCompression);
  }
  
  protected boolean fetchPackets(BufferedInputStream inStream) throws IOException {
    return fetchPackets(inStream, true);
  }
  
  private boolean fetchPackets(BufferedInputStream inStream, boolean acceptCompressed) throws IOException {
    // Returns true once no further packet can be read, and false as soon as handlePacket rejects
    // one or a compressed block is refused.
    if (inStream.available() > 0) {
      InboundPacketData curPacket = null;
      do {
        curPacket = PacketFactory.readPacket(inStream);
        if (curPacket == null) return true;
        int curId = curPacket.getId();
        // Id 16389 is the same id that sendPackets writes before a compressed block.
        if (curId != 16389) { // (decompress)
          if (!handlePacket(curPacket)) return false;
        } else {
          // A compressed block only ever holds plain packets.
          if (!acceptCompressed) return false;
          preOutput.reset();
          myCompression.decompress(preOutput, curPacket.getData().stream);
          BufferedInputStream deStream = new BufferedInputStream(new ByteArrayInputStream(preOutput.toByteArray()));
          // The recursive call passes false, so a compressed block nested inside another makes the
          // whole fetch fail.
          if (!fetchPackets(deStream, false)) return false;
        }
        // Any packet, compressed or not, counts as activity for the ping timer.
        lastPingTime = System.currentTimeMillis();
        pingSent = false;
      } while(curPacket != null);
    }
    return true;
  }
  
  protected final int generateSessionKey() {
    // Masking the sign bit keeps the key between 0 and 2147483647.
    clientEncryptionKey = new SecureRandom().nextInt() & 0x7FFFFFFF;
    return clientEncryptionKey;
  }
}
