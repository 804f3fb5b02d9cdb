// Part of the replacement for the app's backend, which can't be had here (see BackendServer): the
// in-memory data, the seed content loaded from backend/seed.json, and the JSON shapes the app's
// entities read.
package backend;

import static backend.BackendServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.jsoup.Jsoup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads seed.json from the classpath, replaces every "{url}" marker with the server URL, and
 * registers a generated picture or a few placeholder bytes in the server's file map for each seed
 * png or mp4 path. Users, articles and posts are deep-copied from the seed into mutable in-memory
 * collections. Each nextId call takes the next value of a single counter that starts at 100.
 * Lookups scan these collections linearly: some return null or a fallback object, while patient
 * and content lookups throw BackendServer.Fail with status 400 when nothing matches. View methods
 * build new JsonObjects in the shapes the app reads, filling in categories, region paths, actions
 * and inquiry types from the seed.
 */
class Store {
    final String url;
    final JsonObject seed;
    private final BackendServer server;
    private int nextId = 100;

    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> patients = new ArrayList<>();
    final Map<Integer, JsonObject> cards = new HashMap<>();     // case cards by patient id
    final List<JsonObject> trainings = new ArrayList<>();       // {patient_id, action_id, times, times2, log}
    final List<JsonObject> history = new ArrayList<>();
    final List<JsonObject> contents = new ArrayList<>();        // articles and posts share one id space
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> favorites = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> coupons = new ArrayList<>();         // coupons added by users
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> messageArticles = new ArrayList<>();

