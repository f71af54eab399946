// Stand-in for the app's REST server (test/demo replacement): the in-memory tables, the JSON shapes of the app's DTOs and the seed data.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Everything the server knows, held in memory; callers lock the instance while they work on it. */
final class Store {

    /** One stored record: field name to value (values as posted, converted when read or shaped). */
    static final class Row extends LinkedHashMap<String, Object> {
        Row(Object... kv) {
            for (int k = 0; k + 1 < kv.length; k += 2) put((String) kv[k], kv[k + 1]);
        }
        String s(String k) { return str(get(k)); }
        int i(String k) { return toInt(get(k)); }
        long l(String k) { return toLong(get(k)); }
        double d(String k) { return toDouble(get(k)); }
        Row copy() { Row r = new Row(); r.putAll(this); return r; }
    }

    /** A table of rows keyed by one field; new rows get the next number as key unless they bring one. */
    static final class Table {
        final String key, what;
        final LinkedHashMap<String, Row> rows = new LinkedHashMap<>();
        int next = 1;
        Table(String key, String what) { this.key = key; this.what = what; }
        Row add(Row r) {
            if (!r.containsKey(key)) r.put(key, next++);
            rows.put(str(r.get(key)), r);
            return r;
        }
        Row get(Object id) { return id == null ? null : rows.get(str(id)); }
        /** The row with that key, or the envelope error 404 "... 不存在". */
        Row need(Object id) {
            Row r = get(id);
            if (r == null) throw new StubServer.Fail(404, what + "不存在: " + str(id));
            return r;
        }
        Row remove(Object id) { return rows.remove(str(id)); }
        List<Row> where(Predicate<Row> p) {
            List<Row> out = new ArrayList<>();
            for (Row r : rows.values()) if (p.test(r)) out.add(r);
            return out;
        }
        Row first(Predicate<Row> p) {
            for (Row r : rows.values()) if (p.test(r)) return r;
            return null;
        }
        int count(Predicate<Row> p) { return where(p).size(); }
    }

    // ---- data ----
    final Table users = new Table("userId", "用户"), follows = new Table("id", "关注"), units = new Table("unitId", "单位"),
            dyns = new Table("id", "动态"), comments = new Table("id", "评论"), replies = new Table("id", "回复"),
            likes = new Table("id", "点赞"), groups = new Table("groupId", "群"), members = new Table("id", "群成员"),
            acts = new Table("id", "活动"), signs = new Table("id", "报名"), services = new Table("id", "服务"),
            collects = new Table("cId", "收藏"), browses = new Table("cId", "浏览记录"), wallets = new Table("id", "钱包记录"),
            banks = new Table("id", "银行卡"), orders = new Table("outTradeNo", "订单"), files = new Table("id", "文件"),
            articles = new Table("articleId", "文章"), industries = new Table("id", "行业"), serviceCats = new Table("id", "服务分类"),
            vips = new Table("vipId", "会员等级"), products = new Table("id", "商品");
    final Map<String, Integer> sessions = new HashMap<>();       // token -> userId
    final Map<String, String[]> smsCodes = new HashMap<>();      // phone -> {code, expiry millis}
    final Map<Integer, Row> imAccounts = new HashMap<>();        // userId -> {nickName, headUrl}
    final List<Object> areas = new ArrayList<>();
    final Map<String, String> cardBins = new LinkedHashMap<>();  // card number prefix -> bank name
    Row version;
    int certNo = 1;

