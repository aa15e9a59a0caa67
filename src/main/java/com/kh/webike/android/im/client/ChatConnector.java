/*
 * Holds one process-wide MINA TCP client for the chat server. connect builds a socket connector
 * with a ChatIoHandler and a codec filter, opens a session to the static host and port (set them
 * first), then writes a StartMessage carrying the account. The connector, session and account live
 * in static fields that disconnect tears down, while the ready status lives on the singleton.
 * sendHeartBeat clears that status and only markReady sets it, which ChatIoHandler calls on a
 * "Start" reply, so isReady turns true only after that reply.
 */
package com.kh.webike.android.im.client;

import android.content.Context;

import com.kh.webike.android.net.codec.MessageCodecFactory;
import com.kh.webike.android.im.protocol.Command;
import com.kh.webike.android.net.message.types.HeartbeatRequest;
import com.kh.webike.android.net.message.types.StartMessage;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class ChatConnector {

    private static ChatConnector instance = null;

    private static NioSocketConnector connector = null;

    private static IoSession session = null;

    public static String host = null;

    public static int port = 0;

    private static String account = null;
    /**
     * 2 means the server has answered Start; every heartbeat resets it to 0, and isReady checks
     * for 2.
     */
    private int status = 0;
    private Context context = null;

    private ChatConnector(Context c) {
        super();

        context = c;
    }

    /**
     * The Context from the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static ChatConnector getInstance(Context c) {
        if (instance == null) {
            instance = new ChatConnector(c);
        }

        return instance;
    }

    public static void setPort(final int p) {
        port = p;
    }

    public static void setHost(final String h) {
        host = h;
    }

    /**
     * Blocks up to 10,000 ms, ignoring interrupts, for the write future and returns false if it
     * has not finished by then. session must be non-null, so callers check it or set it first.
     */
    private static boolean send(Command message) {
        return session.write(message).awaitUninterruptibly(10000);
    }

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    /**
     * Unlike getInstance, never creates the singleton, so it returns null before the first
     * getInstance call.
     */
    public static ChatConnector peekInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    /**
     * close(true) closes without flushing pending writes, and a session that is already closing or
     * disconnected stays referenced. dispose(false) returns without waiting for the connector's
     * threads to stop.
     */
    public static void disconnect() {
        if (session != null && session.isConnected() && !session.isClosing()) {
            session.close(true);
            session = null;
        }

        if (connector != null) {
            connector.dispose(false);
            connector = null;
        }

        if (account != null) {
            account = null;
        }
    }

    public final void markReady() {
        status = 2;
    }

    /**
     * host and port must be set first. Handler and codec are added before connecting, so the first
     * incoming bytes are decoded. Returns true once "Start" is written within 10 s; otherwise it
     * returns whether the connect succeeded within 30 s.
     */
    public final boolean connect(final String ac) {
        // Each call builds a new connector and overwrites the static field; disconnect is what
        // disposes the one stored there.
        connector = new NioSocketConnector();

        connector.setConnectTimeoutMillis(30 * 1000L);

        connector.setHandler(new ChatIoHandler(context));

        connector.getFilterChain().addLast("hapn_protocol", new ProtocolCodecFilter(new MessageCodecFactory()));


        ConnectFuture future = null;

        boolean result = false;

        future = connector.connect(new InetSocketAddress(host, port));
        result = future.awaitUninterruptibly(30 * 1000);
        // A timed-out wait and a failed connect both return false before session or account is
        // touched.
        if (!result || !future.isConnected()) {
            return false;
        }
        session = future.getSession();

        account = ac;


        // The write finishing is not enough for isReady; the handler's later "Start" reply has to
        // mark the singleton ready.
        if (send(new StartMessage(account))) {
            return true;
        }

        return result;
    }

    public final boolean isReady() {
        // status is read through getInstance, which is this same singleton once it exists.
        if (session != null && session.isConnected() && !session.isClosing() && connector != null && !connector.isDisposed()
            && !connector.isDisposing() && 2 == (ChatConnector.getInstance(context)).status) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean sendHeartBeat() {
        // Cleared before sending, so isReady stays false from here until the next markReady.
        status = 0;

        if (session != null && session.isConnected() && !session.isClosing() && connector != null) {
            return send(new HeartbeatRequest());
        } else {
            return false;
        }
    }
}
