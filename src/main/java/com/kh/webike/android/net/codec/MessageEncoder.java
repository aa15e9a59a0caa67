/*
 * Writes outgoing Messages as frames MessageDecoder reads back: a 4-byte length, big-endian by
 * IoBuffer default, followed by the bytes from the message's encode.
 */
package com.kh.webike.android.net.codec;

import com.kh.webike.android.net.message.Message;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * MessageEncoder.
 */
public final class MessageEncoder extends ProtocolEncoderAdapter {

  @Override
  public void encode(IoSession session, Object message, ProtocolEncoderOutput out)
      throws IOException {
    Message msg = (Message) message;
    byte[] data = msg.encode();
    IoBuffer buffer = IoBuffer.allocate(data.length, false);
    buffer.setAutoExpand(true);
    // Heartbeats go out as the bare single byte from their own encode, with no length, matching
    // the decoder's one-byte check; a 30-byte message becomes 34 bytes, which the auto-expanding
    // buffer allows.
    if (!"Hrequest".equals(msg.getType())
        && !"Hresponse".equals(msg.getType())) {
      buffer.putInt(data.length);
    }
    buffer.put(data);
    buffer.flip();
    out.write(buffer);
  }

}
