package com.talbevia.find.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend, which cannot be had here: the API host (api.service.example,
 * paths under /api), the file host (base.service.example, /base/file/v1) and the page hosts
 * (web.service.example, static.app.example). A plain in-memory server on 127.0.0.1 and a free port.
 * It loads its first content from api-data.json beside this class, keeps what the app sends and
 * answers from what it keeps. Every API answer is the envelope {code, msg, data}: code 0 on
 * success, 401 when a call that needs a login has no valid token, another code and a message when
 * the request is wrong.
 * <p>
 * start() sets the system property find.api.host, which app.network.ApiClient reads, to its base
 * URL. main() starts one and prints the URL.
 */
public class ApiStubServer {

    public static final String PROPERTY = "find.api.host";
    static final String DATA = "api-data.json";

    private static volatile ApiStubServer current;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    // --- the store ---
    private final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    private JsonObject data;
    private long nextId = 100000;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Set<String> guestTokens = new LinkedHashSet<>();
    /** "type:subjectType:objectId:userId" → time; type 1 like, 2 follow/collect, 3 want, 4 vote */
    private final Map<String, Long> likes = new LinkedHashMap<>();
    private final Set<String> hidden = new LinkedHashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final List<byte[]> analytics = new ArrayList<>();

    private ApiStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        routes();
        load();
    }

    /**
     * Starts a server on a free port and points the app at it (system property find.api.host).
     */
    public static synchronized ApiStubServer start() throws IOException {
        ApiStubServer s = new ApiStubServer();
        s.server.start();
        System.setProperty(PROPERTY, s.base);
        current = s;
        return s;
    }

    /**
     * The running server, started on first use. ApiClient reads find.api.host once, when its
     * class loads, so tests that share a JVM share one server (and reset() it between tests).
     */
    public static synchronized ApiStubServer shared() throws IOException {
        return current != null ? current : start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    /** scheme://host:port of this server, the value of find.api.host. */
    public String baseUrl() {
        return base;
    }

    /** Puts the store back to the content of the data file (tokens and codes are dropped too). */
    public synchronized void reset() throws IOException {
        db.clear();
        codes.clear();
        tokens.clear();
        guestTokens.clear();
        likes.clear();
        hidden.clear();
        files.clear();
        views.clear();
        nextId = 100000;
        load();
    }

    /**
     * Publishes a new release of the app, as the backend's release console would: its APK is served
     * from the file host and /common/v1/version names it as the latest, with the update tip on.
     * With forced, the version the app runs is disabled, so the app must update. Returns the APK's URL.
     */
    public synchronized String release(int version, String name, String description, boolean forced) {
        byte[] apk = new byte[200 * 1024];
        new java.util.Random(version).nextBytes(apk);
        String key = "release/app-" + version + ".apk";
        files.put(key, apk);
        JsonObject latest = new JsonObject();
        latest.addProperty("id", nextId++);
        latest.addProperty("app", 1);
        latest.addProperty("version", version);
        latest.addProperty("name", name);
        latest.addProperty("downloadUrl", base + "/files/" + key);
        latest.addProperty("description", description);
        latest.addProperty("createTime", now());
        latest.addProperty("enabled", true);
        JsonObject v = data.getAsJsonObject("version");
        v.add("latest", latest);
        v.addProperty("updateTip", true);
        v.addProperty("enabled", !forced);
        return base + "/files/" + key;
    }

    /** The verification code last sent to mobile by the running server, or null. */
    public static String verificationCode(String mobile) {
        ApiStubServer s = current;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.codes.get(mobile);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiStubServer s = start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ loading

    private void load() throws IOException {
        String text;
        try (InputStream in = ApiStubServer.class.getResourceAsStream(DATA)) {
            if (in != null) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            } else {
                // not on the class path: the file next to this source
                File f = new File("stubs/com/talbevia/find/stub/" + DATA);
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        // Seed pictures named in the data are drawn once and served like uploads.
        Matcher m = Pattern.compile("\\{host\\}/files/(seed/[\\w.-]+\\.(?:png|jpg))").matcher(text);
        while (m.find()) {
            files.put(m.group(1), drawImage(m.group(1)));
        }
        data = JsonParser.parseString(text.replace("{host}", base)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    if (el.isJsonObject()) {
                        list.add(el.getAsJsonObject().deepCopy());
                    }
                }
                db.put(e.getKey(), list);
            }
        }
        for (JsonObject l : all("likes")) {
            likes.put(likeKey(I(l, "type"), I(l, "subjectType"), L(l, "objectId"), L(l, "userId")), System.currentTimeMillis());
        }
    }

    private static byte[] drawImage(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(name.hashCode() & 0xffffff);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.brighter().getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ http

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern path;
        final boolean login;
        final Handler handler;

        Route(String method, String path, boolean login, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.login = login;
            this.handler = handler;
        }
    }

    /** A request as the handlers see it. */
    final class Req {
        String method;
        String path;
        Matcher match;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        long uid;
        JsonObject user;

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        long ql(String k) {
            try {
                return Long.parseLong(q(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int qi(String k, int dflt) {
            try {
                return Integer.parseInt(q(k).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        long pl(int group) {
            return Long.parseLong(match.group(group));
        }

        String b(String k) {
            return S(body, k);
        }

        long bl(String k) {
            try {
                return body.has(k) && !body.get(k).isJsonNull() ? body.get(k).getAsLong() : 0;
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            String method = ex.getRequestMethod();
            byte[] raw = readAll(ex.getRequestBody());
            if (method.equals("GET") && path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(decode(path.substring("/files/".length())));
                }
                // A ranged request (a download going on from the bytes it has) gets that part: 206.
                Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)")
                        .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
                if (bytes != null && range.matches() && Long.parseLong(range.group(1)) < bytes.length) {
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? bytes.length - 1
                            : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                    send(ex, 206, contentType(path), Arrays.copyOfRange(bytes, from, to + 1));
                    return;
                }
                send(ex, bytes == null ? 404 : 200, contentType(path), bytes == null ? new byte[0] : bytes);
                return;
            }
            if (method.equals("POST") && path.equals("/base/file/v1")) {
                envelope(ex, upload(ex, raw));
                return;
            }
            if (method.equals("POST") && path.equals("/sa")) {
                // the analytics host (ShenceUtils.SA_SERVER_URL): batches are kept as sent
                synchronized (this) {
                    analytics.add(raw);
                }
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            String page = pageText(path);
            if (method.equals("GET") && page != null) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><p>"
                        + page + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = new Req();
            r.method = method;
            r.path = decode(path.substring(4));
            parseQuery(uri.getRawQuery(), r.query);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, StandardCharsets.UTF_8);
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseQuery(text, form);
                for (Map.Entry<String, String> e : form.entrySet()) {
                    r.body.addProperty(e.getKey(), e.getValue());
                }
            } else if (text.trim().startsWith("{")) {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            }
            Object result;
            synchronized (this) {
                Route route = null;
                for (Route rt : routes) {
                    Matcher m = rt.path.matcher(r.path);
                    if (rt.method.equals(method) && m.matches()) {
                        route = rt;
                        r.match = m;
                        break;
                    }
                }
                if (route == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                Long uid = token(ex.getRequestHeaders().getFirst("Authorization"));
                if (uid != null && find("users", uid) != null) {
                    r.uid = uid;
                    r.user = find("users", uid);
                } else if (route.login) {
                    throw new ApiError(401, "请先登录");
                }
                result = route.handler.handle(r);
            }
            envelope(ex, result);
        } catch (ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code);
            o.addProperty("msg", e.getMessage());
            o.add("data", JsonNull.INSTANCE);
            send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void envelope(HttpExchange ex, Object result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", result instanceof JsonElement ? (JsonElement) result
                : result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private Long token(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(header.substring(7).trim());
    }

    /** Stores the multipart part "file" and answers its URL. */
    private synchronized String upload(HttpExchange ex, byte[] raw) {
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        int bi = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (bi < 0) {
            throw new ApiError(400, "需要 multipart 上传");
        }
        byte[] delim = ("--" + ctype.substring(bi + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find() && name.group(1).equals("file")) {
                    String fn = fileName.find() ? fileName.group(1).replaceAll("[^\\w.-]", "_") : "file";
                    String key = (nextId++) + "/" + fn;
                    files.put(key, Arrays.copyOfRange(raw, headEnd + 4, next - 2));
                    return base + "/files/" + key;
                }
            }
            pos = next;
        }
        throw new ApiError(400, "没有文件");
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The text of a stand-in web page (H5, share and static pages), or null. */
    private String pageText(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        for (Map.Entry<String, JsonElement> e : pages.entrySet()) {
            if (path.equals(e.getKey()) || (e.getKey().endsWith("/") && path.startsWith(e.getKey()))) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ store helpers

    List<JsonObject> all(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject find(String kind, long id) {
        for (JsonObject o : all(kind)) {
            if (L(o, "id") == id) return o;
        }
        return null;
    }

    JsonObject findS(String kind, String id) {
        for (JsonObject o : all(kind)) {
            if (S(o, "id").equals(id)) return o;
        }
        return null;
    }

    JsonObject must(String kind, long id) {
        JsonObject o = find(kind, id);
        if (o == null) throw new ApiError(404, "内容不存在");
        return o;
    }

    List<JsonObject> where(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(kind)) {
            if (p.test(o)) out.add(o);
        }
        return out;
    }

    /** Newest first: the larger id is the later one. */
    static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> L(o, "id")).reversed());
        return list;
    }

    JsonObject add(String kind, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId++);
        all(kind).add(o);
        return o;
    }

    static long L(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static int I(JsonObject o, String k) {
        return (int) L(o, k);
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static JsonObject page(List<? extends JsonElement> items, Req r) {
        int page = Math.max(r.qi("page", 0), 0);
        int size = r.qi("size", 20);
        if (size <= 0) size = 20;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            content.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("last", (long) (page + 1) * size >= items.size());
        o.addProperty("totalElements", items.size());
        o.addProperty("number", page);
        o.addProperty("size", size);
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String likeKey(int type, int subjectType, long objectId, long userId) {
        return type + ":" + subjectType + ":" + objectId + ":" + userId;
    }

    boolean liked(int type, int st, long oid, long uid) {
        return uid > 0 && likes.containsKey(likeKey(type, st, oid, uid));
    }

    int likeCount(int type, int st, long oid) {
        String prefix = type + ":" + st + ":" + oid + ":";
        int n = 0;
        for (String k : likes.keySet()) {
            if (k.startsWith(prefix)) n++;
        }
        return n;
    }

    /** Users that did (type, st) on oid, latest first. */
    List<Long> likers(int type, int st, long oid) {
        String prefix = type + ":" + st + ":" + oid + ":";
        List<Long> out = new ArrayList<>();
        for (String k : likes.keySet()) {
            if (k.startsWith(prefix)) out.add(0, Long.parseLong(k.substring(prefix.length())));
        }
        return out;
    }

    /** Objects on which uid did (type, st), latest first. */
    List<Long> likedBy(long uid, int type, int st) {
        String prefix = type + ":" + st + ":";
        String suffix = ":" + uid;
        List<Long> out = new ArrayList<>();
        for (String k : likes.keySet()) {
            if (k.startsWith(prefix) && k.endsWith(suffix)) {
                out.add(0, Long.parseLong(k.substring(prefix.length(), k.length() - suffix.length())));
            }
        }
        return out;
    }

    boolean visible(int st, long id) {
        return !hidden.contains(st + ":" + id);
    }

    static String kindOf(int subjectType) {
        switch (subjectType) {
            case 1: return "questions";
            case 2: return "answers";
            case 4: return "subjects";
            case 6: return "moments";
            case 7: return "users";
            case 8: return "groups";
            case 9: return "dailies";
            case 10: return "experiences";
            case 11: return "activities";
            case 12: return "columns";
            case 14: return "topicFeeds";
            case 15: return "themes";
            default: return null;
        }
    }

    /** A message to the owner of what another user acted on. */
    void notifyOwner(long toUserId, Req r, int type, String text, int clickType, long target, int flowers) {
        if (toUserId <= 0 || toUserId == r.uid) return;
        JsonObject m = new JsonObject();
        m.addProperty("toUserId", toUserId);
        m.addProperty("userId", r.uid);
        m.addProperty("nickName", S(r.user, "nickName"));
        m.addProperty("avatarUrl", S(r.user, "avatarUrl"));
        m.addProperty("type", type);
        m.addProperty("title", S(r.user, "nickName"));
        m.addProperty("message", text);
        m.addProperty("clickType", clickType);
        m.addProperty("pageParams", String.valueOf(target));
        m.addProperty("flowerCount", flowers);
        m.addProperty("created", now());
        add("messages", m);
    }

    /** Moves flowers on a user's balance and records it. */
    void flowers(long uid, int delta, String title) {
        JsonObject u = find("users", uid);
        if (u == null || delta == 0) return;
        u.addProperty("flowerCount", I(u, "flowerCount") + delta);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", uid);
        rec.addProperty("title", title);
        rec.addProperty("flowerCount", delta);
        rec.addProperty("createTime", now());
        rec.addProperty("time", System.currentTimeMillis());
        add("flowerRecords", rec);
    }

    /** The flowers the data file's flower rule of this name grants ("+20" is 20). */
    int ruleFlowers(String name) {
        for (JsonObject rule : all("flowerRules")) {
            if (S(rule, "name").equals(name)) return Integer.parseInt(S(rule, "flowerNum").replace("+", ""));
        }
        return 0;
    }

    /** Every field the profile form fills is filled: its texts, a gender, an address, a checked tag. */
    static boolean profileComplete(JsonObject u) {
        for (String k : new String[]{"avatarUrl", "bgImg", "nickName", "birthDate", "zodiacSign", "slogan", "summary"}) {
            if (S(u, k).trim().isEmpty()) return false;
        }
        return I(u, "gender") > 0 && !join(u.get("address")).isEmpty() && S(u, "tags").contains("\"checked\":true");
    }

    JsonObject login(JsonObject u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, L(u, "id"));
        JsonObject user = userFull(u);
        user.addProperty("token", token);
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.addProperty("token", token);
        return o;
    }

    void checkCode(String mobile, String code) {
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1002, "手机号格式不正确");
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new ApiError(1001, "验证码错误");
        codes.remove(mobile);
    }

    // ------------------------------------------------------------------ rendering

    JsonObject userFull(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("roles");
        o.remove("token");
        return o;
    }

    JsonObject nest(long uid, long me) {
        JsonObject u = find("users", uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        if (u == null) return o;
        for (String k : new String[]{"avatarUrl", "nickName", "userType", "slogan", "professions", "professionName",
                "userMedal", "invitTime"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        o.addProperty("gender", S(u, "gender"));
        o.addProperty("invitBy", L(u, "invitBy"));
        o.addProperty("identityTags", join(u.get("identityTags")));
        o.addProperty("fansCount", likeCount(2, 7, uid));
        o.addProperty("isLike", liked(2, 7, uid, me) ? 1 : 0);
        o.addProperty("watched", liked(2, 7, uid, me) ? 1 : 0);
        int answers = where("answers", a -> L(a, "userId") == uid).size();
        int accepted = where("answers", a -> L(a, "userId") == uid && I(a, "isGood") == 1).size();
        o.addProperty("answerCount", answers);
        o.addProperty("acceptedCount", accepted);
        o.addProperty("acceptedRate", answers == 0 ? "0%" : (accepted * 100 / answers) + "%");
        o.addProperty("totalCount", I(u, "flowerCount"));
        o.addProperty("addFlowerCounts", weekFlowers(uid, true));
        return o;
    }

    static String join(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonArray()) return e.getAsString();
        StringBuilder sb = new StringBuilder();
        for (JsonElement x : e.getAsJsonArray()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(x.getAsString());
        }
        return sb.toString();
    }

    JsonArray nests(List<Long> ids, long me, int max) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < ids.size() && i < max; i++) a.add(nest(ids.get(i), me));
        return a;
    }

    String themeName(long experienceId) {
        return S(find("themes", experienceId), "name");
    }

    JsonObject question(JsonObject q, long me, boolean withAnswers) {
        JsonObject o = q.deepCopy();
        long id = L(q, "id");
        JsonObject u = find("users", L(q, "userId"));
        o.add("user", nest(L(q, "userId"), me));
        o.addProperty("nickName", S(u, "nickName"));
        o.addProperty("avatarUrl", S(u, "avatarUrl"));
        List<JsonObject> answers = newest(where("answers", a -> L(a, "questionId") == id && L(a, "parentAnswerId") <= 0));
        o.addProperty("answerCount", answers.size());
        o.addProperty("likeCount", likeCount(1, 1, id));
        o.addProperty("isLike", liked(1, 1, id, me) ? 1 : 0);
        o.addProperty("favorite", liked(2, 1, id, me) ? 1 : 0);
        o.add("likeUsers", nests(likers(1, 1, id), me, 5));
        o.addProperty("experienceName", themeName(L(q, "experienceId")));
        o.addProperty("isAccept", answers.stream().anyMatch(a -> I(a, "isGood") == 1) ? 1 : 0);
        o.addProperty("isFirstQuestion", answers.isEmpty() ? 1 : 0);
        JsonArray avatars = new JsonArray();
        for (int i = 0; i < answers.size() && i < 3; i++) {
            avatars.add(S(find("users", L(answers.get(i), "userId")), "avatarUrl"));
        }
        o.add("answerUserAvatarUrls", avatars);
        if (withAnswers) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < answers.size() && i < 2; i++) list.add(answer(answers.get(i), me, false));
            o.add("answerList", list);
        }
        return o;
    }

    JsonObject answer(JsonObject a, long me, boolean withQuestion) {
        JsonObject o = a.deepCopy();
        long id = L(a, "id");
        JsonObject u = find("users", L(a, "userId"));
        JsonObject q = find("questions", L(a, "questionId"));
        o.add("answerUser", nest(L(a, "userId"), me));
        o.addProperty("nickName", S(u, "nickName"));
        o.addProperty("avatarUrl", S(u, "avatarUrl"));
        if (q != null) {
            o.add("questionUser", nest(L(q, "userId"), me));
            o.addProperty("questionImages", S(q, "images"));
            if (withQuestion) o.add("question", question(q, me, false));
        }
        List<JsonObject> children = where("answers", c -> L(c, "parentAnswerId") == id);
        o.addProperty("childrenNum", children.size());
        o.addProperty("childrenAnswerCount", children.size());
        JsonArray ch = new JsonArray();
        for (int i = 0; i < children.size() && i < 3; i++) ch.add(answer(children.get(i), me, false));
        o.add("children", ch);
        if (L(a, "commentId") > 0) {
            JsonObject to = find("answers", L(a, "commentId"));
            if (to != null) o.add("parentAnswerUser", nest(L(to, "userId"), me));
        }
        o.addProperty("favorite", liked(2, 2, id, me) ? 1 : 0);
        o.addProperty("isLike", liked(1, 2, id, me) ? 1 : 0);
        int admired = 0;
        boolean admiredByMe = false;
        for (JsonObject ad : where("admires", x -> L(x, "answerId") == id)) {
            admired += I(ad, "flowerCount");
            admiredByMe |= L(ad, "userId") == me;
        }
        o.addProperty("admiredFlowerCount", admired);
        // the app reads isAdmire as "adopted by the asker" and isAdmireRead as "me sent it flowers"
        o.addProperty("isAdmire", I(a, "isGood"));
        o.addProperty("isAdmireRead", admiredByMe);
        return o;
    }

    JsonArray comments(int st, long oid, long me, int max) {
        List<JsonObject> list = newest(where("comments", c -> I(c, "subjectType") == st && L(c, "momentId") == oid
                && L(c, "commentId") <= 0));
        JsonArray a = new JsonArray();
        for (int i = 0; i < list.size() && i < max; i++) a.add(comment(list.get(i)));
        return a;
    }

    int commentCount(int st, long oid) {
        return where("comments", c -> I(c, "subjectType") == st && L(c, "momentId") == oid).size();
    }

    JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = find("users", L(c, "userId"));
        o.addProperty("nickName", S(u, "nickName"));
        o.addProperty("avatarUrl", S(u, "avatarUrl"));
        o.addProperty("userMedal", S(u, "userMedal"));
        if (L(c, "toUserId") > 0) {
            JsonObject to = find("users", L(c, "toUserId"));
            o.addProperty("toNickName", S(to, "nickName"));
            o.addProperty("toAvatarUrl", S(to, "avatarUrl"));
        }
        long id = L(c, "id");
        JsonArray subs = new JsonArray();
        for (JsonObject s : where("comments", x -> L(x, "commentId") == id)) subs.add(comment(s));
        o.add("subMoments", subs);
        return o;
    }

    JsonObject moment(JsonObject m, long me) {
        return post(m, 6, me);
    }

    JsonObject card(JsonObject e, long me) {
        return post(e, 10, me);
    }

    /** A moment (6) or an experience card (10) with its user, counts and first comments. */
    private JsonObject post(JsonObject m, int st, long me) {
        JsonObject o = m.deepCopy();
        long id = L(m, "id");
        o.addProperty("subjectType", st);
        o.addProperty("objectId", id);
        o.add("user", nest(L(m, "userId"), me));
        o.addProperty("likeCount", likeCount(1, st, id));
        o.addProperty("isLike", liked(1, st, id, me) ? 1 : 0);
        o.addProperty("favorite", liked(2, st, id, me) ? 1 : 0);
        o.addProperty("commentCount", commentCount(st, id));
        o.add("comments", comments(st, id, me, 3));
        o.add("likeUsers", nests(likers(1, st, id), me, 5));
        o.addProperty("experienceName", themeName(L(m, "experienceId")));
        o.addProperty("isFocus", liked(2, 15, L(m, "experienceId"), me) ? 1 : 0);
        return o;
    }

    JsonObject theme(JsonObject t, long me) {
        JsonObject o = t.deepCopy();
        long id = L(t, "id");
        o.addProperty("focusCount", I(t, "focusCount") + likeCount(2, 15, id));
        o.addProperty("isFocus", liked(2, 15, id, me) ? 1 : 0);
        o.addProperty("isWant", liked(3, 15, id, me) ? 1 : 0);
        o.addProperty("channelName", S(find("channels", L(t, "channelId")), "name"));
        return o;
    }

    JsonObject mq(int st, JsonObject item, long me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", L(item, "id"));
        o.addProperty("objectId", L(item, "id"));
        o.addProperty("subjectType", st);
        if (st == 1) {
            JsonObject q = question(item, me, true);
            o.add("questionDto", q);
            o.add("subjectQuestionPojo", q);
        } else if (st == 2) {
            JsonObject a = answer(item, me, false);
            JsonObject q = find("questions", L(item, "questionId"));
            a.addProperty("question", S(q, "question"));
            a.addProperty("answerCount", q == null ? 0 : where("answers", x -> L(x, "questionId") == L(q, "id")).size());
            o.add("subjectAnswerDto", a);
        } else if (st == 6) {
            o.add("momentDto", moment(item, me));
        } else if (st == 10) {
            o.add("momentCardDto", card(item, me));
        }
        return o;
    }

    JsonObject newMainItem(JsonObject m, long me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", L(m, "id"));
        o.addProperty("objectId", L(m, "id"));
        o.addProperty("subjectType", 6);
        o.add("momentDto", moment(m, me));
        return o;
    }

    JsonObject feedOf(int st, JsonObject x, long me) {
        JsonObject o = new JsonObject();
        o.addProperty("type", st);
        o.addProperty("isBest", I(x, "isBest"));
        o.addProperty("userId", L(x, "userId"));
        o.add("userInfo", nest(L(x, "userId"), me));
        if (st == 1) {
            o.addProperty("productId", L(x, "id"));
            o.addProperty("title", S(x, "question"));
            o.addProperty("content", "");
            o.addProperty("createDate", S(x, "createDate"));
            o.addProperty("flowerCount", I(x, "flowerCount"));
            o.addProperty("mark", where("answers", a -> L(a, "questionId") == L(x, "id")).isEmpty() ? 4 : 0);
        } else if (st == 2) {
            JsonObject q = find("questions", L(x, "questionId"));
            o.addProperty("productId", L(x, "questionId"));
            o.addProperty("title", S(q, "question"));
            o.addProperty("content", S(x, "answer"));
            o.addProperty("createDate", S(x, "createDate"));
            o.addProperty("answerDate", S(x, "createDate"));
            o.addProperty("flowerCount", I(q, "flowerCount"));
            o.addProperty("mark", I(x, "isGood") == 1 ? 3 : 0);
        } else {
            o.addProperty("productId", L(x, "id"));
            o.addProperty("title", S(x, "contentF"));
            o.addProperty("content", S(x, "contentS"));
            o.addProperty("createDate", S(x, "created"));
            o.addProperty("videoUrl", S(x, "videoUrl"));
            o.addProperty("attachments", S(x, "attachments"));
            o.addProperty("contentType", I(x, "attachmentsType"));
        }
        return o;
    }

    JsonObject vip(JsonObject u, long me) {
        JsonObject o = new JsonObject();
        long id = L(u, "id");
        o.addProperty("id", id);
        o.addProperty("userId", id);
        o.addProperty("userName", S(u, "nickName"));
        o.addProperty("avatarUrl", S(u, "avatarUrl"));
        o.addProperty("discription", S(u, "summary"));
        o.addProperty("summary", S(u, "summary"));
        o.addProperty("label", S(u, "professionName"));
        o.addProperty("title", S(u, "slogan"));
        o.addProperty("production", S(u, "professions"));
        o.addProperty("profession", (int) L(u, "profession"));
        o.addProperty("gender", I(u, "gender"));
        o.addProperty("isWatched", liked(2, 7, id, me) ? 1 : 0);
        o.addProperty("userMedal", S(u, "userMedal"));
        o.addProperty("identityTags", join(u.get("identityTags")));
        o.addProperty("userType", S(u, "userType"));
        o.addProperty("isActivity", where("activities", a -> L(a, "userId") == id).isEmpty() ? 0 : 1);
        return o;
    }

    JsonObject activity(JsonObject a, long me, boolean deep) {
        JsonObject o = a.deepCopy();
        o.addProperty("isLike", liked(2, 11, L(a, "id"), me) ? 1 : 0);
        JsonObject u = find("users", L(a, "userId"));
        if (u != null) o.add("vipUser", vip(u, me));
        long sid = L(a, "subjectId");
        o.addProperty("answerNum", where("questions", q -> L(q, "subjectId") == sid).size());
        JsonObject s = find("subjects", sid);
        if (deep && s != null) o.add("subject", subject(s, me, false));
        return o;
    }

    JsonObject subject(JsonObject s, long me, boolean deep) {
        JsonObject o = s.deepCopy();
        long id = L(s, "id");
        o.addProperty("isLike", liked(2, 4, id, me) ? 1 : 0);
        if (deep) {
            for (JsonObject a : where("activities", x -> L(x, "subjectId") == id)) {
                o.add("activity", activity(a, me, false));
            }
            JsonArray qs = new JsonArray();
            for (JsonObject q : newest(where("questions", q -> L(q, "subjectId") == id))) {
                if (qs.size() < 3) qs.add(question(q, me, false));
            }
            o.add("questions", qs);
        }
        return o;
    }

    JsonObject column(JsonObject c, long me) {
        JsonObject o = c.deepCopy();
        long id = L(c, "id");
        o.addProperty("isSubscribe", liked(2, 12, id, me) ? 1 : 0);
        o.addProperty("favorite", liked(2, 12, id, me) ? 1 : 0);
        o.addProperty("subscribeNum", I(c, "subscribeNum") + likeCount(2, 12, id));
        o.addProperty("favoriteNum", likeCount(2, 12, id));
        o.addProperty("isLike", liked(1, 12, id, me) ? 1 : 0);
        o.addProperty("likeCount", likeCount(1, 12, id));
        o.addProperty("commentCount", commentCount(12, id));
        o.addProperty("views", I(c, "views") + views.getOrDefault("12:" + id, 0));
        o.addProperty("isOnColumn", liked(5, 12, 0, me) ? 1 : 0);
        o.addProperty("isExperience", liked(5, 12, 1, me) ? 1 : 0);
        if (o.has("vlist")) {
            for (JsonElement e : o.getAsJsonArray("vlist")) {
                e.getAsJsonObject().add("user", nest(L(e.getAsJsonObject(), "userId"), me));
                long item = L(e.getAsJsonObject(), "id");
                e.getAsJsonObject().addProperty("views", L(e.getAsJsonObject(), "views") + views.getOrDefault("ci:" + item, 0));
            }
        }
        return o;
    }

    /** The video of a column with this id (its columnId added), or null. */
    JsonObject columnItem(long id) {
        for (JsonObject c : all("columns")) {
            if (!c.has("vlist")) continue;
            for (JsonElement e : c.getAsJsonArray("vlist")) {
                if (L(e.getAsJsonObject(), "id") == id) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("columnId", L(c, "id"));
                    return o;
                }
            }
        }
        return null;
    }

    JsonObject article(JsonObject a, long me) {
        JsonObject o = a.deepCopy();
        String id = S(a, "id");
        o.addProperty("commentCount", where("articleComments", c -> S(c, "articleId").equals(id)).size());
        o.addProperty("isLike", likes.containsKey("2:16:" + id + ":" + me) ? 1 : 0);
        o.addProperty("readCount", I(a, "readCount") + views.getOrDefault("16:" + id, 0));
        return o;
    }

    JsonObject articleComment(JsonObject c, long me) {
        JsonObject o = c.deepCopy();
        JsonObject u = find("users", L(c, "userId"));
        o.addProperty("nickName", S(u, "nickName"));
        o.addProperty("avatarUrl", S(u, "avatarUrl"));
        o.addProperty("isLike", liked(1, 17, L(c, "id"), me) ? 1 : 0);
        o.addProperty("thumbsUpNumber", likeCount(1, 17, L(c, "id")));
        return o;
    }

    JsonObject topicFeed(JsonObject f, long me) {
        JsonObject o = f.deepCopy();
        long id = L(f, "id");
        JsonObject u = find("users", L(f, "userId"));
        o.addProperty("nickName", S(u, "nickName"));
        o.addProperty("avatarUrl", S(u, "avatarUrl"));
        o.addProperty("userType", S(u, "userType"));
        o.addProperty("professionName", S(u, "professionName"));
        o.addProperty("experienceName", themeName(L(f, "experienceId")));
        o.addProperty("likeCount", likeCount(1, 14, id));
        o.addProperty("isLike", liked(1, 14, id, me) ? 1 : 0);
        o.addProperty("commentCount", commentCount(14, id));
        o.addProperty("voteCount", I(f, "voteCount") + likeCount(4, 14, id));
        o.addProperty("isVote", liked(4, 14, id, me) ? 100 : 0); // the app reads 100 as "voted"
        return o;
    }

    /** Topic feeds by votes, each with its one-based ranking. */
    List<JsonObject> rankedFeeds(long topicId, long me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : where("topicFeeds", x -> L(x, "topicId") == topicId)) list.add(topicFeed(f, me));
        list.sort(Comparator.comparingLong((JsonObject o) -> L(o, "voteCount")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject o) -> L(o, "id")).reversed()));
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("voteRanking", i + 1);
        return list;
    }

    /** Flowers a user gained (or gave) this week. */
    int weekFlowers(long uid, boolean gained) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        long from = c.getTimeInMillis();
        int n = 0;
        for (JsonObject rec : all("flowerRecords")) {
            if (L(rec, "userId") == uid && L(rec, "time") >= from) {
                int d = I(rec, "flowerCount");
                if (gained && d > 0) n += d;
                if (!gained && d < 0) n -= d;
            }
        }
        return n;
    }

    JsonArray weekList(long me, boolean gained) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : all("users")) {
            int n = weekFlowers(L(u, "id"), gained);
            if (n > 0) {
                JsonObject o = nest(L(u, "id"), me);
                o.addProperty("addFlowerCounts", n);
                o.addProperty("totalCount", n);
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> L(o, "addFlowerCounts")).reversed());
        return array(out);
    }

    JsonObject mainRecommend(JsonObject b, long me) {
        JsonObject o = b.deepCopy();
        if (b.has("experienceVideoId")) {
            JsonObject t = find("themes", L(b, "experienceVideoId"));
            if (t != null) {
                JsonObject v = new JsonObject();
                v.addProperty("id", L(t, "id"));
                v.addProperty("name", S(t, "name"));
                v.addProperty("cover", S(t, "cover"));
                v.addProperty("views", views.getOrDefault("15:" + L(t, "id"), 0));
                JsonArray vlist = new JsonArray();
                List<Long> users = new ArrayList<>();
                for (JsonObject m : newest(where("moments", x -> L(x, "experienceId") == L(t, "id")
                        && !S(x, "videoUrl").isEmpty()))) {
                    vlist.add(moment(m, me));
                    if (!users.contains(L(m, "userId"))) users.add(L(m, "userId"));
                }
                v.add("vlist", vlist);
                v.add("userInfo", nests(users, me, 5));
                o.add("experienceVideoDto", v);
            }
        }
        if (b.has("bestFeelIds")) {
            JsonObject v = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("bestFeelIds")) {
                JsonObject t = find("themes", e.getAsLong());
                if (t != null) list.add(theme(t, me));
            }
            v.add("experienceList", list);
            o.add("experienceBestFeelDto", v);
        }
        if (b.has("feedMomentId")) {
            JsonObject m = find("moments", L(b, "feedMomentId"));
            if (m != null) o.add("feedFDto", mq(6, m, me));
        }
        return o;
    }

    // ------------------------------------------------------------------ routes

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, false, h));
    }

    private void getL(String path, Handler h) {
        routes.add(new Route("GET", path, true, h));
    }

    private void postL(String path, Handler h) {
        routes.add(new Route("POST", path, true, h));
    }

    private void route(String method, String path, boolean login, Handler h) {
        routes.add(new Route(method, path, login, h));
    }

    private void routes() {
        account();
        system();
        user();
        group();
        topic();
        discovery();
        column();
        article();
        question();
        circles();
    }

    private void account() {
        get("/app-login/v1/mobile/verification-code", r -> {
            String mobile = r.q("mobile");
            if (!mobile.matches("1\\d{10}")) throw new ApiError(1002, "手机号格式不正确");
            // No text message goes out: the six-digit code is only kept in codes, where tests read
            // it through verificationCode(mobile), whereas a real phone-number login delivers it
            // to the phone by SMS.
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(random.nextInt(10));
            codes.put(mobile, code.toString());
            return "验证码已发送";
        });
        route("POST", "/app-login/v1/mobile", false, r -> {
            String mobile = r.b("mobile");
            checkCode(mobile, r.b("code"));
            List<JsonObject> found = where("users", u -> S(u, "mobile").equals(mobile));
            JsonObject u;
            if (found.isEmpty()) {
                u = new JsonObject();
                u.addProperty("nickName", "用户" + mobile.substring(7));
                u.addProperty("mobile", mobile);
                u.addProperty("userType", "10000");
                u.addProperty("gender", 0);
                u.addProperty("flowerCount", 0);
                add("users", u);
                flowers(L(u, "id"), I(data.getAsJsonObject("config"), "newUserFlowers"), "新用户注册");
            } else {
                u = found.get(0);
            }
            return login(u);
        });
        route("PUT", "/app-login/v1/mobile", true, r -> {
            String mobile = r.b("mobile");
            checkCode(mobile, r.b("code"));
            if (!where("users", u -> S(u, "mobile").equals(mobile) && L(u, "id") != r.uid).isEmpty()) {
                throw new ApiError(1003, "该手机号已绑定其他账号");
            }
            r.user.addProperty("mobile", mobile);
            return "ok";
        });
        route("POST", "/app-login/v1/wx", false, r -> {
            String code = r.b("code");
            if (code.isEmpty()) throw new ApiError(1004, "微信授权失败");
            List<JsonObject> found = where("users", u -> S(u, "unionId").equals(code));
            JsonObject u;
            if (found.isEmpty()) {
                u = new JsonObject();
                u.addProperty("nickName", "微信用户" + code.substring(0, Math.min(4, code.length())));
                u.addProperty("unionId", code);
                u.addProperty("wechatBinded", 1);
                u.addProperty("userType", "10000");
                u.addProperty("flowerCount", 0);
                add("users", u);
            } else {
                u = found.get(0);
            }
            return login(u);
        });
        route("PUT", "/app-login/v1/wechat", true, r -> {
            // As at WeChat login, the code is stored as the unionId without asking WeChat, so any
            // non-empty code binds.
            if (r.b("code").isEmpty()) throw new ApiError(1004, "微信授权失败");
            if (!where("users", u -> S(u, "unionId").equals(r.b("code")) && L(u, "id") != r.uid).isEmpty()) {
                throw new ApiError(1003, "该微信已绑定其他账号");
            }
            r.user.addProperty("unionId", r.b("code"));
            r.user.addProperty("wechatBinded", 1);
            return "ok";
        });
        route("POST", "/app-login/v1/guest", false, r -> {
            String token = "g" + Long.toHexString(random.nextLong());
            guestTokens.add(token);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return o;
        });
    }

    private void system() {
        get("/common/v1/version", r -> data.get("version"));
        get("/banner/v2", r -> {
            int pageId = r.qi("pageId", -1);
            int listId = r.qi("listId", -1);
            int rowId = r.qi("rowId", -1);
            long params = r.ql("params");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : all("banners")) {
                if (I(b, "pageId") != pageId) continue;
                if (listId >= 0 && I(b, "listId") != listId) continue;
                if (rowId >= 0 && I(b, "rowId") != rowId) continue;
                if (params != 0 && b.has("params") && L(b, "params") != params) continue;
                out.add(mainRecommend(b, r.uid));
            }
            return array(out);
        });
        get("/banner/v1", r -> array(where("bannersV1", b -> I(b, "type") == r.qi("type", -1))));
        get("/system/config/startupAd", r -> data.get("startupAd"));
        get("/system/config/v2", r -> data.get("config"));
        get("/system/config/flowerRule", r -> array(all("flowerRules")));
        postL("/common/v1/like", r -> {
            int st = (int) r.bl("subjectType");
            int type = (int) r.bl("type");
            long oid = r.bl("zagicId");
            String kind = kindOf(st);
            JsonObject target = kind == null ? null : find(kind, oid);
            if (target == null) throw new ApiError(404, "内容不存在");
            String key = likeKey(type, st, oid, r.uid);
            if (r.bl("isLike") == 1) {
                if (likes.put(key, System.currentTimeMillis()) == null) {
                    long owner = st == 7 ? oid : L(target, "userId");
                    notifyOwner(owner, r, type, st == 7 ? "关注了你" : type == 1 ? "赞了你的内容" : "收藏了你的内容",
                            st == 1 ? 3 : st == 6 ? 9 : st == 10 ? 22 : 0, oid, 0);
                }
            } else {
                likes.remove(key);
            }
            return true;
        });
        route("POST", "/common/v1/report", false, r -> {
            JsonObject o = r.body.deepCopy();
            o.addProperty("userId", r.uid);
            o.addProperty("created", now());
            add("reports", o);
            return true;
        });
        postL("/common/v1/hide", r -> {
            hidden.add(r.bl("subjectType") + ":" + r.bl("objectId"));
            return true;
        });
        route("POST", "/common/v1/advise", false, r -> {
            if (r.b("content").isEmpty()) throw new ApiError(400, "请填写内容");
            JsonObject o = r.body.deepCopy();
            o.addProperty("userId", r.uid);
            o.addProperty("created", now());
            add("advises", o);
            return true;
        });
        route("POST", "/common/v1/grap-outter-chain", false, r -> {
            String url = r.b("urlstr");
            if (!url.matches("https?://.+")) throw new ApiError(400, "链接无效");
            URI uri = URI.create(url.trim());
            String host = uri.getHost() == null ? url : uri.getHost();
            String page = uri.getRawPath() == null ? null : pageText(uri.getRawPath());
            JsonObject o = new JsonObject();
            o.addProperty("url", url);
            o.addProperty("title", page != null && base.endsWith(":" + uri.getPort()) ? page : host);
            o.addProperty("iconurl", "");
            return o;
        });
        route("PUT", "/user/v1/jpush", true, r -> {
            r.user.addProperty("pushToken", r.b("token"));
            r.user.addProperty("pushStatus", r.bl("pushStatus"));
            return true;
        });
        get("/vod/v1/q-upload-video", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("videoId", "v" + nextId);
            v.addProperty("fileName", r.q("fileName"));
            v.addProperty("title", r.q("title"));
            add("videos", v);
            return v;
        });
    }

    private interface Lister {
        List<JsonObject> list(Req r);
    }

    /** A paged list (listContent) of what lister picks. */
    private void paged(String path, boolean login, Lister lister) {
        route("GET", path, login, r -> page(lister.list(r), r));
    }

    private List<JsonObject> likedList(Req r, long uid, int type, int st, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : likedBy(uid, type, st)) {
            JsonObject o = find(kind, id);
            if (o != null && visible(st, id)) {
                out.add(st == 6 ? moment(o, r.uid) : st == 10 ? card(o, r.uid) : st == 1 ? question(o, r.uid, true)
                        : st == 7 ? nest(id, r.uid) : st == 4 ? subject(o, r.uid, false)
                        : st == 11 ? activity(o, r.uid, false) : o);
            }
        }
        return out;
    }

    private List<JsonObject> mine(String kind, long uid, int st, long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newest(where(kind, x -> L(x, "userId") == uid && visible(st, L(x, "id"))))) {
            out.add(st == 6 ? moment(o, me) : st == 10 ? card(o, me) : st == 1 ? question(o, me, true) : answer(o, me, true));
        }
        return out;
    }

    private List<JsonObject> fans(long uid, long me) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : likers(2, 7, uid)) out.add(nest(id, me));
        return out;
    }

    private List<JsonObject> adopts(long uid, long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newest(where("answers", x -> L(x, "userId") == uid && I(x, "isGood") == 1))) {
            out.add(answer(a, me, true));
        }
        return out;
    }

    private void user() {
        paged("/user/admires", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ad : newest(where("admires", x -> {
                JsonObject a = find("answers", L(x, "answerId"));
                return a != null && L(a, "userId") == r.uid;
            }))) {
                JsonObject a = find("answers", L(ad, "answerId"));
                JsonObject giver = find("users", L(ad, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", L(ad, "id"));
                o.addProperty("questionId", L(a, "questionId"));
                o.add("question", question(must("questions", L(a, "questionId")), r.uid, false));
                o.add("answer", answer(a, r.uid, false));
                o.addProperty("nickName", S(giver, "nickName"));
                o.addProperty("avatarUrl", S(giver, "avatarUrl"));
                o.addProperty("flowerCount", I(ad, "flowerCount"));
                o.addProperty("admireTime", S(ad, "created"));
                o.addProperty("createDate", S(ad, "created"));
                out.add(o);
            }
            return out;
        });
        paged("/user/adopts", true, r -> adopts(r.uid, r.uid));
        paged("/user/center/v1/adopts", false, r -> adopts(r.ql("userId"), r.uid));
        paged("/user/v2/favorite/activities", true, r -> likedList(r, r.uid, 2, 11, "activities"));
        paged("/user/v1/favorite/answers", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (long id : likedBy(r.uid, 2, 2)) {
                JsonObject a = find("answers", id);
                if (a == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("answerId", id);
                o.addProperty("userId", r.uid);
                o.addProperty("questionId", L(a, "questionId"));
                o.add("answer", answer(a, r.uid, false));
                JsonObject q = find("questions", L(a, "questionId"));
                if (q != null) o.add("question", question(q, r.uid, false));
                o.add("user", nest(L(a, "userId"), r.uid));
                out.add(o);
            }
            return out;
        });
        paged("/user/v1/favorite/momentCards", true, r -> likedList(r, r.uid, 2, 10, "experiences"));
        paged("/user/v1/favorite/moments", true, r -> likedList(r, r.uid, 2, 6, "moments"));
        paged("/user/v1/favorite/questions", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (long id : likedBy(r.uid, 2, 1)) {
                JsonObject q = find("questions", id);
                if (q == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("questionId", id);
                o.add("question", question(q, r.uid, true));
                o.add("user", nest(L(q, "userId"), r.uid));
                out.add(o);
            }
            return out;
        });
        paged("/user/v1/flowerRecords", true, r -> newest(where("flowerRecords", x -> L(x, "userId") == r.uid)));
        paged("/user/v2/favorite/subjects", true, r -> likedList(r, r.uid, 2, 4, "subjects"));
        paged("/user/v1/favoriteUsers", true, r -> likedList(r, r.uid, 2, 7, "users"));
        paged("/user/v2/favorite/users", true, r -> likedList(r, r.uid, 2, 7, "users"));
        paged("/user/center/v2/favorite/users", false, r -> likedList(r, r.ql("userId"), 2, 7, "users"));
        getL("/user/v1/infoBase", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.uid);
            o.addProperty("nickName", S(r.user, "nickName"));
            o.addProperty("avatarUrl", S(r.user, "avatarUrl"));
            o.addProperty("bgImg", S(r.user, "bgImg"));
            o.addProperty("gender", I(r.user, "gender"));
            o.addProperty("mobile", !S(r.user, "mobile").isEmpty());
            o.addProperty("unionId", !S(r.user, "unionId").isEmpty());
            o.addProperty("openId", !S(r.user, "unionId").isEmpty());
            o.addProperty("admire", true);
            o.addProperty("channelJoined", !likedBy(r.uid, 1, 0).isEmpty());
            o.add("roles", r.user.has("roles") ? r.user.get("roles") : new JsonArray());
            return o;
        });
        paged("/user/v1/invited", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : newest(where("users", u -> L(u, "invitBy") == r.uid))) out.add(nest(L(u, "id"), r.uid));
            return out;
        });
        paged("/user/v1/like/momentCards", true, r -> likedList(r, r.uid, 1, 10, "experiences"));
        paged("/user/v1/like/moments", true, r -> likedList(r, r.uid, 1, 6, "moments"));
        paged("/user/v1/like/questions", true, r -> likedList(r, r.uid, 1, 1, "questions"));
        paged("/recommend/v2/hot", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(new ArrayList<>(all("moments")))) if (visible(6, L(x, "id"))) out.add(mq(6, x, r.uid));
            for (JsonObject x : newest(new ArrayList<>(all("questions")))) out.add(mq(1, x, r.uid));
            for (JsonObject x : newest(new ArrayList<>(all("experiences")))) if (visible(10, L(x, "id"))) out.add(mq(10, x, r.uid));
            return out;
        });
        get("/recommend/v1/followRecommend", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : all("users")) {
                long id = L(u, "id");
                if (id == r.uid || liked(2, 7, id, r.uid) || out.size() >= 5) continue;
                JsonObject o = new JsonObject();
                o.add("userDto", nest(id, r.uid));
                JsonArray feeds = new JsonArray();
                for (JsonObject m : newest(where("moments", x -> L(x, "userId") == id))) {
                    if (feeds.size() < 3) feeds.add(mq(6, m, r.uid));
                }
                o.add("feedFDtoList", feeds);
                out.add(o);
            }
            return out;
        });
        get("/recommend/v1/followRecord", r -> {
            if (r.uid > 0) r.user.addProperty("followRecord", r.ql("momentId"));
            return true;
        });
        paged("/message/v1/list", true, r -> {
            List<JsonObject> list = newest(where("messages", m -> L(m, "toUserId") == r.uid || L(m, "toUserId") == 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : list) {
                out.add(m.deepCopy());
                m.addProperty("read:" + r.uid, true);
            }
            return out;
        });
        paged("/message/v1/notifies", true, r -> {
            List<JsonObject> list = newest(where("notifies", m -> L(m, "toUserId") == r.uid || L(m, "toUserId") == 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : list) {
                out.add(m.deepCopy());
                m.addProperty("read:" + r.uid, true);
            }
            return out;
        });
        getL("/message/v1/num", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("message", where("messages", m -> (L(m, "toUserId") == r.uid || L(m, "toUserId") == 0)
                    && !m.has("read:" + r.uid)).size());
            o.addProperty("notify", where("notifies", m -> (L(m, "toUserId") == r.uid || L(m, "toUserId") == 0)
                    && !m.has("read:" + r.uid)).size());
            return o;
        });
        paged("/user/v1/answers", true, r -> mine("answers", r.uid, 2, r.uid));
        paged("/user/v1/momentCards", true, r -> mine("experiences", r.uid, 10, r.uid));
        paged("/user/v1/fans", true, r -> fans(r.uid, r.uid));
        paged("/user/center/v1/fans", false, r -> fans(r.ql("userId"), r.uid));
        getL("/user/v1/info", r -> {
            long uid = r.uid;
            JsonObject o = new JsonObject();
            o.add("user", userFull(r.user));
            JsonObject ext = new JsonObject();
            ext.addProperty("id", uid);
            ext.addProperty("userId", uid);
            ext.addProperty("momentCount", where("moments", x -> L(x, "userId") == uid).size());
            ext.addProperty("momentCardCount", where("experiences", x -> L(x, "userId") == uid).size());
            ext.addProperty("questionCount", where("questions", x -> L(x, "userId") == uid).size());
            ext.addProperty("answerCount", where("answers", x -> L(x, "userId") == uid).size());
            ext.addProperty("acceptedCount", adopts(uid, uid).size());
            ext.addProperty("likeCount", likedBy(uid, 1, 6).size() + likedBy(uid, 1, 10).size() + likedBy(uid, 1, 1).size());
            ext.addProperty("flowerCount", I(r.user, "flowerCount"));
            ext.addProperty("focusCount", likedBy(uid, 2, 7).size());
            ext.addProperty("favouriteUserCount", likedBy(uid, 2, 7).size());
            ext.addProperty("fansCount", likeCount(2, 7, uid));
            ext.addProperty("inviteCount", where("users", u -> L(u, "invitBy") == uid).size());
            ext.addProperty("admireCount", where("admires", x -> L(x, "userId") == uid).size());
            o.add("userExtEntity", ext);
            o.addProperty("userGetAdmireCount", where("admires", x -> L(find("answers", L(x, "answerId")), "userId") == uid).size());
            return o;
        });
        route("PUT", "/user/v1/info", true, r -> {
            for (String k : new String[]{"avatarUrl", "bgImg", "gender", "mobile", "nickName", "no", "slogan", "summary",
                    "birthDate", "zodiacSign", "identityTags", "address", "tags"}) {
                if (r.body.has(k)) r.user.add(k, r.body.get(k));
            }
            // flowerCount answers the flowers this save earned: the completion reward, once
            int reward = 0;
            if (profileComplete(r.user) && where("flowerRecords", x -> L(x, "userId") == r.uid
                    && S(x, "title").equals("完善资料")).isEmpty()) {
                reward = ruleFlowers("完善资料");
                flowers(r.uid, reward, "完善资料");
            }
            JsonObject o = userFull(r.user);
            o.addProperty("flowerCount", reward);
            return o;
        });
        paged("/user/v1/moments", true, r -> mine("moments", r.uid, 6, r.uid));
        paged("/user/v1/questions", true, r -> mine("questions", r.uid, 1, r.uid));
        paged("/recommend/v1/userFollow", false, r -> {
            List<Long> follows = likedBy(r.uid, 2, 7);
            List<Long> themes = likedBy(r.uid, 2, 15);
            long seen = r.user == null ? 0 : L(r.user, "followRecord");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : newest(where("moments", x -> (follows.contains(L(x, "userId"))
                    || themes.contains(L(x, "experienceId"))) && visible(6, L(x, "id"))))) {
                out.add(newMainItem(m, r.uid));
                // "seen up to here": after the moment last seen, when newer ones came above it
                if (L(m, "id") == seen && out.size() > 1) {
                    JsonObject marker = new JsonObject();
                    marker.addProperty("followRecord", 1);
                    out.add(marker);
                }
            }
            return out;
        });
        paged("/recommend/v5/hot", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : newest(where("moments", x -> visible(6, L(x, "id"))))) out.add(newMainItem(m, r.uid));
            return out;
        });
        get("/activity/isreward", r -> data.get("rewardActivity"));
        get("/weekTop/v1/prizes", r -> data.getAsJsonObject("weekRank").get("thisWeekPrizes"));
        paged("/practice/v1/list", false, r -> all("products"));
        get("/user/center/v1/(\\d+)", r -> {
            long uid = r.pl(1);
            JsonObject u = must("users", uid);
            JsonObject o = nest(uid, r.uid);
            for (String k : new String[]{"summary", "label", "groupServiceWechat", "price", "authProStatus"}) {
                if (u.has(k)) o.add(k, u.get(k));
            }
            o.addProperty("discription", S(u, "summary"));
            o.addProperty("focusCount", likedBy(uid, 2, 7).size());
            o.addProperty("favouriteUserCount", likedBy(uid, 2, 7).size());
            o.addProperty("joinCount", likedBy(uid, 2, 15).size());
            return o;
        });
        get("/weekTop/v1/total", r -> {
            JsonObject o = data.getAsJsonObject("weekRank").deepCopy();
            for (String k : new String[]{"weekDataADD", "weekDataLOSE"}) {
                for (JsonElement e : o.getAsJsonArray(k)) {
                    e.getAsJsonObject().add("user", nest(L(e.getAsJsonObject(), "userId"), r.uid));
                }
            }
            o.add("thisWeekDataADD", weekList(r.uid, true));
            o.add("thisWeekDataLOSE", weekList(r.uid, false));
            return o;
        });
        paged("/moment/v1/momentOrCardFeeds", false, r -> {
            long uid = r.ql("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : newest(where("experiences", x -> L(x, "userId") == uid && visible(10, L(x, "id"))))) {
                out.add(feedOf(10, e, r.uid));
            }
            return out;
        });
        paged("/user/center/v1/q-userMoment", false, r -> {
            long uid = r.ql("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : mine("moments", uid, 6, r.uid)) out.add(mq(6, m, r.uid));
            for (JsonObject q : newest(where("questions", x -> L(x, "userId") == uid))) out.add(mq(1, q, r.uid));
            return out;
        });
        paged("/answer/v1/answerFeeds", false, r -> {
            long uid = r.ql("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(where("answers", x -> L(x, "userId") == uid))) out.add(feedOf(2, a, r.uid));
            return out;
        });
    }

    private JsonArray parseAttachments(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** The fields a publish body sets on a moment or card, taken as sent. */
    private JsonObject published(Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (r.body.has(k)) o.add(k, r.body.get(k));
        }
        o.addProperty("userId", r.uid);
        o.addProperty("created", now());
        if (!o.has("attachments")) o.addProperty("attachments", "[]");
        JsonArray atts = parseAttachments(S(o, "attachments"));
        if (atts.size() > 0 && atts.get(0).isJsonObject() && atts.get(0).getAsJsonObject().has("url")
                && !o.has("videoUrl") && I(o, "attachmentsType") == 2) {
            o.addProperty("videoUrl", S(atts.get(0).getAsJsonObject(), "url"));
        }
        return o;
    }

    private void group() {
        get("/experience/v1/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : all("channels")) {
                JsonObject o = c.deepCopy();
                o.addProperty("checked", liked(1, 0, L(c, "id"), r.uid) ? 1 : 0);
                out.add(o);
            }
            return out;
        });
        paged("/experience/v1/experienceList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : where("themes", t -> r.ql("channelId") == 0 || L(t, "channelId") == r.ql("channelId"))) {
                out.add(theme(t, r.uid));
            }
            return out;
        });
        get("/experience/v1/info", r -> theme(must("themes", r.ql("id")), r.uid));
        get("/experience/v1/bestExperienceList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : where("themes", t -> I(t, "isBest") == 1)) out.add(theme(t, r.uid));
            return out;
        });
        get("/experience/v1/recommendExperienceList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : all("themes")) {
                if (!liked(2, 15, L(t, "id"), r.uid)) list.add(theme(t, r.uid));
            }
            JsonObject o = new JsonObject();
            o.add("experienceDtoList", list);
            return o;
        });
        getL("/experience/v1/wantToDo", r -> {
            must("themes", r.ql("experienceId"));
            likes.put(likeKey(3, 15, r.ql("experienceId"), r.uid), System.currentTimeMillis());
            return true;
        });
        getL("/experience/v1/like", r -> {
            for (String id : r.q("experienceIds").split(",")) {
                if (!id.trim().isEmpty()) likes.put(likeKey(1, 0, Long.parseLong(id.trim()), r.uid), System.currentTimeMillis());
            }
            return true;
        });
        route("PUT", "/moment/card/v1/infoIsBest", true, r -> {
            must("experiences", r.bl("id")).addProperty("isBest", r.bl("isBest"));
            return true;
        });
        route("PUT", "/moment/v1/infoIsBest", true, r -> {
            must("moments", r.bl("id")).addProperty("isBest", r.bl("isBest"));
            return true;
        });
        paged("/experience/v1/queryLatestExperiences", false, r -> themePosts(r, false));
        paged("/experience/v1/queryVoteExperiences", false, r -> themePosts(r, true));
        postL("/moment/card/v1", r -> {
            if (r.b("contentF").isEmpty()) throw new ApiError(400, "请填写内容");
            JsonObject o = published(r, "contentF", "contentS", "contentT", "attachmentsType", "attachments",
                    "channelId", "experienceId", "videoUrl", "videoId");
            return card(add("experiences", o), r.uid);
        });
        postL("/moment/v1", r -> {
            if (r.b("content").isEmpty() && parseAttachments(r.b("attachments")).size() == 0) {
                throw new ApiError(400, "请填写内容");
            }
            JsonObject o = published(r, "content", "attachmentsType", "attachments", "channelId", "experienceId",
                    "videoUrl", "videoId");
            return moment(add("moments", o), r.uid);
        });
        route("DELETE", "/moment/v1/(\\d+)", true, r -> delete("moments", r));
        route("DELETE", "/moment/card/v1/(\\d+)", true, r -> delete("experiences", r));
        get("/moment/v1/addViewInfo", r -> {
            for (String id : r.q("objectId").split(",")) {
                if (!id.trim().isEmpty()) views.merge(r.q("subjectType") + ":" + id.trim(), 1, Integer::sum);
            }
            return true;
        });
        postL("/comment/v1", r -> {
            int st = (int) r.bl("subjectType");
            long oid = r.bl("momentId");
            String kind = kindOf(st);
            JsonObject target = kind == null ? null : find(kind, oid);
            // column comments are on one video of the column
            if (target == null && st == 12) target = columnItem(oid);
            if (target == null) throw new ApiError(404, "内容不存在");
            if (r.b("content").trim().isEmpty()) throw new ApiError(400, "请填写评论");
            JsonObject c = new JsonObject();
            c.addProperty("momentId", oid);
            c.addProperty("subjectType", st);
            c.addProperty("userId", r.uid);
            c.addProperty("content", r.b("content"));
            c.addProperty("created", now());
            if (r.body.has("attachments")) {
                c.addProperty("attachments", r.b("attachments"));
                // the type GroupApi.comment puts on each attachment (1 pictures)
                JsonArray atts = parseAttachments(r.b("attachments"));
                if (atts.size() > 0 && atts.get(0).isJsonObject()) {
                    c.addProperty("attachmentsType", I(atts.get(0).getAsJsonObject(), "type"));
                }
            }
            long owner = L(target, "userId");
            if (r.bl("commentId") > 0) {
                JsonObject parent = must("comments", r.bl("commentId"));
                // replies hang under the top comment of the thread
                c.addProperty("commentId", L(parent, "commentId") > 0 ? L(parent, "commentId") : L(parent, "id"));
                c.addProperty("toUserId", L(parent, "userId"));
                owner = L(parent, "userId");
            }
            add("comments", c);
            notifyOwner(owner, r, 3, "评论了你：" + r.b("content"), st == 6 ? 9 : st == 10 ? 22 : 0, oid, 0);
            return comment(c);
        });
        paged("/comment/v1/list", false, this::commentList);
        paged("/comment/v2/list", false, this::commentList);
        get("/recommend/v1/newUserPool", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : newest(new ArrayList<>(all("users")))) {
                long id = L(u, "id");
                if (id == r.uid || out.size() >= 10) continue;
                List<JsonObject> ms = newest(where("moments", x -> L(x, "userId") == id && visible(6, L(x, "id"))));
                if (!ms.isEmpty()) out.add(newMainItem(ms.get(0), r.uid));
            }
            return out;
        });
        paged("/moment/v1/videoMoment", false, r -> videoFeed(r, r.ql("userId")));
        get("/moment/card/v1/(\\d+)", r -> card(must("experiences", r.pl(1)), r.uid));
        paged("/recommend/v1/queryDetailFeed", false, r -> videoFeed(r, 0));
        get("/moment/v1/(\\d+)", r -> moment(must("moments", r.pl(1)), r.uid));
        paged("/search/v1/q-user", false, r -> {
            String w = r.q("searchWords");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : where("users", u -> !w.isEmpty() && S(u, "nickName").contains(w))) out.add(nest(L(u, "id"), r.uid));
            return out;
        });
        paged("/search/v1/q-momentVideo", false, r -> {
            String w = r.q("searchWords");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : newest(where("moments", m -> !w.isEmpty() && !S(m, "videoUrl").isEmpty()
                    && S(m, "content").contains(w)))) {
                out.add(mq(6, m, r.uid));
            }
            return out;
        });
    }

    private Object delete(String kind, Req r) {
        JsonObject o = must(kind, r.pl(1));
        if (L(o, "userId") != r.uid) throw new ApiError(403, "只能删除自己的内容");
        all(kind).remove(o);
        return true;
    }

    private List<JsonObject> themePosts(Req r, boolean byVotes) {
        long tid = r.ql("experienceId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : where("moments", x -> L(x, "experienceId") == tid && visible(6, L(x, "id")))) out.add(mq(6, m, r.uid));
        for (JsonObject e : where("experiences", x -> L(x, "experienceId") == tid && visible(10, L(x, "id")))) out.add(mq(10, e, r.uid));
        Comparator<JsonObject> c = Comparator.comparingLong(o -> L(o, "id"));
        if (byVotes) {
            c = Comparator.comparingLong((JsonObject o) -> L(o.has("momentDto") ? o.getAsJsonObject("momentDto")
                    : o.getAsJsonObject("momentCardDto"), "likeCount")).thenComparing(c);
        }
        out.sort(c.reversed());
        return out;
    }

    private List<JsonObject> commentList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : comments(r.qi("subjectType", 6), r.ql("objectId"), r.uid, Integer.MAX_VALUE)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * The video moments that follow the asked one (the screen shows that one itself, first);
     * with userId only that user's.
     */
    private List<JsonObject> videoFeed(Req r, long userId) {
        long first = r.ql("momentId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newest(where("moments", x -> L(x, "id") != first && !S(x, "videoUrl").isEmpty()
                && (userId == 0 || L(x, "userId") == userId) && visible(6, L(x, "id"))))) {
            out.add(newMainItem(m, r.uid));
        }
        return out;
    }

    private void topic() {
        get("/topic/v1/topicinfo", r -> {
            List<JsonObject> topics = newest(new ArrayList<>(all("topics")));
            if (topics.isEmpty()) return null;
            JsonObject t = topics.get(0).deepCopy();
            long id = L(t, "id");
            t.addProperty("participate", where("topicFeeds", f -> L(f, "topicId") == id).size());
            t.addProperty("visits", I(t, "visits") + views.merge("topic:" + id, 1, Integer::sum));
            return t;
        });
        paged("/topic/v1/latestTopicFeeds", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : newest(where("topicFeeds", x -> L(x, "topicId") == r.ql("topicId")))) out.add(topicFeed(f, r.uid));
            return out;
        });
        getL("/topic/v1/cu-vote", r -> {
            JsonObject f = must("topicFeeds", r.ql("topicId"));
            String key = likeKey(4, 14, L(f, "id"), r.uid);
            if (likes.containsKey(key)) throw new ApiError(1005, "已经投过票了");
            likes.put(key, System.currentTimeMillis());
            return true;
        });
        postL("/topic/v1/cTopic", r -> {
            must("topics", r.bl("topicId"));
            if (r.b("content").trim().isEmpty()) throw new ApiError(400, "请填写内容");
            JsonObject f = new JsonObject();
            for (String k : new String[]{"topicId", "content", "attachments", "attachmentsType", "videoUrl", "videoId"}) {
                if (r.body.has(k)) f.add(k, r.body.get(k));
            }
            f.addProperty("userId", r.uid);
            f.addProperty("createTime", now());
            return topicFeed(add("topicFeeds", f), r.uid);
        });
        get("/topic/v1/commentInfo", r -> topicFeed(must("topicFeeds", r.ql("commentId")), r.uid));
        paged("/topic/v1/voteTopicFeeds", false, r -> rankedFeeds(r.ql("topicId"), r.uid));
        get("/topic/v1/exampleComment", r -> {
            List<JsonObject> topics = newest(new ArrayList<>(all("topics")));
            if (topics.isEmpty()) return null;
            List<JsonObject> ranked = rankedFeeds(L(topics.get(0), "id"), r.uid);
            return ranked.isEmpty() ? null : ranked.get(0);
        });
        get("/topic/v1/ownComment", r -> {
            List<JsonObject> topics = newest(new ArrayList<>(all("topics")));
            if (topics.isEmpty() || r.uid == 0) return null;
            for (JsonObject f : rankedFeeds(L(topics.get(0), "id"), r.uid)) {
                if (L(f, "userId") == r.uid) return f;
            }
            return null;
        });
    }

    private void discovery() {
        paged("/discovery/v1/latestFeeds", false, r -> feeds(r, false));
        paged("/discovery/v1/recommendFeeds", false, r -> feeds(r, true));
        paged("/vip/record/v3/list", false, r -> {
            String prof = r.q("professions");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : where("users", u -> S(u, "userType").startsWith("3") && (prof.isEmpty() || prof.equals("0")
                    || Arrays.asList(S(u, "professions").split(",")).contains(prof)))) {
                JsonObject o = nest(L(u, "id"), r.uid);
                JsonArray pro = new JsonArray();
                for (JsonObject a : newest(where("answers", a -> L(a, "userId") == L(u, "id")))) {
                    if (pro.size() >= 2) break;
                    JsonObject p = new JsonObject();
                    p.addProperty("id", L(a, "id"));
                    p.addProperty("questionId", L(a, "questionId"));
                    p.addProperty("title", S(find("questions", L(a, "questionId")), "question"));
                    p.addProperty("content", S(a, "answer"));
                    p.addProperty("answerDate", S(a, "createDate"));
                    pro.add(p);
                }
                o.add("proAnswerDtos", pro);
                out.add(o);
            }
            return out;
        });
    }

    /** Questions, answers and experience cards, newest first; best only when asked. */
    private List<JsonObject> feeds(Req r, boolean best) {
        List<Object[]> items = new ArrayList<>();
        for (JsonObject q : all("questions")) items.add(new Object[]{1, q});
        for (JsonObject a : all("answers")) if (L(a, "parentAnswerId") <= 0) items.add(new Object[]{2, a});
        for (JsonObject e : all("experiences")) if (visible(10, L(e, "id"))) items.add(new Object[]{10, e});
        items.sort(Comparator.comparingLong((Object[] x) -> L((JsonObject) x[1], "id")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Object[] x : items) {
            JsonObject o = (JsonObject) x[1];
            if (!best || I(o, "isBest") == 1 || I(o, "isGood") == 1) out.add(feedOf((Integer) x[0], o, r.uid));
        }
        return out;
    }

    private void column() {
        get("/column/v1/info", r -> column(must("columns", r.ql("id")), r.uid));
        get("/column/v2/list", r -> {
            JsonObject o = data.getAsJsonObject("columnPage").deepCopy();
            o.addProperty("isOnColumn", liked(5, 12, 0, r.uid) ? 1 : 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : all("columns")) {
                if (r.qi("isHot", 0) != 1 || I(c, "isHot") == 1) list.add(column(c, r.uid));
            }
            o.add("pages", page(list, r));
            return o;
        });
        get("/column/v1/queryColumnNotice", r -> data.get("columnNotice"));
        getL("/column/v1/c-columndSubscribe", r -> {
            long id = r.ql("columnId");
            must("columns", id);
            String key = likeKey(2, 12, id, r.uid);
            if (likes.remove(key) == null) likes.put(key, System.currentTimeMillis());
            return true;
        });
        getL("/column/v1/c-columnCover", r -> {
            // type 0 signs up for a column, type 1 for trying one out
            likes.put(likeKey(5, 12, r.ql("type"), r.uid), System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.uid);
            o.addProperty("type", r.q("type"));
            o.addProperty("created", now());
            add("columnApplies", o);
            return true;
        });
        get("/column/v1/addview", r -> {
            // the id of a column, or of one of its videos (counted on the video and its column)
            JsonObject item = columnItem(r.ql("id"));
            long columnId = item != null ? L(item, "columnId") : L(must("columns", r.ql("id")), "id");
            if (item != null) views.merge("ci:" + r.ql("id"), 1, Integer::sum);
            views.merge("12:" + columnId, 1, Integer::sum);
            return true;
        });
        route("POST", "/column/v1/c-videoLog", false, r -> {
            JsonObject o = r.body.deepCopy();
            o.addProperty("userId", r.uid);
            o.addProperty("created", now());
            add("videoLogs", o);
            return true;
        });
    }

    private JsonObject article(String id) {
        JsonObject a = findS("articles", id);
        if (a == null) throw new ApiError(404, "文章不存在");
        return a;
    }

    private void article() {
        get("/article/v1/label", r -> array(all("articleLabels")));
        paged("/article/v1/likes", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("articles", a -> I(a, "articleType") == r.qi("articleType", -1))) out.add(article(a, r.uid));
            return out;
        });
        paged("/article/v1/list", false, r -> {
            String name = r.q("className");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("articles", a -> name.isEmpty() || name.equals(S(a, "className"))
                    || name.equals(S(a, "labelName1")) || name.equals(S(a, "labelName2")))) {
                out.add(article(a, r.uid));
            }
            return out;
        });
        postL("/article/v1/comment", r -> {
            article(r.b("articleId"));
            if (r.b("comment").trim().isEmpty()) throw new ApiError(400, "请填写评论");
            JsonObject c = new JsonObject();
            c.addProperty("articleId", r.b("articleId"));
            c.addProperty("comment", r.b("comment"));
            c.addProperty("userId", r.uid);
            c.addProperty("status", 1);
            c.addProperty("createDate", now());
            return articleComment(add("articleComments", c), r.uid);
        });
        postL("/article/v1/giveFlower", r -> {
            JsonObject a = article(r.b("articleId"));
            if (I(r.user, "flowerCount") < 1) throw new ApiError(1006, "红花不足");
            a.addProperty("flowerCount", I(a, "flowerCount") + 1);
            flowers(r.uid, -1, "送花给文章《" + S(a, "title") + "》");
            return true;
        });
        postL("/article/v1/comment/like", r -> {
            long id = r.bl("commentId");
            must("articleComments", id);
            String key = likeKey(1, 17, id, r.uid);
            if (likes.remove(key) == null) likes.put(key, System.currentTimeMillis());
            return true;
        });
        postL("/article/likeArticle", r -> {
            String id = r.b("articleId");
            article(id);
            String key = "2:16:" + id + ":" + r.uid;
            if ("delete".equals(r.b("action"))) likes.remove(key);
            else likes.put(key, System.currentTimeMillis());
            return true;
        });
        paged("/article/v1/([^/]+)/comments", false, r -> {
            String id = r.match.group(1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(where("articleComments", c -> S(c, "articleId").equals(id)))) out.add(articleComment(c, r.uid));
            return out;
        });
        get("/article/v1/([^/]+)/share", r -> {
            JsonObject a = article(r.match.group(1));
            return S(a, "title") + " " + base + "/h5/#/articleDetail?id=" + S(a, "id");
        });
        get("/article/v1/([^/]+)", r -> {
            JsonObject a = article(r.match.group(1));
            views.merge("16:" + S(a, "id"), 1, Integer::sum);
            return article(a, r.uid);
        });
    }

    private void question() {
        paged("/question/v1/labelList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : newest(where("questions", q -> matches(q, "className2", r.q("className2"))
                    && matches(q, "className3", r.q("className3")) && matches(q, "className4", r.q("className4"))))) {
                out.add(question(q, r.uid, true));
            }
            return out;
        });
        paged("/question/v1/firstAnswerList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : newest(where("questions", q -> where("answers", a -> L(a, "questionId") == L(q, "id")).isEmpty()))) {
                out.add(question(q, r.uid, false));
            }
            return out;
        });
        paged("/question/v1/rewardList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : newest(where("questions", q -> I(q, "flowerCount") > 0))) {
                JsonObject o = question(q, r.uid, true);
                if (I(o, "isAccept") == 0) out.add(o);
            }
            return out;
        });
        get("/question/v1/(\\d+)", r -> question(must("questions", r.pl(1)), r.uid, true));
        postL("/question/v1", r -> {
            String text = r.b("question").trim();
            if (text.isEmpty()) throw new ApiError(400, "请填写问题");
            int reward = (int) r.bl("flowerCount");
            if (reward < 0 || reward > I(r.user, "flowerCount")) throw new ApiError(1006, "红花不足");
            JsonObject q = new JsonObject();
            for (String k : new String[]{"type", "flowerCount", "question", "images", "linkUrl", "linkTitle", "channelId",
                    "experienceId", "toUserId"}) {
                if (r.body.has(k)) q.add(k, r.body.get(k));
            }
            q.addProperty("initFlowerCount", reward);
            q.addProperty("userId", r.uid);
            q.addProperty("createDate", now());
            q.addProperty("status", 1);
            if (r.bl("activityId") > 0) {
                JsonObject act = must("activities", r.bl("activityId"));
                q.addProperty("subjectId", L(act, "subjectId"));
            }
            add("questions", q);
            flowers(r.uid, -reward, "提问悬赏");
            if (r.bl("toUserId") > 0) notifyOwner(r.bl("toUserId"), r, 4, "向你提问：" + text, 3, L(q, "id"), reward);
            return question(q, r.uid, false);
        });
        paged("/answer/v1/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> list = where("answers", a -> L(a, "questionId") == r.ql("questionId") && L(a, "parentAnswerId") <= 0);
            // the accepted answer first, then the newest
            list.sort(Comparator.comparingLong((JsonObject a) -> I(a, "isGood")).thenComparingLong(a -> L(a, "id")).reversed());
            for (JsonObject a : list) out.add(answer(a, r.uid, false));
            return out;
        });
        paged("/answer/v1/children", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("answers", a -> L(a, "parentAnswerId") == r.ql("answerId"))) out.add(answer(a, r.uid, false));
            return out;
        });
        postL("/answer/v1", r -> {
            JsonObject q = must("questions", r.bl("questionId"));
            String text = r.b("answer").trim();
            if (text.isEmpty()) throw new ApiError(400, "请填写回答");
            JsonObject a = new JsonObject();
            a.addProperty("questionId", L(q, "id"));
            a.addProperty("userId", r.uid);
            a.addProperty("answer", text);
            if (r.body.has("images")) a.addProperty("images", r.b("images"));
            a.addProperty("isFast", r.bl("isFast"));
            a.addProperty("createDate", now());
            a.addProperty("status", 1);
            long owner = L(q, "userId");
            if (r.bl("answerId") > 0) {
                JsonObject thread = must("answers", r.bl("answerId"));
                a.addProperty("parentAnswerId", L(thread, "id"));
                JsonObject to = r.bl("parentAnswerId") > 0 ? must("answers", r.bl("parentAnswerId")) : thread;
                a.addProperty("commentId", L(to, "id"));
                owner = L(to, "userId");
            } else {
                a.addProperty("isFirst", where("answers", x -> L(x, "questionId") == L(q, "id")).isEmpty() ? 1 : 0);
            }
            add("answers", a);
            // the flowers the app announces: 抢首答 for the first answer to a question, else 回答问题
            String rule = I(a, "isFirst") == 1 ? "抢首答" : "回答问题";
            flowers(r.uid, ruleFlowers(rule), rule);
            notifyOwner(owner, r, 2, (L(a, "parentAnswerId") > 0 ? "回复了你：" : "回答了你的问题：") + text, 3, L(q, "id"), 0);
            return answer(a, r.uid, true);
        });
        route("PUT", "/answer/v1/accept", true, r -> {
            JsonObject a = must("answers", r.bl("answerId"));
            JsonObject q = must("questions", L(a, "questionId"));
            if (L(q, "userId") != r.uid) throw new ApiError(403, "只有提问者可以采纳");
            if (I(a, "isGood") == 1) throw new ApiError(1007, "已经采纳过这个回答了");
            // the first adoption hands on the reward paid when asking; a question already
            // accepted can adopt more answers with flowers the asker pays now
            boolean first = where("answers", x -> L(x, "questionId") == L(q, "id") && I(x, "isGood") == 1).isEmpty();
            int count = (int) r.bl("flowerCount");
            int reward = first ? I(q, "initFlowerCount") : 0;
            int extra = Math.max(0, count - reward);
            if (extra > I(r.user, "flowerCount")) throw new ApiError(1006, "红花不足");
            a.addProperty("isGood", 1);
            q.addProperty("isAccept", 1);
            if (first) q.addProperty("topAnswerId", String.valueOf(L(a, "id")));
            flowers(r.uid, -extra, "采纳回答");
            flowers(L(a, "userId"), Math.max(count, reward), "回答被采纳");
            notifyOwner(L(a, "userId"), r, 5, "采纳了你的回答", 3, L(q, "id"), Math.max(count, reward));
            return true;
        });
        postL("/answer/v1/admire", r -> {
            JsonObject a = must("answers", r.bl("answerId"));
            int count = (int) Math.max(1, r.bl("flowerCount"));
            if (count > I(r.user, "flowerCount")) throw new ApiError(1006, "红花不足");
            JsonObject ad = new JsonObject();
            ad.addProperty("answerId", L(a, "id"));
            ad.addProperty("userId", r.uid);
            ad.addProperty("flowerCount", count);
            ad.addProperty("created", now());
            add("admires", ad);
            flowers(r.uid, -count, "赞赏回答");
            flowers(L(a, "userId"), count, "回答获得赞赏");
            notifyOwner(L(a, "userId"), r, 6, "赞赏了你的回答", 3, L(a, "questionId"), count);
            return true;
        });
        paged("/activity/v1/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(new ArrayList<>(all("activities")))) out.add(activity(a, r.uid, false));
            return out;
        });
        get("/activity/v1/info", r -> activity(must("activities", r.ql("id")), r.uid, true));
        paged("/subject/v1/attachList", false, r -> {
            long sid = r.ql("subjectId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : newest(where("questions", x -> L(x, "subjectId") == sid))) {
                out.add(mq(1, q, r.uid));
                for (JsonObject a : where("answers", x -> L(x, "questionId") == L(q, "id") && L(x, "parentAnswerId") <= 0)) {
                    out.add(mq(2, a, r.uid));
                }
            }
            for (JsonObject m : newest(where("moments", x -> L(x, "subjectId") == sid))) out.add(mq(6, m, r.uid));
            for (JsonObject e : newest(where("experiences", x -> L(x, "subjectId") == sid))) out.add(mq(10, e, r.uid));
            return out;
        });
        get("/subject/v1/info", r -> subject(must("subjects", r.ql("id")), r.uid, true));
        paged("/subject/v1/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : newest(new ArrayList<>(all("subjects")))) out.add(subject(s, r.uid, false));
            return out;
        });
        get("/subject/v1/hot", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : where("subjects", s -> I(s, "isHot") == 1)) out.add(subject(s, r.uid, false));
            return out;
        });
        get("/search/v1/keyword", r -> {
            for (JsonObject k : all("keywords")) {
                if (S(k, "word").equals(r.q("searchWords"))) return k;
            }
            return null;
        });
        paged("/search/v1/q-all", false, r -> {
            String w = r.q("searchWords");
            List<JsonObject> out = new ArrayList<>();
            if (w.isEmpty()) return out;
            for (JsonObject q : newest(where("questions", x -> S(x, "question").contains(w)))) {
                out.add(hit(L(q, "id"), 1, S(q, "question"), S(q, "createDate")));
            }
            for (JsonObject a : newest(where("answers", x -> S(x, "answer").contains(w)))) {
                out.add(hit(L(a, "questionId"), 2, S(a, "answer"), S(a, "createDate")));
            }
            for (JsonObject m : newest(where("moments", x -> S(x, "content").contains(w) && visible(6, L(x, "id"))))) {
                out.add(hit(L(m, "id"), 6, S(m, "content"), S(m, "created")));
            }
            for (JsonObject e : newest(where("experiences", x -> (S(x, "contentF") + S(x, "contentS") + S(x, "contentT")).contains(w)
                    && visible(10, L(x, "id"))))) {
                out.add(hit(L(e, "id"), 10, S(e, "contentF"), S(e, "created")));
            }
            return out;
        });
        paged("/vip/v1/list", false, r -> vips(r, "2"));
        paged("/vip/v1/proList", false, r -> vips(r, "3"));
    }

    // --- groups (circles) and their topics (Daily); subjectType 8 group, 9 topic

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    JsonObject circle(JsonObject g, long me) {
        JsonObject o = g.deepCopy();
        long id = L(g, "id");
        String day = today();
        List<JsonObject> moments = where("moments", m -> L(m, "groupId") == id && visible(6, L(m, "id")));
        List<Long> members = likers(2, 8, id);
        o.addProperty("joined", liked(2, 8, id, me));
        o.addProperty("joinCount", I(g, "joinCount") + members.size());
        o.addProperty("momentCount", moments.size());
        o.addProperty("totalCount", moments.size());
        o.addProperty("todayCount", (int) moments.stream().filter(m -> S(m, "created").startsWith(day)).count());
        JsonArray avatars = new JsonArray();
        for (int i = 0; i < members.size() && i < 5; i++) avatars.add(S(find("users", members.get(i)), "avatarUrl"));
        o.add("avatarUrls", avatars);
        o.add("user", nest(L(g, "userId"), me));
        JsonArray dailies = new JsonArray();
        for (JsonObject d : newest(where("dailies", d -> L(d, "groupId") == id))) dailies.add(daily(d));
        o.add("groupDailies", dailies);
        // days in a row, up to today, on which me checked in
        Set<String> days = new LinkedHashSet<>();
        for (JsonObject c : where("clocks", c -> L(c, "groupId") == id && L(c, "userId") == me)) days.add(S(c, "day"));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int combo = 0;
        while (days.contains(f.format(cal.getTime()))) {
            combo++;
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        o.addProperty("comboCount", combo);
        return o;
    }

    JsonObject daily(JsonObject d) {
        JsonObject o = d.deepCopy();
        long id = L(d, "id");
        List<JsonObject> moments = where("moments", m -> L(m, "dailyId") == id && visible(6, L(m, "id")));
        o.addProperty("momentCount", moments.size());
        o.addProperty("totalCount", moments.size());
        o.addProperty("todayCount", String.valueOf(moments.stream().filter(m -> S(m, "created").startsWith(today())).count()));
        o.addProperty("readCount", I(d, "readCount") + views.getOrDefault("9:" + id, 0));
        return o;
    }

    private void circles() {
        get("/group/v1/info", r -> circle(must("groups", r.ql("id")), r.uid));
        paged("/group/v1/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : all("groups")) out.add(circle(g, r.uid));
            return out;
        });
        paged("/group/v1/mine", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (long id : likedBy(r.uid, 2, 8)) {
                JsonObject g = find("groups", id);
                if (g != null) out.add(circle(g, r.uid));
            }
            return out;
        });
        get("/group/v1/recommend", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : all("groups")) {
                if (!liked(2, 8, L(g, "id"), r.uid)) out.add(circle(g, r.uid));
            }
            return out;
        });
        postL("/group/v1/join", r -> {
            must("groups", r.bl("groupId"));
            likes.put(likeKey(2, 8, r.bl("groupId"), r.uid), System.currentTimeMillis());
            return true;
        });
        postL("/group/v1/quit", r -> {
            likes.remove(likeKey(2, 8, r.bl("groupId"), r.uid));
            return true;
        });
        paged("/group/v1/feeds", false, r -> {
            long gid = r.ql("groupId");
            int type = r.qi("type", 2);
            List<JsonObject> out = new ArrayList<>();
            if (type != 3 && type != 4) {
                for (JsonObject m : newest(where("moments", x -> L(x, "groupId") == gid && visible(6, L(x, "id"))
                        && (type != 1 || I(x, "isBest") == 1) && (type != 5 || !S(x, "videoUrl").isEmpty())))) {
                    out.add(mq(6, m, r.uid));
                }
            }
            if (type == 2 || type == 3) {
                for (JsonObject q : newest(where("questions", x -> L(x, "groupId") == gid))) out.add(mq(1, q, r.uid));
            }
            if (type == 2 || type == 4) {
                for (JsonObject e : newest(where("experiences", x -> L(x, "groupId") == gid && visible(10, L(x, "id"))))) {
                    out.add(mq(10, e, r.uid));
                }
            }
            return out;
        });
        paged("/group/v1/moments", false, r -> {
            int type = r.qi("type", 1);
            long id = r.ql("id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : newest(where("moments", x -> visible(6, L(x, "id")) && (type == 1 ? L(x, "groupId") > 0
                    : type == 2 ? L(x, "groupId") == id : L(x, "dailyId") == id)))) {
                out.add(moment(m, r.uid));
            }
            if (type == 3) views.merge("9:" + id, 1, Integer::sum);
            return out;
        });
        getL("/group/v1/clock", r -> {
            long gid = r.ql("groupId");
            int year = r.qi("year", 0);
            int month = r.qi("month", 0);
            String prefix = String.format(Locale.US, "%04d-%02d-", year, month);
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject c : where("clocks", c -> L(c, "groupId") == gid && L(c, "userId") == r.uid)) days.add(S(c, "day"));
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, 1);
            JsonArray list = new JsonArray();
            for (int d = 1; d <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                JsonObject day = new JsonObject();
                day.addProperty("day", d);
                day.addProperty("clocked", days.contains(prefix + String.format(Locale.US, "%02d", d)));
                list.add(day);
            }
            JsonObject o = new JsonObject();
            o.addProperty("year", year);
            o.addProperty("month", month);
            o.add("days", list);
            return o;
        });
        postL("/group/v1/clock", r -> {
            JsonObject g = must("groups", r.bl("groupId"));
            JsonObject m = must("moments", r.bl("momentId"));
            if (L(m, "userId") != r.uid) throw new ApiError(403, "只能用自己的动态打卡");
            m.addProperty("groupId", L(g, "id"));
            likes.putIfAbsent(likeKey(2, 8, L(g, "id"), r.uid), System.currentTimeMillis());
            JsonObject c = new JsonObject();
            c.addProperty("groupId", L(g, "id"));
            c.addProperty("userId", r.uid);
            c.addProperty("momentId", L(m, "id"));
            c.addProperty("day", today());
            add("clocks", c);
            return true;
        });
        paged("/group/v1/topic/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : newest(where("dailies", d -> L(d, "groupId") == r.ql("groupId")))) out.add(daily(d));
            return out;
        });
        get("/group/v1/topic/info", r -> daily(must("dailies", r.ql("id"))));
        postL("/group/v1/topic", r -> saveDaily(r, new JsonObject()));
        route("PUT", "/group/v1/topic", true, r -> saveDaily(r, must("dailies", r.bl("id"))));
        route("PUT", "/group/v1/topic/online", true, r -> {
            must("dailies", r.bl("id")).addProperty("onLine", r.bl("onLine"));
            return true;
        });
    }

    private JsonObject saveDaily(Req r, JsonObject d) {
        JsonObject g = must("groups", r.bl("groupId"));
        if (r.b("title").trim().isEmpty()) throw new ApiError(400, "请填写话题");
        d.addProperty("groupId", L(g, "id"));
        for (String k : new String[]{"title", "description", "banner"}) {
            if (r.body.has(k)) d.add(k, r.body.get(k));
        }
        if (!d.has("id")) {
            d.addProperty("day", today());
            d.addProperty("onLine", 0);
            d.addProperty("userId", r.uid);
            add("dailies", d);
        }
        return daily(d);
    }

    private static boolean matches(JsonObject o, String key, String want) {
        return want.isEmpty() || want.equals(S(o, key));
    }

    private static JsonObject hit(long id, int type, String content, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("content", content);
        o.addProperty("createTime", time);
        return o;
    }

    private List<JsonObject> vips(Req r, String typePrefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : where("users", u -> S(u, "userType").startsWith(typePrefix))) out.add(vip(u, r.uid));
        return out;
    }
}
