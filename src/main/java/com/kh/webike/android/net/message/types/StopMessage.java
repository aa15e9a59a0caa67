/*
 * Carries one string body in the platform default charset; only the implicit constructor exists,
 * and MessageFactory uses it.
 */
package com.kh.webike.android.net.message.types;

import com.kh.webike.android.net.message.Message;

/**
 * StopMessage.
 */
public class StopMessage extends Message {

  private String payload = null;

  @Override
  public String getType() {
    return "Stop";
  }

  @Override
  public void fromBytes(byte[] bytes) {
    payload = new String(bytes);
  }

  @Override
  public byte[] toBytes() {
    return payload.getBytes();
  }

}
