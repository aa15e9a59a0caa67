/*
 * Liveness reply sent as the single byte 2, with no header or length; MessageDecoder recognises a
 * one-byte frame holding 2 on its own, without building this class, and marks ChatConnector ready.
 */
package com.kh.webike.android.net.message.types;

import com.kh.webike.android.net.message.Message;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * HeartbeatResponse.
 */
public class HeartbeatResponse extends Message {

  public static final IoBuffer buffer = IoBuffer.wrap(new byte[] {2});

  public HeartbeatResponse() {}

  @Override
  public String getType() {
    return "Hresponse";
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
    return new byte[] {2};
  }

}
