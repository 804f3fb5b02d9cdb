// Part of the replacement for the app's backend, which can't be had here (see BackendServer): the
// calls about the user and their patients, case cards, history, training, inquiry orders and payment,
// coupons, VIP, messages, uploads (STS, video state) and regions.
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.newestFirst;
import static backend.BackendServer.now;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.randomCode;
import static backend.BackendServer.today;
import static backend.Store.i;
import static backend.Store.s;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Binds each route to a handler in the constructor and answers from the shared Store: the users
 * map, the lists of patients, history, trainings, orders, coupons and messages, and the read-only
 * seed object. Handlers read request fields and the session uid through Req, change the Store's
 * JSON objects in place, and return a JSON value, a string or null for the server to send. Lookups
 * that must belong to the caller (patient, history entry, order, training) either return the
 * stored object or throw Fail with status 400, which no handler here catches. An order is made by
 * addOrder, priced by price, and then paid through freePay or given weixin or alipay data, all
 * sharing one pricing rule.
 */
class AccountApi {
    /**
     * Alphabet that randomCode draws from for the fake keys, tokens, signatures and prepay ids
     * below.
     */
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";
    private final Store db;

    /**
     * Routes are keyed by method and path; order/get_list and user/order share one handler.
     * Lambdas that look an object up first can throw Fail from that lookup.
     */
    AccountApi(BackendServer s) {
        db = s.db;
        s.route("GET user", r -> userBase(r.uid));
        s.route("POST user/save", this::saveUser);
        s.route("GET user/address", this::regions);
        s.route("POST user/push_reg_id", this::pushRegId);
        s.route("GET common/sts", this::sts);
        s.route("GET common/video", r -> db.videoInfo(r.s("path")));
        s.route("GET patient/get_all", r -> patientList(r.uid));
        s.route("POST patient/add", this::addPatient);
        s.route("POST patient/update", this::updatePatient);
        s.route("GET casecard/template", r -> db.seed.get("case_card_template"));
        s.route("GET casecard/detail", this::caseCard);
        s.route("POST casecard/update", this::saveCaseCard);
        s.route("GET history/get_list", this::historyList);
        s.route("GET history/detail", this::historyDetail);
        s.route("POST history/add_progress", r -> addHistory(r, "progress", "病情进展"));
        s.route("POST history/add_milestone", r -> addHistory(r, "milestone", "里程碑"));
        s.route("GET train", this::trainList);
        s.route("GET train/detail", this::trainDetail);
        s.route("POST train/add_log", this::trainLog);
        s.route("GET inquiry/get_list", r -> db.seed.get("inquiry"));
        s.route("GET inquiry/video_template", r -> db.seed.get("video_templates"));
        s.route("GET inquiry/video_valid_time", this::videoTimes);
        s.route("POST order/add", this::addOrder);
        s.route("GET order", r -> db.orderView(order(r.uid, r.i("id"))));
        s.route("GET order/current", this::currentOrder);
        s.route("GET order/get_list", this::orderList);
        s.route("GET user/order", this::orderList);
        // Returns price's plain int: 0 for a free use, the cents to pay, or -1 for a coupon that
        // can't be used.
        s.route("POST order/calc_pay_price", r -> price(order(r.uid, r.i("id")), r));
        s.route("POST order/pay", this::freePay);
        s.route("GET order/pay/weixin", r -> weixin(order(r.uid, r.i("id"))));
        s.route("GET order/pay/alipay", this::alipayOrder);
        s.route("POST order/sign_in", this::signIn);
        s.route("POST order/rate", this::rate);
        s.route("GET order/avc_sig", this::imSig);
        s.route("GET user/coupon", this::couponList);
        s.route("POST user/coupon/add", this::addCoupon);
        // vip is passed on as stored, so it may be absent or not an object.
        s.route("GET user/vip", r -> o("vip", db.users.get(r.uid).get("vip"), "list", db.seed.get("vip_levels")));
        s.route("GET user/vip/buy/weixin", r -> weixin(vipLevel(r)));
        // The trade number is "vip" followed by the level id, and the amount is the level's price
        // in cents.
        s.route("GET user/vip/buy/alipay", r -> alipay("vip" + vipLevel(r).get("id"), i(vipLevel(r), "price")));
        s.route("GET message/get_list", this::messageList);
        s.route("POST message/read", this::messageRead);
        s.route("GET message/article/get_list", this::messageArticleList);
        s.route("POST message/article/read", this::messageArticleRead);
    }