    // ---- JSON shapes: field names as the app's DTO classes declare them; ':i' int, ':l' long, ':d' double, ':a' list, else String ----
    static final String USER = "userId:i nickName realName phone companyName cpShortName postName businessScope headUrl referralCode"
            + " vipLevel:i showState:i verified:i isRealName:i isInitiateVip:i sex:i unitId:i address areaCode wechatNo expirationTime:l"
            + " fStatus:i isComplete:i dynamicTotal:i serviceTotal:i distance:d loginTime:l loginCount:i officialUrl idCard",
        FOLLOW = "id:i fromUserId:i toUserId:i fStatus:i createTime:l updateTime:l",
        UNIT = "unitId:i userId:i unitName status:i postName businessScope",
        JOBCERT = "unitId:i id:i unitName postName businessScope status:i authUrl createTime:l applyTime:l checkTime:l",
        DYN = "id:i publisherId content picture location comments:i shares:i likes:i createTime:l headUrl name companyName cpShortName"
            + " postName likeType:i distance:d title type:i typeId updateTime:l",
        COMMENT = "id:i fromUserId:i commentTime:l content composeId:i composeType:i nickName realName headUrl sex:i companyName"
            + " cpShortName postName isInitiateVip:i isRealName:i vipLevel:i replyTotal:i likeTotal:i likeType:i replyList:a",
        REPLY = "id:i nickName realName content replyTime:l userId:i",
        ACT = "id urlPath activityTitle startTime:l endTime:l cost address detailAddress description joinNumber:i hostUnit coOrganizer"
            + " phone tags shares:i visits:i status:i hasJoinNumber:i userId:i distance:d lng:d lat:d",
        SIGN = "userId:i phone nickName realName headUrl sex:i companyName postName vipLevel:i isInitiateVip:i isRealName:i fstatus:i"
            + " signName signPhone signMark",
        GROUP = "groupId groupName groupUri memberCount:i creatorId:i categoryType:i areaCode address detailAddress longitude:d"
            + " latitude:d distance:d applyName applyPhone applyIdcard authStatus:i message role:i",
        GROUPDETAIL = "groupId groupName groupUri businessLicense placePicture applyName applyPhone applyIdcard frontPhoto backPhoto"
            + " authStatus:i userId:i memberCount:i address description detailAddress longitude:d categoryType:i latitude:d",
        MEMBER = "addTime:l companyName groupId headUrl isRealName:i nickName postName realName role:i sex:i userId:i vipLevel:i",
        SERVICE = "id:i userId:i scId icId title description tag address validityTime createTime:l hotStatus:i visits:i",
        SERVICEDETAIL = "userId:i headUrl realName companyName cpShortName postName id:i scId icId title description tag address validityTime"
            + " createTime:l hotStatus:i visits:i",
        RECORD = "cId:i userId:i composeId:i composeType:i title realName companyName postName headUrl status:i",
        WALLET = "createTime:l id:i operateNumber:i operateType:i parentId:i status:i type:i usable:i userId:i walletType:i",
        BANK = "userId:i idCard bankNo name bank cardName cardType sex area province city prefecture birthday addrCode lastCode smallLogo",
        PREORDER = "appid noncestr outTradeNo package partnerid prepayid sign timestamp",
        ARTICLE = "addTime:l articleId:i author content copyFrom createTime:l hits:i isElite:i onTop:i sortId:i title urlPath updateTime:l",
        CATEGORY = "id:i name priority:i urlPath",
        VERSION = "cvId:i build version url size description createTime:l updateTime:l",
        VIP = "description englishName level:i name price:d privilegeList:a productList:a tagUrl vipId:i",
        PRODUCT = "categoryType:i id:i productDescription productName productPrice:d productThumb sortId:i";

