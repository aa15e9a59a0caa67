/*
 * Maps the type names found in frame headers to Message classes and builds a fresh instance by
 * reflection for the decoder. The static block fills the map once, when the class loads. Each key
 * must equal its class's getType, which is also the trimmed header, or frames of that type are
 * dropped.
 */
package com.kh.webike.android.net.message;

import com.kh.webike.android.net.message.types.AddressRequest;
import com.kh.webike.android.net.message.types.AddressResponse;
import com.kh.webike.android.net.message.types.HeartbeatRequest;
import com.kh.webike.android.net.message.types.HeartbeatResponse;
import com.kh.webike.android.net.message.types.NotifyMessage;
import com.kh.webike.android.net.message.types.StartMessage;
import com.kh.webike.android.net.message.types.StopMessage;
import com.kh.webike.android.im.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class MessageFactory {

  /**
   * Raw map from type string to Class; registering the same type again replaces the earlier class.
   */
  private static Map messageTypes = new HashMap();

  static {
    register("Hrequest", HeartbeatRequest.class);
    register("Hresponse", HeartbeatResponse.class);

    register("Start", StartMessage.class);
    register("Stop", StopMessage.class);

    register("notify", NotifyMessage.class);
    register("addrrequest", AddressRequest.class);
    register("addrresponse", AddressResponse.class);
  }

  /**
   * Register new message type.
   * 
   * @param messageType message type string
   * @param implClass class implementation of message
   */
  private static void register(String messageType, Class implClass) {
    // A null name or class is ignored without any error.
    if (messageType != null && implClass != null) {
      messageTypes.put(messageType, implClass);
    }
  }

  /**
   * Factory method for create Message instance.
   * 
   * @param messageType type of Message
   * @return instance object extending Message
   */
  public static Message create(String messageType) {
    // Returns null for an empty name, an unknown type, a class not extending Message, or a failed
    // construction; the decoder treats null as "drop this frame".
    boolean flag = !StringUtils.isEmpty(messageType) ? true : false;
    if (flag) {
      Class implClass = (Class) messageTypes.get(messageType);
      if (implClass != null) {
        boolean isInstance = Message.class.isAssignableFrom(implClass);
        if (isInstance) {
          try {
            // Requires a public no-argument constructor, so every registered type either declares
            // one or keeps the implicit default.
            return (Message) implClass.newInstance();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    return null;
  }
}