    Store(BackendServer server, String url) throws IOException {
        this.server = server;
        this.url = url;
        String text;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{url}", url);
        }
        seed = new JsonParser().parse(text).getAsJsonObject();
        // Seed pictures are generated; seed videos are a few placeholder bytes.
        Matcher m = Pattern.compile("seed/\\w+\\.(png|mp4)").matcher(text);
        while (m.find()) {
            String key = m.group();
            server.files.put(key, key.endsWith(".png") ? BackendServer.picture(key)
                    : ("placeholder video " + key).getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("uid").getAsInt(), u.getAsJsonObject().deepCopy());
        }
        for (String kind : new String[]{"article", "post"}) {
            for (JsonElement e : seed.getAsJsonArray(kind + "s")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("kind", kind);
                c.addProperty("comment_number", 0);
                if (!c.has("summary")) c.addProperty("summary", plainText(c.get("content").getAsString()));
                contents.add(c);
            }
        }
    }

    int nextId() {
        return nextId++;
    }

    static int i(JsonObject j, String key) {
        return j.get(key).getAsInt();
    }

    static String s(JsonObject j, String key) {
        return j.get(key).getAsString();
    }

    static String plainText(String html) {
        String t = Jsoup.parse(html).text().replace('\u00a0', ' ').trim();
        return t.length() > 60 ? t.substring(0, 60) : t;
    }

    /** The seed item with this id in a seed list (e.g. "actions"), or null. */
    JsonObject seedItem(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    // ---------------------------------------------------------------- users and patients

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.has("phone") && s(u, "phone").equals(phone)) return u;
        }
        return null;
    }

    /** A new user with the seed's trial VIP, welcome messages and featured article messages. */
    JsonObject addUser(String phone) {
        int uid = nextId();
        JsonObject vip = seed.getAsJsonObject("new_user_vip").deepCopy();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, vip.remove("days").getAsInt());
        vip.addProperty("start", BackendServer.today());
        vip.addProperty("end", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        JsonObject u = o("uid", uid, "phone", phone, "name", "用户" + phone.substring(phone.length() - 4),
                "head", "seed/avatar.png", "community_name", "", "county_id", 0, "created_at", BackendServer.now());
        u.add("vip", vip);
        users.put(uid, u);
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject().deepCopy();
            msg.addProperty("id", nextId());
            msg.addProperty("uid", uid);
            msg.addProperty("is_read", 0);
            msg.addProperty("created_at", BackendServer.now());
            messages.add(msg);
        }
        for (JsonElement e : seed.getAsJsonArray("message_articles")) {
            messageArticles.add(o("id", nextId(), "uid", uid, "article_id", e.getAsInt(), "is_read", 0,
                    "created_at", BackendServer.now()));
        }
        return u;
    }

    /** UserInfo: {uid, name, head, community_name, county, created_at}. */
    JsonObject userInfo(JsonObject u) {
        return o("uid", i(u, "uid"), "name", s(u, "name"), "head", s(u, "head"),
                "community_name", s(u, "community_name"), "county", countyPath(u.has("county_id") ? i(u, "county_id") : 0),
                "created_at", u.has("created_at") ? s(u, "created_at") : "");
    }

    /** The user shown on posts and comments; an anonymous author shows as 匿名. */
    JsonObject userRef(int uid, boolean anonymous) {
        JsonObject u = users.get(uid);
        if (anonymous || u == null) {
            return o("uid", uid, "name", "匿名用户", "head", "seed/avatar.png", "community_name", "匿名");
        }
        return o("uid", uid, "name", s(u, "name"), "head", s(u, "head"), "community_name", s(u, "community_name"));
    }

    /** [province, city, district] down to the region with this id ([] if none). */
    JsonArray countyPath(int id) {
        JsonArray path = new JsonArray();
        findRegion(seed.getAsJsonArray("regions"), id, path);
        return path;
    }

    private boolean findRegion(JsonArray level, int id, JsonArray path) {
        for (JsonElement e : level) {
            JsonObject r = e.getAsJsonObject();
            path.add(o("id", i(r, "id"), "name", s(r, "name")));
            if (i(r, "id") == id || (r.has("children") && findRegion(r.getAsJsonArray("children"), id, path))) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    List<JsonObject> patientsOf(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : patients) {
            if (i(p, "uid") == uid) list.add(p);
        }
        return list;
    }

    JsonObject patient(int uid, int id) throws BackendServer.Fail {
        for (JsonObject p : patientsOf(uid)) {
            if (i(p, "id") == id) return p;
        }
        throw new BackendServer.Fail(400, "患者不存在");
    }

    /** PatientInfo: {id, name, sex, birthday, head}. */
    static JsonObject patientView(JsonObject p) {
        return o("id", i(p, "id"), "name", s(p, "name"), "sex", i(p, "sex"), "birthday", s(p, "birthday"), "head", s(p, "head"));
    }

    // ---------------------------------------------------------------- content

    JsonObject content(int id) throws BackendServer.Fail {
        for (JsonObject c : contents) {
            if (i(c, "id") == id) return c;
        }
        throw new BackendServer.Fail(400, "内容不存在");
    }

    JsonObject cat(String kind, int id) {
        JsonObject cat = seedItem(seed.getAsJsonArray(kind + "_cats"), id);
        return cat == null ? o("id", id, "name", "") : cat;
    }

    /** An article or post as the lists show it (ArticleBean, KnowledgeList and PostList rows). */
    JsonObject bean(JsonObject c) {
        boolean post = "post".equals(s(c, "kind"));
        JsonObject b = o("id", i(c, "id"), "type", s(c, "kind"), "title", s(c, "title"), "summary", s(c, "summary"),
                "cat", cat(s(c, "kind"), i(c, "cat_id")), "created_at", s(c, "created_at"), "is_best", i(c, "is_best"),
                "comment_number", i(c, "comment_number"));
        if (post) b.add("user", userRef(i(c, "uid"), c.has("is_anonymous") && i(c, "is_anonymous") == 1));
        return b;
    }

    // ---------------------------------------------------------------- videos, training, orders

    /** VideoMessageInfo of an uploaded (or seed) file: convert 1 once the file exists. */
    JsonObject videoInfo(String path) {
        String key = path.startsWith(url) ? path.substring(url.length()) : path.replaceFirst("^/", "");
        boolean ready = !key.isEmpty() && server.files.containsKey(key);
        if (ready && !server.files.containsKey(key + ".jpg")) server.files.put(key + ".jpg", BackendServer.picture(key));
        return o("path", key, "src", ready ? key : "", "poster", ready ? key + ".jpg" : "", "convert", ready ? 1 : 0);
    }

    /** A video template (CaseVideo) by id; an unknown id gives {id, name}. */
    JsonObject videoTemplate(int id, String name) {
        JsonObject t = seedItem(seed.getAsJsonObject("video_templates").getAsJsonArray("list"), id);
        return t == null ? o("id", id, "name", name) : t;
    }

    JsonObject action(int id) {
        return seedItem(seed.getAsJsonArray("actions"), id);
    }

    List<JsonObject> trainingsOf(int patientId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : trainings) {
            if (i(t, "patient_id") == patientId) list.add(t);
        }
        return list;
    }

    /** TrainInfo: {action, times, times2, days, is_loged_today}. */
    JsonObject trainInfo(JsonObject t) {
        JsonArray log = t.getAsJsonArray("log");
        return o("action", action(i(t, "action_id")), "times", i(t, "times"), "times2", i(t, "times2"),
                "days", log.size(), "is_loged_today", log.contains(new JsonPrimitive(BackendServer.today())) ? 1 : 0);
    }

    JsonObject inquiryType(int id) {
        return seedItem(seed.getAsJsonObject("inquiry").getAsJsonArray("list"), id);
    }

    /** InquiryOrder as the order screens read it. */
    JsonObject orderView(JsonObject ord) {
        JsonObject v = ord.deepCopy();
        v.remove("uid");
        v.remove("type_id");
        v.remove("patient_id");
        v.remove("rate");
        v.add("type", inquiryType(i(ord, "type_id")));
        for (JsonObject p : patients) {
            if (i(p, "id") == i(ord, "patient_id")) v.add("patient", patientView(p));
        }
        return v;
    }
}
