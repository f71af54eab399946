// Stand-in for the Tencent IM service behind the SDK (not an SDK class): accounts and their userSigs, the signed-in
// devices, conversations and messages, friendships and profiles, groups with their members and join requests, all
// in memory. The SDK stand-in calls it for the signed-in user and reports its result codes on the main thread; the
// app's REST stand-in (stubs/server) calls its public "app server" methods the way an app server uses Tencent's
// server API: to issue userSigs, import accounts and friendships, create groups and set their members; and it
// hears of members joining and leaving through the AppServer callback it sets, as Tencent calls an app server back.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.group.TIMGroupPendencyMeta;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ImCloud {
    private static final String KEY = "stub-im-app-secret-key";
    private static final long EXPIRE = 180L * 86400;
    private static final Pattern SIG = Pattern.compile(
            "\"TLS\\.identifier\":\"([^\"]*)\",\"TLS\\.time\":(\\d+),\"TLS\\.expire\":(\\d+),\"TLS\\.sig\":\"([^\"]*)\"");
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, TIMManager> online = new HashMap<>();
    private static long seq, lastPendencyTime;
    private static AppServer appServer;

    private ImCloud() {
    }

    private static final class Account {
        final String id;
        String nick = "", face = "";
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final List<TIMMessage> unsynced = new ArrayList<>();
        long pendenciesRead;

        Account(String id) {
            this.id = id;
        }

        Conv conv(TIMConversation c) {
            return convs.computeIfAbsent(key(c), k -> new Conv(c));
        }
    }

    private static final class Conv {
        final TIMConversation conversation;
        final List<TIMMessage> msgs = new ArrayList<>();
        int read;
        TIMMessageDraft draft;

        Conv(TIMConversation conversation) {
            this.conversation = conversation;
        }
    }

    private static final class Group {
        final String id;
        String name;
        final Map<String, byte[]> custom = new HashMap<>();
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
        final List<TIMGroupPendencyItem> pendencies = new ArrayList<>();

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    // ---------- the app server's side ----------

    /** The app server's callbacks after a member joins or leaves a group (Group.CallbackAfterNewMemberJoin and
     *  Group.CallbackAfterMemberExit). */
    public interface AppServer {
        void memberChanged(String groupId, String user, boolean joined);
    }

    public static synchronized void setAppServer(AppServer server) {
        appServer = server;
    }

    /** A userSig for the identifier, signed with the app's key and valid for 180 days (TLS 2.0 layout). */
    public static String userSig(String identifier) {
        long t = System.currentTimeMillis() / 1000;
        // Unlike Tencent's TLS 2.0 userSig, this JSON has no TLS.sdkappid field and is neither
        // zlib-compressed nor encoded with Tencent's own Base64 alphabet; URL-safe Base64 without
        // padding stands in.
        String json = "{\"TLS.ver\":\"2.0\",\"TLS.identifier\":\"" + identifier + "\",\"TLS.time\":" + t + ",\"TLS.expire\":"
                + EXPIRE + ",\"TLS.sig\":\"" + hmac(identifier, t, EXPIRE) + "\"}";
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Creates or updates an account's profile; online friends hear of the change. */
    public static synchronized void importAccount(String id, String nickName, String faceUrl) {
        Account a = account(id);
        a.nick = nickName == null ? "" : nickName;
        a.face = faceUrl == null ? "" : faceUrl;
        TIMUserProfile p = profile(a);
        for (String f : a.friends) tell(f, c -> {
            if (c.friendshipProxyListener != null) c.friendshipProxyListener.OnFriendProfileUpdate(list(p));
        });
    }

    /** Makes two users friends, or ends it; both hear of it when online. */
    public static synchronized void setFriends(String a, String b, boolean friends) {
        Account x = account(a), y = account(b);
        boolean changed = friends ? x.friends.add(b) | y.friends.add(a) : x.friends.remove(b) | y.friends.remove(a);
        if (!changed) return;
        friendChanged(a, y, friends);
        friendChanged(b, x, friends);
    }

    /** A public group whose custom field Tag_Profile_Type holds profileType; the owner is its first member. */
    public static synchronized void createGroup(String groupId, String name, String owner, String profileType) {
        Group g = new Group(groupId, name);
        g.custom.put("Tag_Profile_Type", profileType.getBytes(StandardCharsets.UTF_8));
        groups.put(groupId, g);
        setMember(groupId, owner, TIMGroupMemberRoleType.Owner);
    }

    public static synchronized void renameGroup(String groupId, String name) {
        Group g = groups.get(groupId);
        if (g == null || name == null || name.equals(g.name)) return;
        g.name = name;
        for (String m : g.members.keySet()) tellGroup(m, g, false);
    }

    /** Adds a member, changes a member's role, or removes the member (NotMember); everyone concerned hears of it. */
    public static synchronized void setMember(String groupId, String user, TIMGroupMemberRoleType role) {
        Group g = groups.get(groupId);
        if (g == null) return;
        account(user);
        TIMGroupMemberInfo m = g.members.get(user);
        if (role == TIMGroupMemberRoleType.NotMember) {
            if (m != null) leave(g, user);
            return;
        }
        boolean added = m == null;
        if (added) {
            m = new TIMGroupMemberInfo(user, role);
            g.members.put(user, m);
            g.pendencies.removeIf(p -> p.getFromUser().equals(user));
            if (appServer != null) appServer.memberChanged(groupId, user, true);
        } else {
            m.role = role;
        }
        tellGroup(user, g, added);
        TIMGroupMemberInfo member = m;
        for (String o : g.members.keySet()) {
            if (!o.equals(user)) tell(o, c -> {
                if (c.groupAssistantListener == null) return;
                if (added) c.groupAssistantListener.onMemberJoin(g.id, list(member));
                else c.groupAssistantListener.onMemberUpdate(g.id, list(member));
            });
        }
    }

    // ---------- the SDK's side: sign-in ----------

    static synchronized int login(TIMManager device, String identifier, String sig) {
        int code = checkSig(identifier, sig);
        if (code != 0) return code;
        TIMManager other = online.get(identifier);
        if (other != null && other != device) other.forceOffline();
        online.values().remove(device);
        online.put(identifier, device);
        account(identifier);
        return 0;
    }

    static synchronized void logout(TIMManager device) {
        online.values().remove(device);
    }

    /** After sign-in: the connection, the refresh of the synced data, then the messages that came while away. */
    static synchronized void sync(TIMManager device) {
        Account a = account(device.getLoginUser());
        List<TIMConversation> conversations = new ArrayList<>();
        for (Conv c : a.convs.values()) conversations.add(c.conversation);
        List<TIMMessage> away = new ArrayList<>(a.unsynced);
        a.unsynced.clear();
        device.post(() -> {
            TIMUserConfig c = device.getUserConfig();
            if (c.connectionListener != null) c.connectionListener.onConnected();
            if (c.refreshListener != null) {
                c.refreshListener.onRefresh();
                c.refreshListener.onRefreshConversation(conversations);
            }
            if (!away.isEmpty()) for (TIMMessageListener l : device.messageListeners) l.onNewMessages(away);
        });
    }

    /** 0 when someone is signed in on this device, else 6208 when another device took over, else 6014. */
    public static int signedIn(String me) {
        return !me.isEmpty() ? 0 : TIMManager.getInstance().kicked ? 6208 : 6014;
    }

    // ---------- messages ----------

    /** Stamps and sends a message; kept ones go into both parties' history, the rest only to who is online. */
    static synchronized int send(TIMManager device, TIMConversation conv, TIMMessage msg, boolean keep) {
        String me = device.getLoginUser();
        int code = signedIn(me);
        if (code != 0) return code;
        List<String> to = new ArrayList<>();
        if (conv.getType() == TIMConversationType.C2C) {
            if (accounts.containsKey(conv.getPeer())) to.add(conv.getPeer());
            else code = 20003;
        } else if (conv.getType() == TIMConversationType.Group) {
            Group g = groups.get(conv.getPeer());
            if (g == null) code = 10010;
            else if (!g.members.containsKey(me)) code = 10007;
            else for (TIMGroupMemberInfo m : g.members.values()) {
                if (!m.getUser().equals(me) && m.receiveOpt != TIMGroupReceiveMessageOpt.NotReceive) to.add(m.getUser());
            }
        } else {
            code = 6017;
        }
        msg.sender = me;
        msg.self = true;
        msg.conversation = conv;
        msg.seq = ++seq;
        msg.rand = (long) (Math.random() * Integer.MAX_VALUE);
        msg.time = System.currentTimeMillis() / 1000;
        if (keep) account(me).conv(conv).msgs.add(msg);
        if (code != 0) return code;
        for (String r : to) {
            TIMMessage copy = msg.copyFor(new TIMConversation(conv.getType(),
                    conv.getType() == TIMConversationType.C2C ? me : conv.getPeer()));
            copy.status = TIMMessageStatus.SendSucc;
            deliver(r, copy, keep);
        }
        return 0;
    }

    /** Up to count messages older than last (the newest when null), newest first. */
    public static synchronized void history(TIMConversation conv, int count, TIMMessage last,
                                            TIMValueCallBack<List<TIMMessage>> callBack) {
        String me = me();
        int code = signedIn(me);
        List<TIMMessage> page = new ArrayList<>();
        if (code == 0) {
            Conv c = find(me, conv);
            List<TIMMessage> all = c == null ? Collections.<TIMMessage>emptyList() : c.msgs;
            int end = all.size();
            for (int i = 0; last != null && i < all.size(); i++) if (all.get(i).uniqueId == last.uniqueId) end = i;
            for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(all.get(i));
        }
        report(code, page, callBack);
    }

    /** The signed-in user's conversations, the one with the newest message first. */
    public static synchronized List<TIMConversation> conversations() {
        Account a = accounts.get(me());
        List<Conv> all = a == null ? new ArrayList<>() : new ArrayList<>(a.convs.values());
        all.sort((x, y) -> Long.compare(last(y), last(x)));
        List<TIMConversation> out = new ArrayList<>();
        for (Conv c : all) out.add(c.conversation);
        return out;
    }

    private static long last(Conv c) {
        return c.msgs.isEmpty() ? 0 : c.msgs.get(c.msgs.size() - 1).seq;
    }

    /** The newest count messages of the signed-in user's copy of the conversation, newest first. */
    public static synchronized List<TIMMessage> lastMsgs(TIMConversation conv, long count) {
        Conv c = find(me(), conv);
        List<TIMMessage> out = new ArrayList<>();
        for (int i = c == null ? -1 : c.msgs.size() - 1; i >= 0 && out.size() < count; i--) out.add(c.msgs.get(i));
        return out;
    }

    /** Messages from others after the last read mark. */
    public static synchronized long unread(TIMConversation conv) {
        Conv c = find(me(), conv);
        long n = 0;
        for (int i = c == null ? 0 : c.read; c != null && i < c.msgs.size(); i++) {
            TIMMessage m = c.msgs.get(i);
            if (!m.self && m.status == TIMMessageStatus.SendSucc) n++;
        }
        return n;
    }

    public static synchronized void read(TIMConversation conv) {
        Conv c = find(me(), conv);
        if (c != null) c.read = c.msgs.size();
    }

    public static synchronized void setDraft(TIMConversation conv, TIMMessageDraft draft) {
        if (!me().isEmpty()) account(me()).conv(conv).draft = draft;
    }

    public static synchronized TIMMessageDraft getDraft(TIMConversation conv) {
        Conv c = find(me(), conv);
        return c == null ? null : c.draft;
    }

    /** Recalls the signed-in user's own message in every copy; the other parties' revoke listeners hear of it. */
    public static synchronized void revoke(TIMConversation conv, TIMMessage msg, TIMCallBack callBack) {
        String me = me();
        int code = signedIn(me);
        if (code == 0 && (!msg.self || !conv.same(msg.conversation))) code = 10007;
        if (code == 0 && msg.time < System.currentTimeMillis() / 1000 - 120) code = 20016;
        for (Account a : code == 0 ? accounts.values() : Collections.<Account>emptyList()) {
            for (Conv c : a.convs.values()) {
                for (TIMMessage m : c.msgs) {
                    if (m.uniqueId != msg.uniqueId || m.seq != msg.seq) continue;
                    m.status = TIMMessageStatus.HasRevoked;
                    TIMMessageLocator locator = locator(m);
                    if (!a.id.equals(me)) tell(a.id, u -> {
                        TIMMessageRevokedListener l = u.messageRevokedListener;
                        if (l != null) l.onMessageRevoked(locator);
                    });
                }
            }
        }
        report(code, callBack);
    }

    /** Deletes a message from the signed-in user's own copy of its conversation. */
    public static synchronized boolean remove(TIMMessage msg) {
        // Only the status changes: the message stays in its conversation's list, so history() and
        // lastMsgs() still return it, whereas Tencent's remove deletes it from local storage.
        if (msg.status == TIMMessageStatus.Sending || msg.conversation == null) return false;
        msg.status = TIMMessageStatus.HasDeleted;
        return true;
    }

    public static TIMMessageLocator locator(TIMMessage m) {
        return new TIMMessageLocator(m.conversation == null ? "" : key(m.conversation), m.seq, m.rand, m.time);
    }

    // ---------- profiles and friends ----------

    public static synchronized List<TIMUserProfile> profiles(List<String> identifiers) {
        List<TIMUserProfile> out = new ArrayList<>();
        for (String id : identifiers) if (accounts.containsKey(id)) out.add(profile(accounts.get(id)));
        return out;
    }

    public static synchronized List<TIMUserProfile> friends() {
        String me = me();
        List<TIMUserProfile> out = new ArrayList<>();
        if (!me.isEmpty()) for (String f : account(me).friends) out.add(profile(account(f)));
        return out;
    }

    // ---------- groups ----------

    public static synchronized List<TIMGroupCacheInfo> groupsOf(List<String> groupIds) {
        String me = me();
        List<TIMGroupCacheInfo> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(me) && (groupIds == null || groupIds.contains(g.id))) out.add(cache(g, me));
        }
        return out;
    }

    /** Group profiles; the full one (memberOnly) only for groups the user is in. */
    public static synchronized void details(List<String> groupIds, boolean memberOnly,
                                            TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        String me = me();
        int code = signedIn(me);
        List<TIMGroupDetailInfo> out = new ArrayList<>();
        for (String id : code == 0 ? groupIds : Collections.<String>emptyList()) {
            Group g = groups.get(id);
            if (g == null) code = 10010;
            else if (memberOnly && !g.members.containsKey(me)) code = 10007;
            else out.add(detail(g));
        }
        report(code, out, callBack);
    }

    public static synchronized int applyJoin(String groupId, String reason) {
        String me = me();
        int code = signedIn(me);
        Group g = groups.get(groupId);
        if (code != 0) return code;
        if (g == null) return 10010;
        if (g.members.containsKey(me)) return 10013;
        g.pendencies.removeIf(p -> p.getFromUser().equals(me));
        lastPendencyTime = Math.max(System.currentTimeMillis() / 1000, lastPendencyTime + 1);
        g.pendencies.add(new TIMGroupPendencyItem(groupId, me, reason == null ? "" : reason, lastPendencyTime));
        return 0;
    }

    /** One page of the join requests the user left or, as owner or admin, may decide on; newest first. */
    public static synchronized void pendencies(long before, long count, TIMValueCallBack<TIMGroupPendencyListGetSucc> callBack) {
        String me = me();
        int code = signedIn(me);
        List<TIMGroupPendencyItem> all = new ArrayList<>(), page = new ArrayList<>();
        for (Group g : code == 0 ? groups.values() : Collections.<Group>emptyList()) {
            TIMGroupMemberInfo m = g.members.get(me);
            boolean manager = m != null && m.role != TIMGroupMemberRoleType.Normal;
            for (TIMGroupPendencyItem p : g.pendencies) if (manager || p.getFromUser().equals(me)) all.add(p);
        }
        all.sort((a, b) -> Long.compare(b.getAddTime(), a.getAddTime()));
        long unread = 0, read = code == 0 ? account(me).pendenciesRead : 0;
        for (TIMGroupPendencyItem p : all) {
            if (p.getAddTime() > read && !p.getFromUser().equals(me)) unread++;
            if ((before == 0 || p.getAddTime() < before) && page.size() < count) page.add(p);
        }
        report(code, new TIMGroupPendencyListGetSucc(new TIMGroupPendencyMeta(unread), page), callBack);
    }

    /** The owner or an admin accepts (the user joins) or refuses a join request; either way the request is gone. */
    public static synchronized int decide(TIMGroupPendencyItem item, boolean accept) {
        String me = me();
        int code = signedIn(me);
        Group g = groups.get(item.getGroupId());
        if (code != 0) return code;
        if (g == null) return 10010;
        TIMGroupMemberInfo mine = g.members.get(me);
        if (mine == null || mine.role == TIMGroupMemberRoleType.Normal) return 10007;
        if (!g.pendencies.remove(item)) return 6017;
        if (accept) setMember(g.id, item.getFromUser(), TIMGroupMemberRoleType.Normal);
        return 0;
    }

    public static synchronized void reportPendencies(long upTo) {
        if (!me().isEmpty()) account(me()).pendenciesRead = Math.max(account(me()).pendenciesRead, upTo);
    }

    public static synchronized int quit(String groupId) {
        String me = me();
        int code = signedIn(me);
        Group g = groups.get(groupId);
        if (code != 0) return code;
        if (g == null) return 10010;
        TIMGroupMemberInfo m = g.members.get(me);
        if (m == null) return 10007;
        if (m.role == TIMGroupMemberRoleType.Owner) return 10009;
        leave(g, me);
        return 0;
    }

    public static synchronized int dissolve(String groupId) {
        String me = me();
        int code = signedIn(me);
        Group g = groups.get(groupId);
        if (code != 0) return code;
        if (g == null) return 10010;
        TIMGroupMemberInfo m = g.members.get(me);
        if (m == null || m.role != TIMGroupMemberRoleType.Owner) return 10007;
        groups.remove(groupId);
        for (String u : g.members.keySet()) tell(u, c -> {
            if (c.groupAssistantListener != null) c.groupAssistantListener.onGroupDelete(groupId);
        });
        return 0;
    }

    /** Sets how a member receives the group's messages: members for themselves, owner and admins for anyone. */
    public static synchronized int modifyMember(String groupId, String user, TIMGroupReceiveMessageOpt opt) {
        String me = me();
        int code = signedIn(me);
        Group g = groups.get(groupId);
        if (code != 0) return code;
        if (g == null) return 10010;
        TIMGroupMemberInfo mine = g.members.get(me), target = g.members.get(user);
        if (mine == null || target == null || (!me.equals(user) && mine.role == TIMGroupMemberRoleType.Normal)) return 10007;
        if (opt != null) target.receiveOpt = opt;
        tellGroup(user, g, false);
        return 0;
    }

    /** The owner and admins add users to the group: result 1 added, 2 a member already, 0 no such user. */
    public static synchronized void invite(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        String me = me();
        int code = signedIn(me);
        Group g = groups.get(groupId);
        TIMGroupMemberInfo mine = g == null ? null : g.members.get(me);
        if (code == 0 && g == null) code = 10010;
        else if (code == 0 && (mine == null || mine.role == TIMGroupMemberRoleType.Normal)) code = 10007;
        List<TIMGroupMemberResult> results = new ArrayList<>();
        for (String u : code == 0 ? users : Collections.<String>emptyList()) {
            long result = g.members.containsKey(u) ? 2 : accounts.containsKey(u) ? 1 : 0;
            if (result == 1) setMember(groupId, u, TIMGroupMemberRoleType.Normal);
            results.add(new TIMGroupMemberResult(u, result));
        }
        report(code, results, callBack);
    }

    // ---------- results ----------

    /** Reports a result code to the callback on the main thread. */
    public static void report(int code, TIMCallBack callBack) {
        TIMManager.getInstance().post(() -> {
            if (code == 0) callBack.onSuccess();
            else callBack.onError(code, describe(code));
        });
    }

    public static <T> void report(int code, T value, TIMValueCallBack<T> callBack) {
        TIMManager.getInstance().post(() -> {
            if (code == 0) callBack.onSuccess(value);
            else callBack.onError(code, describe(code));
        });
    }

    static String describe(int code) {
        switch (code) {
            case 6013: return "sdk not initialized";
            case 6014: return "not logged in";
            case 6017: return "invalid parameters";
            case 6208: return "kicked off by another device";
            case 10007: return "no permission";
            case 10009: return "the owner cannot quit the group";
            case 10010: return "group does not exist";
            case 10013: return "already a group member";
            case 20003: return "user does not exist";
            case 20016: return "the message is too old to recall";
            case 70001: return "userSig expired";
            case 70003: return "userSig cannot be parsed";
            case 70009: return "userSig verification failed";
            case 70013: return "identifier does not match the userSig";
            default: return "error " + code;
        }
    }

    // ---------- helpers ----------

    /** 0 when sig was issued to identifier and is still valid, else 70003 unreadable, 70009 forged, 70013 issued to
     *  someone else, 70001 expired. */
    private static int checkSig(String identifier, String sig) {
        Matcher m;
        try {
            m = SIG.matcher(new String(Base64.getUrlDecoder().decode(sig), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return 70003;
        }
        if (!m.find()) return 70003;
        long t = Long.parseLong(m.group(2)), expire = Long.parseLong(m.group(3));
        if (!hmac(m.group(1), t, expire).equals(m.group(4))) return 70009;
        if (!m.group(1).equals(identifier)) return 70013;
        return System.currentTimeMillis() / 1000 > t + expire ? 70001 : 0;
    }

    private static String hmac(String identifier, long time, long expire) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Tencent's signed body also carries a TLS.sdkappid line; this one has only
            // identifier, time and expire.
            String body = "TLS.identifier:" + identifier + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
            return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    private static Account account(String id) {
        return accounts.computeIfAbsent(id, Account::new);
    }

    private static Conv find(String me, TIMConversation conv) {
        Account a = accounts.get(me);
        return a == null ? null : a.convs.get(key(conv));
    }

    private static String key(TIMConversation c) {
        return c.getType() + ":" + c.getPeer();
    }

    private static TIMUserProfile profile(Account a) {
        return new TIMUserProfile(a.id, a.nick, a.face);
    }

    private static <T> List<T> list(T item) {
        return Collections.singletonList(item);
    }

    private static TIMGroupDetailInfo detail(Group g) {
        // Every group here reports type Public; Tencent's service also has Private, ChatRoom and
        // AVChatRoom groups.
        return new TIMGroupDetailInfo(g.id, g.name, "Public", g.members.size(), new HashMap<>(g.custom));
    }

    private static TIMGroupCacheInfo cache(Group g, String user) {
        TIMGroupMemberInfo m = g.members.get(user);
        return new TIMGroupCacheInfo(detail(g), new TIMGroupSelfInfo(m.role, m.receiveOpt));
    }

    /** Keeps a message for its recipient and hands it to the recipient's device, or holds it until sign-in. */
    private static void deliver(String user, TIMMessage m, boolean keep) {
        Account a = account(user);
        if (keep) a.conv(m.conversation).msgs.add(m);
        TIMManager d = online.get(user);
        if (d != null) d.post(() -> {
            for (TIMMessageListener l : d.messageListeners) l.onNewMessages(list(m));
        });
        else if (keep) a.unsynced.add(m);
    }

    private static void leave(Group g, String user) {
        g.members.remove(user);
        if (appServer != null) appServer.memberChanged(g.id, user, false);
        tell(user, c -> {
            if (c.groupAssistantListener != null) c.groupAssistantListener.onGroupDelete(g.id);
        });
        for (String o : g.members.keySet()) tell(o, c -> {
            if (c.groupAssistantListener != null) c.groupAssistantListener.onMemberQuit(g.id, list(user));
        });
    }

    private static void tellGroup(String user, Group g, boolean added) {
        TIMGroupCacheInfo info = cache(g, user);
        tell(user, c -> {
            TIMGroupAssistantListener l = c.groupAssistantListener;
            if (l != null && added) l.onGroupAdd(info);
            else if (l != null) l.onGroupUpdate(info);
        });
    }

    private static void friendChanged(String user, Account other, boolean added) {
        TIMUserProfile p = profile(other);
        tell(user, c -> {
            TIMFriendshipProxyListener l = c.friendshipProxyListener;
            if (l != null && added) l.OnAddFriends(list(p));
            else if (l != null) l.OnDelFriends(list(other.id));
        });
    }

    /** Runs an event on a signed-in user's device, against the listeners its user config holds then. */
    private static void tell(String user, Consumer<TIMUserConfig> event) {
        TIMManager d = online.get(user);
        if (d != null) d.post(() -> event.accept(d.getUserConfig()));
    }
}
