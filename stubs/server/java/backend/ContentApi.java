// Part of the replacement for the app's backend, which can't be had here (see BackendServer): the
// home data, articles, posts, comments, favourites, reports, search, the user's own
// posts/comments/favourites and share pages.
package backend;

import static backend.BackendServer.cursorId;
import static backend.BackendServer.newestFirst;
import static backend.BackendServer.now;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.pageList;
import static backend.Store.i;
import static backend.Store.s;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ContentApi {
    private final Store db;

    ContentApi(BackendServer s) {
        db = s.db;
        s.route("GET ", this::home);
        s.route("GET home/get_list", r -> pageList(feed(null, 0, 0), cursorId(r.s("after_id"))));
        s.route("GET article/cats", r -> db.seed.get("article_cats"));
        s.route("GET post/cats", r -> db.seed.get("post_cats"));
        s.route("GET article/get_list", r -> page(feed("article", r.i("cat_id"), 0), r.i("after_id")));
        s.route("GET post/get_list", r -> page(feed("post", r.i("cat_id"), 0), r.i("after_id")));
        s.route("GET article/detail", r -> detail("article", r.i("article_id"), r.uid));
        s.route("GET post/detail", r -> detail("post", r.i("post_id"), r.uid));
        s.route("GET article/comments", r -> page(comments("article", r.i("article_id")), r.i("after_id")));
        s.route("GET post/comments", r -> page(comments("post", r.i("post_id")), r.i("after_id")));
        s.route("POST article/add_comment", r -> addComment(r, "article", r.i("article_id")));
        s.route("POST post/add_comment", r -> addComment(r, "post", r.i("post_id")));
        s.route("POST article/favor", r -> favor(r.uid, "article", r.i("article_id"), true));
        s.route("POST article/unfavor", r -> favor(r.uid, "article", r.i("article_id"), false));
        s.route("POST post/favor", r -> favor(r.uid, "post", r.i("post_id"), true));
        s.route("POST post/unfavor", r -> favor(r.uid, "post", r.i("post_id"), false));
        s.route("POST post/publish", this::publish);
        s.route("POST post/delete", this::deletePost);
        s.route("POST post/report", this::report);
        s.route("GET post/report/reason", r -> db.seed.get("report_reasons"));
        s.route("GET search", this::search);
        s.route("GET search/hot_word", r -> db.seed.get("hot_words"));
        s.route("GET search/tag", this::tags);
        s.route("GET user/post", r -> page(feed("post", 0, r.uid), r.i("after_id")));
        s.route("GET user/comment", this::myComments);
        s.route("GET user/favorite", this::myFavorites);
        s.openRoute("GET share/article", r -> share("article", r.i("id")));
        s.openRoute("GET share/post", r -> share("post", r.i("id")));
    }

    /**
     * Home: banners and buttons from the seed, the current (first) patient's training, the latest
     * history entry and the feed's first page; 402 while the user has no patient.
     */
    private Object home(Req r) throws Fail {
        List<JsonObject> patients = db.patientsOf(r.uid);
        if (patients.isEmpty()) throw new Fail(402, "请先完善资料");
        JsonArray train = new JsonArray();
        for (JsonObject t : db.trainingsOf(i(patients.get(0), "id"))) {
            JsonObject a = db.action(i(t, "action_id"));
            train.add(o("id", i(a, "id"), "head", s(a, "head"), "text", s(a, "name"),
                    "meta", "每天" + i(t, "times") + s(a, "unit")));
        }
        JsonObject caseX = null;
        for (JsonObject h : newestFirst(db.history)) {
            if (i(h, "uid") == r.uid) {
                caseX = o("title", s(h, "type_text"), "summary", s(h, "summary"), "action", "deerhome://history?id=" + i(h, "id"),
                        "data", o("date", s(h, "created_at")));
                break;
            }
        }
        JsonObject home = db.seed.getAsJsonObject("home");
        return o("banner", home.get("banner"), "button", home.get("button"), "train", train, "case", caseX,
                "article", pageList(feed(null, 0, 0), 0));
    }

    /** Articles and/or posts newest first (kind null = both), in a category (0 = all), by an author (0 = all). */
    private List<JsonObject> feed(String kind, int catId, int uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(db.contents)) {
            if ((kind == null || kind.equals(s(c, "kind"))) && (catId == 0 || i(c, "cat_id") == catId)
                    && (uid == 0 || (c.has("uid") && i(c, "uid") == uid))) {
                rows.add(db.bean(c));
            }
        }
        return rows;
    }

    private JsonObject content(String kind, int id) throws Fail {
        JsonObject c = db.content(id);
        if (!kind.equals(s(c, "kind"))) throw new Fail(400, "内容不存在");
        return c;
    }

    /** Article / Post: the list fields plus content, is_favorite and a share url. */
    private Object detail(String kind, int id, int uid) throws Fail {
        JsonObject c = content(kind, id);
        JsonObject d = db.bean(c);
        d.addProperty("content", s(c, "content"));
        d.addProperty("is_favorite", favorite(uid, kind, id) == null ? 0 : 1);
        d.addProperty("url", db.url + "share/" + kind + "?id=" + id);
        return d;
    }

    private Object share(String kind, int id) throws Fail {
        JsonObject c = content(kind, id);
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + s(c, "title") + "</title></head><body><h2>"
                + s(c, "title") + "</h2>" + s(c, "content") + "</body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- comments and favourites

    private JsonObject commentView(JsonObject c) {
        return o("id", i(c, "id"), "content", s(c, "content"), "created_at", s(c, "created_at"),
                "user", db.userRef(i(c, "uid"), i(c, "is_anonymous") == 1));
    }

    private List<JsonObject> comments(String kind, int id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(db.comments)) {
            if (kind.equals(s(c, "object_type")) && i(c, "object_id") == id) rows.add(commentView(c));
        }
        return rows;
    }

    private Object addComment(Req r, String kind, int id) throws Fail {
        JsonObject target = content(kind, id);
        JsonObject c = o("id", db.nextId(), "uid", r.uid, "object_type", kind, "object_id", id,
                "is_anonymous", r.i("is_anonymous"), "content", r.s("content"), "created_at", now());
        db.comments.add(c);
        target.addProperty("comment_number", i(target, "comment_number") + 1);
        return commentView(c);
    }

    private JsonObject favorite(int uid, String kind, int id) {
        for (JsonObject f : db.favorites) {
            if (i(f, "uid") == uid && kind.equals(s(f, "object_type")) && i(f, "object_id") == id) return f;
        }
        return null;
    }

    private Object favor(int uid, String kind, int id, boolean on) throws Fail {
        content(kind, id);
        JsonObject f = favorite(uid, kind, id);
        if (on && f == null) {
            db.favorites.add(o("id", db.nextId(), "uid", uid, "object_type", kind, "object_id", id, "created_at", now()));
        } else if (!on && f != null) {
            db.favorites.remove(f);
        }
        return null;
    }

    // ---------------------------------------------------------------- posts

    private Object publish(Req r) throws Fail {
        int catId = r.i("cat_id");
        if (db.seedItem(db.seed.getAsJsonArray("post_cats"), catId) == null) throw new Fail(400, "请选择分类");
        JsonElement tags = r.s("tag").isEmpty() ? new JsonArray() : new JsonParser().parse(r.s("tag"));
        db.contents.add(o("id", db.nextId(), "kind", "post", "uid", r.uid, "cat_id", catId, "title", r.s("title"),
                "content", r.s("content"), "summary", Store.plainText(r.s("content")), "is_best", 0,
                "is_anonymous", r.i("is_anonymous"), "tag", tags, "comment_number", 0, "created_at", now()));
        return null;
    }

    /** Only the author deletes a post; its comments and favourites go with it. */
    private Object deletePost(Req r) throws Fail {
        JsonObject post = content("post", r.i("id"));
        if (i(post, "uid") != r.uid) throw new Fail(400, "只能删除自己的帖子");
        db.contents.remove(post);
        for (Iterator<JsonObject> it = db.comments.iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if ("post".equals(s(c, "object_type")) && i(c, "object_id") == i(post, "id")) it.remove();
        }
        for (Iterator<JsonObject> it = db.favorites.iterator(); it.hasNext(); ) {
            JsonObject f = it.next();
            if ("post".equals(s(f, "object_type")) && i(f, "object_id") == i(post, "id")) it.remove();
        }
        return null;
    }

    private Object report(Req r) throws Fail {
        content("post", r.i("id"));
        db.reports.add(o("id", db.nextId(), "uid", r.uid, "post_id", r.i("id"), "reason_id", r.i("reason_id"),
                "content", r.s("content"), "created_at", now()));
        return null;
    }

    // ---------------------------------------------------------------- search

    /** Articles and posts whose title, text or tags hold the word; type narrows to one kind. */
    private Object search(Req r) {
        String word = r.s("word").trim().toLowerCase();
        String kind = r.has("type") ? r.s("type") : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(db.contents)) {
            String tags = c.has("tag") ? c.get("tag").toString() : "";
            String text = (s(c, "title") + " " + s(c, "content") + " " + tags).toLowerCase();
            if ((kind == null || kind.equals(s(c, "kind"))) && !word.isEmpty() && text.contains(word)) rows.add(db.bean(c));
        }
        return page(rows, cursorId(r.s("after_id")));
    }

    /** Seed tags holding the typed text, and the typed text itself as a new tag. */
    private Object tags(Req r) {
        String name = r.s("name").trim();
        JsonArray list = new JsonArray();
        boolean exact = false;
        for (JsonElement e : db.seed.getAsJsonArray("tags")) {
            String tag = s(e.getAsJsonObject(), "name");
            if (!name.isEmpty() && tag.contains(name)) list.add(e);
            exact |= tag.equals(name);
        }
        if (!name.isEmpty() && !exact) list.add(o("id", 0, "name", name));
        return list;
    }

    // ---------------------------------------------------------------- the user's own lists

    /** MyComment: the comment with the article or post it is on. */
    private Object myComments(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(db.comments)) {
            if (i(c, "uid") == r.uid) {
                rows.add(o("id", i(c, "id"), "content", s(c, "content"), "created_at", s(c, "created_at"),
                        "object_type", s(c, "object_type"), "object", db.bean(db.content(i(c, "object_id")))));
            }
        }
        return page(rows, r.i("after_id"));
    }

    private Object myFavorites(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : newestFirst(db.favorites)) {
            if (i(f, "uid") == r.uid) {
                rows.add(o("id", i(f, "id"), "object_type", s(f, "object_type"), "created_at", s(f, "created_at"),
                        "object", db.bean(db.content(i(f, "object_id")))));
            }
        }
        return page(rows, r.i("after_id"));
    }
}
