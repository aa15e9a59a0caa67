/*
 * Carries one string body converted with the platform default charset both ways; the no-argument
 * constructor lets MessageFactory build it when decoding.
 */
package com.kh.webike.android.net.message.types;

import com.kh.webike.android.net.message.Message;

/**
 * StartMessage.
 */
public class StartMessage extends Message {

  private String payload = null;

  public StartMessage() {}

  public StartMessage(String payload) {
    this.payload = payload;
  }

  @Override
  public String getType() {
    return "Start";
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
