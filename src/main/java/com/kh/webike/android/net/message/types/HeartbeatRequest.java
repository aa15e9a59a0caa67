/*
 * Liveness probe sent as the single byte 1: encode skips the type header and MessageEncoder skips
 * the length for this type, so there is no body to read or write.
 */
package com.kh.webike.android.net.message.types;

import com.kh.webike.android.net.message.Message;

import org.apache.mina.core.buffer.IoBuffer;

public class HeartbeatRequest extends Message {

  public static final IoBuffer buffer = IoBuffer.wrap(new byte[] {1});

  public HeartbeatRequest() {}

  @Override
  public String getType() {
    return "Hrequest";
  }

  @Override
  public void fromBytes(byte[] bytes) {
    return;
  }

  @Override
  public byte[] toBytes() {
    return null;
  }

  @Override
  public byte[] encode() {
    return new byte[] {1};
  }
}
