/*
 * Notification whose body is eight Java-serialized strings, written and read in one fixed order,
 * with getters naming seven of the positions. Decoding goes through a stream that accepts only
 * String, so any other object in the body fails with InvalidClassException.
 */
package com.kh.webike.android.net.message.types;

import com.kh.webike.android.net.message.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * NotifyMessage.
 */
public class NotifyMessage extends Message {
  /**
   * Field order is wire order: fromBytes and toBytes must use the same sequence, and swapping two
   * lines would give values to the wrong getter.
   */
  private String firstValue;

  private String secondValue;

  private String thirdValue;

  private String fourthValue;

  private String fifthValue;

  private String sixthValue;

  private String seventhValue;

  private String eighthValue;

  @Override
  public String getType() {
    return "notify";
  }

  @Override
  public void fromBytes(byte[] bytes) throws IOException,
      ClassNotFoundException {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    ObjectInputStream ois = openStringStream(bais);
    // Null strings survive the round trip, since serialization writes and reads null references; a
    // body with fewer than eight objects makes readObject throw.
    firstValue = (String) ois.readObject();
    secondValue = (String) ois.readObject();
    thirdValue = (String) ois.readObject();
    fourthValue = (String) ois.readObject();
    fifthValue = (String) ois.readObject();
    sixthValue = (String) ois.readObject();
    seventhValue = (String) ois.readObject();
    eighthValue = (String) ois.readObject();
  }

  @Override
  public byte[] toBytes() throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(baos);
    oos.writeObject(firstValue);
    oos.writeObject(secondValue);
    oos.writeObject(thirdValue);
    oos.writeObject(fourthValue);
    oos.writeObject(fifthValue);
    oos.writeObject(sixthValue);
    oos.writeObject(seventhValue);
    oos.writeObject(eighthValue);
    return baos.toByteArray();
  }

  public String getUserId() {
    return firstValue;
  }

  public String getMsgType() {
    return secondValue;
  }

  public String getChannelId() {
    return thirdValue;
  }

  public String getMsgTime() {
    return fourthValue;
  }

  public String getMsgId() {
    return fifthValue;
  }

  public String getRecipientId() {
    return sixthValue;
  }

  public String getExtraData() {
    return seventhValue;
  }

  /**
   * Same filter as in AddressResponse: every class descriptor other than String, and every proxy
   * class, is rejected before resolution.
   */
  private static ObjectInputStream openStringStream(ByteArrayInputStream in)
      throws IOException {
    return new ObjectInputStream(in) {
      @Override
      protected Class resolveClass(ObjectStreamClass desc) throws IOException,
          ClassNotFoundException {
        if (!String.class.getName().equals(desc.getName())) {
          throw new InvalidClassException(desc.getName(), "Unsupported class");
        }
        return super.resolveClass(desc);
      }

      @Override
      protected Class resolveProxyClass(String[] interfaces)
          throws IOException, ClassNotFoundException {
        throw new InvalidClassException("Unsupported proxy class");
      }
    };
  }

}