    /** The DTO's JSON object: every declared field present (the app's Kotlin fields are non-null), taken from src or defaulted. */
    static Map<String, Object> shape(String spec, Map<String, ?> src) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : spec.split(" ")) {
            int c = f.indexOf(':');
            String n = c < 0 ? f : f.substring(0, c);
            Object v = src.get(n);
            switch (c < 0 ? 's' : f.charAt(c + 1)) {
                case 'i': out.put(n, toInt(v)); break;
                case 'l': out.put(n, toLong(v)); break;
                case 'd': out.put(n, toDouble(v)); break;
                case 'a': out.put(n, v == null ? new ArrayList<>() : v); break;
                default: out.put(n, str(v));
            }
        }
        return out;
    }

    static List<Object> shapeAll(String spec, List<Row> rows) {
        List<Object> out = new ArrayList<>();
        for (Row r : rows) out.add(shape(spec, r));
        return out;
    }

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }
    static long toLong(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try { return (long) Double.parseDouble(str(v).trim()); } catch (NumberFormatException e) { return 0; }
    }
    static int toInt(Object v) { return (int) toLong(v); }
    static double toDouble(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try { return Double.parseDouble(str(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    // ---- seed: what the app's screens need and no request can teach the server ----
    Store() {
        long now = System.currentTimeMillis();
        version = new Row("cvId", 1, "build", "release", "version", "1.0.0", "url", "", "size", "0", "description", "当前为最新版本",
                "createTime", now, "updateTime", now);
        areas.add(area(110000, "北京市", 1, "0", "116.405285,39.904989",
                area(110100, "北京市", 2, "110000", "116.405285,39.904989",
                        area(110101, "东城区", 3, "110100", "116.418757,39.917544"), area(110105, "朝阳区", 3, "110100", "116.486409,39.921489"))));
        areas.add(area(310000, "上海市", 1, "0", "121.472644,31.231706",
                area(310100, "上海市", 2, "310000", "121.472644,31.231706",
                        area(310101, "黄浦区", 3, "310100", "121.490317,31.222771"), area(310115, "浦东新区", 3, "310100", "121.567706,31.245944"))));
        areas.add(area(440000, "广东省", 1, "0", "113.280637,23.125178",
                area(440100, "广州市", 2, "440000", "113.280637,23.125178", area(440106, "天河区", 3, "440100", "113.335367,23.13559")),
                area(440300, "深圳市", 2, "440000", "114.085947,22.547", area(440305, "南山区", 3, "440300", "113.93029,22.532839"))));
        // ids 1-8; the publish screen lists the same names in this order (chance_category) and sends their positions
        String[] ind = {"互联网", "金融", "制造业", "房地产", "教育", "医疗健康", "贸易", "文化传媒"};
        for (int k = 0; k < ind.length; k++) industries.add(new Row("name", ind[k], "priority", k + 1, "urlPath", ""));
        String[] sc = {"融资合作", "项目合作", "产品供应", "人才招聘", "法律咨询", "财税服务"};
        for (int k = 0; k < sc.length; k++) serviceCats.add(new Row("name", sc[k], "priority", k + 1, "urlPath", ""));
        String[][] lv = {{"白银会员", "Silver", "1980", "500"}, {"黄金会员", "Gold", "4980", "1500"}, {"紫金会员", "Purple Gold", "9980", "4000"}};
        String[] priv = {"专属身份标识", "优先报名活动", "商机优先推荐", "俱乐部免费入会"};
        for (int k = 0; k < lv.length; k++) {
            int vipId = k + 1;
            List<Object> pl = new ArrayList<>(), prods = new ArrayList<>();
            for (int j = 0; j <= k + 1 && j < priv.length; j++)
                pl.add(new Row("content", priv[j], "id", vipId * 10 + j, "sortId", j + 1, "vipId", vipId));
            for (int j = 1; j <= 2; j++) {
                Row p = products.add(new Row("id", vipId * 100 + j, "categoryType", vipId, "productName", lv[k][0] + "礼包" + j,
                        "productDescription", lv[k][0] + "开通礼包", "productPrice", Double.parseDouble(lv[k][2]), "productThumb", "", "sortId", j,
                        "vipId", vipId));
                prods.add(shape(PRODUCT, p));
            }
            vips.add(new Row("vipId", vipId, "level", vipId, "name", lv[k][0], "englishName", lv[k][1], "price", Double.parseDouble(lv[k][2]),
                    "description", lv[k][0] + "年度会员", "tagUrl", "", "privilegeList", pl, "productList", prods, "gift", Integer.parseInt(lv[k][3])));
        }
        String[][] art = {{"1", "平台使用指南", "如何发布动态、参加活动、发布商机。"}, {"1", "会员权益说明", "会员可优先报名活动并获得商机推荐。"},
            {"2", "商协会入驻须知", "提交营业执照与负责人身份信息后即可申请入驻。"}};
        for (String[] a : art)
            articles.add(new Row("type", Integer.parseInt(a[0]), "title", a[1], "content", a[2], "author", "平台", "copyFrom", "平台",
                    "addTime", now, "createTime", now, "updateTime", now, "hits", 0, "sortId", articles.next));
        String[] bins = {"622202", "中国工商银行", "622848", "中国农业银行", "621700", "中国建设银行", "621661", "中国银行",
            "622588", "招商银行", "622262", "交通银行", "622700", "中国建设银行", "621483", "招商银行"};
        for (int k = 0; k < bins.length; k += 2) cardBins.put(bins[k], bins[k + 1]);
    }

    private static Row area(int code, String name, int level, String parent, String center, Row... kids) {
        List<Object> cities = new ArrayList<>();
        for (Row k : kids) cities.add(k);
        Row r = new Row("areaId", code, "areaCode", String.valueOf(code), "areaName", name, "level", level, "cityCode", String.valueOf(code),
                "center", center, "parentId", parent);
        r.put("cities", cities);
        return r;
    }

    /** The area with that code anywhere in the seed tree, or null. */
    Row areaByCode(String code) { return findArea(areas, code); }
    private static Row findArea(List<Object> list, String code) {
        for (Object o : list) {
            Row r = (Row) o;
            if (r.s("areaCode").equals(code)) return r;
            @SuppressWarnings("unchecked") Row k = findArea((List<Object>) r.get("cities"), code);
            if (k != null) return k;
        }
        return null;
    }
}
