// Stand-in for the app's backend (system-mgt, consult-us, video SDK REST, teaching WebSockets), which cannot be had
// here. It serves HTTPS/WSS on 127.0.0.1 from in-memory state seeded by data.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Entry point: {@link #start()} (or {@link #shared()}), then point the app at {@link #baseUrl()} through SpHelper's
 * saved http_url and HTTPServer.HTTP_URL/BASE_URL, and call {@link #trustForThisJvm()} before the first request.
 */
public final class BackendServer implements Closeable {
    /** The seed file, relative to the project root (Maven's working directory for tests). */
    public static final String DATA_FILE = "stubs/server/backend/data.json";
    /** Key and IV of the AES/CBC/PKCS5Padding + Base64 encryption the app's AESUtil applies to passwords (the app's
     *  LoginRepository key and iv, their UTF-8 bytes cut or zero-padded to the 16 bytes of AES-128). */
    public static final String AES_KEY = "AES_KEY_PLACEHOLDER", AES_IV = "AES_IV_PLACEHOLDER";
    static final String DOWNLOAD = "api/consult-us/api/file/download/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] STORE_PASS = "changeit".toCharArray();
    private static BackendServer shared;
    /** MockWebServer logs every request at INFO; kept here so the quieter level is not lost with the logger. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    /** What a route needs: nothing, a login token, a video token (?token=), or nothing but with the video envelope. */
    enum Auth { PUBLIC, USER, VIDEO, VIDEO_KEY }

    interface Api { Object call(Req r) throws Exception; }

    private static final class Route {
        final Auth auth; final Api api;
        Route(Auth auth, Api api) { this.auth = auth; this.api = api; }
    }

    /** A business error: HTTP 200 with this code in the body, as the app reads it. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One parsed request. */
    static final class Req {
        final RecordedRequest raw; final HttpUrl url; final String path; final JsonObject body; Accounts.Session session;
        Req(RecordedRequest raw, HttpUrl url, String path) {
            this.raw = raw; this.url = url; this.path = path;
            JsonObject b = new JsonObject();
            String type = String.valueOf(raw.getHeader("Content-Type"));
            if (type.contains("json") && raw.getBodySize() > 0) {
                JsonElement e = JsonParser.parseString(raw.getBody().clone().readUtf8());
                if (e.isJsonObject()) b = e.getAsJsonObject();
            }
            body = b;
        }
        String q(String name) { String v = url.queryParameter(name); return v == null ? "" : v.trim(); }
        int qi(String name, int def) { try { return Integer.parseInt(q(name)); } catch (NumberFormatException e) { return def; } }
        String s(String name) { return str(body, name); }
        int i(String name, int def) { try { return Integer.parseInt(s(name)); } catch (NumberFormatException e) { return def; } }
        String user() { return session.userId; }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Object lock = new Object();
    final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;
    Accounts accounts; Consults consults; Teaching teaching; Video video;

    private BackendServer() {}

    /** Starts a server with its own state on a port the OS chooses, listening on 127.0.0.1 only. */
    public static BackendServer start() throws IOException { return start(0); }

    public static BackendServer start(int port) throws IOException {
        LOG.setLevel(Level.WARNING);
        BackendServer b = new BackendServer();
        b.reset();
        KeyStore ks = keyStore();
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASS);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            b.server.useHttps(ctx.getSocketFactory(), false);
        } catch (Exception e) { throw new IOException(e); }
        b.server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        b.server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return b.dispatch(request); }
        });
        b.server.start(InetAddress.getByName("127.0.0.1"), port);
        return b;
    }

    /** One server per class loader, started on first use and stopped when the JVM exits; use {@link #reset()} between tests. */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            shared.trustForThisJvm();
            BackendServer s = shared;
            Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        }
        return shared;
    }

    public String baseUrl() { return "https://127.0.0.1:" + server.getPort() + "/"; }

    public String wsUrl() { return "wss://127.0.0.1:" + server.getPort() + "/ws/consult-us/"; }

    public int port() { return server.getPort(); }

    /** Drops all state, closes the WebSockets and reloads the seed file; the port and certificate stay. */
    public void reset() throws IOException {
        JsonObject data;
        File f = new File(DATA_FILE);
        try (InputStream in = f.exists() ? new FileInputStream(f) : BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("seed file not found: " + f.getAbsolutePath());
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        synchronized (lock) {
            if (teaching != null) teaching.shutdown();
            routes.clear();
            files.clear();
            data.getAsJsonObject("files").entrySet().forEach(e -> files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
            accounts = new Accounts(this, data);
            video = new Video(this, data);
            consults = new Consults(this, data);
            teaching = new Teaching(this, data);
        }
    }

    /** The code the last SMS to this phone carried (what the user would read on the phone), or null. */
    public String lastSmsCode(String phone) { synchronized (lock) { return accounts.lastSms.get(phone); } }

    /** The slider position (0..1, as the app sends it in verifyCode) of a captcha the server handed out, or null. */
    public String captchaAnswer(String captchaId) {
        synchronized (lock) { Float f = accounts.captchas.get(captchaId); return f == null ? null : Float.toString(f); }
    }

    /** The answer to the captcha handed out last (what the user would see on the screen), or null. */
    public String lastCaptchaAnswer() { synchronized (lock) { return captchaAnswer(accounts.lastCaptchaId); } }

    /**
     * The media side reports that a user joined a room (what GET api/video/sdkapi/v2/room/participate/join does over HTTP):
     * participate/list then shows the user, mix_record/start needs someone in the room, and a waiting consult starts.
     */
    public void rtcJoin(String roomId, String userId, String userName) { synchronized (lock) { video.join(roomId, userId, userName); } }

    public void rtcLeave(String roomId, String userId) { synchronized (lock) { video.leave(roomId, userId); } }

    /** The media side logs a public chat message of a room (what room/get_chat_message_log returns). */
    public void rtcChat(String roomId, String fromId, String fromName, String message) { synchronized (lock) { video.chat(roomId, fromId, fromName, message); } }

    /** The push service the backend sends to: alias (the user id), title, text and the extras JSON. */
    public interface Pusher { void push(String alias, String title, String content, String extras); }

    /** Set by whoever plays the push service; pushes are dropped while it is null. */
    public volatile Pusher pusher;

    /** Pushes to a user, the payload under "extras" as a JSON string. */
    void push(String userId, String title, String content, JsonObject payload) {
        Pusher p = pusher;
        if (p != null) p.push(userId, title, content, GSON.toJson(obj("extras", GSON.toJson(payload))));
    }

    /** An administrator posts a notice to one user, who is told by push. */
    public void notice(String userId, String title, String content) { synchronized (lock) { accounts.notify(userId, title, content); } }

    /** An administrator assigns a consult to a doctor to receive; the doctor is told by push. */
    public void assignConsult(String consultId, String userId) { synchronized (lock) { consults.assign(consultId, userId); } }

    /** An administrator publishes another version of the app: the dictionary's updatedVersion. */
    public void offerVersion(String version) { synchronized (lock) { accounts.offerVersion(version); } }

    /** Encrypts a password as the app's AESUtil must: AES/CBC/PKCS5Padding with {@link #AES_KEY}/{@link #AES_IV}, Base64. */
    public static String aesEncrypt(String plain) {
        try { return java.util.Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String aesDecrypt(String s) {
        try { return new String(aes(Cipher.DECRYPT_MODE).doFinal(java.util.Base64.getDecoder().decode(s)), StandardCharsets.UTF_8); }
        catch (Exception e) { return null; }
    }

    private static Cipher aes(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(AES_IV.getBytes(StandardCharsets.UTF_8), 16)));
        return c;
    }

    /**
     * Makes clients in this JVM trust the server: a trust store (the JDK's CAs plus this certificate) becomes
     * javax.net.ssl.trustStore, which okhttp's default OkHttpClient reads when it is built; the default SSLContext and
     * HttpsURLConnection's factory are replaced too. Clients built before this call keep their old trust.
     */
    public void trustForThisJvm() {
        try {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
            if (cacerts.exists()) {
                KeyStore ca = KeyStore.getInstance(cacerts, STORE_PASS);
                for (String alias : Collections.list(ca.aliases())) if (ca.isCertificateEntry(alias)) ts.setCertificateEntry(alias, ca.getCertificate(alias));
            }
            ts.setCertificateEntry("lanwon-backend", keyStore().getCertificate("backend"));
            File file = File.createTempFile("backend-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) { ts.store(out, STORE_PASS); }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASS));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(ctx);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** The certificate is made once per JVM (its key store's path is kept in a system property), so every class loader's server shares it. */
    private static synchronized KeyStore keyStore() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            String path = System.getProperty("backend.tls.keystore");
            if (path != null && new File(path).exists()) {
                try (InputStream in = new FileInputStream(path)) { ks.load(in, STORE_PASS); }
                return ks;
            }
            HeldCertificate held = new HeldCertificate.Builder().commonName("localhost")
                    .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").duration(30, TimeUnit.DAYS).build();
            ks.load(null, null);
            ks.setKeyEntry("backend", held.keyPair().getPrivate(), STORE_PASS, new Certificate[]{held.certificate()});
            File file = File.createTempFile("backend-tls", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) { ks.store(out, STORE_PASS); }
            System.setProperty("backend.tls.keystore", file.getAbsolutePath());
            return ks;
        } catch (IOException e) { throw e; } catch (Exception e) { throw new IOException(e); }
    }

    @Override public void close() {
        synchronized (lock) { if (teaching != null) teaching.shutdown(); }
        try { server.shutdown(); } catch (IOException ignored) { }
    }

    // ---- routing ----------------------------------------------------------------------------------------------

    void api(String method, String path, Auth auth, Api api) { routes.put(method + " " + path, new Route(auth, api)); }

    Object lock() { return lock; }

    String nextId(String prefix) { synchronized (lock) { return prefix + (++seq); } }

    private MockResponse dispatch(RecordedRequest rr) {
        HttpUrl url = rr.getRequestUrl();
        String path = String.join("/", url.pathSegments()).replaceAll("/+", "/").replaceAll("^/|/$", "");
        String method = rr.getMethod();
        Route route = null;
        synchronized (lock) {
            try {
                if (path.startsWith("ws/")) return teaching.upgrade(path);
                if (method.equals("GET") && path.startsWith(DOWNLOAD)) return file(path.substring(DOWNLOAD.length()));
                if (method.equals("GET") && path.startsWith("video-mobile/")) return Pages.page(this, path.substring(13), url);
                if (method.equals("GET") && path.startsWith("api/video/record/")) return video.recordingFile(path.substring(17), url.queryParameter("token"), rr.getHeader("Range"));
                route = routes.get(method + " " + path);
                if (route == null && path.matches("api/system-mgt/api/user/[^/]+")) route = routes.get(method + " api/system-mgt/api/user/{id}");
                if (route == null) return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + method + " /" + path);
                Req req = new Req(rr, url, path);
                if (route.auth == Auth.USER && (req.session = accounts.session(token(rr, url))) == null) {
                    return json(envelope(401, "登录已过期，请重新登录", null));
                }
                if (route.auth == Auth.VIDEO && !video.tokenOk(req.q("token"))) return json(videoEnvelope(4001, "token无效或已过期", null));
                Object data = route.api.call(req);
                return json(route.auth.compareTo(Auth.VIDEO) >= 0 ? videoEnvelope(0, "success", (JsonObject) data) : envelope(200, "操作成功", data));
            } catch (Fail f) {
                boolean v = route != null && route.auth.compareTo(Auth.VIDEO) >= 0;
                return json(v ? videoEnvelope(f.code == 400 ? 4000 : f.code, f.getMessage(), null) : envelope(f.code, f.getMessage(), null));
            } catch (Exception e) {
                e.printStackTrace();
                return json(envelope(500, "服务器内部错误: " + e, null));
            }
        }
    }

    /** The session token: Authorization (with or without "Bearer "), token / X-Access-Token headers, or ?token=. */
    static String token(RecordedRequest rr, HttpUrl url) {
        for (String h : new String[]{"Authorization", "token", "X-Access-Token", "login_token"}) {
            String v = rr.getHeader(h);
            if (v != null && !v.isBlank()) return v.replaceFirst("(?i)^Bearer\\s+", "").trim();
        }
        return url.queryParameter("token");
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        JsonElement d = GSON.toJsonTree(data);
        if (data != null) o.add("data", d);
        JsonElement page = d.isJsonObject() && d.getAsJsonObject().has("pageResult") ? d.getAsJsonObject().get("pageResult") : d;
        int total = d.isJsonArray() ? d.getAsJsonArray().size() : page.isJsonObject() && page.getAsJsonObject().has("pageCount") ? page.getAsJsonObject().get("pageCount").getAsInt() : 0;
        o.addProperty("total", total);
        return o;
    }

    private static JsonObject videoEnvelope(int ret, String msg, JsonObject payload) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        if (payload != null) payload.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(o));
    }

    MockResponse file(String key) {
        byte[] bytes = fileBytes(key);
        if (bytes == null) return new MockResponse().setResponseCode(404).setBody("no such file: " + key);
        return new MockResponse().setHeader("Content-Type", contentType(key)).setBody(new Buffer().write(bytes));
    }

    /** A stored file; images that were named in the data but never uploaded are drawn on first use. */
    byte[] fileBytes(String key) {
        byte[] b = files.get(key);
        if (b == null && key.matches("(avatar|consult|snapshot)/.+\\.(png|jpg)")) files.put(key, b = image(key, -1));
        return b;
    }

    static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A small picture (no text, so no fonts needed) coloured by the text; hole >= 0 cuts a dark square at that x, -2 draws the slider piece. */
    static byte[] image(String text, int hole) {
        boolean slider = hole == -2;
        BufferedImage img = new BufferedImage(slider ? 50 : 300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x406080 + (text.hashCode() & 0x3f3f3f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        if (hole >= 0) g.fillRect(hole, 50, 50, 50);
        if (slider) g.fillRect(0, 50, 50, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    /** Parts of a multipart/form-data body: name -> [filename, bytes]. */
    static Map<String, Object[]> multipart(RecordedRequest rr) {
        Map<String, Object[]> parts = new HashMap<>();
        String type = String.valueOf(rr.getHeader("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] body = rr.getBody().clone().readByteArray();
        byte[] sep = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2, next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String filename = head.contains("filename=") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.put(name, new Object[]{filename, content});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON helpers -----------------------------------------------------------------------------------------

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) { try { return Integer.parseInt(str(o, k)); } catch (NumberFormatException e) { return 0; } }

    static List<JsonObject> objects(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (data.has(key)) data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        return list;
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        return o.has(arrayKey) && o.getAsJsonArray(arrayKey).contains(new com.google.gson.JsonPrimitive(value));
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /**
     * A copy of src holding exactly the fields a bean declares, in "name[:type]" form, so Gson never leaves a
     * non-null Kotlin field null: missing ones become "" (or 0 for :i, false for :b, [] for :l, {} for :o).
     */
    static JsonObject shape(JsonObject src, String fields) {
        JsonObject o = new JsonObject();
        for (String f : fields.trim().split("\\s+")) {
            String[] p = f.split(":");
            JsonElement v = src.get(p[0]);
            if (v == null || v.isJsonNull()) {
                String t = p.length > 1 ? p[1] : "s";
                v = t.equals("i") ? GSON.toJsonTree(0) : t.equals("b") ? GSON.toJsonTree(false)
                        : t.equals("l") ? new JsonArray() : t.equals("o") ? new JsonObject() : GSON.toJsonTree("");
            }
            o.add(p[0], v.deepCopy());
        }
        return o;
    }

    /** Page<T> as the app reads it: pageCount = items, pageSum = pages, currentPage from 1, pageSize <= 0 means 10. */
    static JsonObject page(List<JsonObject> items, int current, int size) {
        if (size <= 0) size = 10;
        if (current <= 0) current = 1;
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(items.size(), current * size); i++) data.add(items.get(i));
        return obj("currentPage", current, "data", data, "pageCount", items.size(), "pageSize", size,
                "pageSum", (items.size() + size - 1) / size);
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static Fail fail(String message) { return new Fail(400, message); }

    static void check(boolean ok, String message) { if (!ok) throw fail(message); }

    /** Runs the server on the port given as argument (0 or none: any free port) until the process is stopped. */
    public static void main(String[] args) throws Exception {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String ks = System.getProperty("backend.tls.keystore");
        if (args.length > 1) Files.write(Paths.get(args[1]), keyStore().getCertificate("backend").getEncoded());
        System.out.println("backend listening on " + b.baseUrl() + " (certificate in " + ks + ")");
        Thread.currentThread().join();
    }
}
