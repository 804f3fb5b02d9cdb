// A replacement for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's calls from memory, with staff-made content from backend/seed.json. This file holds
// the HTTP plumbing, sessions, login codes, stored files and the JSON/paging helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 10;
    static final int OK = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A call: returns the reply's data (a JsonElement, a Java value, a Raw body or null). */
    interface Api {
        Object call(Req r) throws Fail;
    }

    /** A non-10000 answer. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body that is not the JSON wrapper (captcha image, share page). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: query and form fields, and the session's user (0 = none). */
    static class Req {
        final Map<String, String> params;
        final String token;
        final int uid;

        Req(Map<String, String> params, String token, int uid) {
            this.params = params;
            this.token = token;
            this.uid = uid;
        }

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    final Store db;

    // Sessions and login codes.
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsTimes = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    // Stored files by key (no leading slash): uploads at <bucket>/<key>, seed pictures at seed/...
    final Map<String, byte[]> files = new HashMap<>();
    // Requests being answered and when the last answer went out, for quiet().
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswer;

    private BackendServer(int port) throws IOException {
        // Binds to the loopback address only, so just programs on this same machine can reach it,
        // whereas the backend it replaces must be reachable over the network by the phones running
        // the app.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            busy.incrementAndGet();
            try {
                handle(ex);
            } finally {
                lastAnswer = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        });
        http.setExecutor(executor);
        db = new Store(this, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        openRoute("GET launch", this::launch);
        openRoute("POST login/code", this::loginCode);
        openRoute("GET login/image", this::loginImage);
        openRoute("POST login", this::login);
        route("GET user/logout", this::logout);
        new AccountApi(this);
        new ContentApi(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return db.url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code made for this phone (null if none). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The image code the captcha for this phone shows (null if none is pending). */
    public synchronized String imageCode(String phone) {
        return imageCodes.get(phone);
    }

    /** What the server keeps for the user of this phone, as JSON (null if there is none). */
    public synchronized String user(String phone) {
        JsonObject u = db.userByPhone(phone);
        return u == null ? null : u.toString();
    }

    /** What the server keeps for this order, as JSON (null if there is none). */
    public synchronized String order(int id) {
        for (JsonObject o : db.orders) {
            if (o.get("id").getAsInt() == id) return o.toString();
        }
        return null;
    }

    /** Gives this user copies of their messages, featured article messages and coupons, newer than the rest. */
    public synchronized void repeatRows(int uid, int copies) {
        for (List<JsonObject> rows : Arrays.asList(db.messages, db.messageArticles, db.coupons)) {
            for (JsonObject row : new ArrayList<>(rows)) {
                for (int n = 0; n < copies && row.get("uid").getAsInt() == uid; n++) {
                    JsonObject copy = row.deepCopy();
                    copy.addProperty("id", db.nextId());
                    rows.add(copy);
                }
            }
        }
    }

    /** True when no request is being answered and none was for the given time. */
    public boolean quiet(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastAnswer > millis;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement running at " + server.url());
    }

    void route(String key, Api api) {
        routes.put(key, api);
    }

    void openRoute(String key, Api api) {
        routes.put(key, api);
        open.add(key);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            Api api = routes.get(method + " " + path);
            if (api == null) {
                serveFile(ex, method, path, body);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            JsonObject reply = new JsonObject();
            Object data = null;
            int code = OK;
            String message = "ok";
            synchronized (this) {
                String token = sessionToken(ex.getRequestHeaders().getFirst("Cookie"));
                Req r = new Req(params, token, tokens.containsKey(token) ? tokens.get(token) : 0);
                try {
                    if (r.uid == 0 && !open.contains(method + " " + path)) {
                        throw new Fail(401, "请先登录");
                    }
                    data = api.call(r);
                } catch (Fail f) {
                    code = f.code;
                    message = f.getMessage();
                }
            }
            if (data instanceof Raw) {
                send(ex, 200, ((Raw) data).type, ((Raw) data).bytes);
                return;
            }
            reply.addProperty("code", code);
            reply.addProperty("message", message);
            if (data != null) {
                reply.add("data", tree(data));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** PUT stores the bytes at the path, GET serves stored bytes back. */
    private void serveFile(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        if ("PUT".equals(method)) {
            synchronized (this) {
                files.put(path, body);
            }
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] file;
        synchronized (this) {
            file = "GET".equals(method) ? files.get(path) : null;
        }
        if (file == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(path, file), file);
        }
    }

    private static String contentType(String path, byte[] file) {
        if (file.length > 4 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2 into the map; the first value of a name wins. */
    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!into.containsKey(key)) into.put(key, value);
        }
    }

    /** The value of the "token" cookie ("" if none). */
    private static String sessionToken(String cookie) {
        if (cookie == null) return "";
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("token=")) return p.substring(6);
        }
        return "";
    }

    // ---------------------------------------------------------------- session calls

    private Object launch(Req r) {
        return o("uid", r.uid, "oss_host", url());
    }

    /** The second code request for a phone within a minute needs the image code. */
    private Object loginCode(Req r) throws Fail {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        Long last = smsTimes.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60_000) {
            if (!r.has("image_code")) {
                if (!imageCodes.containsKey(phone)) imageCodes.put(phone, randomCode("ABCDEFGHJKLMNPQRSTUVWXY3456789", 4));
                throw new Fail(405, "请输入图形验证码");
            }
            String expected = imageCodes.get(phone);
            if (expected == null || !expected.equalsIgnoreCase(r.s("image_code"))) throw new Fail(400, "图形验证码错误");
        }
        imageCodes.remove(phone);
        String code = randomCode("0123456789", 6);
        smsCodes.put(phone, code);
        smsTimes.put(phone, System.currentTimeMillis());
        // The login code is only printed to this server's console and never sent to the phone,
        // unlike the backend it replaces, which has to deliver it by SMS for a user to be able to
        // type it in.
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    /** The captcha picture: the image code the server expects for this phone. */
    private Object loginImage(Req r) {
        String phone = r.s("phone");
        if (!imageCodes.containsKey(phone)) imageCodes.put(phone, randomCode("ABCDEFGHJKLMNPQRSTUVWXY3456789", 4));
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF4EA));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x2E5E2A));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(imageCodes.get(phone), 14, 29);
        g.dispose();
        return new Raw("image/png", png(img));
    }

    private Object login(Req r) throws Fail {
        String phone = r.s("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.s("code").trim())) throw new Fail(400, "验证码错误");
        JsonObject user = db.userByPhone(phone);
        boolean isNew = user == null;
        if (isNew) user = db.addUser(phone);
        int uid = user.get("uid").getAsInt();
        String token = randomCode("abcdefghijklmnopqrstuvwxyz0123456789", 32);
        tokens.put(token, uid);
        JsonObject info = db.userInfo(user);
        info.addProperty("token", token);
        info.addProperty("is_register", isNew || db.patientsOf(uid).isEmpty() ? 1 : 0);
        info.add("vip", user.get("vip"));
        return info;
    }

    private Object logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    static String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small one-colour picture, the colour taken from the key. */
    static byte[] picture(String key) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.4f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        return png(img);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], tree(kv[i + 1]));
        }
        return j;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static <T> List<T> newestFirst(List<T> rows) {
        List<T> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    /** The rows after the one with id afterId (rows newest first, ids falling), one page. */
    static JsonArray pageList(List<JsonObject> rows, int afterId) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            if ((afterId <= 0 || row.get("id").getAsInt() < afterId) && list.size() < PAGE) list.add(row);
        }
        return list;
    }

    /** {count: total, list: one page}. */
    static JsonObject page(List<JsonObject> rows, int afterId) {
        return o("count", rows.size(), "list", pageList(rows, afterId));
    }

    /** The id in a "type:id" cursor (0 when empty). */
    static int cursorId(String cursor) {
        try {
            return Integer.parseInt(cursor.substring(cursor.indexOf(':') + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
