// Stand-in for the app's REST server (test/demo replacement): the routing table, one entry per endpoint of the app's Retrofit interfaces.
package stub.server;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMGroupMemberRoleType;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Handler;
import stub.server.StubServer.Req;
import stub.server.Store.Row;

/** Every endpoint and what it does to the store. Paths are relative to /yhsclub/; pages are 0-based (page, size). */
final class Routes {
    /**
     * distance returns this for every missing position, and byDistance and the distance fields
     * then treat it as an ordinary number of metres.
     */
    private static final double UNKNOWN_DISTANCE = 12260916.0; // the app shows this value as "距离未知"
    /**
     * Appended as key= after the sorted payment parameters before digesting, so preOrder's sign
     * can only be reproduced with this value.
     */
    private static final String SECRET = "stub-server-secret";
    private static final double CLUB_FEE = 1980; // a club's yearly fee, paid once its review passes (wechat/pay/preOrder type 5)
    /**
     * Registers each handler through on and supplies the base URL for uploaded files.
     */
    private final StubServer srv;
    /**
     * The store every handler reads and changes in place, so a handler's changes are visible to
     * the next request.
     */
    private final Store db;
    /**
     * Source of SMS codes, referral codes and order-number suffixes.
     */
    private final SecureRandom rnd = new SecureRandom();

    /**
     * Only keeps the server and the store; nothing is routed until install runs.
     */
    Routes(StubServer srv, Store db) { this.srv = srv; this.db = db; }

    private void on(String m, String path, Handler h) { srv.on(m, path, h); }

