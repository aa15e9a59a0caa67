/*
 * Stand-in for the app's server (the hosts under .example that message/MessageRequests posts to),
 * which can't be had: a program of its own on 127.0.0.1, http on port 80 and https on 443, that
 * dispatches on the posted "message" field whatever the host and path, keeps its state in memory
 * (State) and computes every reply from it. Requests without a "message" field get the pages the
 * app's links open: shared tracks and rides, and the help site's online help (/help/<lang>/index.htm).
 *
 * It starts the push server stand-in (PushServer) beside it, on the same host, and tells it of
 * every chat and system message it stores.
 *
 *   java -cp <classes> stub.server.AppServer        (stubs/server/start.sh compiles and runs it)
 *   AppServer server = AppServer.start(config); ... server.reset(); ... server.stop();
 *
 * System properties (Config.fromSystemProperties): stub.server.host (127.0.0.1),
 * stub.server.httpPort (80), stub.server.httpsPort (443; -1 none), stub.server.pushPort (12340,
 * the push address server; -1 no push server), stub.server.chatPort (0: any free port), stub.server.keystore
 * (target/stub-server/server.p12, made by stub.server.keyscript = stubs/server/make-keys.sh when
 * missing), stub.server.storepass (changeit), stub.server.seed (a seed file, see seed.txt),
 * stub.server.latestVersion and stub.server.latestUrl (msg_version), stub.server.log.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every HTTP and HTTPS request on one context: it reads the body into a Req and, holding
 * the current State's lock, dispatches on the "message" field through the routes table, or renders
 * share, ride, help or 404 pages when that field is absent. Dispatch answers "0" for an unknown
 * message and sets r.user when userid matches the session map. It returns the route's session code
 * ("6", or "3" for four routes) when a PUBLIC or USER route gets a wrong session, or a USER route
 * gets none. start binds the listeners, then the push server, which becomes the state's listener
 * and stays so across reset.
 */
public final class AppServer {

    public static final class Config {
        public String host = "127.0.0.1";
        public int httpPort = 80;
        /** -1: no https. */
        public int httpsPort = 443;
        /** The push server's address port (the app asks push.server.example:12340); -1: no push server. */
        public int pushPort = 12340;
        /** The push server's chat port, which the address server gives out; 0: any free port. */
        public int chatPort = 0;
        public Path keystore = Path.of("target/stub-server/server.p12");
        public String storepass = "changeit";
        public Path keyScript = Path.of("stubs/server/make-keys.sh");
        /** Lines of State settings applied at start and on reset (see stubs/server/seed.txt); may be null. */
        public Path seed;
        public String latestVersion;
        public String latestUrl;
        public String shareBase = "http://www.server.example/share/sport?id=";
        public boolean log;

        public static Config fromSystemProperties() {
            Config c = new Config();
            c.host = System.getProperty("stub.server.host", c.host);
            c.httpPort = Integer.getInteger("stub.server.httpPort", c.httpPort);
            c.httpsPort = Integer.getInteger("stub.server.httpsPort", c.httpsPort);
            c.pushPort = Integer.getInteger("stub.server.pushPort", c.pushPort);
            c.chatPort = Integer.getInteger("stub.server.chatPort", c.chatPort);
            c.keystore = Path.of(System.getProperty("stub.server.keystore", c.keystore.toString()));
            c.storepass = System.getProperty("stub.server.storepass", c.storepass);
            c.keyScript = Path.of(System.getProperty("stub.server.keyscript", c.keyScript.toString()));
            String seed = System.getProperty("stub.server.seed");
            c.seed = seed == null || seed.isEmpty() ? null : Path.of(seed);
            c.latestVersion = System.getProperty("stub.server.latestVersion");
            c.latestUrl = System.getProperty("stub.server.latestUrl");
            c.log = Boolean.getBoolean("stub.server.log");
            return c;
        }
    }

    /** OPEN: no session check; PUBLIC: anonymous or a valid session; USER: a valid session. */
    private enum Access { OPEN, PUBLIC, USER }

    private record Route(Access access, String sessionCode, BiFunction<State, Req, Reply> handler) {
    }

    private final Config config;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private volatile State state;
    private PushServer push;

