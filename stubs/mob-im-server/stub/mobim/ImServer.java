// Stands in for the MobIM server that the client library in com/mob/imsdk talks to: its HTTP gateway
// (configuration, token, users, groups, conversations) and its TCP server speaking the client's frames.
// Everything is kept in memory; the users are the accounts MobSDK's user service would hold (addUser).
package stub.mobim;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP: POST /conf, /login, /user/find, /group/get, /group/create, /group/join, /conversation/list
 * with a JSON body; answers {"status":200,"res":...} or an error status (4110006 = bad token).
 * <p>
 * TCP frames: four big-endian ints [body length + 12][crc32 of the plain text][body length][protocol]
 * and the body, AES-128 (ECB, PKCS5) under the key the client sent RSA-encoded at sign-in, gzip'd
 * first for 39285. Sign-in 39248 and its answer 39249 are plain. Client to server: 39280 send
 * {"ms":{tp,nid,t,bd,ac}}, 39283 ack {"ms":{ids}}, 39320 ping (the token). Server to client: 39281
 * receipt, 39282 message, 39284 / 39285 batch {"fakelist":[{"ms":..}]}, 39253 service packet
 * (logged in elsewhere), 39321 pong {"cd":200}. The client never writes the number 39280: it is
 * taken from the pairs the client reads (39248/39249, 39320/39321), one below the receipt 39281.
 */
public class ImServer {

    public static final int AUTH = 39248, AUTH_REPLY = 39249, SERVICE = 39253, SEND = 39280, RECEIPT = 39281,
            MESSAGE = 39282, ACK = 39283, BATCH = 39284, BATCH_GZIP = 39285, PING = 39320, PONG = 39321;
    static final int BAD_TOKEN = 4110006;

    final Gson gson = new Gson();
    final AtomicLong seq = new AtomicLong();
    final BigInteger modulus, exponent, privateExponent;
    final Map<String, User> users = new ConcurrentHashMap<String, User>();
    final Map<String, Group> groups = new ConcurrentHashMap<String, Group>();
    final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
    HttpServer http;
    ServerSocket tcp;

    static class User {
        String muid, id, nickname;
        final List<String> tokens = new ArrayList<String>();
        final LinkedHashMap<String, Map<String, Object>> unacked = new LinkedHashMap<String, Map<String, Object>>();
        final Map<String, Map<String, Object>> conversations = new LinkedHashMap<String, Map<String, Object>>();
    }

    static class Group {
        String id, name, desc;
        User owner;
        long createAt;
        final List<User> members = new ArrayList<User>();
    }

    class Session {
        final Socket socket;
        final DataOutputStream out;
        byte[] key;
        User user;
        String duid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void write(int protocol, Object packet, boolean encrypt, boolean gzip) {
            try {
                out.write(frame(protocol, gson.toJson(packet), encrypt ? key : null, gzip));
                out.flush();
            } catch (Throwable t) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (user != null) {
                online.remove(user.muid, this);
            }
        }
    }

