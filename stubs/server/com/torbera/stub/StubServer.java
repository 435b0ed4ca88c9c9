// Stand-in for the app's own servers, which can't be had here (a game service's servers): the REST
// API (hdapi host, base /v4/), the login/token server (member and auth hosts), the
// legacy form API (api.golf-sim.example:4466 /sim2, /simapp, /account), the account recovery page
// (member.golf-sim.example) and the exception log server (analytics host, http :8989). It keeps
// members, friendships, feeds, monthly records, stamp books and trophies in memory, seeded from
// the class-path resource /seed.json, and works every answer out from that state and the request.
// The app keeps its own URLs: the tests' JVM maps the host names to 127.0.0.1 with the file
// "hosts" beside this tree (-Djdk.net.hosts.file) and trusts stub-truststore.p12; the https ports
// use the self-signed certificate in stub-keystore.p12. StubServer.start() binds 127.0.0.1:443,
// :4466 (https) and :8989 (http) once per JVM; main() does the same and keeps running. For tests:
// reset() goes back to the seed, lastSmsCode(phone) reads the code a phone was "sent",
// and lastReceived(path) what a log server or members/setgcm request carried.
package com.torbera.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final String PASSWORD = "changeit";
    private static final int TOKEN_SECONDS = 3600;
    private static final int REFRESH_SECONDS = 30 * 24 * 3600;
    private static final int SMS_SECONDS = 180;
    /** Friend state that the app reads as "no relation" (send a request). */
    private static final int NONE = 2;
    private static final String IMAGE_BASE = "https://api.golf-sim.example:4466/profile/";

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern MEMBER_PATH = Pattern.compile("^members/(\\d+)/(.+)$");

    private static volatile StubServer instance;
    private static final List<HttpServer> running = new ArrayList<>();

    // ---- state ----
    private final JsonObject seed;
    private final Map<Integer, JsonObject> members = new TreeMap<>();
    private final Map<Integer, Map<Integer, Integer>> relations = new HashMap<>();
    private final List<JsonObject> feeds = new ArrayList<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<String, long[]> accessTokens = new HashMap<>();   // token -> {idx, expiry ms}
    private final Map<String, long[]> refreshTokens = new HashMap<>();
    private final Map<String, Integer> legacyTokens = new HashMap<>();
    private final Map<String, Object[]> smsCodes = new HashMap<>();     // ticket -> {phone, expiry ms, code}
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextFeedIdx;

    private StubServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            members.put(m.get("idx").getAsInt(), m);
        }
        for (JsonElement e : seed.getAsJsonArray("friendships")) {
            JsonObject f = e.getAsJsonObject();
            setRel(f.get("from").getAsInt(), f.get("to").getAsInt(), f.get("state").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("feeds")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            feeds.add(f);
            nextFeedIdx = Math.max(nextFeedIdx, f.get("idx").getAsInt() + 1);
        }
    }

    // =========================================================================================
    // Start-up
    // =========================================================================================

    /** Starts the servers once per JVM (a flag in the system properties also covers other class loaders). */
    public static void start() {
        synchronized (StubServer.class) {
            if (!running.isEmpty() || System.getProperty("stub.server.started") != null) return;
            final Exception[] failure = new Exception[1];
            // The servers' dispatcher threads take the daemon flag of the thread that starts
            // them, so a test JVM can end while they run.
            Thread starter = new Thread(() -> {
                try {
                    StubServer server = instance != null ? instance : new StubServer(loadSeed());
                    SSLContext ssl = sslContext();
                    instance = server;
                    server.bind(true, 443, ssl, r -> instance.handleMain(r));
                    server.bind(true, 4466, ssl, r -> instance.handleForm(r));
                    server.bind(false, 8989, null, r -> instance.handleLog(r));
                } catch (Exception e) {
                    instance = null;
                    failure[0] = e;
                }
            }, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) throw new IllegalStateException("stub server failed to start", failure[0]);
            System.setProperty("stub.server.started", "true");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1:443, :4466 (https) and :8989 (http)");
        Thread.currentThread().join();
    }

    /** Stops the servers, as when the service is down; start() brings them back with their state. */
    public static void stop() {
        synchronized (StubServer.class) {
            for (HttpServer server : running) server.stop(0);
            running.clear();
            System.clearProperty("stub.server.started");
        }
    }

    /** Puts the state back to the seed (for tests that need it untouched by earlier ones). */
    public static void reset() throws IOException {
        System.getProperties().keySet().removeIf(k -> String.valueOf(k).startsWith("stub.received."));
        JsonObject seed = loadSeed();
        synchronized (LOCK) {
            if (instance != null) instance = new StubServer(seed);
        }
    }

    /** The last SMS code "sent" to a phone (digits, +82 written as 0), as the phone would show it. */
    public static String lastSmsCode(String phone) {
        return System.getProperty("stub.sms." + localPhone(phone));
    }

    /** Lets the SMS codes sent so far run out, as when their 180 s have passed. */
    public static void expireSmsCodes() {
        synchronized (LOCK) {
            for (Object[] sms : instance.smsCodes.values()) sms[1] = 0L;
        }
    }

    /**
     * What the last request to a path (e.g. "/logger/v1/devices", "/v4/members/setgcm") carried:
     * its body, or its parameters as JSON when it had none. Kept in the system properties, as
     * lastSmsCode is, so every class loader of the JVM sees it.
     */
    public static String lastReceived(String path) {
        return System.getProperty("stub.received." + path);
    }

    private static void remember(Request r) {
        String got = r.body.length > 0 ? new String(r.body, StandardCharsets.UTF_8) : GSON.toJson(r.params);
        System.setProperty("stub.received." + r.path, got);
    }

    /** The address that the hosts file maps the names to (127.0.0.1 in the repo's file). */
    private static String bindAddress() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) return "127.0.0.1";
        String line = new String(java.nio.file.Files.readAllBytes(new File(hosts).toPath()), StandardCharsets.UTF_8).trim();
        return line.split("\\s+")[0];
    }

    private interface Handler { Reply handle(Request r) throws Exception; }

    private void bind(boolean https, int port, SSLContext ssl, Handler handler) throws IOException {
        InetSocketAddress address = new InetSocketAddress(bindAddress(), port);
        HttpServer server;
        try {
            if (https) {
                HttpsServer s = HttpsServer.create(address, 50);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server = s;
            } else {
                server = HttpServer.create(address, 50);
            }
        } catch (BindException e) {
            throw new BindException("port " + port + " is taken: " + e.getMessage());
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", exchange -> serve(exchange, handler));
        server.start();
        running.add(server);
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream(localFile("seed.json"));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A file of this folder: beside the hosts file the JVM was given, else under stubs/server. */
    private static File localFile(String name) {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null && new File(hosts).getParentFile() != null) {
            File f = new File(new File(hosts).getParentFile(), name);
            if (f.exists()) return f;
        }
        return new File("stubs/server", name);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = StubServer.class.getResourceAsStream("/stub-keystore.p12");
        if (in == null) in = new FileInputStream(localFile("stub-keystore.p12"));
        try (InputStream s = in) {
            ks.load(s, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // =========================================================================================
    // HTTP plumbing
    // =========================================================================================

    private static final class Request {
        String method, path;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body;
        HttpExchange exchange;

        String p(String name) { return params.get(name); }
        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }
        JsonObject json() { return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
    }

    private static final class Reply {
        final int status; final byte[] body; final String type;
        Reply(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static Reply empty(int status) { return new Reply(status, null, null); }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.exchange = exchange;
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getRawPath();
            r.body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery(), r.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, r.body, r);
            }
            synchronized (LOCK) {
                reply = handler.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, error(e.toString()));
        }
        if (reply.type != null) exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.body == null || reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            exchange.getResponseBody().write(reply.body);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body: text parts go to params (UTF-8), parts with a filename to files. */
    private static void parseMultipart(String type, byte[] body, Request r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(bm.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name.group(1), bytes);
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", message);
        return o;
    }

    // =========================================================================================
    // :443 — REST API (/v4/...), login/token server, account recovery
    // =========================================================================================

    private Reply handleMain(Request r) throws Exception {
        String path = r.path;
        if (path.startsWith("/v4/")) return api(r, path.substring(4));
        switch (path) {
            case "/oauth/token": return oauthToken(r);
            case "/Auth/Api/Login": remember(r); return tokenFor(findLogin(r.p("username"), r.p("password")));
            case "/Auth/Api/ApiKakaoLogin": return tokenFor(findKakao(r.p("KakaoKeyId")));
            case "/user": return user(r);
            case "/login/recoveryAccountByApp": return recoverAccount(r);
            default: return json(404, error("not found: " + path));
        }
    }

    // ---- auth ----

    private Reply oauthToken(Request r) {
        String grant = String.valueOf(r.p("grant_type"));
        if (grant.equals("password")) return tokenFor(findLogin(r.p("username"), r.p("password")));
        if (grant.equals("refresh_token")) {
            long[] t = refreshTokens.get(r.p("refresh_token"));
            if (t == null || t[1] < System.currentTimeMillis()) return json(401, oauthError("invalid_grant"));
            return json(200, issueToken((int) t[0], r.p("refresh_token")));
        }
        return json(400, oauthError("unsupported_grant_type"));
    }

    private Reply tokenFor(JsonObject member) {
        if (member == null || isDormant(member)) return json(401, oauthError("invalid_grant"));
        return json(200, issueToken(idx(member), null));
    }

    private JsonObject issueToken(int idx, String refresh) {
        long now = System.currentTimeMillis();
        String access = randomHex();
        accessTokens.put(access, new long[]{idx, now + TOKEN_SECONDS * 1000L});
        if (refresh == null) {
            refresh = randomHex();
            refreshTokens.put(refresh, new long[]{idx, now + REFRESH_SECONDS * 1000L});
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        return o;
    }

    private static JsonObject oauthError(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        return o;
    }

    private Integer memberOfToken(String token) {
        long[] t = token == null ? null : accessTokens.get(token);
        return t == null || t[1] < System.currentTimeMillis() ? null : (int) t[0];
    }

    private Reply user(Request r) {
        Integer idx = memberOfToken(r.p("access_token"));
        if (idx == null) return json(401, oauthError("invalid_token"));
        JsonObject m = members.get(idx);
        JsonObject o = memberJson(m, idx, false);
        o.addProperty("id", str(m, "loginId").isEmpty() ? str(m, "accountId") : str(m, "loginId"));
        o.addProperty("accountId", str(m, "accountId"));
        return json(200, o);
    }

    private Reply recoverAccount(Request r) {
        JsonObject m = "kakao".equals(r.p("idtype")) ? findKakao(r.p("id")) : findByLoginId(r.p("id"));
        // Only a dormant account whose phone has just passed the SMS check is woken.
        boolean ok = m != null && isDormant(m) && verifiedPhones.remove(localPhone(str(m, "phoneNumber")));
        if (ok) m.addProperty("dormant", false);
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", ok ? "E000" : "E001");
        o.addProperty("resultMessage", ok ? "계정이 활성화되었습니다" : "계정을 활성화할 수 없습니다");
        return json(200, o);
    }

    // ---- REST API ----

    private Reply api(Request r, String path) throws Exception {
        String m = r.method;
        if (path.equals("common/version") && m.equals("GET")) {
            JsonObject o = seed.getAsJsonObject("appVersion").deepCopy();
            o.addProperty("result", 1);
            return json(200, o);
        }
        if (path.equals("members/setgcm") && m.equals("POST")) {
            remember(r);
            return empty(200);
        }
        Integer me = memberOfToken(r.header("X-Torbera-Auth-Secret"));
        if (me == null) return json(401, error("unknown or expired token"));
        if (path.equals("members/") || path.equals("members")) return members(memberJson(members.get(me), me, false));

        Matcher pm = MEMBER_PATH.matcher(path);
        if (!pm.matches()) return json(404, error("not found: " + path));
        int idx = Integer.parseInt(pm.group(1));
        String rest = pm.group(2);
        if (rest.equals("profile") && m.equals("GET")) {
            JsonObject target = members.get(idx);
            if (target == null || rel(idx, me) == 6) return json(404, error("no such member"));
            return members(memberJson(target, me, false));
        }
        if (idx != me) return json(403, error("not your member index"));
        JsonObject self = members.get(me);

        if (rest.equals("feeds") && m.equals("GET")) return feeds(r, me);
        Matcher fm = Pattern.compile("^feeds/(\\d+)/(like|throwAway)$").matcher(rest);
        if (fm.matches()) return feedAction(me, Integer.parseInt(fm.group(1)), fm.group(2), m);
        if ((rest.equals("profile/edit") || rest.equals("profile/editgame")) && m.equals("PUT")) {
            JsonObject settings = r.json().getAsJsonObject("settings");
            if (settings == null) return json(400, error("settings missing"));
            JsonObject own = self.getAsJsonObject("settings");
            for (String key : rest.endsWith("editgame") ? new String[]{"gameRoundOptions"}
                    : new String[]{"notifications", "publicData", "termsAgree"}) {
                if (settings.has(key) && settings.get(key).isJsonObject()) own.add(key, settings.get(key));
            }
            return members(memberJson(self, me, false));
        }
        if (rest.equals("friends") && m.equals("GET")) {
            String state = String.valueOf(r.p("requestState"));
            int wanted = state.equals("response") ? 3 : state.equals("hidden") ? 1 : state.equals("block") ? 6 : -1;
            JsonObject o = memberJson(self, me, false);
            o.add("friends", friendList(me, wanted < 0 ? null : new int[]{wanted}));
            return members(o);
        }
        if (rest.equals("friends/mayknow") && m.equals("GET")) return mayKnow(me);
        if (rest.equals("friends/search") && m.equals("GET")) return search(r, me);
        Matcher am = Pattern.compile("^friends/(\\d+)/(\\w+)$").matcher(rest);
        if (am.matches()) return friendAction(me, Integer.parseInt(am.group(1)), am.group(2));

        switch (rest) {
            case "memberRanks": return data(ranks(me, String.valueOf(r.p("requestTypeQuery")), true, 0, 0));
            case "ranks": return data(ranks(me, String.valueOf(r.p("requestTypeQuery")), false, intP(r, "limit"), intP(r, "offset")));
            case "ranks/totalRecord":
            case "ranks/totalInfoRecord": return data(ranks(me, "war", true, 0, 0));
            case "ranks/month": return data(monthly(me, String.valueOf(r.p("requestTypeQuery")), intP(r, "limit"), intP(r, "offset")));
            case "stampbooks": return data(stampBooks(self));
            case "trophy": return data(self.has("trophies") ? self.getAsJsonArray("trophies") : new JsonArray());
            default: return json(404, error("not found: " + path));
        }
    }

    private static int intP(Request r, String name) {
        try { return Integer.parseInt(r.p(name)); } catch (Exception e) { return 0; }
    }

    private static Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.add("data", data);
        return json(200, o);
    }

    private static Reply members(JsonObject member) {
        JsonArray a = new JsonArray();
        a.add(member);
        return data(a);
    }

    private static <T> List<T> page(List<T> all, int limit, int offset) {
        if (limit <= 0) return all;
        int from = (Math.max(offset, 1) - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    // ---- members and friends ----

    private JsonObject memberJson(JsonObject m, int viewer, boolean allRelations) {
        int idx = idx(m);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"idx", "nickname", "profileImageUrl", "gradeImageUrl", "gender",
                "gsLevel", "gsHandi", "contestPoint", "couponCount", "scoreCard", "goodSwings"}) {
            if (m.has(key)) o.add(key, m.get(key).deepCopy());
        }
        if (m.has("phoneNumber")) o.addProperty("phoneNumber", phoneHash(m));
        o.addProperty("idxMember", idx);
        for (JsonElement row : ranks(idx, "score", false, 0, 0)) {
            JsonObject ro = row.getAsJsonObject();
            if (ro.get("idx").getAsInt() == idx && !ro.get("rank").getAsString().isEmpty())
                o.addProperty("scoreRanking", Integer.parseInt(ro.get("rank").getAsString()));
        }
        o.add("friends", friendList(idx, allRelations ? null : new int[]{5, 1}));
        JsonObject settings = m.getAsJsonObject("settings");
        if (viewer == idx) {
            o.add("settings", settings.deepCopy());
        } else {
            JsonObject pub = new JsonObject();
            pub.add("publicData", settings.get("publicData").deepCopy());
            o.add("settings", pub);
            o.addProperty("state", rel(viewer, idx));
        }
        o.add("stamp", stampBooks(m));
        o.add("trophy", m.has("trophies") ? m.get("trophies").deepCopy() : new JsonArray());
        // Another viewer gets no record category whose flag the member has turned off.
        String[][] categories = {{"scoreCard", "isOpenRoundRecord"}, {"goodSwings", "isOpenGoodSwing"}, {"stamp", "isOpenStamp"}, {"trophy", "isOpenTrophy"}};
        if (viewer != idx) for (String[] c : categories)
            if (settings.getAsJsonObject("publicData").get(c[1]).getAsInt() == 0) o.remove(c[0]);
        return o;
    }

    private JsonArray friendList(int idx, int[] states) {
        JsonArray a = new JsonArray();
        Map<Integer, Integer> mine = relations.getOrDefault(idx, new HashMap<Integer, Integer>());
        for (Map.Entry<Integer, Integer> e : new TreeMap<>(mine).entrySet()) {
            boolean keep = states == null;
            if (states != null) for (int s : states) keep |= s == e.getValue();
            if (keep) a.add(friendJson(e.getKey(), e.getValue()));
        }
        return a;
    }

    private JsonObject friendJson(int other, int state) {
        JsonObject m = members.get(other);
        JsonObject f = new JsonObject();
        f.addProperty("idx", other);
        f.addProperty("idxFriend", other);
        f.addProperty("state", state);
        f.add("nickname", m.get("nickname"));
        if (m.has("profileImageUrl")) f.add("profileImageUrl", m.get("profileImageUrl"));
        if (m.has("phoneNumber")) f.addProperty("phoneNumber", phoneHash(m));
        return f;
    }

    /** The app finds contact names by the SHA-1 hex of the E.164 number (Utils_Contacts), so the API sends that. */
    private static String phoneHash(JsonObject m) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(str(m, "phoneNumber").getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private int rel(int from, int to) {
        Integer s = relations.getOrDefault(from, new HashMap<Integer, Integer>()).get(to);
        return s == null ? NONE : s;
    }

    private void setRel(int from, int to, int state) {
        relations.computeIfAbsent(from, k -> new HashMap<>()).put(to, state);
    }

    private boolean blockedEitherWay(int a, int b) { return rel(a, b) == 6 || rel(b, a) == 6; }

    private boolean isFriend(int a, int b) { int s = rel(a, b); return s == 5 || s == 1; }

    private Reply mayKnow(int me) {
        JsonArray a = new JsonArray();
        for (int other : members.keySet()) {
            if (other == me || rel(me, other) != NONE || rel(other, me) != NONE || isDormant(members.get(other))) continue;
            boolean common = false;
            for (int f : members.keySet()) common |= isFriend(me, f) && isFriend(f, other);
            if (common) a.add(friendJson(other, NONE));
        }
        return data(a);
    }

    private Reply search(Request r, int me) {
        String text = String.valueOf(r.p("search-text")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : members.values()) {
            int other = idx(m);
            if (other == me || text.isEmpty() || blockedEitherWay(me, other) || isDormant(m)) continue;
            if (str(m, "nickname").toLowerCase(Locale.ROOT).contains(text)) found.add(friendJson(other, rel(me, other)));
        }
        return data(pageArray(found, intP(r, "limit"), intP(r, "offset")));
    }

    /** Friend state moves, seen from each side: 3 received, 4 sent, 5 friends, 1 hidden, 2 none, 0 turned down, 6 blocked. */
    private Reply friendAction(int me, int other, String action) {
        if (other == me || !members.containsKey(other)) return json(404, error("no such member"));
        int mine = rel(me, other);
        switch (action) {
            case "sendRequest":
                if (mine == 3) { setRel(me, other, 5); setRel(other, me, 5); addFriendFeed(other, me); break; }
                if (mine != NONE && mine != 0) return json(409, error("state " + mine));
                setRel(me, other, 4);
                if (rel(other, me) != 6) setRel(other, me, 3);
                break;
            case "acceptRequest":
                if (mine != 3) return json(409, error("no request from " + other));
                setRel(me, other, 5);
                setRel(other, me, 5);
                addFriendFeed(other, me);
                break;
            case "rejectRequest":
                if (mine != 3) return json(409, error("no request from " + other));
                setRel(me, other, NONE);
                if (rel(other, me) == 4) setRel(other, me, 0);
                break;
            case "hide":
                if (mine != 5) return json(409, error("not a friend"));
                setRel(me, other, 1);
                break;
            case "show":
                if (mine != 1 && mine != 6) return json(409, error("not hidden"));
                if (mine == 6) relations.get(me).remove(other); else setRel(me, other, 5);
                break;
            case "block":
                setRel(me, other, 6);
                if (rel(other, me) == 3 || rel(other, me) == 4) relations.get(other).remove(me);
                break;
            default:
                return json(404, error("unknown action " + action));
        }
        return members(memberJson(members.get(me), me, true));
    }

    // ---- feeds ----

    private void addFriendFeed(int owner, int friend) {
        JsonObject f = new JsonObject();
        f.addProperty("idx", nextFeedIdx++);
        f.addProperty("type", 2002);
        f.addProperty("uiType", "binder:friend");
        f.addProperty("dataType", "class:friend");
        f.addProperty("attributes", "");
        f.addProperty("idxMember", owner);
        f.addProperty("likeCount", 0);
        f.addProperty("insertDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        JsonObject data = new JsonObject();
        JsonObject ref = new JsonObject();
        ref.addProperty("idxMember", friend);
        data.add("friend", ref);
        f.add("data", data);
        feeds.add(f);
    }

    private JsonObject feedJson(JsonObject f, int viewer) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"idx", "type", "uiType", "dataType", "attributes", "idxMember", "insertDate", "scope"}) {
            if (f.has(key)) o.add(key, f.get(key));
        }
        Set<Integer> liked = likes.getOrDefault(f.get("idx").getAsInt(), new HashSet<Integer>());
        o.addProperty("likeCount", f.get("likeCount").getAsInt() + liked.size());
        o.addProperty("clickYn", liked.contains(viewer) ? 1 : 0);
        JsonObject data = f.getAsJsonObject("data").deepCopy();
        int author = f.has("author") ? f.get("author").getAsInt() : f.get("idxMember").getAsInt();
        // A feed with "author": 0 comes from the service itself and names no member.
        if (!data.has("member") && members.containsKey(author)) data.add("member", brief(members.get(author)));
        if (data.has("friend") && data.get("friend").isJsonObject()) {
            JsonObject ref = data.getAsJsonObject("friend");
            JsonElement id = ref.has("idxMember") ? ref.get("idxMember") : ref.get("idx");
            if (id != null && members.containsKey(id.getAsInt())) {
                JsonObject full = brief(members.get(id.getAsInt()));
                for (Map.Entry<String, JsonElement> e : ref.entrySet()) full.add(e.getKey(), e.getValue());
                data.add("friend", full);
            }
        }
        o.addProperty("data", GSON.toJson(data));
        return o;
    }

    private static JsonObject brief(JsonObject m) {
        JsonObject b = new JsonObject();
        b.add("idx", m.get("idx"));
        b.add("idxMember", m.get("idx"));
        for (String key : new String[]{"nickname", "gender", "gradeImageUrl", "profileImageUrl"}) {
            if (m.has(key)) b.add(key, m.get(key));
        }
        return b;
    }

    private Reply feeds(Request r, int me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : feeds) if (f.get("idxMember").getAsInt() == me) mine.add(f);
        mine.sort(Comparator.comparing((JsonObject f) -> f.get("insertDate").getAsString())
                .thenComparing(f -> f.get("idx").getAsInt()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject f : page(mine, intP(r, "limit"), intP(r, "offset"))) a.add(feedJson(f, me));
        return data(a);
    }

    private Reply feedAction(int me, int feedIdx, String action, String method) {
        JsonObject feed = null;
        for (JsonObject f : feeds) {
            if (f.get("idx").getAsInt() == feedIdx && f.get("idxMember").getAsInt() == me) feed = f;
        }
        if (feed == null) return json(404, error("no such feed"));
        if (action.equals("like") && method.equals("POST")) {
            likes.computeIfAbsent(feedIdx, k -> new HashSet<>()).add(me);
            JsonArray a = new JsonArray();
            a.add(feedJson(feed, me));
            return data(a);
        }
        if (action.equals("throwAway") && method.equals("PATCH")) {
            JsonObject shown = feedJson(feed, me);
            feeds.remove(feed);
            return data(shown);
        }
        return json(405, error("method not allowed"));
    }

    // ---- ranks and records ----

    private static boolean lowerIsBetter(String type) { return type.equals("score") || type.equals("putting"); }

    /** Best value of a record type over the given months (all when months is null); null if none. */
    private static Double best(JsonObject m, String type, Set<String> months) {
        Double best = null;
        if (!m.has("records")) return null;
        for (JsonElement e : m.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (months != null && !months.contains(rec.get("month").getAsString())) continue;
            if (!rec.has(type) || rec.get(type).getAsDouble() <= 0) continue;
            double v = rec.get(type).getAsDouble();
            if (best == null || (lowerIsBetter(type) ? v < best : v > best)) best = v;
        }
        return best;
    }

    private static int[] war(JsonObject m, Set<String> months) {
        int[] w = new int[3];
        if (!m.has("records")) return w;
        for (JsonElement e : m.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (months != null && !months.contains(rec.get("month").getAsString())) continue;
            w[0] += rec.has("win") ? rec.get("win").getAsInt() : 0;
            w[1] += rec.has("compare") ? rec.get("compare").getAsInt() : 0;
            w[2] += rec.has("defeat") ? rec.get("defeat").getAsInt() : 0;
        }
        return w;
    }

    /** Wins, draws, losses and the win ratio of a rank row. */
    private static void addRecord(JsonObject row, int[] w) {
        row.addProperty("win", String.valueOf(w[0]));
        row.addProperty("compare", String.valueOf(w[1]));
        row.addProperty("defeat", String.valueOf(w[2]));
        row.addProperty("odds", odds(w));
    }

    private static JsonArray pageArray(List<JsonObject> rows, int limit, int offset) {
        JsonArray a = new JsonArray();
        for (JsonObject row : page(rows, limit, offset)) a.add(row);
        return a;
    }

    private static String odds(int[] w) {
        int total = w[0] + w[1] + w[2];
        return String.valueOf(total == 0 ? 0 : Math.round(w[0] * 100f / total));
    }

    /** The member and the friends it ranks against (state 5: hidden and blocked ones are left out). */
    private List<Integer> group(int me) {
        List<Integer> g = new ArrayList<>();
        g.add(me);
        for (Map.Entry<Integer, Integer> e : relations.getOrDefault(me, new HashMap<Integer, Integer>()).entrySet()) {
            if (e.getValue() == 5) g.add(e.getKey());
        }
        return g;
    }

    /** Member idx -> rank (1-based) for a type over some months; members without a value are left out. */
    private Map<Integer, Integer> rankOrder(List<Integer> group, String type, Set<String> months) {
        List<Integer> ranked = new ArrayList<>();
        final Map<Integer, Double> value = new HashMap<>();
        for (int idx : group) {
            JsonObject m = members.get(idx);
            if (type.equals("war")) {
                int[] w = war(m, months);
                if (w[0] + w[1] + w[2] == 0) continue;
                value.put(idx, Double.parseDouble(odds(w)) * 1000 + w[0]);
            } else {
                Double v = best(m, type, months);
                if (v == null) continue;
                value.put(idx, lowerIsBetter(type) ? -v : v);
            }
            ranked.add(idx);
        }
        ranked.sort(Comparator.comparing((Integer i) -> -value.get(i)).thenComparing(i -> i));
        Map<Integer, Integer> order = new HashMap<>();
        for (int i = 0; i < ranked.size(); i++) order.put(ranked.get(i), i + 1);
        return order;
    }

    private JsonArray ranks(int me, String type, boolean onlyMe, int limit, int offset) {
        List<Integer> group = group(me);
        Set<String> allMonths = new TreeSet<>();
        for (int idx : group) allMonths.addAll(months(members.get(idx)));
        Set<String> previous = new TreeSet<>(allMonths);
        if (!previous.isEmpty()) previous.remove(((TreeSet<String>) previous).last());
        Map<Integer, Integer> now = rankOrder(group, type, null);
        Map<Integer, Integer> before = rankOrder(group, type, previous);
        List<Integer> sorted = new ArrayList<>(group);
        sorted.sort(Comparator.comparing((Integer i) -> now.getOrDefault(i, Integer.MAX_VALUE)).thenComparing(i -> i));
        List<JsonObject> rows = new ArrayList<>();
        for (int idx : sorted) {
            if (onlyMe && idx != me) continue;
            JsonObject m = members.get(idx);
            JsonObject row = new JsonObject();
            Double v = type.equals("war") ? null : best(m, type, null);
            int[] w = war(m, null);
            row.addProperty("idx", idx);
            row.add("nickname", m.get("nickname"));
            if (m.has("phoneNumber")) row.addProperty("phoneNumber", phoneHash(m));
            if (m.has("profileImageUrl")) row.add("profilePicture", m.get("profileImageUrl"));
            row.addProperty("bestScore", v == null ? 0f : v.floatValue());
            row.addProperty("rank", now.containsKey(idx) ? String.valueOf(now.get(idx)) : "");
            row.addProperty("rankMovement", String.valueOf(now.containsKey(idx) && before.containsKey(idx)
                    ? now.get(idx) - before.get(idx) : 0));
            addRecord(row, w);
            rows.add(row);
        }
        return pageArray(rows, limit, offset);
    }

    private static List<String> months(JsonObject m) {
        List<String> list = new ArrayList<>();
        if (m.has("records")) for (JsonElement e : m.getAsJsonArray("records")) list.add(e.getAsJsonObject().get("month").getAsString());
        return list;
    }

    /** One row a month ("yyyy-MM"): the member's value and rank among its friends that month; war rows newest first. */
    private JsonArray monthly(int me, String type, int limit, int offset) {
        JsonObject self = members.get(me);
        List<Integer> group = group(me);
        List<String> months = new ArrayList<>(new TreeSet<>(months(self)));
        if (type.equals("war")) java.util.Collections.reverse(months);
        List<JsonObject> rows = new ArrayList<>();
        for (String month : months) {
            Set<String> one = new HashSet<>();
            one.add(month);
            Map<Integer, Integer> order = rankOrder(group, type, one);
            Double v = type.equals("war") ? null : best(self, type, one);
            int[] w = war(self, one);
            JsonObject row = new JsonObject();
            row.addProperty("date", month);
            row.addProperty("friendCnt", group.size() - 1);
            row.addProperty("score", v == null ? 0f : v.floatValue());
            row.addProperty("rank", order.containsKey(me) ? String.valueOf(order.get(me)) : "");
            row.add("nickname", self.get("nickname"));
            addRecord(row, w);
            rows.add(row);
        }
        return pageArray(rows, limit, offset);
    }

    /** Stamp books with their completion counts worked out from the stamps. */
    private static JsonArray stampBooks(JsonObject m) {
        JsonArray books = new JsonArray();
        if (!m.has("stampbooks")) return books;
        for (JsonElement e : m.getAsJsonArray("stampbooks")) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            int done = 0, total = 0;
            for (JsonElement s : book.getAsJsonArray("stampItems")) {
                total++;
                if (s.getAsJsonObject().get("stampIsCompletion").getAsInt() == 1) done++;
            }
            book.addProperty("completionCount", done);
            book.addProperty("stampTotalCount", total);
            book.addProperty("stampBookIsCompletion", done == total ? 1 : 0);
            books.add(book);
        }
        return books;
    }

    // =========================================================================================
    // :4466 — legacy form API (/sim2, /simapp, /account) and the uploaded profile pictures
    // =========================================================================================

    private Reply handleForm(Request r) {
        if (r.method.equals("GET") && r.path.startsWith("/profile/")) {
            byte[] image = images.get(r.path.substring("/profile/".length()));
            return image == null ? json(404, error("no image")) : new Reply(200, image, "image/jpeg");
        }
        String mode = String.valueOf(r.p("mode"));
        switch (r.path + " " + mode) {
            case "/sim2 tv2_applogin": {
                // An unknown id gets the same answer as a wrong password (Fragment_Login reads no other).
                JsonObject m = findLogin(r.p("id"), r.p("password"));
                if (m == null) return legacy("Wrong Password", new JsonObject());
                return legacy("Success", accountInfo(m, newLegacyToken(m)));
            }
            case "/sim2 tv2_kakaologin": {
                JsonObject m = findKakao(r.p("kakaokeyid"));
                if (m == null) return legacy("Non-existent ID", new JsonObject());
                return legacy("Success", accountInfo(m, newLegacyToken(m)));
            }
            case "/sim2 tv2_tokenlogin": {
                String kakao = r.p("kakaokeyid");
                JsonObject m = kakao != null && !kakao.isEmpty() ? findKakao(kakao) : findByLoginId(r.p("id"));
                if (m == null) return legacy("Non-existent ID", new JsonObject());
                Integer owner = legacyTokens.get(String.valueOf(r.p("token")));
                if (owner == null || owner != idx(m)) return legacy("Invalid Token", new JsonObject());
                return legacy("Success", accountInfo(m, r.p("token")));
            }
            case "/sim2 tv2_checkkakaoid": {
                JsonObject m = findKakao(r.p("kakaokeyid"));
                JsonObject d = new JsonObject();
                d.addProperty("existFlag", m == null ? "0" : "1");
                // No account for the Kakao id: code "1" when the integrated membership knows the id
                // (the app shows the linking guide), else "0" (the app opens the sign-up form).
                d.add("consolidation", m != null ? consolidationOf(m) : isIntegratedKakao(r.p("kakaokeyid"))
                        ? consolidation("1", "통합 회원 카카오 계정") : consolidation("0", "가입되지 않은 카카오 계정"));
                return legacy("Success", d);
            }
            case "/sim2 tv2_sendauthsms": {
                String ticket = sendSms(r.p("phonenumber"));
                if (ticket == null) return legacy("Bad Request", new JsonObject());
                JsonObject inner = new JsonObject();
                inner.addProperty("number", ticket);
                JsonObject d = new JsonObject();
                d.add("data", inner);
                return legacy("Success", d);
            }
            case "/sim2 tv2_checkauthcode": {
                Object[] sms = smsCodes.get(String.valueOf(r.p("code")));
                boolean ok = sms != null && (Long) sms[1] >= System.currentTimeMillis() && sms[2].equals(r.p("number"));
                // The code stays good for its 180 s, so a sign-up that fails after the check can be sent again.
                if (ok) verifiedPhones.add((String) sms[0]);
                JsonObject d = new JsonObject();
                d.addProperty("result", ok ? "1" : "0");
                return legacy("Success", d);
            }
            case "/sim2 tv2_modifyprofile": {
                JsonObject m = findAccount(r.p("accountid"));
                byte[] image = r.files.get("profileimg");
                if (m == null) return legacy("Non-existent ID", new JsonObject());
                if (image == null || image.length == 0) return legacy("Bad Request", new JsonObject());
                String name = idx(m) + "-" + randomHex().substring(0, 8) + ".jpg";
                images.put(name, image);
                m.addProperty("profileImageUrl", IMAGE_BASE + name);
                JsonObject d = new JsonObject();
                d.addProperty("profile", IMAGE_BASE + name);
                return legacy("Success", d);
            }
            case "/sim2 tv2_addaccountkakao_v2": return addKakaoAccount(r);
            case "/sim2 tv2_updateagreeinfo": {
                JsonObject m = findAccount(r.p("accountid"));
                if (m == null) return legacy("Non-existent ID", new JsonObject());
                return legacy("Success", new JsonObject());
            }
            case "/simapp tp_modifyid": {
                JsonObject m = findByLoginId(r.p("existingid"));
                String newId = String.valueOf(r.p("newid"));
                if (m == null) return legacy("Non-existent ID", new JsonObject());
                if (!str(m, "password").equals(r.p("password"))) return legacy("Wrong Password", new JsonObject());
                if (!newId.matches("[A-Za-z0-9_]{4,21}")) return legacy("Bad Request", new JsonObject());
                if (findByLoginId(newId) != null) return legacy("Duplicated", new JsonObject());
                m.addProperty("loginId", newId);
                return legacy("Success", accountInfo(m, newLegacyToken(m)));
            }
            case "/account sendsmsauthcode": {
                String ticket = sendSms(r.p("phonenumber"));
                if (ticket == null) return legacy("Bad Request", new JsonObject());
                JsonObject d = new JsonObject();
                d.addProperty("number", ticket);
                d.addProperty("expiredTime", String.valueOf(SMS_SECONDS));
                return legacy("Success", d);
            }
            default:
                return legacy("Bad Request", new JsonObject());
        }
    }

    private static Reply legacy(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultMessage", message);
        o.add("resultData", data);
        return json(200, o);
    }

    private Reply addKakaoAccount(Request r) {
        String kakao = r.p("kakaokeyid");
        String name = r.p("name");
        if (kakao == null || kakao.isEmpty() || name == null || name.trim().isEmpty()) return legacy("Bad Request", new JsonObject());
        if (findKakao(kakao) != null) return legacy("Duplicated", new JsonObject());
        // A phone is taken only once its SMS code has passed tv2_checkauthcode.
        String phone = r.p("phonenumber") == null || r.p("phonenumber").isEmpty() ? null : localPhone(r.p("phonenumber"));
        if (phone != null && !verifiedPhones.remove(phone)) return legacy("Unverified Phone", new JsonObject());
        int idx = 0;
        for (int i : members.keySet()) idx = Math.max(idx, i + 1);
        JsonObject m = new JsonObject();
        m.addProperty("idx", idx);
        m.addProperty("accountId", String.valueOf(100000 + idx));
        m.addProperty("loginId", "");
        m.addProperty("kakaoId", kakao);
        String nick = r.p("kakaoprofilenm");
        m.addProperty("nickname", nick == null || nick.isEmpty() ? name.trim() : nick);
        if (r.p("kakaophotourl") != null && !r.p("kakaophotourl").isEmpty()) m.addProperty("profileImageUrl", r.p("kakaophotourl"));
        m.addProperty("phoneNumber", String.valueOf(r.p("phonenumber")));
        m.addProperty("gender", "2".equals(r.p("gender")) ? 1 : 0);
        m.addProperty("gsLevel", 1);
        m.addProperty("gsHandi", 0f);
        m.addProperty("contestPoint", 0);
        m.addProperty("couponCount", 0);
        m.add("settings", seed.getAsJsonObject("defaultSettings").deepCopy());
        members.put(idx, m);
        JsonObject d = new JsonObject();
        d.addProperty("accountId", str(m, "accountId"));
        d.add("resutlConsolidation", consolidationOf(m));
        // A cash account comes with the membership when a verified phone is given.
        if (phone != null) d.add("resultCash", consolidation("1", "캐시 회원 가입"));
        else d.addProperty("resultCash", "");
        return legacy("Success", d);
    }

    /** The account info that the app keeps after a legacy login. */
    private JsonObject accountInfo(JsonObject m, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("id", str(m, "accountId"));
        d.addProperty("accountId", str(m, "accountId"));
        d.addProperty("token", token);
        d.addProperty("kakaokeyid", str(m, "kakaoId"));
        d.addProperty("qrLoginId", str(m, "loginId"));
        d.addProperty("nickNm", str(m, "nickname"));
        d.addProperty("profile", str(m, "profileImageUrl"));
        d.addProperty("accountHp", str(m, "phoneNumber"));
        d.addProperty("idx", idx(m));
        d.add("consolidation", consolidationOf(m));
        return d;
    }

    private static JsonObject consolidation(String code, String msg) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("msg", msg);
        return c;
    }

    private static JsonObject consolidationOf(JsonObject m) {
        return isDormant(m) ? consolidation("1005", "휴면 계정입니다. 본인인증 후 이용해주세요.") : consolidation("1", "정상 계정");
    }

    /** A Kakao id that the integrated membership knows (seed "integratedKakaoIds") but that has no account here. */
    private boolean isIntegratedKakao(String kakaoId) {
        return seed.has("integratedKakaoIds") && seed.getAsJsonArray("integratedKakaoIds").contains(new com.google.gson.JsonPrimitive(String.valueOf(kakaoId)));
    }

    private String newLegacyToken(JsonObject m) {
        String token = randomHex();
        legacyTokens.put(token, idx(m));
        return token;
    }

    /**
     * Makes up a 4-digit code for a phone, keeps it for 180 s and "sends" it (see lastSmsCode).
     * The reply gets only a ticket for it: the code itself reaches the app through the phone alone.
     */
    private String sendSms(String phone) {
        String local = localPhone(phone);
        if (!local.matches("01\\d{8,9}")) return null;
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000)), ticket = randomHex();
        smsCodes.put(ticket, new Object[]{local, System.currentTimeMillis() + SMS_SECONDS * 1000L, code});
        System.setProperty("stub.sms." + local, code);
        return ticket;
    }

    // =========================================================================================
    // :8989 — exception log server (/logger/v1/...)
    // =========================================================================================

    private Reply handleLog(Request r) {
        if (!r.method.equals("POST")) return json(405, error("method not allowed"));
        remember(r);
        switch (r.path) {
            case "/logger/v1/logs/simpleReportContents":
            case "/logger/v1/logs/detailReportContents":
            case "/logger/v1/devices":
                return empty(200);
            default:
                return json(404, error("not found: " + r.path));
        }
    }

    // =========================================================================================
    // Helpers
    // =========================================================================================

    private static int idx(JsonObject m) { return m.get("idx").getAsInt(); }

    private static String str(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : "";
    }

    private static boolean isDormant(JsonObject m) { return m.has("dormant") && m.get("dormant").getAsBoolean(); }

    private JsonObject findByLoginId(String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject m : members.values()) if (str(m, "loginId").equalsIgnoreCase(id)) return m;
        return null;
    }

    private JsonObject findLogin(String id, String password) {
        JsonObject m = findByLoginId(id);
        return m != null && str(m, "password").equals(password) ? m : null;
    }

    private JsonObject findKakao(String kakaoId) {
        if (kakaoId == null || kakaoId.isEmpty()) return null;
        for (JsonObject m : members.values()) if (str(m, "kakaoId").equals(kakaoId)) return m;
        return null;
    }

    /** An account named by its account id, login id or member index. */
    private JsonObject findAccount(String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject m : members.values()) {
            if (id.equals(str(m, "accountId")) || id.equals(String.valueOf(idx(m)))) return m;
        }
        return findByLoginId(id);
    }

    private static String localPhone(String phone) {
        String digits = String.valueOf(phone).replaceAll("[^0-9+]", "");
        if (digits.startsWith("+82")) digits = "0" + digits.substring(3);
        return digits.replace("+", "");
    }

    private static String randomHex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }
}