    private AppServer(Config config) throws IOException {
        this.config = config;
        this.state = freshState(null);
        open(Access.OPEN, Accounts::register, "msg_newuser");
        open(Access.OPEN, Accounts::login, "msg_userloginsta");
        open(Access.OPEN, Accounts::resetPassword, "msg_resetpass");
        open(Access.OPEN, Accounts::version, "msg_version");
        open(Access.OPEN, Rides::band, "bandtop");
        open(Access.PUBLIC, Accounts::queryOtherUser, "msg_queryuser_np");
        open(Access.PUBLIC, Accounts::clubs, "msg_clubinfo_all");
        open(Access.PUBLIC, Accounts::toolValue, "msg_tool_value");
        open(Access.PUBLIC, Rides::watch, "msg_watchactivity");
        open(Access.PUBLIC, Rides::onlineUsers, "msg_onlineuser");
        open(Access.PUBLIC, Rides::find, "msg_findactivity");
        open(Access.PUBLIC, Rides::info, "msg_activityinfo");
        open(Access.PUBLIC, Messages::earlierPosts, "msg_actearliermsg_pub");
        open(Access.PUBLIC, Messages::askPost, "msg_actaskmsg_pub");
        open(Access.PUBLIC, Messages::likeCommentCount, "msg_actmsg_pub_likecomment_count");
        open(Access.PUBLIC, Messages::likers, "msg_actearliermsg_pub_like");
        open(Access.PUBLIC, Messages::comments, "msg_actearliermsg_pub_comment");
        open(Access.PUBLIC, Messages::askComment, "msg_actaskmsg_pub_comment");
        open(Access.PUBLIC, Tracks::positions, "msg_posinfo");
        open(Access.PUBLIC, Tracks::memberTrack, "msg_usracttrkinfo");
        open(Access.PUBLIC, Tracks::workouts, "msg_user_workout_history");
        open(Access.USER, Accounts::logout, "msg_userlogoutsta");
        open(Access.USER, Accounts::queryUser, "msg_queryuser");
        open(Access.USER, Accounts::editUser, "msg_edituser");
        open(Access.USER, Accounts::frontBack, "msg_fbswitch");
        open(Access.USER, Rides::joinOrQuit, "msg_inquitactivity");
        open(Access.USER, Rides::replyApplication, "msg_replyjoinactapply");
        open(Access.USER, Rides::search, "msg_activitysearch");
        open(Access.USER, Rides::band, "userbandtop");
        open(Access.USER, Messages::chat, "msg_datamsg");
        open(Access.USER, Messages::latest, "msg_latestmessg");
        open(Access.USER, Messages::ask, "msg_askmessg");
        open(Access.USER, Messages::post, "msg_actdatamsg_pub");
        open(Access.USER, Messages::deletePost, "msg_actdelmsg_pub");
        open(Access.USER, Messages::like, "msg_actdatamsg_pub_like");
        open(Access.USER, Messages::comment, "msg_actdatamsg_pub_comment");
        open(Access.USER, Tracks::posUpdate, "msg_posupdate");
        open(Access.USER, (s, r) -> Tracks.sportUpload(s, r, config.shareBase), "sport_upload");
        // These callers clear the session on "3" (view/ActivityNewFragmentHandler, DetailMessageHandler,
        // ModifyResultHandler); for msg_passchange "6" means a bad new password (PasswordMessageHandler).
        routes.put("msg_newactivity", new Route(Access.USER, "3", Rides::create));
        routes.put("msg_editactivity", new Route(Access.USER, "3", Rides::edit));
        routes.put("msg_chgactivitysta", new Route(Access.USER, "3", Rides::changeStatus));
        routes.put("msg_passchange", new Route(Access.USER, "3", Accounts::changePassword));
    }

    /** A route whose session error is "6". */
    private void open(Access access, BiFunction<State, Req, Reply> handler, String message) {
        routes.put(message, new Route(access, "6", handler));
    }

    public static AppServer start() throws IOException {
        return start(Config.fromSystemProperties());
    }

