/*
 * Stand-in for the app's push server (net/address/AddressClient, im/client/ChatConnector and
 * ChatIoHandler), which can't be had: plain sockets speaking the app's frames (net/codec,
 * net/message): a 4-byte big-endian length N, then N bytes, the type as 20 space-padded ASCII
 * bytes and the body; a heartbeat is the single byte 0x01 with no length, answered with 0x02.
 *
 * The address server (push.server.example, port 12340) answers an "addrrequest" with an
 * "addrresponse" naming its own chat server (Java serialization: an int count, then each address
 * as two Strings, ip and port). The chat server takes "Start" (the account: the device id, DES-hex
 * under HeartBeatRunnable's key), answers "Start", and answers every heartbeat. It is the app
 * server's MessageListener: for each stored chat or system message it sends every started session
 * whose device belongs to a signed-in user of the message's audience (a user's device is the token
 * the user signed in with; the sender's own devices get system messages only, as the app's own
 * catch-up, im/client/MessageSyncTask, drops the user's own chat and SOS messages) a "notify",
 * eight Strings (Java serialization) in NotifyMessage's
 * order: userid, msgtype (as msg_latestmessg lists it), the ride id (the app reads it as the
 * channel id), msgtime, messageid, recipientid, extradata, the channel id the sender gave.
 *
 * AppServer starts and stops it (stub.server.pushPort, 12340, -1 none; stub.server.chatPort, 0
 * any free port), on the app server's host.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushServer implements MessageListener {

    /** The app's decoder takes frames of at most this many bytes after the length (MessageDecoder). */
    static final int MAX_FRAME = 4192;
    static final int TYPE_BYTES = 20;
    static final byte HEARTBEAT_REQUEST = 1;
    static final byte HEARTBEAT_RESPONSE = 2;

    /** One connection; device is set once the chat session has started. */
    private static final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile String device;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private record Frame(String type, byte[] body) {
    }

    private final AppServer app;
    private final String host;
    private final boolean log;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final AtomicInteger heartbeats = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-push");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket addressSocket;
    private ServerSocket chatSocket;

    private PushServer(AppServer app, String host, boolean log) {
        this.app = app;
        this.host = host;
        this.log = log;
    }

    static PushServer start(AppServer app, String host, int addressPort, int chatPort, boolean log) throws IOException {
        PushServer push = new PushServer(app, host, log);
        try {
            push.chatSocket = bind(host, chatPort);
            push.addressSocket = bind(host, addressPort);
        } catch (IOException e) {
            push.stop();
            throw e;
        }
        push.executor.execute(() -> push.accept(push.addressSocket, false));
        push.executor.execute(() -> push.accept(push.chatSocket, true));
        return push;
    }

    private static ServerSocket bind(String host, int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(host, port), 50);
        return s;
    }

    /** The port the address server (false) or the chat server (true) listens on. */
    public int port(boolean chat) {
        ServerSocket s = chat ? chatSocket : addressSocket;
        return s == null ? -1 : s.getLocalPort();
    }

    /** Chat sessions that have started and are still open. */
    public int sessions() {
        return (int) conns.stream().filter(c -> c.device != null).count();
    }

    /** Heartbeats answered so far. */
    public int heartbeats() {
        return heartbeats.get();
    }

    public void stop() {
        for (ServerSocket s : new ServerSocket[] {addressSocket, chatSocket}) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
        conns.forEach(Conn::close);
        conns.clear();
        executor.shutdownNow();
    }

    private void accept(ServerSocket server, boolean chat) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Conn c = new Conn(socket);
                conns.add(c);
                executor.execute(() -> serve(c, chat));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Conn c, boolean chat) {
        try (Socket socket = c.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int first = in.read();
                if (first < 0) {
                    return;
                }
                if (first == HEARTBEAT_REQUEST) {
                    heartbeats.incrementAndGet();
                    c.send(new byte[] {HEARTBEAT_RESPONSE});
                    continue;
                }
                if (first == HEARTBEAT_RESPONSE) {
                    continue;
                }
                Frame f = readFrame(first, in);
                if (f == null) {
                    return;
                }
                if (log) {
                    System.out.println("[stub-push] " + (chat ? "chat" : "address") + " <- " + f.type());
                }
                if (!chat && "addrrequest".equals(f.type())) {
                    c.send(frame("addrresponse", addresses()));
                } else if (chat && "Start".equals(f.type())) {
                    String account = new String(f.body(), StandardCharsets.UTF_8).trim();
                    String device = Des.decryptHex(account, Des.PUSH_ACCOUNT);
                    c.device = device == null ? account : device;
                    c.send(frame("Start", f.body()));
                } else if (chat && "Stop".equals(f.type())) {
                    return;
                }
            }
        } catch (IOException e) {
            // the peer went away
        } finally {
            conns.remove(c);
        }
    }

    /** The rest of a frame whose first length byte has been read; null when it is no frame of the app's. */
    private static Frame readFrame(int first, DataInputStream in) throws IOException {
        byte[] rest = new byte[3];
        try {
            in.readFully(rest);
        } catch (EOFException e) {
            return null;
        }
        int length = (first << 24) | ((rest[0] & 0xff) << 16) | ((rest[1] & 0xff) << 8) | (rest[2] & 0xff);
        if (length < TYPE_BYTES || length > MAX_FRAME) {
            return null;
        }
        byte[] data = new byte[length];
        in.readFully(data);
        String type = new String(data, 0, TYPE_BYTES, StandardCharsets.US_ASCII).trim();
        byte[] body = new byte[length - TYPE_BYTES];
        System.arraycopy(data, TYPE_BYTES, body, 0, body.length);
        return new Frame(type, body);
    }

    static byte[] frame(String type, byte[] body) {
        byte[] t = String.format("%-" + TYPE_BYTES + "s", type).getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(4 + TYPE_BYTES + body.length).putInt(TYPE_BYTES + body.length)
                .put(t, 0, TYPE_BYTES).put(body).array();
    }

    private static byte[] strings(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            for (Object v : values) {
                if (v instanceof Integer i) {
                    out.writeInt(i);
                } else {
                    out.writeObject(v == null ? "" : v);
                }
            }
        }
        return bytes.toByteArray();
    }

    /** This server's one chat address. */
    private byte[] addresses() throws IOException {
        return strings(1, host, String.valueOf(chatSocket.getLocalPort()));
    }

    /** Whether a device belongs to a signed-in user of the audience (the sender only when ownToo). */
    private static boolean reaches(State s, String device, StoredMessage m, boolean ownToo) {
        for (String userId : m.audience()) {
            State.User u = s.users.get(userId);
            if (u != null && device.equals(u.token) && s.online(userId) && (ownToo || !userId.equals(m.userId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStored(StoredMessage m) {
        State s = app.state();
        int type = Messages.listedType(Integer.parseInt(m.type()));
        boolean ownToo = type >= 129 && type != 9999;
        byte[] notify = null;
        synchronized (s) {
            for (Conn c : conns) {
                if (c.device == null || !reaches(s, c.device, m, ownToo)) {
                    continue;
                }
                try {
                    if (notify == null) {
                        notify = frame("notify", strings(m.userId(), String.valueOf(type), m.activityId(), m.time(),
                                m.messageId(), m.recipientId(), m.extradata(), m.channelId()));
                    }
                    c.send(notify);
                    if (log) {
                        System.out.println("[stub-push] chat -> notify " + m.messageId() + " to " + c.device);
                    }
                } catch (IOException e) {
                    conns.remove(c);
                    c.close();
                }
            }
        }
    }
}