    // ---------------------------------------------------------------- user

    /** UserBaseInfo: the user's fields and vip. */
    private JsonObject userBase(int uid) {
        // Assumes the session uid has a users entry; without one this call throws.
        JsonObject u = db.users.get(uid);
        JsonObject info = db.userInfo(u);
        // vip is added on top of userInfo's fields; saveUser returns userInfo without it.
        info.add("vip", u.get("vip"));
        return info;
    }

    private Object saveUser(Req r) {
        JsonObject u = db.users.get(r.uid);
        // Only keys present in the request change, and the others keep their values; county_id is
        // stored as an int.
        for (String key : new String[]{"name", "community_name", "head"}) {
            if (r.has(key)) u.addProperty(key, r.s(key));
        }
        if (r.has("county_id")) u.addProperty("county_id", r.i("county_id"));
        return db.userInfo(u);
    }

    /** The regions under parent_id (0 = provinces). */
    private Object regions(Req r) {
        // Walks down the seed's region tree along the path countyPath gives for parent_id: at each
        // step the region with the matching id hands over its children, or an empty array if it
        // has none. If a step's id is not found, level stays where it was.
        JsonArray level = db.seed.getAsJsonArray("regions");
        JsonArray path = db.countyPath(r.i("parent_id"));
        for (JsonElement step : path) {
            for (JsonElement e : level) {
                if (i(e.getAsJsonObject(), "id") == i(step.getAsJsonObject(), "id")) {
                    JsonObject region = e.getAsJsonObject();
                    level = region.has("children") ? region.getAsJsonArray("children") : new JsonArray();
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        // With a nonzero parent_id whose path is empty, the answer is an empty list, not the top
        // level; only 0 lists the top regions.
        if (r.i("parent_id") == 0 || path.size() > 0) {
            for (JsonElement e : level) list.add(o("id", i(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
        }
        return list;
    }

    private Object pushRegId(Req r) {
        JsonObject u = db.users.get(r.uid);
        // Overwrites any earlier reg_id and platform of the user.
        u.addProperty("reg_id", r.s("reg_id"));
        u.addProperty("platform", r.s("platform"));
        return null;
    }

    /** Upload credentials: the bucket and a key prefix for this user, valid for six hours. */
    private Object sts(Req r) {
        // Any type other than "video", including a missing one, gets the image bucket.
        String type = "video".equals(r.s("type")) ? "video" : "image";
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Expiration is now plus six hours, written in UTC with a trailing Z.
        String expiration = utc.format(new Date(System.currentTimeMillis() + 6 * 3600_000L));
        String id = "STS." + randomCode(ALNUM, 16);
        String secret = randomCode(ALNUM, 30);
        String token = randomCode(ALNUM, 40);
        // Each credential is sent under both capitalised and lower-case keys with the same value.
        // Example: type video and uid 7 give bucket "video-bucket" and path "video/7/".
        return o("AccessKeyId", id, "AccessKeySecret", secret, "SecurityToken", token, "Expiration", expiration,
                "accessKeyId", id, "accessKeySecret", secret, "securityToken", token, "expiration", expiration,
                "bucket", type + "-bucket", "path", type + "/" + r.uid + "/");
    }

    // ---------------------------------------------------------------- patients and case cards

    private Object patientList(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : db.patientsOf(uid)) list.add(Store.patientView(p));
        return arr(list);
    }

    /** A new patient gets the seed's plans: plan entries in the history and their training actions. */
    private Object addPatient(Req r) {
        // The patient gets a fresh id from nextId and belongs to the session user through uid.
        JsonObject p = o("id", db.nextId(), "uid", r.uid, "name", r.s("name"), "sex", r.i("sex"),
                "birthday", r.s("birthday"), "head", r.s("head"));
        db.patients.add(p);
        // For each seed plan, one history entry of type plan is added with the plan's summary,
        // content, actions and comment, and each of its actions becomes a training of this patient
        // with an empty log.
        for (JsonElement e : db.seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            JsonArray actions = plan.getAsJsonArray("action");
            db.history.add(o("id", db.nextId(), "uid", r.uid, "patient_id", i(p, "id"),
                    "type", "plan", "type_text", "康复方案",
                    "summary", s(plan, "summary"), "content", s(plan, "content"), "created_at", now(),
                    "video", new JsonArray(), "action", actions, "comment", plan.get("comment")));
            for (JsonElement a : actions) {
                // deepCopy, so adding patient_id and log doesn't change the seed action that later
                // patients copy too.
                JsonObject t = a.getAsJsonObject().deepCopy();
                t.addProperty("patient_id", i(p, "id"));
                t.add("log", new JsonArray());
                db.trainings.add(t);
            }
        }
        return Store.patientView(p);
    }

    private Object updatePatient(Req r) throws Fail {
        // The lookup comes before any change, so a Fail from it leaves the patient untouched.
        JsonObject p = db.patient(r.uid, r.i("id"));
        for (String key : new String[]{"name", "birthday", "head"}) {
            if (r.has(key)) p.addProperty(key, r.s(key));
        }
        if (r.has("sex")) p.addProperty("sex", r.i("sex"));
        return Store.patientView(p);
    }

    /** CaseCardInfo: id is the patient's id; videos carry their template and video state. */
    private Object caseCard(Req r) throws Fail {
        // The patient lookup serves both as the ownership check and to give the id that cards are
        // keyed by.
        return caseCardOf(i(db.patient(r.uid, r.i("patient_id")), "id"));
    }

    private Object caseCardOf(int pid) {
        JsonObject card = db.cards.get(pid);
        JsonArray videos = new JsonArray();
        // A patient with no saved card gets an empty value array, an empty experience string and
        // no videos.
        if (card != null) {
            for (JsonElement e : card.getAsJsonArray("video")) {
                JsonObject v = e.getAsJsonObject();
                // Each video carries its stored path and type, its state from videoInfo, and the
                // template for its type looked up with an empty name.
                videos.add(o("path", s(v, "path"), "type", i(v, "type"), "video", db.videoInfo(s(v, "path")),
                        "template", db.videoTemplate(i(v, "type"), "")));
            }
        }
        return o("id", pid, "value", card == null ? new JsonArray() : card.get("value"),
                "experience", card == null ? "" : s(card, "experience"), "video", videos);
    }

    private Object saveCaseCard(Req r) throws Fail {
        // Replaces the whole card rather than merging with the stored one. Video entries without
        // type get 0 and without path an empty string.
        int pid = i(db.patient(r.uid, r.i("patient_id")), "id");
        JsonArray videos = new JsonArray();
        for (JsonElement e : json(r.s("video"))) {
            JsonObject v = e.getAsJsonObject();
            videos.add(o("type", v.has("type") ? v.get("type").getAsInt() : 0, "path", v.has("path") ? s(v, "path") : ""));
        }
        db.cards.put(pid, o("value", json(r.s("value")), "experience", r.s("experience"), "video", videos));
        return caseCardOf(pid);
    }

    private static JsonArray json(String text) {
        // Empty text gives an empty array, as does JSON that is anything but an array; text that
        // is not JSON at all makes the parser throw.
        JsonElement e = text.isEmpty() ? null : new JsonParser().parse(text);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---------------------------------------------------------------- history

    private Object historyList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        // Lists every history entry of the user across all of their patients, newest first, with
        // only the summary fields, then hands the rows to page with after_id.
        for (JsonObject h : newestFirst(db.history)) {
            if (i(h, "uid") == r.uid) {
                rows.add(o("id", i(h, "id"), "type", s(h, "type"), "type_text", s(h, "type_text"),
                        "summary", s(h, "summary"), "created_at", s(h, "created_at")));
            }
        }
        return page(rows, r.i("after_id"));
    }

    /**
     * An entry must match both id and uid, so another user's id fails just like an unknown one.
     */
    JsonObject history(int uid, int id) throws Fail {
        for (JsonObject h : db.history) {
            if (i(h, "id") == id && i(h, "uid") == uid) return h;
        }
        throw new Fail(400, "记录不存在");
    }

    /** HistoryDetail: one shape for both callers (plain detail, and with data.video / data.action). */
    private Object historyDetail(Req r) throws Fail {
        JsonObject h = history(r.uid, r.i("id"));
        JsonObject doctor = db.seed.getAsJsonObject("doctor");
        JsonArray comments = new JsonArray();
        // Every comment is shown as from the seed doctor, with id 0, the entry's own created_at,
        // and the head made absolute by prefixing db.url.
        for (JsonElement e : h.getAsJsonArray("comment")) {
            comments.add(o("id", 0, "content", s(e.getAsJsonObject(), "content"), "created_at", s(h, "created_at"),
                    "user", o("uid", 0, "name", s(doctor, "name"), "head", db.url + s(doctor, "head"), "community_name", "")));
        }
        JsonArray videos = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("video")) {
            JsonObject v = e.getAsJsonObject();
            // The videoInfo object gets the stored type and name added before it is paired with
            // its template's id and name.
            JsonObject video = db.videoInfo(s(v, "path"));
            video.addProperty("type", i(v, "type"));
            video.addProperty("name", s(v, "name"));
            JsonObject template = db.videoTemplate(i(v, "type"), s(v, "name"));
            videos.add(o("video", video, "template", o("id", i(template, "id"), "name", s(template, "name"))));
        }
        JsonArray actions = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("action")) {
            JsonObject a = e.getAsJsonObject();
            // Stored actions hold only action_id and the counts; the full action comes from
            // db.action.
            actions.add(o("action", db.action(i(a, "action_id")), "times", i(a, "times"), "times2", i(a, "times2")));
        }
        return o("id", i(h, "id"), "type", s(h, "type"), "type_text", s(h, "type_text"), "summary", s(h, "summary"),
                "content", s(h, "content"), "created_at", s(h, "created_at"), "comment", comments,
                "data", o("video", videos, "action", actions));
    }

    private Object addHistory(Req r, String type, String typeText) throws Fail {
        // The patient lookup comes first, so a Fail there adds no entry.
        int pid = i(db.patient(r.uid, r.i("patient_id")), "id");
        JsonArray videos = new JsonArray();
        for (JsonElement e : json(r.s("video"))) {
            JsonObject v = e.getAsJsonObject();
            videos.add(o("type", v.has("type") ? v.get("type").getAsInt() : 0, "path", v.has("path") ? s(v, "path") : "",
                    "name", v.has("name") ? s(v, "name") : ""));
        }
        // Unlike plan entries these have no actions and no comments; summary is the content passed
        // through Store.plainText.
        db.history.add(o("id", db.nextId(), "uid", r.uid, "patient_id", pid, "type", type, "type_text", typeText,
                "summary", Store.plainText(r.s("content")), "content", r.s("content"), "created_at", now(),
                "video", videos, "action", new JsonArray(), "comment", new JsonArray()));
        return null;
    }

    // ---------------------------------------------------------------- training

    private Object trainList(Req r) throws Fail {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : db.trainingsOf(i(db.patient(r.uid, r.i("patient_id")), "id"))) list.add(db.trainInfo(t));
        // content comes from the seed and is the same for every patient.
        return o("content", db.seed.get("train_content"), "action", arr(list));
    }

    private JsonObject training(Req r) throws Fail {
        for (JsonObject t : db.trainingsOf(i(db.patient(r.uid, r.i("patient_id")), "id"))) {
            // Returns the first training of the patient with the requested action_id.
            if (i(t, "action_id") == r.i("action_id")) return t;
        }
        throw new Fail(400, "训练不存在");
    }

    private Object trainDetail(Req r) throws Fail {
        JsonObject t = training(r);
        JsonObject d = db.trainInfo(t);
        d.add("log", t.get("log"));
        List<JsonObject> other = new ArrayList<>();
        for (JsonObject x : db.trainingsOf(i(t, "patient_id"))) {
            // other holds every other training of the same patient, compared by identity.
            if (x != t) other.add(db.trainInfo(x));
        }
        d.add("other", arr(other));
        return d;
    }

    /** One log per action per day. */
    private Object trainLog(Req r) throws Fail {
        JsonArray log = training(r).getAsJsonArray("log");
        // Log entries are today() strings and contains compares by value, so a second call on the
        // same day fails with 400 and adds nothing.
        if (log.contains(new JsonPrimitive(today()))) throw new Fail(400, "今天已经打过卡了");
        log.add(today());
        return null;
    }

    // ---------------------------------------------------------------- orders and payment

    /** Free half-hour slots 10:00-16:30 over the next seven days, booked slots left out. */
    private Object videoTimes(Req r) {
        List<String> booked = new ArrayList<>();
        for (JsonObject ord : db.orders) {
            // Every order that is not canceled holds its order_time, whoever booked it, so its
            // slot is hidden from all users.
            if (!"canceled".equals(s(ord, "status"))) booked.add(s(ord, "order_time"));
        }
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 7; d++) {
            // The day is advanced before each date, so the list covers the seven days after today,
            // not today.
            day.add(Calendar.DATE, 1);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JsonArray hours = new JsonArray();
            for (int slot = 0; slot < 14; slot++) {
                // Slot 0 is 10:00, slot 1 is 10:30, slot 5 is 12:30 and slot 13 is 16:30; hours
                // are not zero-padded, and a booking hides a slot only when its order_time equals
                // date, a space and this hour exactly.
                String hour = (10 + slot / 2) + (slot % 2 == 0 ? ":00" : ":30");
                if (!booked.contains(date + " " + hour)) hours.add(hour);
            }
            days.add(o("date", date, "hours", hours));
        }
        return days;
    }

    private Object addOrder(Req r) throws Fail {
        JsonObject type = db.inquiryType(r.i("type_id"));
        // The type is checked before the patient, so an unknown type fails first.
        if (type == null) throw new Fail(400, "问诊类型不存在");
        JsonObject p = db.patient(r.uid, r.i("patient_id"));
        // order_time is stored as sent, not checked against videoTimes; pay_price starts at the
        // type's full price.
        JsonObject ord = o("id", db.nextId(), "uid", r.uid, "type_id", i(type, "id"), "patient_id", i(p, "id"),
                "phone", r.s("phone"), "status", "created", "inquiry_status", "", "is_payed", 0, "is_sign_in", 0,
                "order_time", r.s("order_time"), "created_at", now(), "pay_price", i(type, "price"), "identifier", "");
        db.orders.add(ord);
        return db.orderView(ord);
    }

    private JsonObject order(int uid, int id) throws Fail {
        for (JsonObject ord : db.orders) {
            // An order must match both id and uid; otherwise Fail 400.
            if (i(ord, "id") == id && i(ord, "uid") == uid) return ord;
        }
        throw new Fail(400, "订单不存在");
    }

    private Object currentOrder(Req r) {
        // Returns the user's newest order whatever its status, or null when they have none.
        for (JsonObject ord : newestFirst(db.orders)) {
            if (i(ord, "uid") == r.uid) return db.orderView(ord);
        }
        return null;
    }

    private Object orderList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ord : newestFirst(db.orders)) {
            if (i(ord, "uid") == r.uid) rows.add(db.orderView(ord));
        }
        return page(rows, r.i("after_id"));
    }

    private static String vipField(int typeId) {
        // Type 1 counts solution_number, type 2 video_number, and any other type
        // consultation_number.
        return typeId == 1 ? "solution_number" : typeId == 2 ? "video_number" : "consultation_number";
    }

    /** The user's VIP when vip=1 and it has a free use left for this order's type, else null. */
    private JsonObject vipUse(JsonObject ord, Req r) {
        JsonElement vip = db.users.get(r.uid).get("vip");
        // Needs both vip=1 in the request and a stored vip object; then the count for this order's
        // type must be above 0. Example: type 2 with video_number 0 gives null, so price goes on
        // to the coupon or the full price.
        if (r.i("vip") != 1 || vip == null || !vip.isJsonObject()) return null;
        return i(vip.getAsJsonObject(), vipField(i(ord, "type_id"))) > 0 ? vip.getAsJsonObject() : null;
    }

    /**
     * Returns null rather than failing for an unknown id or another user's coupon.
     */
    private JsonObject userCoupon(int uid, int id) {
        for (JsonObject c : db.coupons) {
            if (i(c, "id") == id && i(c, "uid") == uid) return c;
        }
        return null;
    }

    /** Cents to pay: 0 with a VIP free use; with a coupon the coupon's price, -1 if it can't be used. */
    private int price(JsonObject ord, Req r) {
        // price is the type's price in cents and a VIP free use wins over any coupon. Example:
        // price 5000 with discount 20 gives 5000 - 2000 = 3000; discount 60 gives max(0, -1000) =
        // 0; a "free" coupon gives 0.
        int price = i(db.inquiryType(i(ord, "type_id")), "price");
        if (vipUse(ord, r) != null) return 0;
        if (r.i("coupon_user_id") != 0) {
            JsonObject c = userCoupon(r.uid, r.i("coupon_user_id"));
            // An unknown or used coupon gives -1 instead of throwing, and callers decide what that
            // means.
            if (c == null || i(c, "is_used") == 1) return -1;
            JsonObject coupon = couponOf(c);
            return "free".equals(s(coupon, "type")) ? 0 : Math.max(0, price - i(coupon, "discount") * 100);
        }
        return price;
    }

    /** The free path: marks the order paid only when the price comes to 0. */
    private Object freePay(Req r) throws Fail {
        JsonObject ord = order(r.uid, r.i("id"));
        // Paid orders are refused before pricing, and only an exact 0 passes, so the -1 of a bad
        // coupon is refused as well.
        if (i(ord, "is_payed") == 1) throw new Fail(400, "订单已支付");
        if (price(ord, r) != 0) throw new Fail(400, "订单需要支付");
        // vipUse is asked again to choose what to spend, the same order of preference as price:
        // one free use is taken, or else the coupon is marked used. With neither, the price was 0
        // from the type itself and nothing is spent.
        JsonObject vip = vipUse(ord, r);
        if (vip != null) {
            String field = vipField(i(ord, "type_id"));
            vip.addProperty(field, i(vip, field) - 1);
        } else if (r.i("coupon_user_id") != 0) {
            userCoupon(r.uid, r.i("coupon_user_id")).addProperty("is_used", 1);
        }
        // The order becomes paid and queued at price 0, with the seed doctor's identifier.
        ord.addProperty("status", "payed");
        ord.addProperty("is_payed", 1);
        ord.addProperty("inquiry_status", "queue");
        ord.addProperty("pay_price", 0);
        ord.addProperty("identifier", s(db.seed.getAsJsonObject("doctor"), "identifier"));
        return null;
    }

    /** WeChat prepay data for an order or a VIP level; nothing is paid (no payment can complete here). */
    private Object weixin(JsonObject orderOrLevel) {
        JsonObject pay = db.seed.getAsJsonObject("pay");
        // No value depends on the argument: ids, nonce and sign are random, and the timestamp is
        // seconds since the epoch.
        return o("appid", s(pay, "appid"), "partnerid", s(pay, "partnerid"), "prepayid", "wx" + randomCode(ALNUM, 28),
                "noncestr", randomCode(ALNUM, 32), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", randomCode(ALNUM, 32).toUpperCase());
    }

    private Object alipayOrder(Req r) throws Fail {
        JsonObject ord = order(r.uid, r.i("id"));
        // max keeps the -1 of an unusable coupon from becoming a negative amount; the trade number
        // is "order" followed by the id.
        return alipay("order" + ord.get("id"), Math.max(0, price(ord, r)));
    }

    /** An Alipay order string; the order stays unpaid. */
    private Object alipay(String trade, int cents) {
        // cents / 100.0 gives the amount in whole units as a double, for example 3000 becomes
        // 30.0.
        return "app_id=" + s(db.seed.getAsJsonObject("pay"), "alipay_app_id") + "&method=alipay.trade.app.pay"
                + "&biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\"" + cents / 100.0 + "\"}"
                + "&sign=" + randomCode(ALNUM, 40);
    }

    private Object signIn(Req r) throws Fail {
        // Sets sign-in on any order of the user, whatever its payment state.
        order(r.uid, r.i("id")).addProperty("is_sign_in", 1);
        return null;
    }

    private Object rate(Req r) throws Fail {
        // This call reads order_id, not id like the other order calls, and replaces any earlier
        // rating.
        order(r.uid, r.i("order_id")).add("rate", o("field_1", r.i("field_1"), "field_2", r.i("field_2"),
                "field_3", r.i("field_3"), "content", r.s("content")));
        return null;
    }

    /** IM credentials of the session user (the app logs in with them; the order names the doctor). */
    private Object imSig(Req r) {
        JsonObject im = db.seed.getAsJsonObject("im");
        // identifier is built from the uid and userSig is random; sdkAppID goes out both as a
        // number and, in appIDAt3rd, as a string.
        return o("identifier", "user_" + r.uid, "userSig", randomCode(ALNUM, 64), "sdkAppID", i(im, "sdk_app_id"),
                "appIDAt3rd", String.valueOf(i(im, "sdk_app_id")), "identifierNick", s(db.users.get(r.uid), "name"),
                "accountType", s(im, "account_type"));
    }

    // ---------------------------------------------------------------- coupons and VIP

    private JsonObject couponOf(JsonObject userCoupon) {
        // A user coupon keeps only its code; name, end, type and discount always come from the
        // seed entry with that code, and a code missing from the seed throws
        // IllegalStateException.
        for (JsonElement e : db.seed.getAsJsonArray("coupons")) {
            if (s(e.getAsJsonObject(), "code").equals(s(userCoupon, "code"))) return e.getAsJsonObject();
        }
        throw new IllegalStateException("no coupon " + userCoupon);
    }

    private JsonObject couponView(JsonObject c) {
        JsonObject coupon = couponOf(c);
        return o("id", i(c, "id"), "is_used", i(c, "is_used"), "end", s(coupon, "end"),
                "coupon", o("name", s(coupon, "name"), "summary", coupon.get("summary"), "type", s(coupon, "type"),
                        "discount", i(coupon, "discount")));
    }

    private Object couponList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(db.coupons)) {
            if (i(c, "uid") == r.uid) rows.add(couponView(c));
        }
        return page(rows, r.i("after_id"));
    }

    private Object addCoupon(Req r) throws Fail {
        // Codes are trimmed and upper-cased before matching, so a seed code holding lower-case
        // letters can never be claimed.
        String code = r.s("code").trim().toUpperCase();
        boolean known = false;
        // known turns true if any seed code matches; the loop doesn't stop at the first match.
        for (JsonElement e : db.seed.getAsJsonArray("coupons")) known |= s(e.getAsJsonObject(), "code").equals(code);
        if (!known) throw new Fail(400, "优惠码无效");
        // Each user may claim a code once; other users may still claim the same code.
        for (JsonObject c : db.coupons) {
            if (i(c, "uid") == r.uid && s(c, "code").equals(code)) throw new Fail(400, "您已领取过该优惠券");
        }
        JsonObject c = o("id", db.nextId(), "uid", r.uid, "code", code, "is_used", 0);
        db.coupons.add(c);
        return couponView(c);
    }

    private JsonObject vipLevel(Req r) throws Fail {
        // seedItem finds the level by vip_id; null means no such level.
        JsonObject level = db.seedItem(db.seed.getAsJsonArray("vip_levels"), r.i("vip_id"));
        if (level == null) throw new Fail(400, "会员类型不存在");
        return level;
    }

    // ---------------------------------------------------------------- messages

    private Object messageList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : newestFirst(db.messages)) {
            if (i(m, "uid") == r.uid) {
                // A deep copy, so removing uid leaves the stored message as it was.
                JsonObject v = m.deepCopy();
                v.remove("uid");
                rows.add(v);
            }
        }
        int unread = 0;
        for (JsonObject ma : db.messageArticles) {
            // unread becomes 1 if any article message of the user is unread, whichever page is
            // asked for.
            if (i(ma, "uid") == r.uid && i(ma, "is_read") == 0) unread = 1;
        }
        JsonObject info = page(rows, r.i("after_id"));
        info.addProperty("has_unread_article", unread);
        return info;
    }

    private Object messageRead(Req r) {
        for (JsonObject m : db.messages) {
            // An unknown id or another user's message changes nothing, and the call still returns
            // null.
            if (i(m, "id") == r.i("id") && i(m, "uid") == r.uid) m.addProperty("is_read", 1);
        }
        return null;
    }

    private Object messageArticleList(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ma : newestFirst(db.messageArticles)) {
            if (i(ma, "uid") == r.uid) {
                JsonObject a = db.content(i(ma, "article_id"));
                rows.add(o("id", i(ma, "id"), "article", o("id", i(a, "id"), "title", s(a, "title"), "summary", s(a, "summary")),
                        "is_read", i(ma, "is_read"), "created_at", s(ma, "created_at")));
            }
        }
        return page(rows, r.i("after_id"));
    }

    private Object messageArticleRead(Req r) {
        for (JsonObject ma : db.messageArticles) {
            // Matches by article_id, not by the message's id, so every message of the user for
            // that article is marked read.
            if (i(ma, "article_id") == r.i("article_id") && i(ma, "uid") == r.uid) ma.addProperty("is_read", 1);
        }
        return null;
    }
}
