/*
 * Decodes the address server's reply: a Java-serialized count followed by that many host and port
 * string pairs, each kept as a String[2] that AddressClient reads. toBytes writes the same layout,
 * so the two methods must change together.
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
import java.util.ArrayList;
import java.util.List;

public class AddressResponse extends Message {

  /**
   * fromBytes appends to this list, so an instance freshly built by MessageFactory starts empty.
   */
  private List addresses = new ArrayList();

  @Override
  public String getType() {
    return "addrresponse";
  }

  @Override
  public void fromBytes(byte[] bytes) throws IOException,
      ClassNotFoundException {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    ObjectInputStream ois = openStringStream(bais);
    // The count comes from the sender; if fewer strings follow, readObject throws and decoding
    // fails.
    int s = ois.readInt();
    for (int index = 0; index < s; index++) {
      String ip = (String) ois.readObject();
      String port = (String) ois.readObject();
      String[] socketAddress = new String[2];
      socketAddress[0] = ip;
      socketAddress[1] = port;
      addresses.add(socketAddress);
    }
  }

  @Override
  public byte[] toBytes() throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(baos);
    oos.writeInt(addresses.size());
    for (int index = 0; index < addresses.size(); index++) {
      String[] socketAddress = (String[]) addresses.get(index);
      oos.writeObject(socketAddress[0]);
      oos.writeObject(socketAddress[1]);
    }
    return baos.toByteArray();
  }

  public List getAddresses() {
    return addresses;
  }

  /**
   * Resolves only String and throws InvalidClassException for any other class descriptor and for
   * every proxy, so a body holding other object types fails before such a class is loaded; the
   * String casts then cannot meet another type.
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