    /**
     * Registers one handler per endpoint and hooks the IM callback. Handlers report errors by
     * throwing Fail with a code and a message, which ends the handler at that point.
     */
    void install() {
        // ---------- sign-in, session, IM ----------
        on("GET", "sms/loginMsg/{phoneNumber}", r -> smsCode(phone(r.v("phoneNumber")), false, null));
        // With no signed-in caller me is null, so any number that already belongs to an account is
        // refused; a signed-in caller may ask for a code for the number they already hold. The
        // code itself is what the handler returns.
        on("GET", "sms/changePhone/{phoneNumber}", r -> smsCode(phone(r.v("phoneNumber")), true, r.meOrNull()));
        // The code is consumed before the account lookup, so a wrong or expired code fails without
        // creating anything; an unknown number gets a new account named from its last four digits,
        // e.g. 13800001234 becomes 用户1234.
        on("GET", "user/v1.0.1/loginCode", r -> {
            String ph = phone(r.need("phone"));
            useCode(ph, r.need("code"));
            Row u = byPhone(ph);
            return signIn(u != null ? u : newUser(ph, "用户" + ph.substring(ph.length() - 4), "", 0));
        });
        // No SMS code is asked for here: an unknown number gets a new account, and that account's
        // password becomes the one sent on this first call.
        on("GET", "user/loginPhone", r -> {
            String ph = phone(r.need("phone")), pw = r.need("password");
            Row u = byPhone(ph);
            if (u == null) u = newUser(ph, "用户" + ph.substring(ph.length() - 4), "", 0);
            if (u.s("password").isEmpty()) u.put("password", digest(pw)); // first password sign-in sets the password
            else if (!u.s("password").equals(digest(pw))) throw new Fail(1005, "手机号或密码错误");
            return signIn(u);
        });
        on("POST", "user/v1.0.2/loginWithOther", r -> {
            // Accounts are matched on type and unionid, or openId when no unionid is sent; e.g.
            // type 1 with openId abc gives the key 1:abc, and every later sign-in with that key
            // reaches the same user.
            String key = r.need("type") + ":" + (r.has("unionid") ? r.p("unionid") : r.need("openId"));
            Row u = db.users.first(x -> key.equals(x.s("thirdKey")));
            if (u == null) {
                // Third-party accounts get an empty phone; byPhone only ever receives numbers that
                // passed phone(), so it never returns these accounts.
                u = newUser("", r.has("userName") ? r.p("userName") : "用户" + db.users.next, r.p("userIcon"), r.pi("sex", 0));
                u.put("thirdKey", key);
            }
            return signIn(u);
        });
        // The IM signature for the signed-in caller's userId.
        on("GET", "im/userSig", r -> ImCloud.userSig(r.me().s("userId")));
        on("GET", "im/accountImport", r -> {
            // Profile fields change only when sent; the IM record then copies the current values,
            // sent or not, keyed by the numeric userId.
            Row u = db.users.need(r.need("userId"));
            if (r.has("nickName")) u.put("nickName", r.p("nickName"));
            if (r.has("headUrl")) u.put("headUrl", r.p("headUrl"));
            db.imAccounts.put(u.i("userId"), new Row("nickName", u.s("nickName"), "headUrl", u.s("headUrl")));
            ImCloud.importAccount(u.s("userId"), u.s("nickName"), u.s("headUrl"));
            return "ok";
        });
        on("POST", "user/userLocations", r -> {
            Row me = r.me();
            // Once these keys exist the user is listed by nearbyPeoples and gets real distances
            // instead of the unknown value.
            me.put("lng", r.pd("lng"));
            me.put("lat", r.pd("lat"));
            return "ok";
        });
        on("GET", "user/latestVersion", r -> Store.shape(Store.VERSION, db.version));
        on("GET", "common/areas", r -> db.areas);

        // ---------- profile, company, phone, website ----------
        on("GET", "user/{userId}", r -> user(db.users.need(r.v("userId")), r));
        on("PUT", "user", r -> {
            Row me = r.me();
            // A key is written whenever it is present in the params, whatever its value; sex uses
            // has instead.
            for (String k : new String[]{"headUrl", "realName", "address", "companyName", "postName", "wechatNo"}) if (r.p.containsKey(k)) me.put(k, r.p(k));
            if (r.has("sex")) me.put("sex", r.pi("sex", 0));
            // The unit is looked up first, so an unknown unitId fails, while a unit owned by
            // someone else is skipped without an error.
            if (r.pi("unitId", 0) > 0 && own(db.units.need(r.p("unitId")), me)) me.put("unitId", r.pi("unitId", 0));
            return userInfo(me, r);
        });
        on("PUT", "user/phone", r -> {
            Row me = r.me();
            String ph = phone(r.need("phone"));
            // The code is checked before the ownership test; sending the caller's own current
            // number passes because other == me.
            useCode(ph, r.need("code"));
            Row other = byPhone(ph);
            if (other != null && other != me) throw new Fail(1006, "该手机号已被其他账号使用");
            me.put("phone", ph);
            return userInfo(me, r);
        });
        on("PUT", "user/officialUrl", r -> {
            String url = r.need("officialUrl");
            // The scheme is optional but the host needs at least one dot, e.g. a.b/c passes and
            // abc does not.
            if (!url.matches("(?i)(https?://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?")) throw new Fail(400, "网址格式不正确");
            r.me().put("officialUrl", url);
            return "ok";
        });
        on("POST", "file/upload", r -> {
            // Every character other than letters, digits, underscore and hyphen is dropped, e.g.
            // "a/../b" becomes "ab".
            String dir = r.p("dirPath").replaceAll("[^\\w-]", "");
            List<String> urls = new ArrayList<>();
            for (StubServer.Part p : r.parts) {
                String name = p.filename == null || p.filename.isEmpty() ? "file" : p.filename;
                Row f = db.files.add(new Row("dir", dir, "name", name, "type", p.type, "data", p.data));
                // The URL names the file by its new id; spaces become %20 rather than + and the
                // encoded name is lower-cased, e.g. "My Pic.JPG" becomes "my%20pic.jpg".
                urls.add(srv.picturesUrl() + "files/" + f.i("id") + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20").toLowerCase());
            }
            return urls;
        });
        on("GET", "files/{id}/{name}", r -> {
            // Files are found by id alone; the name segment is not compared. The content type is
            // guessed from the stored original name, falling back to application/octet-stream.
            Row f = db.files.need(r.v("id"));
            String t = URLConnection.guessContentTypeFromName(f.s("name"));
            return new StubServer.Raw(t != null ? t : "application/octet-stream", (byte[]) f.get("data"));
        });
        on("GET", "user/units/{userId}", r -> {
            int uid = db.users.need(r.v("userId")).i("userId");
            return Store.shapeAll(Store.UNIT, db.units.where(u -> u.i("userId") == uid));
        });
        on("POST", "user/units", r -> {
            Row me = r.me();
            // A positive unitId edits that unit after the ownership check below; otherwise a new
            // unit is made for the caller with status -1, which passes that check by construction.
            Row u = r.pi("unitId", 0) > 0 ? db.units.need(r.p("unitId"))
                    : db.units.add(new Row("userId", me.i("userId"), "status", -1, "createTime", now()));
            if (!own(u, me)) throw new Fail(403, "不能修改他人的单位");
            u.put("unitName", r.need("unitName"));
            u.put("postName", r.p("postName"));
            u.put("businessScope", r.p("businessScope"));
            // The unit is copied onto the profile only when the caller has no current unit or is
            // editing the current one; adding a second unit leaves the profile alone.
            if (me.i("unitId") == 0 || me.i("unitId") == u.i("unitId")) {
                me.put("unitId", u.i("unitId"));
                me.put("companyName", u.s("unitName"));
                me.put("postName", u.s("postName"));
                me.put("businessScope", u.s("businessScope"));
            }
            return Store.shape(Store.UNIT, u);
        });

        // ---------- follows and people ----------
        on("POST", "user/attention/{toUserId}", r -> follow(r.me(), db.users.need(r.v("toUserId")), true));
        // Both follow routes share follow; cancelling a follow that does not exist changes nothing
        // and still answers with the current relation.
        on("POST", "user/cancelAttention/{toUserId}", r -> follow(r.me(), db.users.need(r.v("toUserId")), false));
        on("GET", "user/attentions", r -> {
            // who takes fromUserId when sent, else the caller; the list holds the users uid
            // follows, and total counts every match before paging.
            int uid = who(r, "fromUserId");
            return people(r, users(u -> follows(uid, u.i("userId"))));
        });
        on("GET", "user/follows", r -> {
            // Users who follow uid.
            int uid = who(r, "toUserId");
            return people(r, users(u -> follows(u.i("userId"), uid)));
        });
        on("GET", "user/friends", r -> {
            // Only mutual follows count as friends.
            int uid = who(r, "fromUserId");
            return people(r, users(u -> follows(uid, u.i("userId")) && follows(u.i("userId"), uid)));
        });
        on("GET", "user/search", r -> page(r, userList(r, matching(r, r.meOrNull()))));
        // The same matches as user/search, ordered nearest first from the request's position.
        on("GET", "user/peoples", r -> page(r, userList(r, byDistance(r, matching(r, r.meOrNull())))));
        on("GET", "user/nearbyPeoples", r -> {
            Row me = r.meOrNull();
            // Only users who have posted a location are listed; the caller is left out by row
            // identity.
            return page(r, userList(r, byDistance(r, users(u -> u != me && u.containsKey("lng")))));
        });

        // ---------- dynamics, comments, likes ----------
        on("POST", "user/personageDynamic", r -> {
            Row me = r.me();
            // A post needs content or a picture; a sent typeId must name an existing group, which
            // puts the post in that group's feeds.
            if (!r.has("content") && !r.has("picture")) throw new Fail(400, "动态内容不能为空");
            if (r.has("typeId")) db.groups.need(r.p("typeId"));
            // Counters start at zero; editDynamic then fills the sent fields and updateTime.
            Row d = db.dyns.add(new Row("publisherId", me.s("userId"), "comments", 0, "shares", 0, "likes", 0, "createTime", now()));
            editDynamic(d, r);
            return dyn(d, r);
        });
        on("PUT", "user/personageDynamics", r -> {
            Row d = db.dyns.need(r.need("id"));
            // Ownership compares the stored publisherId string with the caller's userId.
            if (!d.s("publisherId").equals(r.me().s("userId"))) throw new Fail(403, "只能编辑自己的动态");
            editDynamic(d, r);
            return dyn(d, r);
        });
        on("DELETE", "user/personageDynamics/{id}", r -> {
            Row d = db.dyns.need(r.v("id"));
            if (!d.s("publisherId").equals(r.me().s("userId"))) throw new Fail(403, "只能删除自己的动态");
            db.dyns.remove(d.get("id"));
            // Comments on this post (composeType 1) are removed with it.
            for (Row c : db.comments.where(c -> c.i("composeType") == 1 && c.i("composeId") == d.i("id"))) db.comments.remove(c.get("id"));
            return "ok";
        });
        // The personal feed holds only posts with no typeId, that is, posts not made in a group.
        on("GET", "user/personageDynamics", r -> dyns(r, d -> d.s("typeId").isEmpty()));
        // Group posts, narrowed to one type when a non-zero type is sent, shaped by groupDyn so
        // the group stands as publisher.
        on("GET", "user/groupDynamics", r -> dyns(r, d -> !d.s("typeId").isEmpty() && (r.pi("type", 0) == 0 || d.i("type") == r.pi("type", 0)), this::groupDyn));
        on("GET", "user/personageDynamic/{userId}", r -> {
            String uid = db.users.need(r.v("userId")).s("userId");
            return dyns(r, d -> d.s("publisherId").equals(uid));
        });
        on("GET", "user/dynamics/friend", r -> {
            int me = r.me().i("userId");
            // The caller's own posts plus those of every user the caller follows.
            return dyns(r, d -> d.i("publisherId") == me || follows(me, d.i("publisherId")));
        });
        on("GET", "user/dynamics/typeId/{typeId}", r -> {
            String g = r.v("typeId");
            // One group's posts, again shaped by groupDyn.
            return dyns(r, d -> d.s("typeId").equals(g), this::groupDyn);
        });
        on("GET", "user/comments", r -> {
            // composeType defaults to 1, dynamics; results are newest first.
            int id = r.pi("composeId", 0), type = r.pi("composeType", 1);
            Row me = r.meOrNull();
            return page(r, map(desc(db.comments.where(c -> c.i("composeId") == id && c.i("composeType") == type)), c -> comment(c, me)));
        });
        on("POST", "user/commments", r -> {
            Row me = r.me();
            int type = r.pi("composeType", 1);
            // target fails for an unknown type or a missing item before anything is stored; only
            // dynamics keep a comments counter, so other types add the row alone.
            Row target = target(type, r.need("composeId"));
            Row c = db.comments.add(new Row("fromUserId", me.i("userId"), "commentTime", now(), "content", r.need("content"),
                    "composeId", r.pi("composeId", 0), "composeType", type, "replyTotal", 0, "likeTotal", 0));
            if (type == 1) target.put("comments", target.i("comments") + 1);
            return c.s("id");
        });
        on("POST", "user/replys", r -> {
            Row me = r.me(), c = db.comments.need(r.need("commentId"));
            // The reply goes to toUserId when sent, otherwise to the comment's author; each reply
            // raises the comment's replyTotal.
            Row x = db.replies.add(new Row("commentId", c.i("id"), "replyId", r.pi("replyId", 0), "replyType", r.pi("replyType", 0),
                    "toUserId", r.pi("toUserId", c.i("fromUserId")), "userId", me.i("userId"), "content", r.need("content"), "replyTime", now()));
            c.put("replyTotal", c.i("replyTotal") + 1);
            return x.s("id");
        });
        on("POST", "user/likes", r -> {
            int uid = r.me().i("userId"), type = r.pi("type", 1), id = r.pi("typeId", 0);
            // type 1 likes a dynamic (its likes field) and type 2 a comment (likeTotal); any other
            // type is refused below.
            String field = type == 1 ? "likes" : "likeTotal";
            Row t = type == 1 ? db.dyns.need(r.need("typeId")) : type == 2 ? db.comments.need(r.need("typeId")) : null;
            if (t == null) throw new Fail(400, "不支持的点赞类型 " + type);
            Row l = db.likes.first(x -> x.i("userId") == uid && x.i("type") == type && x.i("typeId") == id);
            // status 1, the default, adds a like once; any other status removes it. Repeating
            // either changes nothing, the counter never drops below zero, and the answer is the
            // counter as text.
            if (r.pi("status", 1) == 1 && l == null) {
                db.likes.add(new Row("userId", uid, "type", type, "typeId", id));
                t.put(field, t.i(field) + 1);
            } else if (r.pi("status", 1) != 1 && l != null) {
                db.likes.remove(l.get("id"));
                t.put(field, Math.max(0, t.i(field) - 1));
            }
            return t.s(field);
        });

        // ---------- certification ----------
        on("POST", "user/certification", r -> {
            Row me = r.me();
            // The ID number is upper-cased, so a lower-case check letter x is accepted.
            String name = r.need("name"), id = r.need("idcard").toUpperCase();
            // Both photos must be sent, but neither is stored.
            r.need("frontPhoto");
            r.need("backPhoto");
            if (!idCardValid(id)) throw new Fail(1007, "身份证号码有误");
            me.put("realName", name);
            me.put("idCard", id);
            // isRealName 2 is the certified state; bankAuth sets the same three fields.
            me.put("isRealName", 2);
            return "ok";
        });
        on("GET", "unit/certifications/{unitId}", r -> Store.shape(Store.JOBCERT, db.units.need(r.v("unitId"))));
        on("POST", "unit/certification", r -> {
            Row u = db.units.need(r.need("unitId"));
            if (!own(u, r.me())) throw new Fail(403, "只能认证自己的单位");
            // The proof replaces any earlier one and status goes back to 0; id takes the next
            // db.certNo value and applyTime the current time.
            u.put("authUrl", r.need("authUrl"));
            u.put("status", 0);
            u.put("id", db.certNo++);
            u.put("applyTime", now());
            return "ok";
        });

        // ---------- wallet, bank, VIP, payment ----------
        on("GET", "integral/{walletType}/{operateType}", r -> {
            // An operateType below zero lists every operation of that wallet type; results are
            // newest first.
            int uid = r.me().i("userId"), wt = r.vi("walletType"), ot = r.vi("operateType");
            return page(r, Store.shapeAll(Store.WALLET, desc(db.wallets.where(w -> w.i("userId") == uid && w.i("walletType") == wt
                    && (ot < 0 || w.i("operateType") == ot)))));
        });
        on("GET", "bank/my", r -> {
            int uid = r.me().i("userId");
            return Store.shapeAll(Store.BANK, db.banks.where(b -> b.i("userId") == uid));
        });
        on("POST", "bank/auth", r -> bankAuth(r.me(), r));
        on("GET", "vip/all", r -> Store.shapeAll(Store.VIP, new ArrayList<>(db.vips.rows.values())));
        on("POST", "wechat/pay/preOrder", r -> preOrder(r.me(), r));
        // WeChat Pay's payment notice (not called by the app): marks an order paid, as a test's own call
        on("POST", "wechat/pay/notify", r -> {
            // paid ignores an order already paid, so repeated notices change nothing.
            paid(db.orders.need(r.need("outTradeNo")));
            return "SUCCESS";
        });

        // ---------- activities ----------
        on("POST", "act/activity", r -> {
            // New activities start open (status 0) with zero visits and shares; editActivity then
            // sets the rest.
            Row a = db.acts.add(new Row("userId", r.me().i("userId"), "status", 0, "visits", 0, "shares", 0, "createTime", now()));
            editActivity(a, r);
            return act(a, r);
        });
        on("PUT", "act/activity", r -> {
            Row a = db.acts.need(r.need("id"));
            if (!own(a, r.me())) throw new Fail(403, "只能修改自己发起的活动");
            editActivity(a, r);
            return act(a, r);
        });
        on("PUT", "act/activities/{id}", r -> {
            Row a = db.acts.need(r.v("id"));
            if (!own(a, r.me())) throw new Fail(403, "只能修改自己发起的活动");
            // A missing status reads as -1 and is refused; only 0 (open) and 3 (closed) may be
            // stored.
            int st = r.pi("status", -1);
            if (st != 0 && st != 3) throw new Fail(400, "活动状态只能是0或3");
            a.put("status", st);
            return "ok";
        });
        on("GET", "act/hots", r -> {
            List<Row> l = db.acts.where(a -> status(a) == 0);
            // Open activities ranked by sign-ups plus visits, highest first, with newer ids
            // winning ties; e.g. 3 sign-ups and 5 visits (8) rank above 2 and 2 (4).
            l.sort(Comparator.comparingInt((Row a) -> -(signCount(a) + a.i("visits"))).thenComparing(a -> -a.i("id")));
            return page(r, map(l, a -> act(a, r)));
        });
        on("GET", "act/activities/{status}", r -> {
            // Uses the derived status, so asking for 3 also lists open activities whose end time
            // has passed.
            int st = r.vi("status");
            return page(r, map(desc(db.acts.where(a -> status(a) == st)), a -> act(a, r)));
        });
        on("GET", "act/activities", r -> {
            int uid = who(r, "userId");
            return page(r, map(desc(db.acts.where(a -> a.i("userId") == uid)), a -> act(a, r)));
        });
        on("GET", "act/getActivities", r -> {
            int uid = r.me().i("userId");
            List<Object> l = new ArrayList<>();
            // One entry per sign-up of the caller, newest sign-up first.
            for (Row s : desc(db.signs.where(s -> s.i("userId") == uid))) l.add(act(db.acts.need(s.get("activityId")), r));
            return page(r, l);
        });
        on("GET", "act/search", r -> {
            String k = r.p("key").trim();
            // The key is searched in the four fields joined together, so it can match across a
            // boundary between them; an empty key lists every activity.
            return page(r, map(desc(db.acts.where(a -> (a.s("activityTitle") + a.s("address") + a.s("description") + a.s("hostUnit")).contains(k))),
                    a -> act(a, r)));
        });
        // The detail page always shows the first ten sign-ups; act/signs pages them with the
        // request's page and size.
        on("GET", "act/activityDetail/{id}", r -> actDetail(db.acts.need(r.v("id")), r, 0, 10));
        on("GET", "act/signs/{activityId}", r -> actDetail(db.acts.need(r.v("activityId")), r, r.pi("page", 0), r.pi("size", 20)));

        // ---------- groups, clubs, chambers ----------
        ImCloud.setAppServer((groupId, user, joined) -> { // the IM service's callback: members joined in IM are members here
            // The IM callback holds the store's monitor while it changes members. A join adds a
            // plain member (role 0) only for a known group and user and only once; a leave removes
            // the member row if there is one.
            synchronized (db) {
                Row g = db.groups.get(groupId), u = db.users.get(user);
                Row m = db.members.first(x -> x.s("groupId").equals(groupId) && x.s("userId").equals(user));
                if (g != null && u != null && joined && m == null) db.members.add(new Row("groupId", groupId, "userId", u.i("userId"), "role", 0, "addTime", now()));
                else if (!joined && m != null) db.members.remove(m.get("id"));
            }
        });
        on("POST", "im/groupInfo", r -> {
            Row me = r.me();
            // categoryType defaults to 1; values 1 to 3 are accepted.
            int cat = r.pi("categoryType", 1);
            if (cat < 1 || cat > 3) throw new Fail(400, "群类型只能是1(普通群)、2(商协会)或3(俱乐部)");
            String name = r.need("groupName");
            // Group names are unique across all categories.
            if (db.groups.first(g -> g.s("groupName").equals(name)) != null) throw new Fail(1008, "群名称已被使用");
            // Group ids are "@TGS#S" followed by the table's next counter, which this line
            // advances; the applicant fields copy the caller's profile as it stands now.
            Row g = db.groups.add(new Row("groupId", "@TGS#S" + (db.groups.next++), "groupName", name, "groupUri", r.p("groupUri"),
                    "creatorId", me.i("userId"), "userId", me.i("userId"), "categoryType", cat, "type", r.pi("type", 0),
                    "areaCode", r.p("areaCode"), "address", r.p("address"), "detailAddress", r.p("detailAddress"),
                    "longitude", r.pd("longitude"), "latitude", r.pd("latitude"), "businessLicense", r.p("businessLicense"),
                    "placePicture", r.p("placePicture"), "applyName", me.s("realName"), "applyPhone", me.s("phone"),
                    "applyIdcard", me.s("idCard"), "description", "", "message", "", "createTime", now(),
                    // review is immediate: groups and chambers open at once, a club waits for its fee (wechat/pay/preOrder type 5)
                    "authStatus", cat == 3 ? 1 : 2));
            // The creator joins as owner (role 2) here, and on the IM side with the category
            // passed as text.
            db.members.add(new Row("groupId", g.s("groupId"), "userId", me.i("userId"), "role", 2, "addTime", now()));
            ImCloud.createGroup(g.s("groupId"), name, me.s("userId"), String.valueOf(cat));
            return group(g, r);
        });
        on("PUT", "im/groupInfos/{groupId}", r -> {
            Row g = db.groups.need(r.v("groupId"));
            // Only owners and admins (role 1 or 2) may edit.
            if (role(g, r.me()) < 1) throw new Fail(403, "只有群主或管理员可以修改群资料");
            if (r.p.containsKey("groupName") && r.p("groupName").trim().isEmpty()) throw new Fail(400, "群名称不能为空");
            // Sent keys are written even when empty, except that a blank groupName was refused
            // above.
            for (String k : new String[]{"groupName", "description", "address", "detailAddress"}) if (r.p.containsKey(k)) g.put(k, r.p(k));
            for (String k : new String[]{"longitude", "latitude"}) if (r.has(k)) g.put(k, r.pd(k));
            // The IM name is pushed on every edit, changed or not.
            ImCloud.renameGroup(g.s("groupId"), g.s("groupName"));
            return "ok";
        });
        on("GET", "im/groupInfos/{groupId}", r -> {
            // A copy, so memberCount is not written into the stored group.
            Row g = db.groups.need(r.v("groupId")).copy();
            g.put("memberCount", memberCount(g));
            return Store.shape(Store.GROUPDETAIL, g);
        });
        on("GET", "im/v1.0.1/groupInfos/type/{type}", r -> {
            int t = r.vi("type");
            // Only approved groups (authStatus 2) of the category are listed, nearest first.
            return page(r, groups(r, byDistance(r, db.groups.where(g -> g.i("categoryType") == t && g.i("authStatus") == 2))));
        });
        on("GET", "im/groupInfos/in", r -> {
            Row me = r.me();
            int cat = r.pi("categoryType", 0);
            // Groups the caller has any role in; categoryType 0 means all categories.
            return groups(r, db.groups.where(g -> role(g, me) >= 0 && (cat == 0 || g.i("categoryType") == cat)));
        });
        on("GET", "im/myGroups", r -> {
            Row me = r.me();
            List<Row> l = new ArrayList<>();
            if (r.has("groupIds")) {
                // When groupIds is sent, the listed groups that exist are returned in the order
                // given and ids matching nothing are skipped; otherwise the caller's groups are
                // returned.
                for (String id : r.p("groupIds").split(",")) if (db.groups.get(id.trim()) != null) l.add(db.groups.get(id.trim()));
            } else l = db.groups.where(g -> role(g, me) >= 0);
            return groups(r, l);
        });
        on("GET", "im/groupInfos/search", r -> {
            String k = r.p("key").trim();
            // A type or authState of zero or less leaves that filter off; results are newest
            // first.
            int t = r.pi("type", 0), auth = r.pi("authState", 0);
            return page(r, groups(r, desc(db.groups.where(g -> g.s("groupName").contains(k) && (t <= 0 || g.i("categoryType") == t)
                    && (auth <= 0 || g.i("authStatus") == auth)))));
        });
        on("GET", "im/groupUsers/groupId/{groupId}", r -> {
            Row g = db.groups.need(r.v("groupId"));
            int role = r.pi("role", 4);
            // A role of 0, 1 or 2 lists just that role; the default 4, or any other value, lists
            // every member.
            return memberPage(r, db.members.where(m -> m.s("groupId").equals(g.s("groupId")) && (role < 0 || role > 2 || m.i("role") == role)));
        });
        on("GET", "im/groupUsers/filterRole", r -> {
            Row g = db.groups.need(r.need("groupId"));
            int role = r.pi("role", 0);
            // Everyone whose role differs from the one given; by default plain members are left
            // out, leaving the owner and admins.
            return memberPage(r, db.members.where(m -> m.s("groupId").equals(g.s("groupId")) && m.i("role") != role));
        });
        on("PUT", "im/groupUser", r -> {
            Row me = r.me(), g = db.groups.need(r.need("groupId")), u = db.users.need(r.need("userId"));
            int role = r.pi("role", 0);
            Row m = db.members.first(x -> x.s("groupId").equals(g.s("groupId")) && x.i("userId") == u.i("userId"));
            // self compares rows, so it holds only when the caller names their own userId.
            boolean self = me == u, owner = role(g, me) == 2;
            // Refused: raising anyone to owner, a non-owner acting on someone else or making
            // themselves admin, and any change to the owner's membership. So a member may leave
            // (role -1) or rejoin as 0, and the owner may add, remove or set roles 0 and 1 for
            // others.
            if (role > 1 || (!owner && !(self && role <= 0)) || (m != null && m.i("role") == 2)) throw new Fail(403, "没有权限修改该成员");
            // A negative role removes the membership; 0 or 1 adds it or updates the existing row.
            if (role < 0) { if (m != null) db.members.remove(m.get("id")); }
            else if (m == null) db.members.add(new Row("groupId", g.s("groupId"), "userId", u.i("userId"), "role", role, "addTime", now()));
            else m.put("role", role);
            // The IM side gets the same change: -1 maps to not a member, 1 to admin and 0 to
            // normal.
            ImCloud.setMember(g.s("groupId"), u.s("userId"), role < 0 ? TIMGroupMemberRoleType.NotMember
                    : role == 1 ? TIMGroupMemberRoleType.Admin : TIMGroupMemberRoleType.Normal);
            return "true";
        });

        // ---------- articles, browsing, categories, opportunities, collects ----------
        on("GET", "article", r -> Store.shapeAll(Store.ARTICLE, db.articles.where(a -> !r.has("type") || a.i("type") == r.pi("type", 0))));
        on("GET", "article/{articleId}", r -> Store.shape(Store.ARTICLE, db.articles.need(r.v("articleId"))));
        on("PUT", "article/hit", r -> {
            Row a = db.articles.need(r.need("articleId"));
            // Every call counts a hit; no per-user record is kept.
            a.put("hits", a.i("hits") + 1);
            return a.s("hits");
        });
        on("POST", "browseInfos/{composeId}/{composeType}", r -> {
            Row me = r.me();
            // One browse row per user and item, its time refreshed on each visit; activities (type
            // 2) also gain a visit every time, while other types keep no counter.
            int type = r.vi("composeType"), id = r.vi("composeId");
            Row t = target(type, r.v("composeId"));
            Row b = db.browses.first(x -> x.i("userId") == me.i("userId") && x.i("composeId") == id && x.i("composeType") == type);
            if (b == null) b = db.browses.add(new Row("userId", me.i("userId"), "composeId", id, "composeType", type));
            b.put("browseTime", now());
            if (type == 2) t.put("visits", t.i("visits") + 1);
            return "ok";
        });
        on("GET", "browseInfos", r -> {
            int uid = r.me().i("userId");
            List<Row> l = db.browses.where(b -> b.i("userId") == uid);
            // Newest browse first.
            l.sort(Comparator.comparingLong((Row b) -> -b.l("browseTime")));
            return page(r, map(l, b -> record(b, "browseTime", uid)));
        });
        on("GET", "common/industryCategory", r -> Store.shapeAll(Store.CATEGORY, new ArrayList<>(db.industries.rows.values())));
        on("GET", "common/serviceCategory", r -> Store.shapeAll(Store.CATEGORY, new ArrayList<>(db.serviceCats.rows.values())));
        // Counts the services of every user whose validity date has not passed.
        on("GET", "service/count", r -> String.valueOf(db.services.count(s -> hot(s) == 1)));
        on("POST", "service/services", r -> {
            // icId arrives as list positions and is stored as industry ids through industryIds;
            // visits start at 0.
            Row s = db.services.add(new Row("userId", r.me().i("userId"), "title", r.need("title"), "scId", r.p("scId"), "icId", industryIds(r.p("icId")),
                    "description", r.p("description"), "tag", r.p("tag"), "address", r.p("address"), "validityTime", r.p("validityTime"),
                    "createTime", now(), "visits", 0));
            return s.s("id");
        });
        on("GET", "service/services/term", r -> {
            String ic = r.pi("icId", 0) > 0 ? r.p("icId") : null;
            // Ids are matched inside the comma list by wrapping both sides in commas, e.g. stored
            // "3,12," becomes ",3,12,,", which contains ",12," but not ",1,".
            return page(r, services(desc(db.services.where(s -> ic == null || ("," + s.s("icId") + ",").contains("," + ic + ",")))));
        });
        on("GET", "service/services/{id}", r -> {
            Row s = db.services.need(r.v("id"));
            Row x = db.users.need(s.get("userId")).copy();
            // The service's fields overwrite the publisher's where names clash, so id and similar
            // keys are the service's.
            x.putAll(s);
            x.put("hotStatus", hot(s));
            return Store.shape(Store.SERVICEDETAIL, x);
        });
        on("GET", "service/services/{userId}/{hotStatus}", r -> {
            int uid = db.users.need(r.v("userId")).i("userId"), h = r.vi("hotStatus");
            // hotStatus 0 lists both states; 1 or 2 lists only that state.
            return page(r, services(desc(db.services.where(s -> s.i("userId") == uid && (h == 0 || hot(s) == h)))));
        });
        on("PUT", "service/hit", r -> {
            Row s = db.services.need(r.need("id"));
            s.put("visits", s.i("visits") + 1);
            return s.s("visits");
        });
        on("POST", "collects/{composeId}/{composeType}/{status}", r -> {
            Row me = r.me();
            // Any status other than 1 uncollects; the item must exist, and a single row per user
            // and item is toggled and re-timed.
            int type = r.vi("composeType"), id = r.vi("composeId"), st = r.vi("status") == 1 ? 1 : 0;
            target(type, r.v("composeId"));
            Row c = db.collects.first(x -> x.i("userId") == me.i("userId") && x.i("composeId") == id && x.i("composeType") == type);
            if (c == null) c = db.collects.add(new Row("userId", me.i("userId"), "composeId", id, "composeType", type));
            c.put("status", st);
            c.put("collectTime", now());
            return String.valueOf(st);
        });
        on("GET", "collects", r -> {
            int uid = who(r, "userId");
            // Only current collects (status 1), latest first.
            List<Row> l = db.collects.where(c -> c.i("userId") == uid && c.i("status") == 1);
            l.sort(Comparator.comparingLong((Row c) -> -c.l("collectTime")));
            return page(r, map(l, c -> record(c, "collectTime", uid)));
        });
    }

    // ================= helpers =================

    private static long now() { return System.currentTimeMillis(); }

    /**
     * Reverses the given list in place and returns the same list, so the caller's list changes
     * too; callers use it to put lists from where newest first.
     */
    private static <T> List<T> desc(List<T> l) { Collections.reverse(l); return l; }

    /**
     * Builds a new list; the input is left as it is.
     */
    private static <T> List<Object> map(List<T> l, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T x : l) out.add(f.apply(x));
        return out;
    }

