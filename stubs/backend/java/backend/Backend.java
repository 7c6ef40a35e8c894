// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's "?service=Domain.Action" posts as FzResponse JSON, keeping in memory what the
// app posts, seeded from seed.json. Its port is the setting "backend.port" that Config reads too.
package backend;

import com.cytavan.dongan.utils.Config;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class Backend {
    public static final int SUCCESS = 200;

    /** A request: its service name and the params the app posted. */
    public static class Req {
        public final String service;
        public final Map<String, String> params;
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String service, Map<String, String> params) {
            this.service = service;
            this.params = params;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Answers with a flag other than success, and its message (and data, where the app reads some). */
    public static class Fail extends RuntimeException {
        final int flag;
        final JsonElement data;

        public Fail(int flag, String msg) {
            this(flag, msg, null);
        }

        public Fail(int flag, String msg, JsonElement data) {
            super(msg);
            this.flag = flag;
            this.data = data;
        }
    }

    public interface Service {
        Object handle(Req req);
    }

    public final Gson gson = new Gson();
    public final JsonObject db;
    public final Map<String, Service> services = new HashMap<>();
    /** Services whose callers read their answer as it is, not inside FzResponse (the update check). */
    public final Set<String> raw = new HashSet<>();
    private final String secret;
    private final File uploads;
    private HttpServer server;

    public Backend() {
        this.secret = System.getProperty("backend.secret", "dongan-stand-in-secret");
        InputStream in = Backend.class.getResourceAsStream("/seed.json");
        this.db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        today(db, System.currentTimeMillis() / 1000 - java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        try {
            this.uploads = Files.createTempDirectory("backend-uploads").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Services.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("backend.port", "18080"));
        new Backend().start(port);
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String service = query.remove("service");
            Req req = new Req(service, new LinkedHashMap<>(query));
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else {
                req.params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String html = MiscServices.page(this, path);
            if (html != null) {
                reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/upload")) {
                reply(ex, 200, upload(req));
                return;
            }
            if (path.startsWith("/files/")) {
                File f = new File(uploads, path.substring(7).replace("/", "_"));
                byte[] file = f.isFile() ? Files.readAllBytes(f.toPath()) : seeded(path.substring(7));
                reply(ex, file != null ? 200 : 404, file != null ? file : new byte[0]);
                return;
            }
            boolean inQuery = service != null;
            if (!inQuery) service = path.substring(1);
            JsonObject out = new JsonObject();
            out.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            // the version of the global settings; the app fetches them again when it changes
            out.addProperty("refresh_global_setting", "1");
            Service s = services.get(service);
            if (s == null) {
                log("unknown service " + service + " " + req.params);
                out.addProperty("flag", 404);
                out.addProperty("msg", "未知接口 " + service);
            } else if (req.params.containsKey("sign") && !signed(ex.getRequestMethod(), inQuery, service, req.params)) {
                log("bad sign for " + service);
                out.addProperty("flag", 400);
                out.addProperty("msg", "签名错误");
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = s.handle(req);
                        data = data == null ? null : urls(data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                    }
                    if (raw.contains(service)) {
                        log(service + " " + req.params + " -> raw");
                        reply(ex, 200, gson.toJson(data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data)).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out.addProperty("flag", SUCCESS);
                    out.addProperty("msg", "成功");
                    if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (Fail f) {
                    out.addProperty("flag", f.flag);
                    out.addProperty("msg", f.getMessage());
                    if (f.data != null) out.add("data", f.data);
                }
            }
            log(service + " " + req.params + " -> " + out.get("flag"));
            reply(ex, 200, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps an uploaded file under its key, as the image store would; answers key and hash. */
    private byte[] upload(Req req) {
        byte[] data = req.files.get("file");
        if (data == null) {
            return "{\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8);
        }
        String key = req.get("key").isEmpty() ? md5(new String(data, StandardCharsets.ISO_8859_1)) : req.get("key");
        try {
            Files.write(new File(uploads, key.replace("/", "_")).toPath(), data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", md5(new String(data, StandardCharsets.ISO_8859_1)));
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** A stored key of the image store: a folder, a name and a picture's or video's extension. */
    private static final Pattern KEY = Pattern.compile("[\\w-]+/[\\w./-]+\\.(jpg|jpeg|png|gif|mp4)");

    /**
     * A copy of the answer in which each stored key is the full URL the image store serves it
     * under (/files/), as the screens load and share pictures from it; the store keeps the keys.
     */
    private JsonElement urls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && KEY.matcher(e.getAsString()).matches()) {
            return new JsonPrimitive(Config.BASE + "/files/" + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(urls(x));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey(), urls(x.getValue()));
            return out;
        }
        return e;
    }

    /** The picture the store holds for a key the seed names, which nobody uploaded: a plain PNG of its own colour. */
    private synchronized byte[] seeded(String key) {
        if (!KEY.matcher(key).matches() || !gson.toJson(db).contains("\"" + key + "\"")) return null;
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(key.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 200, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /**
     * The seed gives its rows' times as seconds ago ("ago"); a row of today (under a day ago) stays
     * on today whatever the hour, so it lies no further back than today's start. Earlier rows keep theirs.
     */
    private static void today(JsonElement e, long sinceMidnight) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) today(x, sinceMidnight);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ago") && o.get("ago").getAsLong() < 86400) o.addProperty("ago", Math.min(o.get("ago").getAsLong(), sinceMidnight));
            for (Map.Entry<String, JsonElement> x : o.entrySet()) today(x.getValue(), sinceMidnight);
        }
    }

    /** A GET signs its params and the URL's service as one sorted group; a POST signs them apart. */
    private boolean signed(String method, boolean inQuery, String service, Map<String, String> params) {
        if (!"GET".equals(method)) return signOk(inQuery ? "service=" + service : "", params);
        Map<String, String> all = new TreeMap<>(params);
        if (inQuery) all.put("service", service);
        return signOk("", all);
    }

    /** The app's sign: version (chars 1 to 3), sorted GET pairs, sorted POST pairs, then the secret. */
    private boolean signOk(String get, Map<String, String> params) {
        String version = params.get("version") == null ? "" : params.get("version");
        String s = version.length() >= 4 ? version.substring(1, 4) : version;
        s += get;
        TreeMap<String, String> post = new TreeMap<>(params);
        post.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : post.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String md5 = md5(s + sb + secret);
        String suffix = md5(md5 + secret).substring(0, 6);
        return (md5 + suffix).equals(params.get("sign"));
    }

    /** Decrypts what the app encrypted with the stand-in's public key (passwords). */
    public String rsaDecrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] key = Base64.getDecoder().decode(Config.RSA_PRIVATE);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(410, "密码解析失败");
        }
    }

    /** Encrypts for the app, which decrypts with the private half (upload tokens). */
    public String rsaEncrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] key = Base64.getDecoder().decode(Config.RSA_PUBLIC);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        reply(ex, code, "application/json; charset=utf-8", body);
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // helpers for the services

    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** One page of a list, as the app pages it (page from 1, default 10 rows). */
    public JsonArray page(JsonArray all, Req req) {
        int page = Math.max(1, req.getInt("page", req.getInt("Page", 1)));
        int size = req.getInt("page_size", req.getInt("pagesize", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }
}
