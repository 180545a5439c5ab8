/*
 * Imitates OSS only in part: stored objects live in a map for as long as this server runs, and
 * reset() empties it. A PUT is accepted on any unexpired access key id that the STS endpoint
 * handed out, with no check of the request signature. The upload callback is vouched for by an
 * HMAC-SHA256 of its body under a random secret drawn per server start, not by the RSA signature
 * that OSS attaches to its callbacks.
 */
package com.obsavan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own server, its OSS bucket and its STS service: one small HTTP server on
 * 127.0.0.1 (JDK HttpServer). The API answers under /api/ (BaseEntities JSON, session cookie
 * SESSION), STS at /oss/sts/get, objects path-style at /&lt;bucket&gt;/&lt;object&gt; (a PUT runs its
 * x-oss-callback against this server, as OSS does), the app update under /download/.
 * Data: data.json (system property app.server.data, default stubs/server/data.json), kept in memory.
 */
public class AppServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");

    final byte[] secret = new byte[32];
    private final File dataFile;
    private volatile Api api;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** object key -> {bytes, content type, etag} */
    private final Map<String, Object[]> objects = new ConcurrentHashMap<>();
    /** STS access key id -> expiry ms */
    private final Map<String, Long> stsKeys = new ConcurrentHashMap<>();
    /** API call -> the query string of its last request */
    private final Map<String, String> queries = new ConcurrentHashMap<>();

    private AppServer(int port, File dataFile) throws Exception {
        RANDOM.nextBytes(secret);
        this.dataFile = dataFile;
        api = new Api(Data.load(dataFile), this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on the port (0: any free port), data from app.server.data or stubs/server/data.json. */
    public static AppServer start(int port) throws Exception {
        return new AppServer(port, new File(System.getProperty("app.server.data", "stubs/server/data.json")));
    }

    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("服务已启动: " + server.getBaseUrl() + "  (app.base.url=" + server.getApiUrl()
                + "  app.sts.url=" + server.getStsUrl() + ")");
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The value for Config.BASE_URL (system property app.base.url). */
    public String getApiUrl() {
        return getBaseUrl() + "/api/";
    }

    /** The value for MConfig.STS_SERVER_URL (system property app.sts.url). */
    public String getStsUrl() {
        return getBaseUrl() + "/oss/sts/get";
    }

    /** Test helper: the last SMS code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (api) {
            Object[] c = api.codes.get(phone);
            return c == null ? null : (String) c[0];
        }
    }

    /** Test helper: the image URLs of the work order's evaluation (empty when it has none). */
    public java.util.List<String> evalImages(long orderId) {
        synchronized (api) {
            for (Data.WorkOrder w : api.data.workOrders) {
                for (Data.Eval e : api.data.evals) {
                    if (w.orderId == orderId && e.evalId == w.evalId) return new java.util.ArrayList<>(e.images);
                }
            }
            return new java.util.ArrayList<>();
        }
    }

    /** Test helper: the query string ("null" for none) of the last request to the API call. */
    public String lastQuery(String call) {
        return queries.get(call);
    }

    /** Test helper: how many objects the OSS part stores. */
    public int storedObjects() {
        return objects.size();
    }

    /** Test helper: the app version that the server offers (reset() brings back the data file's). */
    public void setVersion(String versionName) {
        api.data.version.versionName = versionName;
    }

    /** Test helper: back to the data file's state (sessions, codes and stored objects dropped). */
    public void reset() throws Exception {
        api = new Api(Data.load(dataFile), this);
        objects.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String bucket = "/" + api.data.bucket + "/";
            if (path.equals("/oss/sts/get")) {
                sts(ex);
            } else if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
            } else if (path.startsWith(bucket)) {
                oss(ex, path.substring(bucket.length()));
            } else {
                apiCall(ex, path.startsWith("/api/") ? path.substring(5) : path.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, Api.fail(500, "服务器错误"));
            } catch (IOException ignored) {
                // the answer may already have been sent
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return into;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return into;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void apiCall(HttpExchange ex, String name) throws Exception {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery(), new HashMap<>());
        queries.put(name, String.valueOf(ex.getRequestURI().getRawQuery()));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith(Api.FORM)) parseForm(new String(body, StandardCharsets.UTF_8), q);
        if (name.equals("oss/callback/avatar") || name.equals("oss/callback/eval")) {
            // only this server's OSS part may call these: it signs the body with the server secret
            if (!hmacHex(secret, new String(body, StandardCharsets.UTF_8))
                    .equals(ex.getRequestHeaders().getFirst("x-oss-callback-auth"))) {
                sendJson(ex, 403, Api.fail(403, "回调签名无效"));
                return;
            }
            Map<String, Object> res;
            synchronized (api) {
                res = api.ossCallback(name, q);
            }
            sendJson(ex, res.containsKey("errcode") ? 400 : 200, res);
            return;
        }
        String session = null;
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("SESSION=")) session = c.trim().substring("SESSION=".length());
            }
        }
        Api.Req r = new Api.Req(q, session);
        Map<String, Object> res;
        synchronized (api) {
            res = api.call(name, r);
        }
        if (r.newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + r.newSession + "; Path=/; HttpOnly");
        } else if (r.endSession) {
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
        }
        sendJson(ex, 200, res);
    }

    private void sts(HttpExchange ex) throws IOException {
        String keyId = "STS." + randomHex(12);
        long expires = System.currentTimeMillis() + 3600_000L;
        stsKeys.put(keyId, expires);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        sendJson(ex, 200, Api.map("StatusCode", 200, "AccessKeyId", keyId, "AccessKeySecret", randomHex(16),
                "SecurityToken", randomHex(32), "Expiration", iso.format(new Date(expires))));
    }

    private void download(HttpExchange ex, String name) throws IOException {
        File file = new File(dataFile.getAbsoluteFile().getParentFile(), "download/" + name);
        if (api.data.version == null || !name.equals(api.data.version.file) || !file.isFile()) {
            sendJson(ex, 404, Api.fail(404, "文件不存在"));
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    // ---- OSS ----

    private static void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String requestId = randomHex(12);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + requestId
                + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> base64Json(String header) {
        Map<String, String> m = new HashMap<>();
        if (header == null) return m;
        JsonObject o = GSON.fromJson(new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    private void oss(HttpExchange ex, String key) throws Exception {
        String method = ex.getRequestMethod();
        Headers h = ex.getRequestHeaders();
        if (method.equals("GET") || method.equals("HEAD")) {
            Object[] o = objects.get(key);
            if (o == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + o[2] + "\"");
            send(ex, 200, (String) o[1], (byte[]) o[0]);
            return;
        }
        if (!method.equals("PUT") || key.isEmpty()) {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            return;
        }
        // the SDK signs with "OSS <AccessKeyId>:<signature>"; the key id must be one STS issued
        String auth = h.getFirst("Authorization");
        // Only the access key id before the colon is read: the signature after it and any security
        // token header are never compared. OSS recomputes the signature and rejects a mismatch
        // with SignatureDoesNotMatch.
        String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : "";
        Long expires = stsKeys.get(keyId);
        if (expires == null || expires < System.currentTimeMillis()) {
            ossError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            return;
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = h.getFirst("Content-Type") == null ? "application/octet-stream" : h.getFirst("Content-Type");
        StringBuilder etag = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) etag.append(String.format("%02X", b));
        objects.put(key, new Object[]{bytes, type, etag.toString()});
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", randomHex(12));
        Map<String, String> callback = base64Json(h.getFirst("x-oss-callback"));
        if (callback.get("callbackUrl") == null) {
            send(ex, 200, null, new byte[0]);
            return;
        }
        // fill the callback body as OSS does, post it, and answer with the callback's answer
        Map<String, String> vars = base64Json(h.getFirst("x-oss-callback-var"));
        vars.put("bucket", api.data.bucket);
        vars.put("object", key);
        vars.put("etag", etag.toString());
        vars.put("size", "" + bytes.length);
        vars.put("mimeType", type);
        String bodyType = callback.getOrDefault("callbackBodyType", Api.FORM);
        boolean json = bodyType.startsWith("application/json");
        Matcher m = VAR.matcher(callback.getOrDefault("callbackBody", ""));
        StringBuffer body = new StringBuffer();
        while (m.find()) {
            String v = vars.getOrDefault(m.group(1), "");
            m.appendReplacement(body, Matcher.quoteReplacement(json ? GSON.toJson(v) : URLEncoder.encode(v, "UTF-8")));
        }
        m.appendTail(body);
        HttpURLConnection c = (HttpURLConnection) new URL(callback.get("callbackUrl")).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", bodyType);
        // OSS instead sends an RSA signature in the Authorization header with a x-oss-pub-key-url
        // header, computed over the callback path, query and body. Here only the body is signed,
        // so apiCall checks x-oss-callback-auth against the same secret.
        c.setRequestProperty("x-oss-callback-auth", hmacHex(secret, body.toString()));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        if (status != 200) {
            ossError(ex, 203, "CallbackFailed", "Error status : " + status + ".");
            return;
        }
        send(ex, 200, "application/json", readAll(c.getInputStream()));
    }

    // ---- crypto ----

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String hmacHex(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            StringBuilder s = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
