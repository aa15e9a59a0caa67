/*
 * Base of every wire message: subclasses give a type name and serialize their own body, and encode
 * joins the two as a 20-byte space-padded type header followed by the body. MessageDecoder splits
 * the header off again, trims it and passes it to MessageFactory to choose the class.
 */
package com.kh.webike.android.net.message;

import com.kh.webike.android.im.protocol.Command;
import com.kh.webike.android.im.util.StringUtils;

import java.io.IOException;

/**
 * Message.
 */
public abstract class Message implements Command {

  /**
   * Get message type.
   * 
   * @return message type
   */
  public abstract String getType();

  /**
   * Deserialize content from bytes.
   * 
   * @param bytes content of bytes
   */
  public abstract void fromBytes(byte[] bytes) throws IOException,
      ClassNotFoundException;

  /**
   * Serialize content to bytes.
   * 
   * @return bytes
   */
  public abstract byte[] toBytes() throws IOException;

  /**
   * Prepends the message type, padded to 20 bytes, to the message body.
   * 
   * @return final data content which need to send as formal message
   */
  public byte[] encode() throws IOException {
    byte[] body = toBytes();
    byte[] data = new byte[body.length + 20];
    String type = this.getType();
    // The padded text is cut to 20 characters, so "notify" gains 14 spaces and a longer type would
    // be truncated; copying 20 bytes assumes each character encodes to a single byte.
    type = StringUtils.padRight(type, ' ');
    type = type.substring(0, 20);
    byte[] typeBytes = type.getBytes();
    System.arraycopy(typeBytes, 0, data, 0, 20);
    System.arraycopy(body, 0, data, 20, body.length);
    return data;
  }

}