    private ImServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        java.security.KeyPair pair = gen.generateKeyPair();
        modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
        exponent = ((RSAPublicKey) pair.getPublic()).getPublicExponent();
        privateExponent = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
    }

    /** Starts both servers on 127.0.0.1, on ports the system picks. */
    public static ImServer start() throws Exception {
        final ImServer server = new ImServer();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server.tcp = new ServerSocket(0, 50, local);
        server.http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        server.http.createContext("/", ex -> server.serveHttp(ex));
        server.http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "mobim-http")));
        server.http.start();
        daemon(() -> server.acceptLoop(), "mobim-tcp").start();
        return server;
    }

    /** Points the client library of this JVM at this server (its gateway address and RSA key). */
    public void pointClients() {
        System.setProperty("mobim.gateway", "http://127.0.0.1:" + http.getAddress().getPort());
        System.setProperty("mobim.modulus", modulus.toString(16));
        System.setProperty("mobim.exponent", exponent.toString(16));
    }

    public synchronized void addUser(String muid, String id, String nickname) {
        User u = new User();
        u.muid = muid;
        u.id = id;
        u.nickname = nickname;
        users.put(muid, u);
    }

    /** Closes every client connection, as a server restart or a network cut would. */
    public void dropConnections() {
        for (Session s : online.values()) {
            s.close();
        }
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        dropConnections();
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ---------------------------------------------------------------- HTTP

    void serveHttp(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String keyHex = ex.getRequestHeaders().getFirst("key");
        byte[] key = null;
        int status = 200;
        Object res = null;
        try {
            if (keyHex != null) {
                key = rsaDecode(keyHex);
                body = aes(Cipher.DECRYPT_MODE, key, body);
            }
            Map<String, Object> p = gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            synchronized (this) {
                res = answer(ex.getRequestURI().getPath(), p);
            }
        } catch (ApiError e) {
            status = e.status;
        } catch (Throwable t) {
            status = 500;
        }
        Map<String, Object> envelope = new HashMap<String, Object>();
        envelope.put("status", status);
        envelope.put("res", res);
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        try {
            if (key != null) {
                out = aes(Cipher.ENCRYPT_MODE, key, out);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.sendResponseHeaders(status == 200 ? 200 : status == BAD_TOKEN ? 401 : status == 500 ? 500 : 400, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static class ApiError extends Exception {
        final int status;

        ApiError(int status) {
            this.status = status;
        }
    }

    Object answer(String path, Map<String, Object> p) throws ApiError {
        if ("/conf".equals(path)) {
            Map<String, Object> login = new HashMap<String, Object>();
            login.put("encrypt", 1);
            Map<String, Object> actions = new HashMap<String, Object>();
            actions.put("login", login);
            Map<String, Object> conf = new HashMap<String, Object>();
            conf.put("heartbeat", 180);
            conf.put("actions", actions);
            return conf;
        }
        User me = users.get(String.valueOf(p.get("muid")));
        if (me == null) {
            throw new ApiError(4110004);
        }
        if ("/login".equals(path)) {
            String token = Long.toHexString(new SecureRandom().nextLong()) + Long.toHexString(seq.incrementAndGet());
            me.tokens.add(token);
            Map<String, Object> res = new HashMap<String, Object>();
            res.put("token", token);
            res.put("addr", "127.0.0.1");
            res.put("port", tcp.getLocalPort());
            return res;
        }
        if (!me.tokens.contains(String.valueOf(p.get("token")))) {
            throw new ApiError(BAD_TOKEN);
        }
        if ("/user/find".equals(path)) {
            return userMap(find(String.valueOf(p.get("otherId"))));
        }
        if ("/conversation/list".equals(path)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(me.conversations.values());
            list.sort((a, b) -> Long.compare((Long) b.get("createAt"), (Long) a.get("createAt")));
            Map<String, Object> res = new HashMap<String, Object>();
            res.put("list", list);
            return res;
        }
        if ("/group/create".equals(path)) {
            Group g = new Group();
            g.id = "g" + seq.incrementAndGet();
            g.name = (String) p.get("name");
            g.desc = (String) p.get("desc");
            g.owner = me;
            g.createAt = System.currentTimeMillis();
            g.members.add(me);
            groups.put(g.id, g);
            return groupMap(g);
        }
        Group g = groups.get(String.valueOf(p.get("groupId")));
        if (g == null) {
            throw new ApiError(4040002);
        }
        if ("/group/join".equals(path) && !g.members.contains(me)) {
            Map<String, Object> rs = new HashMap<String, Object>();
            rs.put("tp", 8);
            rs.put("cd", 200);
            rs.put("id", g.id);
            rs.put("ct", System.currentTimeMillis());
            rs.put("invite", userMap(me));
            rs.put("users", Arrays.asList(userMap(me)));
            Map<String, Object> ms = message(5, g.id, g.id, null);
            ms.put("rs", rs);
            for (User member : g.members) {
                deliver(member, ms);
            }
            g.members.add(me);
        }
        if ("/group/get".equals(path) || "/group/join".equals(path)) {
            return groupMap(g);
        }
        throw new ApiError(4040000);
    }

    User find(String idOrMuid) throws ApiError {
        User u = users.get(idOrMuid);
        for (User other : users.values()) {
            if (u == null && other.id.equals(idOrMuid)) {
                u = other;
            }
        }
        if (u == null) {
            throw new ApiError(4040001);
        }
        return u;
    }

    static Map<String, Object> userMap(User u) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("appUserId", u.id);
        m.put("muid", u.muid);
        m.put("nickname", u.nickname);
        return m;
    }

    static Map<String, Object> groupMap(Group g) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("desc", g.desc);
        m.put("createAt", g.createAt);
        m.put("owner", userMap(g.owner));
        m.put("memberSize", g.members.size());
        List<Object> list = new ArrayList<Object>();
        for (User u : g.members) {
            list.add(userMap(u));
        }
        m.put("list", list);
        return m;
    }

    // ---------------------------------------------------------------- TCP

    void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                final Session s = new Session(tcp.accept());
                daemon(() -> serve(s), "mobim-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void serve(Session s) {
        try {
            DataInputStream in = new DataInputStream(s.socket.getInputStream());
            Object[] f = readFrame(in, null);
            Map<String, Object> ag = f[0].equals(AUTH) ? (Map<String, Object>) ((Map<String, Object>) json(f[1]).get("sv")).get("ag") : null;
            User u = ag == null ? null : users.get(String.valueOf(ag.get("muid")));
            Map<String, Object> rs = new HashMap<String, Object>();
            synchronized (this) {
                rs.put("cd", u != null && u.tokens.contains(String.valueOf(ag.get("token"))) ? 200 : BAD_TOKEN);
            }
            if (!rs.get("cd").equals(200)) {
                s.write(AUTH_REPLY, svPacket("gt", rs), false, false);
                s.close();
                return;
            }
            s.key = rsaDecode((String) ag.get("secretKey"));
            s.user = u;
            s.duid = String.valueOf(ag.get("duid"));
            s.write(AUTH_REPLY, svPacket("gt", rs), false, false);
            Session old = online.put(u.muid, s);
            if (old != null && !old.duid.equals(s.duid)) {
                Map<String, Object> elsewhere = new HashMap<String, Object>();
                elsewhere.put("tp", 1);
                elsewhere.put("plat", 1);
                elsewhere.put("createAt", System.currentTimeMillis());
                old.write(SERVICE, svPacket(3, elsewhere), true, false);
            }
            if (old != null) {
                old.close();
            }
            List<Object> batch = new ArrayList<Object>();
            synchronized (this) {
                for (Map<String, Object> ms : u.unacked.values()) {
                    batch.add(msPacket(ms));
                }
            }
            if (!batch.isEmpty()) {
                Map<String, Object> packet = new HashMap<String, Object>();
                packet.put("fakelist", batch);
                boolean big = gson.toJson(packet).length() > 4096;
                s.write(big ? BATCH_GZIP : BATCH, packet, true, big);
            }
            while (true) {
                f = readFrame(in, s.key);
                int protocol = (Integer) f[0];
                if (protocol == PING) {
                    Map<String, Object> pong = new HashMap<String, Object>();
                    pong.put("cd", u.tokens.contains(f[1]) ? 200 : BAD_TOKEN);
                    s.write(PONG, pong, true, false);
                } else if (protocol == ACK) {
                    synchronized (this) {
                        for (Object id : (List<Object>) ((Map<String, Object>) json(f[1]).get("ms")).get("ids")) {
                            u.unacked.remove(String.valueOf(id));
                        }
                    }
                } else if (protocol == SEND) {
                    send(s, (Map<String, Object>) json(f[1]).get("ms"));
                }
            }
        } catch (Throwable t) {
            s.close();
        }
    }

    /** One message from the session's user: stored, delivered to the peer or the other members, and receipted. */
    synchronized void send(Session s, Map<String, Object> in) {
        int tp = ((Number) in.get("tp")).intValue();
        String to = String.valueOf(in.get("t"));
        Map<String, Object> receipt = new HashMap<String, Object>();
        receipt.put("tp", tp);
        receipt.put("f", s.user.muid);
        receipt.put("nid", in.get("nid"));
        List<User> targets = new ArrayList<User>();
        Group g = tp == 3 ? groups.get(to) : null;
        User peer = null;
        try {
            if (tp == 2) {
                peer = find(to);
                targets.add(peer);
            } else if (g != null && g.members.contains(s.user)) {
                targets.addAll(g.members);
                targets.remove(s.user);
            } else {
                throw new ApiError(4030001);
            }
        } catch (ApiError e) {
            Map<String, Object> rs = new HashMap<String, Object>();
            rs.put("cd", e.status);
            rs.put("bd", tp == 2 ? "no such user" : "not a member of the group");
            receipt.put("rs", rs);
            s.write(RECEIPT, msPacket(receipt), true, false);
            return;
        }
        String cid = tp == 2 ? (s.user.id.compareTo(peer.id) < 0 ? s.user.id + "_" + peer.id : peer.id + "_" + s.user.id) : g.id;
        Map<String, Object> ms = message(tp, cid, tp == 2 ? peer.muid : g.id, s.user);
        ms.put("bd", in.get("bd"));
        Map<String, Object> ac = (Map<String, Object>) in.get("ac");
        if (ac != null && ac.get("tp") instanceof Number) {
            ac.put("tp", ((Number) ac.get("tp")).intValue());
        }
        ms.put("ac", ac);
        for (User target : targets) {
            deliver(target, ms);
            conversation(target, cid, tp, tp == 2 ? userMap(s.user) : groupMap(g), ms.get("ct"));
        }
        conversation(s.user, cid, tp, tp == 2 ? userMap(peer) : groupMap(g), ms.get("ct"));
        for (String k : new String[]{"ct", "id", "cid", "u"}) {
            receipt.put(k, ms.get(k));
        }
        s.write(RECEIPT, msPacket(receipt), true, false);
    }

    Map<String, Object> message(int tp, String cid, String to, User from) {
        Map<String, Object> ms = new HashMap<String, Object>();
        ms.put("tp", tp);
        ms.put("id", "m" + seq.incrementAndGet());
        ms.put("cid", cid);
        ms.put("t", to);
        ms.put("ct", System.currentTimeMillis());
        if (from != null) {
            ms.put("f", from.muid);
            ms.put("u", userMap(from));
        }
        return ms;
    }

    /** Kept until the user acknowledges it; pushed now when the user is connected. */
    void deliver(User u, Map<String, Object> ms) {
        u.unacked.put((String) ms.get("id"), ms);
        Session s = online.get(u.muid);
        if (s != null) {
            s.write(MESSAGE, msPacket(ms), true, false);
        }
    }

    static void conversation(User u, String cid, int tp, Map<String, Object> info, Object ct) {
        Map<String, Object> c = new HashMap<String, Object>();
        c.put("id", cid);
        c.put("type", tp);
        c.put("createAt", ct);
        c.put("info", info);
        u.conversations.put(cid, c);
    }

    static Map<String, Object> msPacket(Map<String, Object> ms) {
        Map<String, Object> packet = new HashMap<String, Object>();
        packet.put("ms", ms);
        return packet;
    }

    static Map<String, Object> svPacket(Object tp, Map<String, Object> rs) {
        Map<String, Object> sv = new HashMap<String, Object>();
        sv.put("tp", tp);
        sv.put("rs", rs);
        Map<String, Object> packet = new HashMap<String, Object>();
        packet.put("sv", sv);
        return packet;
    }

    Map<String, Object> json(Object text) {
        return gson.fromJson((String) text, Map.class);
    }

    // ---------------------------------------------------------------- frames and keys

    /** One frame; key null means a plain body. */
    public static byte[] frame(int protocol, String text, byte[] key, boolean gzip) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(plain);
        byte[] body = plain;
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream z = new GZIPOutputStream(zipped);
            z.write(plain);
            z.close();
            body = zipped.toByteArray();
        }
        if (key != null) {
            body = aes(Cipher.ENCRYPT_MODE, key, body);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(body.length + 12);
        out.writeInt((int) crc.getValue());
        out.writeInt(body.length);
        out.writeInt(protocol);
        out.write(body);
        return bytes.toByteArray();
    }

    /** Reads one frame: {protocol, text}; checks the lengths and the CRC of the text. */
    public static Object[] readFrame(DataInputStream in, byte[] key) throws Exception {
        int total = in.readInt(), crc = in.readInt(), length = in.readInt(), protocol = in.readInt();
        if (total != length + 12 || length < 0 || length > (1 << 24)) {
            throw new IOException("bad frame header");
        }
        byte[] body = new byte[length];
        in.readFully(body);
        if (key != null && protocol != AUTH && protocol != AUTH_REPLY) {
            body = aes(Cipher.DECRYPT_MODE, key, body);
        }
        if (protocol == BATCH_GZIP) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        CRC32 check = new CRC32();
        check.update(body);
        if ((int) check.getValue() != crc) {
            throw new IOException("crc mismatch");
        }
        return new Object[]{protocol, new String(body, StandardCharsets.UTF_8)};
    }

    byte[] rsaDecode(String hex) {
        byte[] b = new BigInteger(hex, 16).modPow(privateExponent, modulus).toByteArray();
        byte[] key = new byte[16];
        System.arraycopy(b, Math.max(0, b.length - 16), key, Math.max(0, 16 - b.length), Math.min(16, b.length));
        return key;
    }

    static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher.doFinal(data);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
