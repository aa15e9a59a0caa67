/*
 * Turns buffered incoming bytes into Message objects for the session handler. A frame is either a
 * single heartbeat byte or a 4-byte length followed by a 20-byte type header and a body. The
 * header picks the class through MessageFactory, and fromBytes fills it from the rest.
 */
package com.kh.webike.android.net.codec;

import com.kh.webike.android.im.client.ChatConnector;
import com.kh.webike.android.net.message.Message;
import com.kh.webike.android.net.message.MessageFactory;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public final class MessageDecoder extends CumulativeProtocolDecoder {

  @Override
  protected boolean doDecode(IoSession session, IoBuffer in,
      ProtocolDecoderOutput out) throws IOException, ClassNotFoundException {
    String debugMessage = "doDecode:in.limit():" + in.limit();
    // A buffer of exactly one byte is a heartbeat: 2, which is what HeartbeatResponse encodes,
    // marks an existing ChatConnector ready, and any other value is consumed and dropped;
    // returning false afterwards only waits for more input.
    if (in.limit() == 1) {
      byte heartbeat = in.get();
      if (heartbeat == (byte) 2) {
        if (ChatConnector.peekInstance() != null) {
          ChatConnector.peekInstance().markReady();
        }
      } else {
        in.position(in.limit());
      }
    } else if (in.prefixedDataAvailable(4, 4192)) {
      int dataLength = in.getInt();
      byte[] data = new byte[dataLength];
      in.get(data);
      // The first 20 bytes hold the space-padded message type
      byte[] typeBytes = new byte[20];
      System.arraycopy(data, 0, typeBytes, 0, typeBytes.length);
      String type = new String(typeBytes);
      type = type.trim();
      Message message = MessageFactory.create(type);
      if (null != message) {
        byte[] messageBytes = new byte[dataLength - 20];
        System.arraycopy(data, 20, messageBytes, 0, messageBytes.length);
        message.fromBytes(messageBytes);
        out.write(message);
      }
      return true;
    }
    return false;
  }
}
