/*
 * Example of the net library: two ConnectionStatus ends over a local socket pair. One end posts
 * text packets and sends them, first a small raw batch, then one over 48 bytes that is compressed;
 * the other end fetches them and prints what handlePacket received.
 */
package common.net;

import daisy.net.Packets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class NetExample extends ConnectionStatus {
  public static final int TEXT_ID = 2;

  public static class TextPacket extends PacketHeader {
    public TextPacket(String text) {
      super(TEXT_ID);
      appendString(text);
    }
  }

  protected int received = 0;

  public NetExample(Socket mySocket) {
    super(mySocket);
  }

  public boolean handlePacket(InboundPacketData incoming) throws IOException {
    received++;
    String text = (incoming.getId() == TEXT_ID) ? incoming.getData().readString() : "";
    System.out.println("received packet " + incoming.getId() + " " + text);
    return true;
  }

  public boolean isActive() { return true; }
  public boolean checkActivity() { return checkPingPong(); }

  private static void sendAndFetch(NetExample sender, BufferedOutputStream outStream, NetExample receiver,
      BufferedInputStream inStream, int count) throws IOException, InterruptedException {
    SendSizeInfo sizes = sender.sendPackets(outStream, UNLIMITED_OUTPUT_SIZE);
    System.out.println("sent " + sizes.sizeBeforeCompression + " bytes as " + sizes.sizeAfterCompression);
    for (int target = receiver.received + count; receiver.received < target; Thread.sleep(10)) {
      receiver.fetchPackets(inStream);
    }
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
         Socket accepted = server.accept()) {
      NetExample sender = new NetExample(client);
      NetExample receiver = new NetExample(accepted);
      // One buffered stream per direction for the whole connection, so no read-ahead is lost.
      BufferedOutputStream outStream = new BufferedOutputStream(client.getOutputStream());
      BufferedInputStream inStream = new BufferedInputStream(accepted.getInputStream());
      sender.postPacket(new TextPacket("hello"));
      sendAndFetch(sender, outStream, receiver, inStream, 1);
      for (int i = 1; i <= 3; i++) sender.postPacket(new TextPacket("line " + i + " of a batch that is compressed"));
      sender.postPacket(new Packets.PingPacket());
      sendAndFetch(sender, outStream, receiver, inStream, 4);
    }
  }
}
