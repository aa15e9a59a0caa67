/*
 * Looks up chat server addresses and hands the first one to the chat connector. The static connect
 * builds a one-off instance. That instance opens a MINA NIO connection through the message codec
 * filter and sends an AddressRequest carrying the account. It blocks the caller for up to 30 s on
 * the connect and 10 s on the write. The reply arrives later on a MINA I/O thread in
 * messageReceived, which closes the session, sets host and port on ChatConnector and starts its
 * connect with the account saved earlier.
 */
package com.kh.webike.android.net.address;

import android.content.Context;

import com.kh.webike.android.im.client.ChatConnector;
import com.kh.webike.android.net.codec.MessageCodecFactory;
import com.kh.webike.android.net.message.Message;
import com.kh.webike.android.net.message.types.AddressRequest;
import com.kh.webike.android.net.message.types.AddressResponse;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class AddressClient implements IoHandler {
  /**
   * Static so the handler, running later on an I/O thread, can pass the same account on to
   * ChatConnector; a second lookup overwrites the value.
   */
  private static String account = null;

  /**
   * Holds String[2] entries of host text and port text as decoded by AddressResponse, and is
   * replaced wholesale by each reply.
   */
  private static List addresses = new ArrayList();

  private Context context = null;

  private AddressClient(Context context) {
    this.context = context;
  }

  private void connect(String account) {
    AddressClient.account = account;

    NioSocketConnector connector = new NioSocketConnector();

    connector.setConnectTimeoutMillis(30000L);
    connector.setHandler(this);
    connector.getFilterChain().addLast("protocol",
        new ProtocolCodecFilter(new MessageCodecFactory()));

    ConnectFuture future = connector.connect(new InetSocketAddress(
        "push.server.example", 12340));
    // If the connect fails or does not finish within 30 s, the method returns without sending
    // anything and no lookup takes place.
    future.awaitUninterruptibly(30000L);
    if (!future.isConnected()) {
      return;
    }
    future.getSession()
        .write(new AddressRequest(account))
        .awaitUninterruptibly(10000L);
  }

  @Override
  public void exceptionCaught(IoSession session, Throwable cause) {
    if (session.isConnected()) {
      if (session.isClosing()) {
        session.close(true);
      }
    } else {
      session.close(true);
    }
  }

  @Override
  public void messageReceived(IoSession session, Object message) {
    if (message instanceof Message) {
      Message receivedMessage = (Message) message;
      String type = receivedMessage.getType();
      // Only the address reply is acted on and other decoded messages are ignored; the session is
      // closed first because this connection serves a single exchange.
      if ("addrresponse".equals(type)) {
        addresses = ((AddressResponse) receivedMessage).getAddresses();
        session.close(true);
        // The first address returned by the server is used for the chat connection
        String[] addr = (String[]) addresses.get(0);
        ChatConnector.getInstance(context).setHost(addr[0]);
        // The port travels as text, so an entry whose second element is "12340" sets port 12340.
        ChatConnector.getInstance(context).setPort(
            Integer.parseInt(((String[]) addresses.get(0))[1]));
        try {
          ChatConnector.getInstance(context).connect(account);
        } catch (RuntimeException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void messageSent(IoSession session, Object message) {}

  @Override
  public void sessionClosed(IoSession session) {
    session.close(true);
  }

  @Override
  public void sessionCreated(IoSession session) {}

  @Override
  public void sessionIdle(IoSession session, IdleStatus status) {
    // An idle lookup connection is simply closed.
    session.close(true);
  }

  @Override
  public void sessionOpened(IoSession session) {}

  /**
   * Client start, connect server.
   * 
   * @param account account sent to the address server
   */
  public static void connect(String account, Context context) {
    AddressClient client = new AddressClient(context);
    client.connect(account);
  }
}