    public static AppServer start(Config config) throws IOException {
        AppServer server = new AppServer(config);
        try {
            server.listen();
            if (config.pushPort >= 0) {
                server.push = PushServer.start(server, config.host, config.pushPort, config.chatPort, config.log);
                server.state.setListener(server.push);
            }
        } catch (IOException | RuntimeException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private void listen() throws IOException {
        if (config.httpPort >= 0) {
            HttpServer http = HttpServer.create(new InetSocketAddress(config.host, config.httpPort), 0);
            servers.add(http);
        }
        if (config.httpsPort >= 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(config.host, config.httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
        }
    }

    private SSLContext sslContext() throws IOException {
        if (!Files.exists(config.keystore)) {
            runKeyScript();
        }
        try (InputStream in = Files.newInputStream(config.keystore)) {
            char[] pass = config.storepass.toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("keystore " + config.keystore, e);
        }
    }

    private void runKeyScript() throws IOException {
        ProcessBuilder pb = new ProcessBuilder("sh", config.keyScript.toString(),
                config.keystore.toAbsolutePath().getParent().toString()).inheritIO();
        pb.environment().put("STUB_STOREPASS", config.storepass);
        try {
            if (pb.start().waitFor() != 0 || !Files.exists(config.keystore)) {
                throw new IOException(config.keyScript + " made no " + config.keystore);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** The port a protocol is bound to (useful with port 0), or -1. */
    public int port(boolean https) {
        for (HttpServer s : servers) {
            if (s instanceof HttpsServer == https) {
                return s.getAddress().getPort();
            }
        }
        return -1;
    }

    /** The push server started beside this one, or null. */
    public PushServer push() {
        return push;
    }

    public void stop() {
        if (push != null) {
            push.stop();
            push = null;
        }
        servers.forEach(s -> s.stop(0));
        servers.clear();
        executor.shutdownNow();
    }

    /** The live state: add clubs, set a newer version, a listener, read mails... (synchronize on it while changing it). */
    public State state() {
        return state;
    }

    /** Forgets everything but the configuration, the listener and the clock. */
    public void reset() throws IOException {
        State old = state;
        synchronized (old) {
            state = freshState(old);
        }
    }

    private State freshState(State old) throws IOException {
        State s = new State();
        if (old != null) {
            s.setListener(old.listener);
            s.setClock(old.clock);
        }
        s.setLatestVersion(config.latestVersion, config.latestUrl);
        if (config.seed != null) {
            seed(s, Files.readAllLines(config.seed, StandardCharsets.UTF_8));
        }
        return s;
    }

    /** Seed lines: "club <id> <name> [url] [unionid] [region]", "channel <id> <name>", "tool <id> <value>", "version <v> <url>"; tab-separated. */
    static void seed(State s, List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] p = line.split("\t");
            String a = p.length > 1 ? p[1] : "", b = p.length > 2 ? p[2] : "";
            switch (p[0]) {
                case "club" -> s.addClub(a, b, p.length > 3 ? p[3] : "", p.length > 4 ? p[4] : "", p.length > 5 ? p[5] : "");
                case "channel" -> s.setChannel(a, b);
                case "tool" -> s.setToolParameter(a, b);
                case "version" -> s.setLatestVersion(a, b);
                default -> throw new IllegalArgumentException("seed line: " + line);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = null;
            Reply reply;
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                r = Req.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestURI().getRawQuery(), body);
                State s = state;
                synchronized (s) {
                    reply = r.has("message") ? dispatch(s, r) : page(s, ex.getRequestURI().getPath(), r.fields);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.page(500, "<html><body>" + Reply.escape(String.valueOf(e)) + "</body></html>");
            }
            if (config.log) {
                String shown = reply.contentType.startsWith("text/xml")
                        ? new String(reply.body, StandardCharsets.UTF_8) : reply.body.length + " bytes";
                System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                        + ex.getRequestURI().getPath() + " " + (r == null ? "" : r.message()) + " -> "
                        + reply.status + " " + reply.contentType + " " + shown);
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        }
    }

    private Reply dispatch(State s, Req r) {
        Route route = routes.get(r.message());
        if (route == null) {
            return Reply.xml(r.message(), "0").done();
        }
        String uid = r.get("userid");
        if (!uid.isEmpty()) {
            if (uid.equals(s.sessions.get(r.get("sessionid")))) {
                r.user = s.users.get(uid);
            } else if (route.access != Access.OPEN) {
                return Reply.xml(r.message(), route.sessionCode).done();
            }
        }
        if (r.user == null && route.access == Access.USER) {
            return Reply.xml(r.message(), route.sessionCode).done();
        }
        return route.handler.apply(s, r);
    }

    /** GET pages the app's links open. */
    private static Reply page(State s, String path, Map<String, String> q) {
        if (path.startsWith("/share/sport")) {
            return Tracks.sharePage(s, q);
        }
        if (path.equals("/preview") || path.equals("/review") || path.equals("/liveincontent")) {
            return Tracks.ridePage(s, q);
        }
        String[] help = path.split("/");
        if (help.length == 4 && help[1].equals("help") && help[3].equals("index.htm") && s.helpLanguages.contains(help[2])) {
            return Reply.page(200, "<html><head><title>Online help</title></head><body><h1>Online help</h1><p>Language: "
                    + Reply.escape(help[2]) + "</p><p>Other languages: " + Reply.escape(String.join(", ", s.helpLanguages))
                    + "</p></body></html>");
        }
        return Reply.page(404, "<html><body>Not found: " + Reply.escape(URLDecoder.decode(path, StandardCharsets.UTF_8))
                + "</body></html>");
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("stub.server.log") == null) {
            System.setProperty("stub.server.log", "true");
        }
        Config c = Config.fromSystemProperties();
        AppServer server = start(c);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[stub-server] listening on " + c.host + " http " + server.port(false)
                + " https " + server.port(true) + (server.push == null ? ""
                : " push " + server.push.port(false) + " chat " + server.push.port(true)));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