    /** One page of the list: page (0-based) and size (default 20). */
    private static <T> List<T> page(Req r, List<T> all) {
        // size falls back to 20 when missing, zero or negative, and a negative page reads as 0.
        // Example: 45 items, size 20, page 2 gives from 40 and items 40 to 44; page 5 gives from
        // 45 and an empty page.
        int size = r.pi("size", 20), page = Math.max(0, r.pi("page", 0));
        if (size <= 0) size = 20;
        int from = Math.min(all.size(), page * size);
        // The page is copied out of the sublist, so it stays as it is when the source list
        // changes.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Ownership is equality of the numeric userId fields.
     */
    private static boolean own(Row item, Row user) { return item.i("userId") == user.i("userId"); }

    /** The id named by the param, else the signed-in user's. */
    private int who(Req r, String param) {
        // A named user is looked up with need; without the param the caller's id comes from r.me.
        return r.has(param) ? db.users.need(r.p(param)).i("userId") : r.me().i("userId");
    }

    private static String phone(String s) {
        // Surrounding spaces are removed; what remains must be 1 followed by ten digits.
        s = s.trim();
        if (!s.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        return s;
    }

    private Row byPhone(String ph) { return db.users.first(u -> ph.equals(u.s("phone"))); }

    /** Issues and remembers a 6-digit code (5 minutes); for a phone change the number must not belong to another account. */
    private String smsCode(String phone, boolean change, Row me) {
        // A phone change refuses a number held by another account; a login code has no such check.
        // The code is zero-padded, e.g. 4217 gives "004217", and stored with an expiry five
        // minutes ahead, replacing any earlier code for that number.
        Row owner = byPhone(phone);
        if (change && owner != null && owner != me) throw new Fail(1006, "该手机号已被其他账号使用");
        String code = String.format("%06d", rnd.nextInt(1000000));
        db.smsCodes.put(phone, new String[]{code, String.valueOf(now() + 5 * 60_000)});
        return code;
    }

    private void useCode(String phone, String code) {
        // A missing or expired code fails with 1003; a wrong code fails with 1004 and stays
        // stored, so it can be retried until it expires; a right one is removed, so each code
        // works once.
        String[] c = db.smsCodes.get(phone);
        if (c == null || Long.parseLong(c[1]) < now()) throw new Fail(1003, "验证码已失效，请重新获取");
        if (!c[0].equals(code.trim())) throw new Fail(1004, "验证码错误");
        db.smsCodes.remove(phone);
    }

    private Row newUser(String phone, String nick, String head, int sex) {
        // The referral code is a random value below 2176782336, which is 36 to the sixth power,
        // written in base 36 and upper-cased: at most six characters, and fewer for small values
        // since it is not padded.
        return db.users.add(new Row("phone", phone, "nickName", nick, "headUrl", head, "sex", sex, "showState", 1, "loginCount", 0,
                "referralCode", Long.toString(Math.abs(rnd.nextLong()) % 2176782336L, 36).toUpperCase()));
    }

    private Row signIn(Row u) {
        // Each sign-in makes a new 32-hex-digit token mapped to the user's id; earlier tokens of
        // the same user stay in sessions.
        String token = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(token, u.i("userId"));
        u.put("loginTime", now());
        u.put("loginCount", u.i("loginCount") + 1);
        // The profile is shaped as the user sees themselves, so fStatus is 0, and with no
        // position, so distance is the unknown value.
        return new Row("token", token, "user", user(u, u, null));
    }

    /**
     * The caller's own token is echoed, or "" when the request had none.
     */
    private Row userInfo(Row me, Req r) { return new Row("token", r.token == null ? "" : r.token, "user", user(me, r)); }

    private static String digest(String s) {
        try {
            StringBuilder b = new StringBuilder();
            // Each byte is written as two upper-case hex digits, giving 32 characters for MD5.
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users and relations ----

    private boolean follows(int from, int to) {
        // A linear search over the follow rows.
        return db.follows.first(f -> f.i("fromUserId") == from && f.i("toUserId") == to) != null;
    }

    /** 0 not followed, 1 the viewer follows, 2 both follow each other. */
    private int relation(Row viewer, Row u) {
        // Example: if A follows B but B does not follow A, relation(A, B) is 1 and relation(B, A)
        // is 0. A null viewer, or the user themselves, gives 0.
        if (viewer == null || viewer == u) return 0;
        int a = viewer.i("userId"), b = u.i("userId");
        return follows(a, b) ? (follows(b, a) ? 2 : 1) : 0;
    }

    private Map<String, Object> user(Row u, Req r) { return user(u, r.meOrNull(), r.here()); }

    private Map<String, Object> user(Row u, Row viewer, double[] here) {
        // A copy, so the computed fields below never reach the stored row.
        Row x = u.copy();
        int id = u.i("userId");
        x.put("fStatus", relation(viewer, u));
        x.put("dynamicTotal", db.dyns.count(d -> d.i("publisherId") == id));
        x.put("serviceTotal", db.services.count(s -> s.i("userId") == id));
        // isComplete is 1 only when realName, companyName and postName are all non-empty.
        x.put("isComplete", u.s("realName").isEmpty() || u.s("companyName").isEmpty() || u.s("postName").isEmpty() ? 0 : 1);
        x.put("distance", distance(here, u.containsKey("lng") ? new double[]{u.d("lng"), u.d("lat")} : null));
        return Store.shape(Store.USER, x);
    }

    private List<Row> users(Predicate<Row> p) { return db.users.where(p); }

    private List<Object> userList(Req r, List<Row> l) {
        // The viewer and position are read once for the whole list.
        Row me = r.meOrNull();
        double[] here = r.here();
        return map(l, u -> user(u, me, here));
    }

    /**
     * total counts every match, while standardList holds one page.
     */
    private Row people(Req r, List<Row> l) { return new Row("standardList", page(r, userList(r, l)), "total", l.size()); }

    /** Users matching key (name, company, post), sexId and icId (industry named in the business scope); never the caller. */
    private List<Row> matching(Req r, Row me) {
        // The key is searched in nickname, real name, company and post joined together; an empty
        // key and sexId 0 match everyone, and the industry filter looks for the industry's name
        // inside businessScope.
        String k = r.p("key").trim();
        int sex = r.pi("sexId", 0);
        Row ind = r.pi("icId", 0) > 0 ? db.industries.get(r.p("icId")) : null;
        return users(u -> u != me && (u.s("nickName") + u.s("realName") + u.s("companyName") + u.s("postName")).contains(k)
                && (sex <= 0 || u.i("sex") == sex) && (ind == null || u.s("businessScope").contains(ind.s("name"))));
    }

    private List<Row> byDistance(Req r, List<Row> l) {
        // Sorts the given list in place, nearest first; rows with no position, or a request with
        // none, sort at the unknown value.
        double[] here = r.here();
        l.sort(Comparator.comparingDouble(x -> distance(here, where(x))));
        return l;
    }

    private static double[] where(Row x) {
        // User rows keep lng/lat, groups and posts longitude/latitude; the first pair found wins.
        if (x.containsKey("lng")) return new double[]{x.d("lng"), x.d("lat")};
        if (x.containsKey("longitude")) return new double[]{x.d("longitude"), x.d("latitude")};
        return null;
    }

    /** Metres between two {lng, lat} points; the app's "unknown" value when either is missing. */
    private static double distance(double[] a, double[] b) {
        // Only b at exactly (0, 0) counts as missing; a is only checked for null.
        if (a == null || b == null || (b[0] == 0 && b[1] == 0)) return UNKNOWN_DISTANCE;
        // Haversine on a sphere of radius 6371000 m, rounded to whole metres; min(1, ...) keeps
        // asin's argument in range when rounding pushes it past 1. Example: one degree of latitude
        // along a meridian gives 111195.
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dl = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.rint(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private Map<String, Object> follow(Row me, Row to, boolean on) {
        // Following oneself is refused before any change.
        if (me == to) throw new Fail(400, "不能关注自己");
        int a = me.i("userId"), b = to.i("userId");
        Row f = db.follows.first(x -> x.i("fromUserId") == a && x.i("toUserId") == b);
        if (on && f == null) f = db.follows.add(new Row("fromUserId", a, "toUserId", b, "createTime", now()));
        if (!on && f != null) db.follows.remove(f.get("id"));
        // Friendship is set from the state after the change, so cancelling one side of a mutual
        // follow ends the IM friendship.
        ImCloud.setFriends(me.s("userId"), to.s("userId"), follows(a, b) && follows(b, a)); // IM friends are mutual follows
        // With no follow row left, the answer carries just the two ids.
        Row out = f == null ? new Row("fromUserId", a, "toUserId", b) : f.copy();
        out.put("updateTime", now());
        out.put("fStatus", relation(me, to));
        return Store.shape(Store.FOLLOW, out);
    }

    // ---- dynamics and comments ----

    private void editDynamic(Row d, Req r) {
        // Only sent keys change, so an edit can leave fields alone.
        for (String k : new String[]{"content", "location", "title", "typeId"}) if (r.p.containsKey(k)) d.put(k, r.p(k));
        if (r.p.containsKey("picture")) d.put("picture", r.p("picture")); // an edit sends the pictures the post keeps; "" keeps none
        // type and eventTime are stored as numbers through Store.toLong.
        for (String k : new String[]{"type", "eventTime"}) if (r.has(k)) d.put(k, Store.toLong(r.p(k)));
        for (String k : new String[]{"longitude", "latitude"}) if (r.has(k)) d.put(k, r.pd(k));
        d.put("updateTime", now());
    }

    private Map<String, Object> dyn(Row d, Req r) {
        Row p = db.users.need(d.get("publisherId")), me = r.meOrNull();
        Row x = d.copy();
        for (String k : new String[]{"headUrl", "companyName", "cpShortName", "postName"}) x.put(k, p.s(k));
        // The real name when set, else the nickname.
        x.put("name", p.s("realName").isEmpty() ? p.s("nickName") : p.s("realName"));
        x.put("likeType", liked(me, 1, d.i("id")));
        // The post's own position, unless both coordinates are zero; then the publisher's last
        // known one.
        double[] at = d.d("longitude") != 0 || d.d("latitude") != 0 ? where(d) : where(p);
        x.put("distance", distance(r.here(), at));
        return Store.shape(Store.DYN, x);
    }

    /**
     * A post made in a group as the group feeds show it: the group's id, name and picture where the post's screens read the group
     * (publisherId, name, headUrl); the user lists keep the author there.
     */
    private Map<String, Object> groupDyn(Row d, Req r) {
        Map<String, Object> x = dyn(d, r);
        // If the group no longer exists the post keeps its author fields.
        Row g = db.groups.get(d.get("typeId"));
        if (g != null) {
            x.put("publisherId", g.s("groupId"));
            x.put("name", g.s("groupName"));
            x.put("headUrl", g.s("groupUri"));
        }
        return x;
    }

    /** Matching dynamics, newest first, one page. */
    private List<Object> dyns(Req r, Predicate<Row> p) {
        return dyns(r, p, this::dyn);
    }

    /** Matching dynamics, newest first, one page, each as shape gives it. */
    private List<Object> dyns(Req r, Predicate<Row> p, BiFunction<Row, Req, Map<String, Object>> shape) {
        // The list is reversed before paging, so page 0 holds the newest rows.
        return page(r, map(desc(db.dyns.where(p)), d -> shape.apply(d, r)));
    }

    private int liked(Row me, int type, int id) {
        // 1 when the viewer has a like row for this type and id; a null viewer gives 0.
        return me != null && db.likes.first(l -> l.i("userId") == me.i("userId") && l.i("type") == type && l.i("typeId") == id) != null ? 1 : 0;
    }

    private Map<String, Object> comment(Row c, Row me) {
        // The author's fields come first and the comment's overwrite any clash; replies follow in
        // stored order, each merged the same way with its writer.
        Row x = db.users.need(c.get("fromUserId")).copy();
        x.putAll(c);
        x.put("likeType", liked(me, 2, c.i("id")));
        List<Object> rl = new ArrayList<>();
        for (Row rp : db.replies.where(y -> y.i("commentId") == c.i("id"))) {
            Row y = db.users.need(rp.get("userId")).copy();
            y.putAll(rp);
            rl.add(Store.shape(Store.REPLY, y));
        }
        x.put("replyList", rl);
        return Store.shape(Store.COMMENT, x);
    }

    /** The thing a comment, browse or collect points at: 1 dynamic, 2 activity, 3 opportunity (service). */
    private Row target(int type, String id) {
        // composeType picks the table, and the id is looked up there with need.
        switch (type) {
            case 1: return db.dyns.need(id);
            case 2: return db.acts.need(id);
            case 3: return db.services.need(id);
            default: throw new Fail(400, "不支持的类型 composeType=" + type);
        }
    }

    /** A browse or collect record with the title and publisher of what it points at. */
    private Map<String, Object> record(Row rec, String timeField, int uid) {
        Row t = null;
        String title;
        int type = rec.i("composeType");
        try {
            // If target throws Fail, the record shows 已删除 as its title and carries no publisher
            // fields.
            t = target(type, rec.s("composeId"));
            // A dynamic shows its title, or its content when the title is empty.
            title = type == 1 ? (t.s("title").isEmpty() ? t.s("content") : t.s("title")) : type == 2 ? t.s("activityTitle") : t.s("title");
        } catch (Fail gone) {
            title = "已删除";
        }
        // The publisher is publisherId for dynamics and userId for activities and services.
        Row x = t == null ? new Row() : db.users.get(type == 1 ? t.get("publisherId") : t.get("userId")).copy();
        x.putAll(rec);
        x.put("title", title);
        // Browse records also carry whether the viewer has the item collected; collect records
        // already have their own status.
        if (!"collectTime".equals(timeField)) {
            Row c = db.collects.first(y -> y.i("userId") == uid && y.i("composeId") == rec.i("composeId") && y.i("composeType") == type);
            x.put("status", c == null ? 0 : c.i("status"));
        }
        Map<String, Object> out = Store.shape(Store.RECORD, x);
        // The time is set again after shaping, read as a long from the record.
        out.put(timeField, rec.l(timeField));
        return out;
    }

    // ---- activities ----

    private void editActivity(Row a, Req r) {
        // Unlike editDynamic, every field is overwritten from the params, sent or not; only the
        // title is required.
        String title = r.need("title");
        long start = Store.toLong(r.p("startTime")), end = Store.toLong(r.p("endTime"));
        // An end time of 0 means none; otherwise it may not come before the start, e.g. start 1000
        // with end 500 is refused.
        if (end > 0 && end < start) throw new Fail(400, "结束时间不能早于开始时间");
        if (r.pi("joinNumber", 0) < 0) throw new Fail(400, "人数不能为负数");
        a.put("activityTitle", title);
        a.put("description", r.p("desc"));
        for (String k : new String[]{"urlPath", "cost", "address", "detailAddress", "hostUnit", "coOrganizer", "phone"}) a.put(k, r.p(k));
        a.put("startTime", start);
        a.put("endTime", end);
        a.put("joinNumber", r.pi("joinNumber", 0));
        a.put("lng", r.pd("lng"));
        a.put("lat", r.pd("lat"));
    }

    /** 0 open; 3 closed by its owner or past its end time. */
    private static int status(Row a) { return a.i("status") == 0 && a.l("endTime") > 0 && a.l("endTime") < now() ? 3 : a.i("status"); }

    /**
     * Counts the sign-up rows of the activity.
     */
    private int signCount(Row a) { return db.signs.count(s -> s.i("activityId") == a.i("id")); }

    private Map<String, Object> act(Row a, Req r) {
        // hasJoinNumber is the sign-up count; a position of (0, 0) reads as missing.
        Row x = a.copy();
        x.put("status", status(a));
        x.put("hasJoinNumber", signCount(a));
        x.put("distance", distance(r.here(), a.d("lng") != 0 || a.d("lat") != 0 ? new double[]{a.d("lng"), a.d("lat")} : null));
        return Store.shape(Store.ACT, x);
    }

    private Row actDetail(Row a, Req r, int page, int size) {
        Row me = r.meOrNull();
        // Sign-ups newest first; the loop pages them by hand, e.g. page 1 with size 10 takes
        // indices 10 to 19, and a negative page reads as 0.
        List<Row> all = desc(db.signs.where(s -> s.i("activityId") == a.i("id")));
        List<Object> list = new ArrayList<>();
        for (int k = Math.max(0, page) * size; k < all.size() && k < (Math.max(0, page) + 1) * size; k++) {
            Row s = all.get(k), u = db.users.need(s.get("userId")), x = u.copy();
            x.putAll(s);
            // This key is lower-case fstatus, unlike fStatus on profiles.
            x.put("fstatus", relation(me, u));
            list.add(Store.shape(Store.SIGN, x));
        }
        // hasSign is 1 when the viewer has signed up.
        boolean mine = me != null && db.signs.first(s -> s.i("activityId") == a.i("id") && s.i("userId") == me.i("userId")) != null;
        return new Row("activityInfo", act(a, r), "signTotal", all.size(), "signList", list, "hasSign", mine ? 1 : 0);
    }

    // ---- payment: orders, sign-ups, club fees, VIP ----

    private Map<String, Object> preOrder(Row me, Req r) {
        // type 4 signs up for an activity, 5 pays a club's fee, and any other type buys a VIP
        // product.
        int type = r.pi("type", 0);
        String pid = r.need("productId");
        double price; // the server's own price: the event's cost (free text such as "免费" is 0), the club fee, the VIP product
        if (type == 4) {
            Row a = db.acts.need(pid);
            if (own(a, me)) throw new Fail(1001, "活动发起者不能报名");
            if (status(a) != 0) throw new Fail(102, "当次活动已停止报名");
            // One sign-up per user per activity.
            if (db.signs.first(s -> s.i("activityId") == a.i("id") && s.i("userId") == me.i("userId")) != null) throw new Fail(1009, "您已报名该活动");
            // joinNumber 0 means no limit; otherwise sign-ups stop once the count reaches it.
            if (a.i("joinNumber") > 0 && signCount(a) >= a.i("joinNumber")) throw new Fail(102, "当次活动已停止报名");
            price = a.d("cost");
        } else if (type == 5) {
            Row g = db.groups.need(pid);
            // Only the creator pays, and only while the club waits at authStatus 1.
            if (g.i("creatorId") != me.i("userId") || g.i("authStatus") != 1) throw new Fail(400, "该俱乐部无需付款");
            price = CLUB_FEE;
        } else {
            Row p = db.products.get(pid);
            // A product's own price wins; otherwise the price of the VIP that vipOf finds.
            price = p != null ? p.d("productPrice") : vipOf(pid, type).d("price");
        }
        // The client's price must equal the server's exactly, compared as doubles.
        if (Store.toDouble(r.p("price")) != price) throw new Fail(400, "订单金额与价格不符");
        // The timestamp is in seconds.
        long t = now() / 1000;
        // Order numbers are "YHS", the current milliseconds and a random number below 1000.
        Row o = db.orders.add(new Row("outTradeNo", "YHS" + now() + rnd.nextInt(1000), "userId", me.i("userId"), "type", type,
                "productId", pid, "price", price, "ip", r.forwardedFor, "paid", false));
        // The TreeMap keeps keys sorted, so the signed text is appid, noncestr, package,
        // partnerid, prepayid and timestamp as key=value& pairs in that order, then key=SECRET,
        // digested to upper-case MD5.
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", "");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", "");
        pay.put("prepayid", "wx" + o.s("outTradeNo"));
        pay.put("timestamp", String.valueOf(t));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        Map<String, Object> out = new LinkedHashMap<>(pay);
        out.put("sign", digest(s + "key=" + SECRET));
        out.put("outTradeNo", o.s("outTradeNo"));
        if (price == 0) paid(o); // a free event: nothing to pay, done at once
        return Store.shape(Store.PREORDER, out);
    }

    /** The VIP level a product id (or VIP id, or level) names. */
    private Row vipOf(String pid, int type) {
        // Lookup order: a product's vipId, then a VIP with that id, then the VIP whose level
        // equals type; nothing found fails with 404.
        Row p = db.products.get(pid);
        if (p != null) return db.vips.need(p.get("vipId"));
        Row v = db.vips.get(pid);
        if (v == null) v = db.vips.first(x -> x.i("level") == type);
        if (v == null) throw new Fail(404, "商品不存在: " + pid);
        return v;
    }

    private void paid(Row o) {
        // An order already paid changes nothing, so paid may run for a free event at once and
        // again from a later notice.
        if (Boolean.TRUE.equals(o.get("paid"))) return;
        o.put("paid", true);
        Row u = db.users.need(o.get("userId"));
        int type = o.i("type");
        // A paid sign-up records the user's current real name and phone, plus 10 points in wallet
        // type 1.
        if (type == 4) {
            db.signs.add(new Row("activityId", o.i("productId"), "userId", u.i("userId"), "signName", u.s("realName"),
                    "signPhone", u.s("phone"), "signMark", "", "signTime", now()));
            wallet(u, 1, 0, 10, o); // points for taking part
        } else if (type == 5) {
            // Paying the fee approves the club: authStatus 2 lists it with the approved groups.
            db.groups.need(o.get("productId")).put("authStatus", 2);
        } else {
            Row v = vipOf(o.s("productId"), type);
            u.put("vipLevel", v.i("level"));
            u.put("isInitiateVip", 1);
            // Expiry is one year from now, not from any earlier expiry.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, 1);
            u.put("expirationTime", c.getTimeInMillis());
            wallet(u, 0, 1, v.i("gift"), o); // coins given with the membership
        }
    }

    private void wallet(Row u, int walletType, int type, int amount, Row order) {
        int uid = u.i("userId");
        int bal = 0;
        // The balance is rebuilt from all rows of that wallet: operateType 0 adds, any other
        // subtracts. Example: rows of +10, +10 and -5 give 15, so a new +10 records usable 25.
        for (Row w : db.wallets.where(w -> w.i("userId") == uid && w.i("walletType") == walletType))
            bal += w.i("operateType") == 0 ? w.i("operateNumber") : -w.i("operateNumber");
        db.wallets.add(new Row("userId", uid, "walletType", walletType, "type", type, "operateType", 0, "operateNumber", amount,
                "usable", bal + amount, "status", 1, "parentId", 0, "createTime", now(), "order", order.s("outTradeNo")));
    }

    // ---- bank cards ----

    private Map<String, Object> bankAuth(Row me, Req r) {
        // Spaces are removed from the card number and the ID is upper-cased before the checks
        // below.
        String no = r.need("accountNo").replace(" ", ""), id = r.need("idCard").toUpperCase(), name = r.need("name");
        phone(r.need("mobile"));
        if (!no.matches("\\d{12,19}")) throw new Fail(400, "银行卡号格式不正确");
        if (!idCardValid(id)) throw new Fail(1007, "身份证号码有误");
        // A user already certified must give the same name and ID number.
        if (me.i("isRealName") == 2 && !(me.s("realName").equals(name) && me.s("idCard").equals(id)))
            throw new Fail(1010, "持卡人信息与实名认证信息不一致");
        String bank = "银联";
        // Every prefix in db.cardBins the number starts with is tried and the last match in
        // iteration order wins; with none the bank keeps the default.
        for (Map.Entry<String, String> e : db.cardBins.entrySet()) if (no.startsWith(e.getKey())) bank = e.getValue();
        // Region names come from the ID's first six digits at three levels, e.g. an ID starting
        // 123456 looks up 120000, 123400 and 123456; a missing area leaves that part empty.
        Row prov = db.areaByCode(id.substring(0, 2) + "0000"), city = db.areaByCode(id.substring(0, 4) + "00"), pre = db.areaByCode(id.substring(0, 6));
        Row b = db.banks.first(x -> x.i("userId") == me.i("userId") && x.s("bankNo").equals(no));
        if (b == null) b = db.banks.add(new Row("userId", me.i("userId"), "bankNo", no));
        b.put("idCard", id);
        b.put("name", name);
        b.put("mobile", r.p("mobile"));
        b.put("bank", bank);
        b.put("cardName", bank + "借记卡");
        b.put("cardType", "借记卡");
        // The parity of the 17th character gives the sex, odd being male.
        b.put("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        b.put("province", prov == null ? "" : prov.s("areaName"));
        b.put("city", city == null ? "" : city.s("areaName"));
        b.put("prefecture", pre == null ? "" : pre.s("areaName"));
        b.put("area", b.s("province") + b.s("city") + b.s("prefecture"));
        // The birth date is ID characters 7 to 14 as yyyy-MM-dd; lastCode keeps the card's last
        // four digits.
        b.put("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        b.put("addrCode", id.substring(0, 6));
        b.put("lastCode", no.substring(no.length() - 4));
        me.put("realName", name); // the card's holder passed: the user's real name, as user/certification records it
        me.put("idCard", id);
        me.put("isRealName", 2);
        return Store.shape(Store.BANK, b);
    }

    /** Mainland resident ID: 18 characters, GB 11643 check digit. */
    private static boolean idCardValid(String id) {
        // Exactly 17 digits followed by a digit or X.
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        // The weighted sum of the first 17 digits modulo 11 indexes the check table, e.g. a
        // remainder of 2 requires X as the 18th character.
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---- groups ----

    /** The user's role in the group: 2 owner, 1 admin, 0 member, -1 not a member. */
    private int role(Row g, Row u) {
        // A null user has no role.
        if (u == null) return -1;
        Row m = db.members.first(x -> x.s("groupId").equals(g.s("groupId")) && x.i("userId") == u.i("userId"));
        return m == null ? -1 : m.i("role");
    }

    private int memberCount(Row g) { return db.members.count(m -> m.s("groupId").equals(g.s("groupId"))); }

    private List<Object> groups(Req r, List<Row> l) {
        // Viewer and position are read once; each group becomes a copy with memberCount, the
        // viewer's role and its distance.
        Row me = r.meOrNull();
        double[] here = r.here();
        return map(l, g -> {
            Row x = g.copy();
            x.put("memberCount", memberCount(g));
            x.put("role", role(g, me));
            x.put("distance", distance(here, where(g)));
            return Store.shape(Store.GROUP, x);
        });
    }

    /**
     * A single group shaped exactly as the lists shape it.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> group(Row g, Req r) { return (Map<String, Object>) groups(r, Collections.singletonList(g)).get(0); }

    private Row memberPage(Req r, List<Row> l) {
        // Sorted in place: owner first, then admins, then members, each group oldest join first;
        // total counts every member before paging.
        l.sort(Comparator.comparingInt((Row m) -> -m.i("role")).thenComparingLong(m -> m.l("addTime")));
        return new Row("memberList", page(r, map(l, m -> {
            Row x = db.users.need(m.get("userId")).copy();
            x.putAll(m);
            return Store.shape(Store.MEMBER, x);
        })), "total", l.size());
    }

    // ---- services ----

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    /** 1 while the validity date (yyyy-MM-dd or similar) has not passed, 2 after. */
    private static int hot(Row s) {
        Matcher m = DATE.matcher(s.s("validityTime"));
        // With no date in validityTime the service stays 1 for good.
        if (!m.find()) return 1;
        Calendar c = Calendar.getInstance();
        c.clear();
        // After clear the cutoff is midnight starting the day after the date, in the local time
        // zone, so the service stays hot through its whole last day; an out-of-range day rolls
        // into the next month because Calendar is lenient.
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)) + 1);
        return c.getTimeInMillis() < now() ? 2 : 1;
    }

    /** The publish screen sends its industries as 0-based positions in its list (the common/industryCategory order); filed as their ids. */
    private String industryIds(String positions) {
        // Positions index db.industries.rows.values(), the same order common/industryCategory
        // returns; e.g. "0,2" gives the first and third ids, each followed by a comma.
        List<Row> all = new ArrayList<>(db.industries.rows.values());
        StringBuilder ids = new StringBuilder();
        // Empty entries are skipped, so an empty string gives an empty string.
        for (String p : positions.split(",")) if (!p.isEmpty()) ids.append(all.get(Store.toInt(p)).s("id")).append(',');
        return ids.toString();
    }

    private List<Object> services(List<Row> l) {
        return map(l, s -> {
            // A copy with hotStatus computed at the moment of the call.
            Row x = s.copy();
            x.put("hotStatus", hot(s));
            return Store.shape(Store.SERVICE, x);
        });
    }
}
