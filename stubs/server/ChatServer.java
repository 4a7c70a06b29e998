// Stand-in for the messenger's chat server: its HTTPS gateway (the commands of the services auth,
// user, chat, free, livekit, social and longpoll, with request encryption off: the "ne=1" plain
// JSON envelope) and the realtime relay that puts frames on a user's topic, both for the long-poll
// and, when a broker is given, over MQTT. It runs on 127.0.0.1 with a key made at start; it also
// answers HTTP CONNECT, so the app can reach it as its proxy. It keeps what it is sent and what it
// is seeded with (users, sessions, conversations, messages) in memory and answers from that.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3BlockingClient;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class ChatServer implements AutoCloseable {
    /** An error the server answers with: "Code: message" as the error, Code as the error code. */
    public static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(code + ": " + message);
            this.code = code;
        }
    }

    private static final class Session {
        final String token;
        final long userId;
        final long clientId;
        final long clientPassword;
        boolean valid = true;
        Boolean active;
        final Set<String> topics = new LinkedHashSet<>();
        final BlockingQueue<JsonObject> events = new LinkedBlockingQueue<>();

        Session(String token, long userId, long clientId, long clientPassword) {
            this.token = token;
            this.userId = userId;
            this.clientId = clientId;
            this.clientPassword = clientPassword;
        }
    }

    private static final class Conversation {
        final long id;
        final int type;
        final long ownerId;
        String title;
        String avatar;
        int encryptMode;
        Long resetId;
        String createdAt;
        final Set<Long> members = new LinkedHashSet<>();
        final Map<Long, String> sharedKeys = new LinkedHashMap<>();
        final Map<Long, Long> readMessageIds = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();

        Conversation(long id, int type, long ownerId) {
            this.id = id;
            this.type = type;
            this.ownerId = ownerId;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SSLContext sslContext;
    private final ServerSocket serverSocket;
    private final ExecutorService connections = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ChatServer");
        t.setDaemon(true);
        return t;
    });
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> snoozes = new ArrayList<>();
    // ids beyond 32 bits, as the server's are (Dart hands them on as 64-bit ints), and not the
    // same from one run of the server to the next
    private long nextId = 5_000_000_000L + System.currentTimeMillis() % 1_000_000L * 1000L;
    private long pollMillis = 5000;
    private Mqtt3BlockingClient broker;

    private ChatServer(int port) throws Exception {
        sslContext = LoopbackTls.generate().serverContext();
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "ChatServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static ChatServer start(int port) throws Exception {
        return new ChatServer(port);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port": the value for the app's "customGW" and "proxy" settings. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** How long a long-poll "events" request waits for a frame before it answers an empty list. */
    public synchronized void setPollMillis(long millis) {
        pollMillis = millis;
    }

    /** Publishes every frame also to the MQTT broker at 127.0.0.1:port over TLS, trusting trust. */
    public synchronized void connectBroker(int port, TrustManagerFactory trust) {
        Mqtt3BlockingClient client = MqttClient.builder()
            .useMqttVersion3()
            .identifier("chat-server-" + port())
            .serverHost("127.0.0.1")
            .serverPort(port)
            .sslConfig().trustManagerFactory(trust).applySslConfig()
            .buildBlocking();
        client.connect();
        broker = client;
    }

    // ~ seeding and inspection
    // =============================================================================================

    /** Adds a user; publicKey is its X25519 public key in Base64, or null. */
    public synchronized JsonObject addUser(long userId, String name, String publicKey) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("shortName", name);
        user.addProperty("username", name.toLowerCase(Locale.US).replace(' ', '.'));
        user.addProperty("publicKey", publicKey);
        user.addProperty("type", "user");
        user.addProperty("isAnon", false);
        users.put(userId, user);
        return user.deepCopy();
    }

    /**
     * Opens a session for a user and returns its token. The session's realtime subscription is the
     * user's topic: key "u<id>", topic "user/<id>".
     */
    public synchronized String addSession(long userId) {
        user(userId);
        String token = "tk" + Long.toHexString(random.nextLong());
        sessions.put(token, new Session(token, userId, nextId++, Math.abs(random.nextLong() % 1_000_000_000L)));
        return token;
    }

    /** Makes the server forget a session: commands then answer SessionInvalidError until tokenLogIn. */
    public synchronized void invalidateSession(String token) {
        session(token).valid = false;
    }

    /** The session's sub as the app keeps it: {key, topic}. */
    public synchronized JsonObject sub(long userId) {
        JsonObject sub = new JsonObject();
        sub.addProperty("key", "u" + userId);
        sub.addProperty("topic", "user/" + userId);
        return sub;
    }

    /** The MQTT topic of a user: the sub's key, topic and a closing slash. */
    public static String topicOf(long userId) {
        return "u" + userId + "/user/" + userId + "/";
    }

    /** Adds a conversation with these members (the owner first) and each member's shared key. */
    public synchronized long addConversation(int type, long ownerId, Map<Long, String> memberSharedKeys, int encryptMode) {
        Conversation c = new Conversation(nextId++, type, ownerId);
        c.encryptMode = encryptMode;
        c.createdAt = now();
        c.members.add(ownerId);
        c.members.addAll(memberSharedKeys.keySet());
        c.sharedKeys.putAll(memberSharedKeys);
        conversations.put(c.id, c);
        return c.id;
    }

    /** Stores a message as if the sender had sent it; returns its server id. */
    public synchronized long addMessage(long conversationId, long senderId, int msgType, String body, String preview, int encryptMode) {
        return storeMessage(conversation(conversationId, senderId), senderId, msgType, body, preview, encryptMode, null).get("messageId").getAsLong();
    }

    /** The stored messages of a conversation, oldest first. */
    public synchronized List<JsonObject> messages(long conversationId) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject m : conversations.get(conversationId).messages) copy.add(m.deepCopy());
        return copy;
    }

    /** The shared key a member holds for a conversation. */
    public synchronized String sharedKey(long conversationId, long userId) {
        return conversations.get(conversationId).sharedKeys.get(userId);
    }

    public synchronized Long readMessageId(long conversationId, long userId) {
        return conversations.get(conversationId).readMessageIds.get(userId);
    }

    public synchronized Boolean activeState(String token) {
        return session(token).active;
    }

    public synchronized List<JsonObject> snoozes() {
        return new ArrayList<>(snoozes);
    }

    /** Every request envelope received, in order, each with "path" from its URL, its HTTP "method" and "host" header. */
    public List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Puts a frame on a user's topic, as the server does for a direct message. */
    public void publish(long userId, JsonObject frame) {
        publishTo(topicOf(userId), frame);
    }

    // ~ commands
    // =============================================================================================

    private synchronized JsonElement handle(String command, JsonObject params, Session session) {
        switch (command) {
            case "tokenlogin":
                session.valid = true;
                return tokenLogIn(session);
            case "updatedeviceactivestate":
                session.active = params.get("state").getAsBoolean();
                return new JsonObject();
            case "getuserbyid":
                return user(params.get("userId").getAsLong()).deepCopy();
            case "getconversation":
                return conversationJson(conversation(params.get("conversationId").getAsLong(), session.userId), session.userId);
            case "createconversation":
                return createConversation(params, session.userId);
            case "updateconversationsharedkey":
                for (JsonElement e : params.getAsJsonArray("sharedKeys")) {
                    JsonObject key = e.getAsJsonObject();
                    conversation(key.get("conversationId").getAsLong(), session.userId).sharedKeys
                        .put(session.userId, key.get("sharedKey").getAsString());
                }
                return new JsonObject();
            case "cancelresetconv": {
                Conversation c = conversation(params.get("conversationId").getAsLong(), session.userId);
                if (c.resetId != null && c.resetId == session.userId) c.resetId = null;
                return new JsonObject();
            }
            case "getmessagelist":
                return messageList(params, session.userId);
            case "getmessage": {
                Conversation c = conversation(params.get("conversationId").getAsLong(), session.userId);
                long id = params.get("messageId").getAsLong();
                for (JsonObject m : c.messages) {
                    if (m.get("messageId").getAsLong() == id) return m.deepCopy();
                }
                throw new ApiError("MessageNotFoundError", "Message " + id + " not found");
            }
            case "sendmessage": {
                Conversation c = conversation(params.get("conversationId").getAsLong(), session.userId);
                List<String> labels = new ArrayList<>();
                if (params.has("labels")) {
                    for (JsonElement l : params.getAsJsonArray("labels")) labels.add(l.isJsonNull() ? "" : l.getAsString());
                }
                JsonObject m = storeMessage(c, session.userId, params.get("msgType").getAsInt(), string(params, "body"),
                    string(params, "preview"), params.get("encryptMode").getAsInt(), String.join(",\n", labels));
                JsonObject reply = new JsonObject();
                reply.add("messageId", m.get("messageId"));
                reply.add("previousMsgId", m.get("previousMsgId"));
                reply.add("createdAt", m.get("createdAt"));
                return reply;
            }
            case "setreadmessage":
                conversation(params.get("conversationId").getAsLong(), session.userId).readMessageIds
                    .put(session.userId, params.get("messageId").getAsLong());
                return new JsonObject();
            case "senddirectmessage":
                return directMessage(params, session.userId);
            case "genturninfo": {
                int hours = params.has("expire") ? params.get("expire").getAsInt() : 24;
                long expiry = System.currentTimeMillis() / 1000 + hours * 3600L;
                JsonObject turn = new JsonObject();
                turn.addProperty("username", expiry + ":" + session.userId);
                turn.addProperty("password", randomToken());
                turn.addProperty("expire", hours * 3600);
                return turn;
            }
            case "gentokenlivekit": {
                JsonObject livekit = new JsonObject();
                livekit.addProperty("token", randomToken());
                livekit.add("room", params.get("room"));
                livekit.add("displayName", params.get("displayName"));
                return livekit;
            }
            case "setsnooze": {
                JsonObject snooze = params.deepCopy();
                snooze.addProperty("userId", session.userId);
                snoozes.add(snooze);
                return new JsonObject();
            }
            case "subscribe":
                for (JsonElement e : params.getAsJsonArray("subs")) {
                    JsonObject sub = e.getAsJsonObject();
                    session.topics.add(finalTopic(string(sub, "key"), string(sub, "topic")));
                }
                return new JsonObject();
            default:
                throw new ApiError("UnknownCommandError", "Unknown command " + command);
        }
    }

    private JsonObject tokenLogIn(Session session) {
        JsonObject client = new JsonObject();
        client.addProperty("id", session.clientId);
        client.addProperty("password", session.clientPassword);
        JsonArray subs = new JsonArray();
        subs.add(sub(session.userId));
        JsonObject sessionJson = new JsonObject();
        sessionJson.add("client", client);
        sessionJson.add("subs", subs);
        JsonObject token = new JsonObject();
        token.addProperty("value", session.token);
        token.addProperty("expireMins", 60 * 24);
        token.addProperty("id", session.clientId);
        token.addProperty("isAnon", false);
        token.addProperty("refreshAt", now());
        JsonObject result = new JsonObject();
        result.add("profile", user(session.userId).deepCopy());
        result.add("session", sessionJson);
        result.add("token", token);
        return result;
    }

    private JsonObject createConversation(JsonObject params, long userId) {
        Map<Long, String> keys = new LinkedHashMap<>();
        keys.put(userId, string(params, "sharedKey"));
        if (params.has("membersData")) {
            for (JsonElement e : params.getAsJsonArray("membersData")) {
                JsonObject member = e.getAsJsonObject();
                long memberId = member.get("userId").getAsLong();
                user(memberId);
                keys.put(memberId, string(member, "sharedKey"));
            }
        }
        Conversation c = conversations.get(addConversation(params.get("convType").getAsInt(), userId, keys,
            params.has("encryptMode") ? params.get("encryptMode").getAsInt() : 0));
        c.title = string(params, "title");
        c.avatar = string(params, "avatar");
        return conversationJson(c, userId);
    }

    private JsonObject messageList(JsonObject params, long userId) {
        Conversation c = conversation(params.get("conversationId").getAsLong(), userId);
        int pageSize = params.get("pageSize").getAsInt();
        int operator = params.get("operator").getAsInt();
        Long anchor = params.has("messageId") && !params.get("messageId").isJsonNull() ? params.get("messageId").getAsLong() : null;
        List<JsonObject> all = c.messages;
        // The operators as the app numbers them (PagingOperator's order): which side of the anchor
        // a page is taken from, whether it holds the anchor, and its order (Desc = newest first).
        boolean older;
        boolean inclusive;
        boolean newestFirst;
        switch (operator) {
            case 0: older = true; inclusive = true; newestFirst = true; anchor = null; break;   // FirstPage
            case 1: older = true; inclusive = true; newestFirst = true; break;                  // ThisAndNextPageDesc
            case 2: older = false; inclusive = false; newestFirst = true; break;                // PrevPageDesc
            case 3: older = false; inclusive = true; newestFirst = true; break;                 // ThisAndPrevPageDesc
            case 4: older = true; inclusive = false; newestFirst = true; break;                 // NextPageDesc
            case 5: older = false; inclusive = false; newestFirst = false; break;               // NextPageAsc
            case 6: older = false; inclusive = true; newestFirst = false; break;                // ThisAndNextPageAsc
            case 7: older = true; inclusive = true; newestFirst = false; break;                 // ThisAndPrevPageAsc
            default: throw new ApiError("InvalidParamsError", "Unknown operator " + operator);
        }
        List<JsonObject> side = new ArrayList<>();
        for (JsonObject m : all) {
            long id = m.get("messageId").getAsLong();
            boolean in = anchor == null
                || (older ? (inclusive ? id <= anchor : id < anchor) : (inclusive ? id >= anchor : id > anchor));
            if (in) side.add(m);
        }
        // The page is the pageSize messages nearest the anchor (the newest ones without an anchor).
        List<JsonObject> page = older
            ? new ArrayList<>(side.subList(Math.max(0, side.size() - pageSize), side.size()))
            : new ArrayList<>(side.subList(0, Math.min(pageSize, side.size())));
        if (newestFirst) Collections.reverse(page);
        JsonArray messages = new JsonArray();
        for (JsonObject m : page) messages.add(m.deepCopy());
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        result.addProperty("eof", side.size() <= pageSize);
        return result;
    }

    private JsonObject directMessage(JsonObject params, long senderId) {
        long userId = params.has("userId") && !params.get("userId").isJsonNull() ? params.get("userId").getAsLong() : senderId;
        user(userId);
        JsonObject message = params.getAsJsonObject("message");
        JsonObject result = new JsonObject();
        result.addProperty("senderId", senderId);
        result.addProperty("userId", userId);
        result.add("messageType", message.get("messageType"));
        result.add("body", message.get("body"));
        result.add("pushOS", params.get("pushOS"));
        JsonObject frame = new JsonObject();
        frame.addProperty("type", 1);
        frame.addProperty("command", "OnDirectMessage");
        frame.addProperty("createdAt", now());
        frame.add("result", result);
        int delivered = publishTo(topicOf(userId), frame);
        JsonObject reply = new JsonObject();
        reply.addProperty("delivered", delivered);
        return reply;
    }

    private JsonObject storeMessage(Conversation c, long senderId, int msgType, String body, String preview, int encryptMode, String labels) {
        JsonObject m = new JsonObject();
        String at = now();
        m.addProperty("messageId", nextId++);
        m.addProperty("conversationId", c.id);
        m.addProperty("senderId", senderId);
        m.addProperty("msgType", msgType);
        m.addProperty("status", 4);
        m.addProperty("encryptMode", encryptMode);
        m.addProperty("body", body);
        m.addProperty("preview", preview);
        m.addProperty("labelStrings", labels);
        m.addProperty("createdAt", at);
        m.addProperty("updatedAt", at);
        if (c.messages.isEmpty()) m.add("previousMsgId", JsonNull.INSTANCE);
        else m.add("previousMsgId", c.messages.get(c.messages.size() - 1).get("messageId"));
        c.messages.add(m);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", 1);
        frame.addProperty("command", "OnMessage");
        frame.add("result", m.deepCopy());
        for (long member : c.members) {
            if (member != senderId) publishTo(topicOf(member), frame);
        }
        return m;
    }

    private JsonObject conversationJson(Conversation c, long userId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("conversationId", c.id);
        jo.addProperty("convType", c.type);
        jo.addProperty("title", c.title);
        jo.addProperty("avatar", c.avatar);
        jo.addProperty("ownerId", c.ownerId);
        jo.addProperty("encryptMode", c.encryptMode);
        JsonArray members = new JsonArray();
        for (long member : c.members) members.add(member);
        jo.add("memberIds", members);
        jo.addProperty("memberCount", c.members.size());
        jo.addProperty("sharedKey", c.sharedKeys.get(userId));
        jo.addProperty("resetId", c.resetId);
        Long read = c.readMessageIds.get(userId);
        jo.addProperty("readMessageId", read);
        int unread = 0;
        for (JsonObject m : c.messages) {
            if (read == null || m.get("messageId").getAsLong() > read) unread++;
        }
        jo.addProperty("unreadCount", unread);
        if (!c.messages.isEmpty()) {
            JsonObject last = c.messages.get(c.messages.size() - 1);
            jo.add("lastMessageId", last.get("messageId"));
        }
        jo.addProperty("createdAt", c.createdAt);
        jo.addProperty("updatedAt", c.messages.isEmpty() ? c.createdAt : c.messages.get(c.messages.size() - 1).get("createdAt").getAsString());
        return jo;
    }

    private JsonObject user(long userId) {
        JsonObject user = users.get(userId);
        if (user == null) throw new ApiError("UserNotFoundError", "User " + userId + " not found");
        return user;
    }

    private Session session(String token) {
        Session session = sessions.get(token);
        if (session == null) throw new ApiError("SessionInvalidError", "Unknown session");
        return session;
    }

    private Conversation conversation(long conversationId, long userId) {
        Conversation c = conversations.get(conversationId);
        if (c == null || !c.members.contains(userId)) {
            throw new ApiError("ConversationNotFoundError", "Conversation " + conversationId + " not found");
        }
        return c;
    }

    /** Queues the frame for every long-poll session on the topic and publishes it to the broker. */
    private synchronized int publishTo(String topic, JsonObject frame) {
        int delivered = 0;
        for (Session s : sessions.values()) {
            if (s.topics.contains(topic)) {
                s.events.add(frame.deepCopy());
                delivered++;
            }
        }
        if (broker != null) {
            broker.publishWith().topic(topic).qos(MqttQos.AT_MOST_ONCE)
                .payload(frame.toString().getBytes(StandardCharsets.UTF_8)).send();
            delivered++;
        }
        return delivered;
    }

    private JsonObject events(Session session) throws InterruptedException {
        long wait;
        synchronized (this) {
            if (session.topics.isEmpty()) throw new ApiError("NoSubsError", "No subscriptions");
            wait = pollMillis;
        }
        JsonArray events = new JsonArray();
        JsonObject first = session.events.poll(wait, TimeUnit.MILLISECONDS);
        if (first != null) {
            events.add(first);
            List<JsonObject> rest = new ArrayList<>();
            session.events.drainTo(rest);
            for (JsonObject e : rest) events.add(e);
        }
        JsonObject result = new JsonObject();
        result.add("events", events);
        return result;
    }

    // ~ HTTP
    // =============================================================================================

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                connections.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    /** A connection is TLS from its first byte, or a plain CONNECT that turns into TLS. */
    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            int first = in.read();
            if (first < 0) return;
            SSLSocket tls;
            if (first == 0x16) {
                // layered over a socket that gives the byte read first again (not every TLS
                // provider takes the consumed bytes as createSocket's argument)
                tls = (SSLSocket) sslContext.getSocketFactory().createSocket(new Replayed(socket, (byte) first), "127.0.0.1", port(), true);
            } else {
                String line = (char) first + readLine(in);
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers are not needed
                }
                if (!line.startsWith("CONNECT ")) {
                    writeResponse(socket.getOutputStream(), 405, "text/plain", "Only HTTPS and CONNECT".getBytes(StandardCharsets.UTF_8));
                    socket.close();
                    return;
                }
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.getOutputStream().flush();
                tls = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, "127.0.0.1", port(), true);
            }
            tls.setUseClientMode(false);
            InputStream tin = new BufferedInputStream(tls.getInputStream());
            OutputStream tout = tls.getOutputStream();
            while (serveRequest(tin, tout)) {
                // keep-alive: the next request on the same connection
            }
            tls.close();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    /** A connected socket whose input starts with a byte already read from it. */
    private static final class Replayed extends Socket {
        private final Socket socket;
        private final InputStream in;

        Replayed(Socket socket, byte first) throws IOException {
            this.socket = socket;
            in = new SequenceInputStream(new ByteArrayInputStream(new byte[] {first}), socket.getInputStream());
        }

        @Override public InputStream getInputStream() { return in; }
        @Override public OutputStream getOutputStream() throws IOException { return socket.getOutputStream(); }
        @Override public boolean isConnected() { return socket.isConnected(); }
        @Override public boolean isClosed() { return socket.isClosed(); }
        @Override public boolean isInputShutdown() { return socket.isInputShutdown(); }
        @Override public boolean isOutputShutdown() { return socket.isOutputShutdown(); }
        @Override public void close() throws IOException { socket.close(); }
        @Override public void shutdownInput() throws IOException { socket.shutdownInput(); }
        @Override public void shutdownOutput() throws IOException { socket.shutdownOutput(); }
        @Override public InetAddress getInetAddress() { return socket.getInetAddress(); }
        @Override public InetAddress getLocalAddress() { return socket.getLocalAddress(); }
        @Override public int getPort() { return socket.getPort(); }
        @Override public int getLocalPort() { return socket.getLocalPort(); }
        @Override public java.net.SocketAddress getRemoteSocketAddress() { return socket.getRemoteSocketAddress(); }
        @Override public java.net.SocketAddress getLocalSocketAddress() { return socket.getLocalSocketAddress(); }
        @Override public int getSoTimeout() throws java.net.SocketException { return socket.getSoTimeout(); }
        @Override public void setSoTimeout(int timeout) throws java.net.SocketException { socket.setSoTimeout(timeout); }
        @Override public void setTcpNoDelay(boolean on) throws java.net.SocketException { socket.setTcpNoDelay(on); }
        @Override public boolean getTcpNoDelay() throws java.net.SocketException { return socket.getTcpNoDelay(); }
    }

    private boolean serveRequest(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        if (requestLine.isEmpty()) return false;
        int contentLength = 0;
        boolean close = false;
        String host = null;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            if (colon < 0) continue;
            String name = header.substring(0, colon).trim().toLowerCase(Locale.US);
            String value = header.substring(colon + 1).trim();
            if (name.equals("content-length")) contentLength = Integer.parseInt(value);
            if (name.equals("host")) host = value;
            if (name.equals("connection") && value.equalsIgnoreCase("close")) close = true;
        }
        byte[] body = new byte[contentLength];
        int read = 0;
        while (read < contentLength) {
            int n = in.read(body, read, contentLength - read);
            if (n < 0) throw new IOException("Body cut short");
            read += n;
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        Map<String, String> query = new LinkedHashMap<>();
        int q = target.indexOf('?');
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String key = pair.substring(0, eq);
                String raw = pair.substring(eq + 1);
                // a failover GET carries the body unencoded in the query, so its '+' stay as they are
                query.put(key, key.equals("body") ? raw : URLDecoder.decode(raw, "UTF-8"));
            }
        }
        String text = body.length > 0 ? new String(body, StandardCharsets.UTF_8) : null;
        if (text == null && query.containsKey("body")) {
            String b = query.get("body");
            text = "1".equals(query.get("ne")) ? new String(Base64.getDecoder().decode(b), StandardCharsets.UTF_8) : b;
        }
        JsonObject reply = answer(query, text, parts[0], host);
        writeResponse(out, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        return !close;
    }

    private JsonObject answer(Map<String, String> query, String text, String method, String host) {
        JsonObject reply = new JsonObject();
        try {
            if (!"1".equals(query.get("ne"))) {
                throw new ApiError("EncryptionNotSupportedError", "This server takes plain requests (ne=1) only");
            }
            JsonObject envelope = gson.fromJson(text, JsonObject.class);
            JsonObject logged = envelope.deepCopy();
            logged.addProperty("path", query.get("path"));
            logged.addProperty("method", method);
            logged.addProperty("host", host);
            received.add(logged);
            String command = envelope.get("command").getAsString().toLowerCase(Locale.US);
            JsonObject params = envelope.has("params") && envelope.get("params").isJsonObject() ? envelope.getAsJsonObject("params") : new JsonObject();
            String token = envelope.has("token") && !envelope.get("token").isJsonNull() ? envelope.get("token").getAsString() : null;
            Session session;
            synchronized (this) {
                session = token == null ? null : sessions.get(token);
                if (session == null && command.equals("tokenlogin")) {
                    // a token it can't honour fails the login; the session was never there
                    throw new ApiError("TokenLogInError", "Unknown token");
                }
                if (session == null || (!session.valid && !command.equals("tokenlogin"))) {
                    throw new ApiError("SessionInvalidError", "Session is not valid");
                }
            }
            // fields the server has no value for are left out, as the app's models expect
            reply.add("result", withoutNulls(command.equals("events") ? events(session) : handle(command, params, session)));
        } catch (ApiError e) {
            reply.addProperty("error", e.getMessage());
            reply.addProperty("errorCode", e.code);
        } catch (Exception e) {
            reply.addProperty("error", "InternalError: " + e);
            reply.addProperty("errorCode", "InternalError");
        }
        return reply;
    }

    private static void writeResponse(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\n"
            + "Content-Type: " + type + "\r\n"
            + "Content-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    // ~ helpers
    // =============================================================================================

    /** The topic a sub {key, topic} is published on: "key/topic/", as the app forms it. */
    private static String finalTopic(String key, String topic) {
        if (topic == null) return "";
        String path = topic.endsWith("/") ? topic : topic + "/";
        if (!path.startsWith("/")) path = "/" + path;
        return key + path;
    }

    private static JsonElement withoutNulls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (!m.getValue().isJsonNull()) copy.add(m.getKey(), withoutNulls(m.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) copy.add(withoutNulls(item));
            return copy;
        }
        return e;
    }

    private static String string(JsonObject jo, String key) {
        JsonElement e = jo.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The server's time stamps: UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS". */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        connections.shutdownNow();
        synchronized (this) {
            try {
                if (broker != null) broker.disconnect();
            } catch (RuntimeException gone) {
                // the broker went away before the server
            }
            broker = null;
        }
    }

    /**
     * Runs the server: ChatServer [port [seed.json]]. The seed file holds
     * {"users":[{"id":1,"name":"Ann","publicKey":"..."}]}; each user gets a session whose token is
     * printed.
     */
    public static void main(String[] args) throws Exception {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                long id = u.get("id").getAsLong();
                server.addUser(id, u.get("name").getAsString(), string(u, "publicKey"));
                System.out.println("user " + id + " token " + server.addSession(id));
            }
        }
        System.out.println("chat server on " + server.address());
        Thread.currentThread().join();
    }
}
