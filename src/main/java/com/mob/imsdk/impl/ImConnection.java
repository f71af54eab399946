/*
 * Keeps one long-lived TCP session with the IM server and turns what arrives on it into stored
 * messages and app broadcasts. connect() runs on its own thread for a whole session: it fetches a
 * token and address, authenticates, then loops reading frames, handing chat packets to the handler
 * as what 1001 and status changes as what 3. Each frame has four ints (body length plus 12, CRC32
 * of the plain text, body length, protocol) followed by the body; sendPacket writes frames and
 * decodePacket checks them. Alarm broadcasts drive ping() and IP checks, and closeSocket() ends
 * the read loop so connect() retries. stop() sets isStopped, which turns later disconnects into a
 * final status, and resume() clears it.
 */
package com.mob.imsdk.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.imsdk.MessageSenderCache;
import com.mob.imsdk.ResultCallback;
import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.net.ImDataApi;
import com.mob.imsdk.net.ImServiceRegistry;
import com.mob.imsdk.net.LocalStore;
import com.mob.imsdk.utils.PacketEncoder;
import com.mob.tools.b_2;
import com.mob.tools.c.d;
import com.mob.tools.c.j;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

/**
 * 用来代理IMService中数据交互的代理类
 */
public class ImConnection {

    /**
     * Single process-wide instance, created lazily by getInstance().
     */
    private static ImConnection instance;

    /**
     * The handler is built here, so every later sendStatus, sendEmptyMessage or post from any
     * thread lands on the thread that handler is bound to.
     */
    private ImConnection() {
        // 配置handler的信息
        b_2 thread = new b_2();
        thread.start();
        handler = new Handler(thread.c(), createHandlerCallback());
    }

    /**
     * Synchronized on the class so two first callers cannot create two connections.
     */
    public synchronized static ImConnection getInstance() {
        if (instance == null) {
            instance = new ImConnection();
        }
        return instance;
    }

    // 供同包的类调用私有方法
    static IMMessage accessParseMessage(ImConnection connection, HashMap<String, Object> msg) {
        return connection.parseMessage(msg);
    }

    static void accessDispatchMessages(ImConnection connection, ArrayList<IMMessage> msgList) {
        connection.dispatchMessages(msgList);
    }

    static void accessConnect(ImConnection connection, boolean forceUpdateToken, boolean immediately) {
        connection.connect(forceUpdateToken, immediately);
    }

    /**
     * 解析消息，把map转换成类的重要实体方法
     *
     * @param msg 需要转换的消息
     * @return 转换后的消息实体
     */
    private IMMessage parseMessage(HashMap<String, Object> msg) {

        // Callers must handle null, which is also returned for an unknown type or for a one-to-one
        // message meant for someone else.
        if (msg == null || msg.isEmpty()) {
            return null;
        }

        final int TP_SINGLE_CHAT = 2;// 消息类型 单聊消息
        final int TP_GROUP_CHAT = 3;// 消息类型 群聊消息
        final int TP_REMINDER = 1;// 消息类型 提醒消息
        final int TP_SYSTEM_PROMPT = 5;// 消息类型 系统提示

        final int CODE_ATTACH_TP_TEXT = 1;
        final int CODE_ATTACH_TP_PHOTO = 2;
        final int CODE_ATTACH_TP_AUDIO = 3;
        final int CODE_ATTACH_TP_LOCATION = 4;
        final int CODE_ATTACH_TP_CARTE = 5;
        final int CODE_ATTACH_TP_CHANGE_NOTICE = 6;

        // Only types 1, 2, 3 and 5 are accepted; for example tp 4 or a missing tp returns null.
        int tp = j.a(msg.get("tp"), Integer.valueOf(0));

        if (tp != TP_SINGLE_CHAT && tp != TP_GROUP_CHAT && tp != TP_REMINDER && tp != TP_SYSTEM_PROMPT) {
            return null;
        }

        // Only type 2 is filtered by recipient; group, reminder and prompt messages keep whatever
        // "t" holds, which may be null.
        String to = (String) msg.get("t");

        // 单聊消息的接收者不是当前用户时，消息不应该显示出来
        if (tp == TP_SINGLE_CHAT && (TextUtils.isEmpty(to) || !to.equals(IMSDKImpl.getMuid()))) {
            return null;
        }

        long ct = j.a(msg.get("ct"), Long.valueOf(0));
        // String.valueOf turns a missing id into the text "null" rather than a null reference.
        String id = String.valueOf(msg.get("id"));
        String cid = (String) msg.get("cid");
        String bd = (String) msg.get("bd");

        // 创建消息对象，然后给消息这些填值
        IMMessage message = new IMMessage();
        message.setCreateTime(ct);
        message.setType(tp);
        message.setId(id);
        message.setConversationId(cid);
        message.setBody(bd);
        message.setTo(to);

        // 如果类型是提示类型，则创建对应的控制对象
        if (tp == TP_SYSTEM_PROMPT) {
            HashMap<String, Object> rs = (HashMap<String, Object>) msg.get("rs");
            int rs_tp = j.a(rs.get("tp"), Integer.valueOf(0));
            long rs_ct = j.a(rs.get("ct"), Long.valueOf(0));
            int rs_code = j.a(rs.get("cd"), Integer.valueOf(0));
            String rs_id = String.valueOf(rs.get("id"));
            // Only a result code of 200 attaches WarnData; otherwise the prompt comes back without
            // it, and processMessages then dispatches it without saving it.
            if (rs_code == 200) {
                // 创建提示数据，根据提示的类型放入对应的内容
                IMMessage.WarnData data = new IMMessage.WarnData();
                data.setWarnType(rs_tp);
                data.setWarnTime(rs_ct);
                // The args map always carries "id"; each case below adds its own keys, and an
                // rs_tp that no case handles leaves only "id".
                HashMap<String, Object> rs_data = new HashMap<String, Object>();
                rs_data.put("id", rs_id);
                switch (rs_tp) {
                    case 2: {
                        // Type 2 fetches the group from the server and drops its member list
                        // before storing it; if the fetch or parse throws, the error is logged and
                        // "group" is left out.
                        try {
                            IMGroup group = GroupParser.parseGroup((HashMap<String, Object>) ImDataApi.getGroup(rs_id, 3));
                            group.setMemberList(null);
                            rs_data.put("group", group);
                        } catch (Throwable t) {
                            ImServiceRegistry.getInstance().logError(t);
                        }
                    }
                    break;
                    case 3: {
                        rs_data.put("name", rs.get("name"));
                        IMUser user = UserMapper.parseUser((HashMap<String, Object>) rs.get("owner"));
                        rs_data.put("user", user);
                    }
                    break;
                    case 4: {
                        rs_data.put("notice", rs.get("notice"));
                        IMUser user = UserMapper.parseUser((HashMap<String, Object>) rs.get("owner"));
                        rs_data.put("user", user);
                    }
                    break;
                    case 5: {
                        IMUser oldMember = UserMapper.parseUser((HashMap<String, Object>) rs.get("oldOwner"));
                        IMUser newMember = UserMapper.parseUser((HashMap<String, Object>) rs.get("newOwner"));
                        rs_data.put("oldOwner", oldMember);
                        rs_data.put("newOwner", newMember);
                    }
                    break;
                    case 6: {
                        rs_data.put("owner", UserMapper.parseUser((HashMap<String, Object>) rs.get("owner")));
                        rs_data.put("name", rs.get("name"));
                    }
                    break;
                    case 7: {
                        IMUser user = UserMapper.parseUser((HashMap<String, Object>) rs.get("user"));
                        rs_data.put("user", user);
                    }
                    break;
                    case 8: {
                        try {
                            GroupParser.parseGroup((HashMap<String, Object>) ImDataApi.getGroup(rs_id, 3));
                        } catch (Throwable t) {
                            ImServiceRegistry.getInstance().logError(t);
                        }
                        // The inviter comes from the "invite" key, and "users" is added only when
                        // the list is present and non-empty.
                        rs_data.put("inviter", UserMapper.parseUser((HashMap<String, Object>) rs.get("invite")));
                        ArrayList<HashMap<String, Object>> tempUserList = (ArrayList<HashMap<String, Object>>) rs.get("users");
                        if (tempUserList != null && tempUserList.size() > 0) {
                            List<IMUser> userList = new ArrayList<IMUser>();
                            for (HashMap<String, Object> hashMap : tempUserList) {
                                userList.add(UserMapper.parseUser(hashMap));
                            }
                            rs_data.put("users", userList);
                        }
                    }
                    break;
                    case 9: {
                        IMUser user = UserMapper.parseUser((HashMap<String, Object>) rs.get("user"));
                        rs_data.put("user", user);
                    }
                    break;
                    case 10: {
                        rs_data.put("owner", UserMapper.parseUser((HashMap<String, Object>) rs.get("owner")));
                        ArrayList<HashMap<String, Object>> tempUserList = (ArrayList<HashMap<String, Object>>) rs.get("users");
                        if (tempUserList != null && tempUserList.size() > 0) {
                            List<IMUser> userList = new ArrayList<IMUser>();
                            for (HashMap<String, Object> hashMap : tempUserList) {
                                userList.add(UserMapper.parseUser(hashMap));
                            }
                            rs_data.put("users", userList);
                        }
                    }
                    break;
                    case 11: {
                        // Type 11 deletes the local conversation for rs_id before building the
                        // args.
                        ImDataManager.deleteConversation(rs_id, false);
                        rs_data.put("owner", UserMapper.parseUser((HashMap<String, Object>) rs.get("owner")));
                        rs_data.put("name", rs.get("name"));
                    }
                    break;
                }

                data.setArgs(rs_data);

                // 设置消息对应的属性
                message.setWarnData(data);

            }

        } else if (tp == TP_REMINDER) {
            // For a reminder, a non-empty reminder id that differs from the message's cid replaces
            // the conversation id.
            HashMap<String, Object> user_relation = (HashMap<String, Object>) msg.get("re");
            if (user_relation != null) {
                IMReminder reminder = UserMapper.parseReminder(user_relation);
                if (reminder != null && !TextUtils.isEmpty(reminder.getId()) && !reminder.getId().equals(cid)) {
                    message.setConversationId(reminder.getId());
                }
            }

        } else {
            if (tp == TP_GROUP_CHAT) {
                // 群聊消息：本地没有该群的数据时，从服务器获取
                IMGroup imGroup = ImDataManager.getGroup(cid);
                if (imGroup == null) {
                    try {
                        GroupParser.parseGroup((HashMap<String, Object>) ImDataApi.getGroup(cid, 3));
                    } catch (Throwable t) {
                        ImServiceRegistry.getInstance().logError(t);
                    }
                }
            }

            String from = (String) msg.get("f");
            HashMap<String, Object> u = (HashMap<String, Object>) msg.get("u");
            IMUser imUser = null;

            if (u != null) {
                imUser = UserMapper.parseUser(u);
            }

            // "from" is set even when "u" is absent; processMessages later resolves the sender
            // from it.
            message.setFrom(from);
            if (imUser != null) {
                message.setFromUserInfo(imUser);
            }

            // 开始解析附加消息
            HashMap<String, Object> attach = (HashMap<String, Object>) msg.get("ac");
            if (attach != null) {
                // An attachment is kept only for types 1 to 6; any other type leaves the message
                // without one.
                int attach_tp = j.a(attach.get("tp"), Integer.valueOf(0));
                if (attach_tp == CODE_ATTACH_TP_TEXT || attach_tp == CODE_ATTACH_TP_AUDIO
                        || attach_tp == CODE_ATTACH_TP_PHOTO || attach_tp == CODE_ATTACH_TP_LOCATION
                        || attach_tp == CODE_ATTACH_TP_CARTE || attach_tp == CODE_ATTACH_TP_CHANGE_NOTICE) {

                    // 构造一个附加消息对应的属性
                    IMMessage.Attach attach1 = new IMMessage.Attach();
                    attach1.setBody((String) attach.get("bd"));
                    attach1.setType(attach_tp);
                    int duration = j.a(attach.get("tl"), Integer.valueOf(0));
                    // Duration and size are stored only when positive, so 0 or a missing value
                    // leaves the IMMessage default in place.
                    if (duration > 0) {
                        attach1.setDuration(duration);
                    }
                    attach1.setThumbnail((String) attach.get("pc"));
                    attach1.setName((String) attach.get("fn"));
                    long size = j.a(attach.get("se"), Long.valueOf(0));
                    if (size > 0) {
                        attach1.setSize(size);
                    }

                    double lng = j.a(attach.get("lng"), Double.valueOf(0));
                    double lat = j.a(attach.get("lat"), Double.valueOf(0));
                    // Location is stored only when both values are positive; for example lng 116.4
                    // with lat 39.9 is kept, while lng -0.1 leaves both unset.
                    if (lng > 0 && lat > 0) {
                        attach1.setLongitude(lng);
                        attach1.setLatitude(lat);
                    }

                    // The ids cast is inside try so that a value of the wrong type is logged
                    // instead of failing the whole message.
                    try {
                        if (attach.containsKey("ids") && attach.get("ids") != null) {
                            attach1.setUserIds((ArrayList<String>) attach.get("ids"));
                        }
                    } catch (Throwable t) {
                        ImServiceRegistry.getInstance().logError(t);
                    }
                    message.setAttach(attach1);

                }
            }

        }

        return message;
    }


    /**
     * 将数据封装为请求包，内容放在"sv"节点下，参数放在"ag"中
     */
    private static String buildRequest(String tp, String ns, String k, String id, String f,
                                       String t, String rs, String er, HashMap<String, Object> map) {

        // Builds {"sv":{"tp":...,"ag":map}}. Null or empty optional fields are left out, while
        // "tp" and "ag" are always written. For example, connect's call yields
        // {"sv":{"tp":"gt","ns":"conn.auth","ag":{...}}}.
        HashMap<String, Object> source = new HashMap<String, Object>();
        HashMap<String, Object> sv = new HashMap<String, Object>();
        source.put("sv", sv);

        // 设置当前提交的类型
        sv.put("tp", tp);

        if (!TextUtils.isEmpty(ns)) {
            sv.put("ns", ns);
        }

        if (!TextUtils.isEmpty(rs)) {
            sv.put("rs", rs);
        }

        if (!TextUtils.isEmpty(t)) {
            sv.put("t", t);
        }

        if (!TextUtils.isEmpty(k)) {
            // 当前提交数据的key值
            sv.put("k", k);
        }

        if (!TextUtils.isEmpty(id)) {
            sv.put("id", id);
        }

        if (!TextUtils.isEmpty(f)) {
            sv.put("f", f);
        }

        if (!TextUtils.isEmpty(er)) {
            sv.put("er", er);
        }

        sv.put("ag", map);

        return ImDataApi.jsonParser.toJson(source);
    }

    /**
     * 创建一个发送APP的ACK回执的包
     *
     * @param ids  消息的id列表
     * @param time 发送消息的时间
     * @return 消息内容
     */
    private static String buildAckPacket(List<String> ids, long time) {
        // Builds {"ms":{"ids":[...],"ct":time}}, which sendAck sends as protocol 39283.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, Object> ms = new HashMap<String, Object>();
        map.put("ms", ms);

        ms.put("ids", ids);
        ms.put("ct", time);
        return ImDataApi.jsonParser.toJson(map);
    }

    /**
     * 收到数据包之后校验并解析；只有包的协议与期望的协议一致时才返回解析结果
     */
    private HashMap<String, Object> decodePacket(int tatolLen, int crc32, int bodyLen, int pt, byte[] receivedBody, int protocol) {
        // The session secretKey from connect() decodes every packet that is not plain text, so
        // this must run only after connect() has set the key.
        String receivedStr = null;
        try {
            // 根据不同的协议做解析
            if ((pt == 39312) ||
                    (pt == 39249) ||
                    (pt == 39252)
            ) {
                receivedStr = new String(receivedBody, "utf-8").trim();
            } else if (pt == 39285) {
                receivedStr = ImDataApi.decryptResponse(receivedBody, secretKey, true);
            } else {
                receivedStr = ImDataApi.decryptResponse(receivedBody, secretKey, false);
            }

            // 校验数据的完整性
            if (tatolLen != bodyLen + 12) {
                throw new Throwable("data verify failed total = " + tatolLen + ", bodyLen = " + bodyLen);
            }
            // readBody returns exactly bodyLen bytes, so this holds for every frame read in
            // connect(); it guards other callers.
            if (receivedBody.length != bodyLen) {
                throw new Throwable("data verify failed receivedBody = " + receivedBody.length + ", bodyLen = " + bodyLen);
            }
            // The CRC is taken over the decoded text, matching sendPacket, which computes it on
            // the plain text before encoding.
            CRC32 crc = new CRC32();
            crc.update(receivedStr.getBytes("utf-8"));
            int crc32_check = (int) crc.getValue();
            if (crc32 != crc32_check) {
                throw new Throwable("data verify failed crc32 = " + crc32_check + ", contentId = " + crc32);
            }

            ImServiceRegistry.getInstance().log("imService option = " + pt + ", protocol = " + protocol + ", response = " + receivedStr);

            // Parsed JSON is returned only when the packet's protocol equals the expected one, and
            // callers pass -1 when they want none. 39321 packets only adjust the ping counter.
            if (pt == protocol) {
                return (HashMap<String, Object>) ImDataApi.jsonParser.fromJson(receivedStr);
            } else if (pt == 39321) {
                HashMap<String, Object> heartbeatResponse = (HashMap<String, Object>) ImDataApi.jsonParser.fromJson(receivedStr);
                Integer cd = (Integer) heartbeatResponse.get("cd");

                // 心跳得到回应，减少未回应的ping次数
                if (cd == 200) {
                    pingSendCounts--;
                    if (pingSendCounts < 0) {
                        pingSendCounts = 0;
                    }
                }

            }

        } catch (Throwable t) {
            // Any failure, whether decoding, verification or JSON parsing, is logged and yields
            // null.
            ImServiceRegistry.getInstance().logError(t);
        }
        return null;
    }

    // 用来记录网络的类型
    private int networkType = -1;
    // 记录当前网络的IP
    private String networkId = null;
    // 用来记录当前的服务被停止了
    private boolean isStopped = true;
    // 与IM服务器之间的长连接
    private Socket socket;
    // 当前负责连接与接收数据的线程
    private Thread connectThread;
    Lock lock = new ReentrantLock();
    // Serialises frame writes only; lock is held by DeferredFlushThread for a whole session.
    private final Object writeLock = new Object();

    /**
     * Set by connect() and cleared in its finally block; ping() sends only while it is non-empty,
     * and it is also the ping body.
     */
    private String token;

    /**
     * Receives status changes and message intents. While it is null, received messages are still
     * saved, but they are neither broadcast nor acknowledged.
     */
    private ListenerDispatcher listener;
    /**
     * Registered by startService() and cleared by unregisterPing().
     */
    private BroadcastReceiver receiver;

    // 记录服务器的端口号
    private int port = 0;
    // 记录服务器的地址
    private String serverIp = null;
    // 记录心跳的时长（秒）
    private int heartbeatInterval = 180;
    // 记录检查IP的时长（秒）
    private int checkIpInterval = 3600;
    // 连续重连的次数
    private int reconnectCount = 0;
    // 用来定义对包数据的加密密钥
    byte[] secretKey = null;

    /**
     * 已发送但还没有得到回应的ping次数
     */
    private int pingSendCounts = 0;
    /**
     * Callbacks keyed by the client-generated nid from sendMessage; an entry is removed there when
     * the send fails.
     */
    HashMap<String, ResultCallback<Void>> pendingRequests = new HashMap<String, ResultCallback<Void>>();
    Handler handler;
    /**
     * 按消息id记录等待服务器回执的回调
     */
    private HashMap<String, ResultCallback<Void>> pendingCallbacks = new HashMap<String, ResultCallback<Void>>();

    /**
     * 通知连接状态的变化
     */
    final void onConnectStatusChanged(int status, int reason, String json) {
        // The listener may be null here; it is passed through to UserMapper as it is.
        ImServiceRegistry.getInstance().log("connectStatusChanged resson = " + reason + ", json = "
                + json + ", status = " + status + ", innerReceiver = " + listener);
        UserMapper.sendConnectStatus(listener, status, reason, json);
    }

    /**
     * 把连接的状态交给handler处理
     *
     * @param event 链接的状态
     * @param json  携带的信息
     */
    private void sendStatus(int event, String json) {
        // Status codes used in this file: 1 no network, 2 no user, 3 token failure, 4 retries
        // exhausted, 5 signed in elsewhere, 6 stopped; an auth failure passes the server code on
        // unchanged.
        final int MSG_STATUS = 3;

        // 把信息放到handler中去处理
        Message msg = new Message();
        msg.what = MSG_STATUS;
        msg.arg1 = event;
        // obj stays null for an empty json, so the receiving side must accept a missing payload.
        if (!TextUtils.isEmpty(json)) {
            msg.obj = json;
        }
        handler.sendMessage(msg);
    }

    private void dispatchMessages(ArrayList<IMMessage> msgList) {
        // doError true allows exactly one extra pass over messages whose sender could not be
        // resolved.
        processMessages(msgList, true);
    }

    private void processMessages(ArrayList<IMMessage> msgList, boolean doError) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }

        // 记录接受到的信息和错误的信息
        ArrayList<IMMessage> msgs = new ArrayList<IMMessage>();
        ArrayList<IMMessage> errorMsgs = new ArrayList<IMMessage>();
        List<String> ids = new ArrayList<String>();

        // Type 5 is kept only with warn data, type 1 passes through as it is, and all other types
        // must end up with a resolvable sender.
        for (IMMessage msg : msgList) {
            boolean flag = true;
            IMUser user = null;
            user = msg.getFromUserInfo();
            if (msg.getType() == 5) {
                if (msg.getWarnData() != null) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (msg.getType() != 1) {
                if (msg.getType() == 2) {
                    // One-to-one messages are readdressed to the current user id before they are
                    // stored.
                    msg.setTo(IMSDKImpl.getUserId());
                }
                if (user != null) {
                    msg.setFrom(user.getId());
                } else {
                    // Group messages look up the sender with the group id as context, which may
                    // fetch from the server; other types use a local lookup. An unresolved sender
                    // puts the message in errorMsgs, so it is not saved, dispatched or
                    // acknowledged in this pass.
                    if (msg.getType() == 3) {
                        user = UserMapper.findOrFetchUser(msg.getFrom(), msg.getTo());
                    } else {
                        user = UserMapper.findUser(msg.getFrom());
                    }

                    if (user == null || TextUtils.isEmpty(user.getId())) {
                        errorMsgs.add(msg);
                        continue;
                    }
                    ImServiceRegistry.getInstance().log(
                            "imService received msg from user = " + ImDataApi.jsonParser.toJson(user));
                    msg.setFrom(user.getId());
                    msg.setFromUserInfo(user);
                }
            }

            // Every kept message is acknowledged and marked status 0, including a type 5 without
            // warn data, which is dispatched but not saved.
            ids.add(msg.getId());
            msg.setStatus(0);
            if (flag) {
                ImDataManager.saveMessage(msg);
            }

            msgs.add(msg);
        }

        // All messages go out in one intent. The ack follows the dispatch and only when there is a
        // listener, so without one the server receives no ack.
        if (listener != null && !msgs.isEmpty()) {
            final String ACTION_MESSAGE_RECEIVED = "com.mob.im.intent.MESSAGE_RECEIVED";

            // 如果当前的监听者存在并且接收到的消息不为空，则直接发送数据就可以了
            Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
            intent.putExtra("msg", msgs);
            listener.dispatchIntent(MobSDK.b(), intent);

            sendAck(ids);
        }

        ImServiceRegistry.getInstance().log("imService errorMsgList = "
                + errorMsgs.toString() + ", doError = " + doError);
        // 当接受到的消息中存在错误消息，并且消息的标志为成立的时候
        if (doError) {
            // The second pass runs with doError false, so a sender that is still unknown is logged
            // and the message dropped. For example, 3 messages with 1 unknown sender dispatch 2
            // now and retry 1 once.
            if (errorMsgs.size() > 0) {
                processMessages(errorMsgs, false);
            }
        }
    }

    private void sendAck(List<String> ids) {
        // A null or empty id list sends nothing.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        String content = buildAckPacket(ids, System.currentTimeMillis());
        try {
            // Sent encrypted with the current session key and without compression; a send failure,
            // including a null socket, is only logged.
            sendPacket(39283, secretKey, content, false, true);
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().logError(t);
        }
    }


    /**
     * Runs on the connect thread and blocks for the whole session. The steps are token, socket,
     * auth and then the read loop. On exit it cleans up and either reports a final status or
     * starts a new thread that calls connect again.
     */
    private void connect(boolean forceUpdateToken, boolean immediately) {
        ImServiceRegistry.getInstance().log("imService newTcpSocket forceUpdateToken = "
                + forceUpdateToken + ", thread = " + Thread.currentThread().getId() + ", immediately = " + immediately);
        if (immediately) {
            // The handler gets what 2 up front here; the delayed retry path below posts the same
            // message before it waits.
            handler.sendEmptyMessage(2);
        }

        // 查询当前是否有网络，没有网络，直接短路请求
        networkType = getNetworkType();

        // With no network or no user it reports status and returns without scheduling a retry, so
        // recovery depends on reconnect() being called later.
        if (networkType == 0) {
            ImServiceRegistry.getInstance().log("imService network disable");
            sendStatus(1, "{\"network disable\"");
            return;
        }

        if (TextUtils.isEmpty(IMSDKImpl.getUserId())) {
            ImServiceRegistry.getInstance().log("imService user not login");
            sendStatus(2, "{\"user not login\"}");
            return;
        }

        // 申请一个Token
        HashMap<String, Object> res = null;
        // A null token result means no server address either, so it reports status 3 and stops
        // without retrying.
        res = ImDataApi.loadToken(forceUpdateToken);
        if (res == null) {
            ImServiceRegistry.getInstance().log("imService auth 1 failed");
            sendStatus(3, "{\"auth 1 failed\"}");
            return;
        }

        // 服务器下发了心跳时长时使用服务器的配置
        int tempHeartbeat = ImDataApi.getHeartbeatInterval();
        // A server-supplied interval replaces the current one only when positive; otherwise the
        // previous value (180 s at start) stays.
        if (tempHeartbeat > 0) {
            heartbeatInterval = tempHeartbeat;
        }

        token = (String) res.get("token");
        serverIp = (String) res.get("addr");
        port = j.a(res.get("port"), Integer.valueOf(0));
        ImServiceRegistry.getInstance().log("imService serverIp = " + serverIp + ", port = " +
                port + ", muid = " + IMSDKImpl.getMuid()
                + ", heartbeat = " + tempHeartbeat);

        // An incomplete reply clears the cached token so that the next attempt asks for a new one.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(serverIp) || port == 0) {
            // 服务器的配置不完整，清除本地的配置
            ImDataApi.clearToken();
            ImServiceRegistry.getInstance().log("imService auth 2 failed");
            sendStatus(3, "{\"auth 2 failed\"}");
            return;
        }

        // 生成本次连接用于加解密数据包的密钥
        secretKey = ImDataApi.randomKey();

        // The field is assigned before connecting so that stop() or closeSocket() on another
        // thread can close it, which breaks the blocking reads below.
        socket = new Socket();
        DataInputStream dis = null;
        InputStream is = null;
        try {
            if (!socket.getKeepAlive()) {
                socket.setKeepAlive(true);
            }
            if (!socket.getOOBInline()) {
                socket.setOOBInline(true);
            }
            if (!socket.getTcpNoDelay()) {
                socket.setTcpNoDelay(true);
            }
            if (!socket.getReuseAddress()) {
                socket.setReuseAddress(true);
            }

            InetSocketAddress address = new InetSocketAddress(serverIp, port);

            try {
                // 尝试连接服务器，失败后立即重连
                socket.connect(address);
            } catch (Throwable t) {
                // A failed TCP connect sets immediately, so the retry below skips the two-second
                // wait.
                immediately = true;
                throw t;
            }

            // 连接上服务器之后，需要向服务器发送认证的参数，包括appKey等参数，让服务端去识别
            socket.setSoTimeout(60 * 1000);
            socket.setKeepAlive(true);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("appkey", MobSDK.d());
            data.put("plat", 1);
            data.put("duid", ImDataApi.getDeviceId());
            data.put("muid", IMSDKImpl.getMuid());
            data.put("token", token);
            data.put("secretKey", ImDataApi.rsaEncrypt(secretKey));

            long lastMessageTime = LocalStore.getLastMsgTime();
            // "ct" is sent only for a known last message time; 0 leaves it out.
            if (lastMessageTime > 0) {
                data.put("ct", lastMessageTime);
            }
            String request = buildRequest("gt", "conn.auth", null, null, null, null, null, null, data);
            // Sent without encryption because this packet itself carries the wrapped key the
            // server needs for later frames.
            if (!sendPacket(39248, secretKey, request, false, false)) {
                immediately = true;
                throw new Throwable("send data error");
            }
            is = socket.getInputStream();
            dis = new DataInputStream(is);

            // 读取认证的结果
            int authTotal = dis.readInt();
            int authContentId = dis.readInt();
            int authBodyLen = dis.readInt();
            int authOption = dis.readInt();
            byte[] authBody = readBody(dis, authBodyLen);
            ImServiceRegistry.getInstance().log("imService total = " + authTotal + ", contentId = " + authContentId
                    + ", bodyLen = " + authBodyLen + ", option = " + authOption);
            HashMap<String, Object> authResponse = decodePacket(authTotal, authContentId, authBodyLen, authOption,
                    authBody, 39249);
            // The code is read from sv.rs.cd. If decodePacket returned null, this line throws, and
            // the outer catch then takes the delayed retry path.
            int code = (Integer) ((HashMap<String, Object>) ((HashMap<String, Object>) authResponse.get("sv"))
                    .get("rs")).get("cd");
            if (code != 200) {
                // These codes restart the whole sequence on this same thread with a new token, and
                // that nested session runs to its end before this call returns. Any other code
                // reports the server code as status and returns with no retry.
                if (code == 4110006 || code == 4110004 || code == 4110008 || code == 5110206
                        || code == 5110204 || code == 5110205 || code == 5110223) {
                    // 这些错误需要强制刷新token之后立即重连
                    connect(true, true);
                } else {
                    ImServiceRegistry.getInstance().log("imService socket connect failed");
                    sendStatus(code, "{\"socket connect failed\"}");
                }
                return;
            }

            // 认证成功，开始接收服务器推送的数据
            handler.sendEmptyMessage(1);
            socket.setSoTimeout(0);
            ImServiceRegistry.getInstance().log("imService receive ing isStopped = " + isStopped);
            // The retry counter resets only here, so the limit below counts failures in a row
            // since the last successful auth.
            reconnectCount = 0;

            while (!isStopped) {
                try {
                    is = socket.getInputStream();
                    dis = new DataInputStream(is);

                    // 包头依次是总长度、crc32、包体长度、协议
                    int total = dis.readInt();
                    int contentId = dis.readInt();
                    int bodyLen = dis.readInt();
                    int option = dis.readInt();
                    byte[] body = readBody(dis, bodyLen);

                    // Chat packets are decoded against their own protocol and queued for the
                    // handler as what 1001 with the protocol in arg1; a packet that fails checks
                    // is dropped.
                    if (option == 39281 || option == 39282 || option == 39285 || option == 39284) {
                        // 收到消息，交给handler处理
                        HashMap<String, Object> msgMap = decodePacket(total, contentId, bodyLen, option, body, option);
                        ImServiceRegistry.getInstance().log("imService msg received handler1 = " + handler
                                + ", map = " + msgMap);
                        if (msgMap != null) {
                            Message message = new Message();
                            message.arg1 = option;
                            message.what = 1001;
                            message.obj = msgMap;
                            boolean sendResult = handler.sendMessage(message);
                            ImServiceRegistry.getInstance().log("imService msg received handler send result = "
                                    + sendResult);
                        }
                        continue;
                    }

                    if (option != 39253) {
                        if (option == 39312) {
                            // A 39312 packet with cd 4110006 ends the session and makes the retry
                            // fetch a new token; other 39312 packets are ignored.
                            HashMap<String, Object> result = decodePacket(total, contentId, bodyLen, option, body, 39312);
                            if (result != null && j.a(result.get("cd"), Integer.valueOf(0)) == 4110006) {
                                // 需要刷新token之后重连
                                forceUpdateToken = true;
                                break;
                            }
                        } else {
                            // Expecting -1 means no map comes back, so only the heartbeat side
                            // effect in decodePacket applies to these packets.
                            decodePacket(total, contentId, bodyLen, option, body, -1);
                        }
                        continue;
                    }

                    // For 39253, sv.tp "3" is a server push, "get" or "1" is a send receipt, and
                    // anything else is skipped.
                    HashMap<String, Object> response = decodePacket(total, contentId, bodyLen, option, body, option);
                    HashMap<String, Object> sv = (HashMap<String, Object>) response.get("sv");
                    String svType = String.valueOf(sv.get("tp"));
                    if (!"3".equals(svType)) {
                        // 发送消息的回执
                        if (!"get".equals(svType) && !"1".equals(svType)) {
                            continue;
                        }
                        String msgId = String.valueOf(((HashMap<String, Object>) sv.get("ag")).get("id"));
                        // remove() makes each callback fire at most once, and a receipt with no
                        // matching callback is ignored.
                        ResultCallback<Void> callback = pendingCallbacks.remove(msgId);
                        if (callback == null) {
                            continue;
                        }
                        HashMap<String, Object> rs = (HashMap<String, Object>) response.get("rs");
                        // The result is read from the top-level "rs", not sv.rs. Only cd 200 marks
                        // the stored message status 3 and reports success; a missing cd counts as
                        // -1 and reports the "bd" text as the error.
                        if (j.a(rs.get("cd"), Integer.valueOf(-1)) == 200) {
                            IMMessage message = ImDataManager.getMessage(msgId);
                            message.setStatus(3);
                            ImDataManager.updateMessage(msgId, message);
                            UserMapper.notifySuccess(callback, null);
                        } else {
                            UserMapper.notifyError(callback, -1, String.valueOf(rs.get("bd")));
                        }
                        continue;
                    }

                    HashMap<String, Object> rs = (HashMap<String, Object>) sv.get("rs");
                    int rsType = j.a(rs.get("tp"), Integer.valueOf(-1));
                    // Push type 1 is a sign-in from another device, type 2 withdraws a message,
                    // and other types are ignored.
                    if (rsType != 1) {
                        if (rsType == 2) {
                            // 消息被撤回
                            String msgId = String.valueOf(rs.get("id"));
                            String cid = String.valueOf(rs.get("cid"));
                            long createAt = j.a(rs.get("createAt"), Long.valueOf(0));
                            List<String> ids = new ArrayList<String>();
                            ids.add(String.valueOf(sv.get("id")));
                            ArrayList<IMMessage> msgs = new ArrayList<IMMessage>();
                            // The withdrawn message goes out as a stub with status 3. The stored
                            // copy is updated only when it exists and has a recipient, and the ack
                            // uses sv.id, not the message id.
                            IMMessage message = new IMMessage();
                            message.setId(msgId);
                            message.setConversationId(cid);
                            message.setCreateTime(createAt);
                            message.setStatus(3);
                            msgs.add(message);
                            IMMessage localMessage = ImDataManager.getMessage(msgId);
                            if (localMessage != null && !TextUtils.isEmpty(localMessage.getTo())) {
                                localMessage.setStatus(3);
                                ImDataManager.updateMessage(msgId, localMessage);
                            }
                            if (listener != null && !msgs.isEmpty()) {
                                Intent intent = new Intent("com.mob.im.intent.MESSAGE_RECEIVED");
                                intent.putExtra("msg", msgs);
                                listener.dispatchIntent(MobSDK.b(), intent);
                                sendAck(ids);
                            }
                            String senderId = MessageSenderCache.getInstance().getSenderId(msgId);
                            // The withdraw notice needs a cached sender with a nickname and a
                            // listener; the cache entry is removed only after the notice is sent.
                            if (senderId != null) {
                                String nickname = MessageSenderCache.getInstance().getUser(senderId).getNickname();
                                if (nickname != null && listener != null) {
                                    Intent intent = new Intent("com.mob.im.intent.MSG_WITHDRAW");
                                    intent.putExtra("msgWithDraw", nickname);
                                    intent.putExtra("id", msgId);
                                    listener.dispatchIntent(MobSDK.b(), intent);
                                    MessageSenderCache.getInstance().remove(msgId);
                                }
                            }
                        }
                        continue;
                    }

                    // 账号在其他设备登录，结束当前连接且不再重连
                    int plat = j.a(rs.get("plat"), Integer.valueOf(0));
                    long createAt = j.a(rs.get("createAt"), Long.valueOf(0));
                    HashMap<String, Object> loginInfo = new HashMap<String, Object>();
                    loginInfo.put("lastLoginDevice", plat);
                    loginInfo.put("lastLoginTime", createAt);
                    ImServiceRegistry.getInstance().log("imService im login in other device");
                    sendStatus(5, ImDataApi.jsonParser.toJson(loginInfo));
                    return;
                } catch (Throwable t) {
                    ImServiceRegistry.getInstance().logError(t);
                    // Any read failure, including the one caused by closeSocket() or stop(),
                    // breaks out with immediately set, so the retry starts without waiting.
                    immediately = true;
                    break;
                }
            }

        } catch (Throwable t) {
            // Errors before the loop keep immediately unchanged, so a failed auth parse, for
            // example, waits two seconds before retrying.
            ImServiceRegistry.getInstance().logError(t);
        } finally {
            // Runs on every exit, nested-connect return included. It nulls socket and token, so
            // ping() stops sending until the next session is up.
            try {
                if (dis != null) {
                    dis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Throwable t) {
                ImServiceRegistry.getInstance().logError(t);
            }
            try {
                socket.close();
            } catch (Throwable t) {
                ImServiceRegistry.getInstance().logError(t);
            }
            socket = null;
            token = null;
        }

        ImServiceRegistry.getInstance().log("imService disconnect forceUpdateToken = " + forceUpdateToken
                + ", isStopped = " + isStopped + ", immediatelyReconnect = " + immediately);
        boolean stopped;
        synchronized (this) {
            stopped = isStopped;
            // A resume() from here on finds no live connect thread and starts a new one.
            if (stopped && connectThread == Thread.currentThread()) {
                connectThread = null;
            }
        }
        // After stop() no retry is started; status 6 is reported instead.
        if (stopped) {
            ImServiceRegistry.getInstance().log("imService user logout");
            sendStatus(6, "{\"user logout\"}");
            return;
        }
        // Failures 1 to 4 in a row each start a retry; the fifth finds the counter at 4, reports
        // status 4 and stops retrying.
        if (reconnectCount > 3) {
            reconnectCount = 0;
            ImServiceRegistry.getInstance().log("imService socket exception");
            sendStatus(4, "{\"socket exception\"}");
        } else {
            reconnectCount++;
            // A delayed retry posts what 2 and sleeps on this dying thread for two seconds before
            // the new thread starts.
            if (!immediately) {
                handler.sendEmptyMessage(2);
                try {
                    Thread.sleep(2000L);
                } catch (Throwable t) {
                }
            }
            // Copied to a final local for the anonymous class; the retry always passes immediately
            // false, so its own start does not post what 2.
            final boolean retryForceToken = forceUpdateToken;
            Thread retry = new Thread() {
                @Override
                public void run() {
                    connect(retryForceToken, false);
                }
            };
            // The new thread is recorded under the same lock reconnect() checks, so a concurrent
            // reconnect sees it alive and starts no second session.
            synchronized (this) {
                connectThread = retry;
                retry.start();
            }
        }
    }

    /**
     * 按包头中的长度读取包体，数据随读取逐步缓存
     */
    private static byte[] readBody(DataInputStream dis, int bodyLen) throws IOException {
        // A negative length is rejected and 0 returns an empty array. Reads run in chunks until
        // exactly bodyLen bytes arrive; for example 20000 reads as 8192, 8192 and 3616 when each
        // read fills its chunk.
        if (bodyLen < 0) {
            throw new IOException("invalid body length " + bodyLen);
        }
        byte[] buffer = new byte[8192];
        // The output starts at no more than 8192 bytes and grows only as data actually arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(bodyLen, buffer.length));
        int remaining = bodyLen;
        while (remaining > 0) {
            int read = dis.read(buffer, 0, Math.min(buffer.length, remaining));
            // End of stream before bodyLen bytes ends the frame with EOFException, which connect()
            // treats as a lost connection.
            if (read < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

    /**
     * 从应用层发送请求到服务器的数据
     *
     * @param protocol 协议的类型
     * @param sk       加密的密钥
     * @param data     数据内容
     * @param compress 是否压缩
     * @param encrypt  是否加密
     */
    private boolean sendPacket(int protocol, byte[] sk, String data, boolean compress, boolean encrypt) throws Throwable {
        byte[] encryptedData = null;
        int contentId = 0;
        int dataLength = 0;
        // Null data or any encoding error leaves contentId at 0, which makes the method return
        // false without writing anything.
        if (data != null) {
            // 如果请求的数据不为空，设置crc32的校验值
            try {
                CRC32 crc = new CRC32();
                crc.update(data.getBytes("utf-8"));
                contentId = (int) crc.getValue();

                if (encrypt) {
                    encryptedData = ImDataApi.encodeMessage(sk, data, compress);
                } else {
                    encryptedData = data.getBytes("utf-8");
                }
            } catch (Throwable t) {
                ImServiceRegistry.getInstance().logError(t);
            }
        }

        if (encryptedData != null) {
            dataLength = encryptedData.length;
        }


        // 检验和数据的长度
        if (contentId == 0) {
            ImServiceRegistry.getInstance().log("imService data sent failed");
            return false;
        }

        ImServiceRegistry.getInstance().log("imService send contentLen = "
                + dataLength + ", contentId = " + contentId + ", encode = " + encrypt
                + ", zip = " + compress + ", protocol = " + protocol);

        // 发送请求数据
        OutputStream os = socket.getOutputStream();
        // All four header ints and the body go out under one lock, so sends from different threads
        // (auth and acks, handler posts, pings) cannot interleave inside a frame. For example, 100
        // encoded bytes give the header 112, crc, 100, protocol.
        synchronized (writeLock) {
            os.write(PacketEncoder.intToBytes((dataLength + 12)));
            os.write(PacketEncoder.intToBytes(contentId));
            os.write(PacketEncoder.intToBytes(dataLength));
            os.write(PacketEncoder.intToBytes(protocol));
            os.write(encryptedData);
            os.flush();
        }

        // 数据发送完成
        ImServiceRegistry.getInstance().log("imService data sent");

        return true;
    }

    /**
     * 处理handler发送信息的接收
     */
    private Handler.Callback createHandlerCallback() {
        return new ImHandlerCallback(this);
    }

    /**
     * 关闭当前的连接，由接收线程负责重连；没有连接时直接重新建立连接
     */
    private void closeSocket() {
        // Does nothing once stopped or with no user signed in. With no open socket it starts a
        // session directly; otherwise closing the socket breaks the read loop, and connect()
        // itself retries.
        if (isStopped) {
            return;
        }

        if (TextUtils.isEmpty(IMSDKImpl.getUserId())) {
            return;
        }

        if (socket == null || socket.isClosed()) {
            socket = null;
            reconnect();
            return;
        }
        try {
            // 关闭socket连接
            socket.close();
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().logError(t);
        }

        // The connect thread's finally block also nulls the field, whichever runs first.
        socket = null;

    }

    /**
     * 建立一个数据推送服务
     */
    private void reconnect() {
        // Resets the unanswered-ping count because a new session starts with none outstanding.
        pingSendCounts = 0;
        networkType = getNetworkType();
        if (networkType == 0) {
            ImServiceRegistry.getInstance().log("imService network disable");
            sendStatus(1, "{\"network disable\"");
            return;
        }

        // Starts a thread only when none is alive, so ping failures, IP changes and isAlive()
        // checks that fire together still create one session.
        synchronized (this) {
            if (connectThread != null && connectThread.isAlive()) {
                return;
            }
            // 创建一个线程
            DeferredFlushThread dft = new DeferredFlushThread(this);
            connectThread = dft;
            dft.start();
        }
    }


    /**
     * 启动创建心跳和ip轮训的服务
     */
    final void startService() {
        // 注册心跳的广播
        receiver = createReceiver();
        // The receiver listens only for the ping action; the first ping and IP-check alarms are
        // scheduled right after it is registered.
        MobSDK.b().registerReceiver(receiver,
                new IntentFilter("com.mob.push.intent.PING"));

        // 开始心跳检查
        schedulePing();
        // 开始IP轮询
        scheduleCheckIp();

    }

    /**
     * 注销心跳的广播
     */
    final void unregisterPing() {
        // The null check makes repeated calls harmless; the receiver is unregistered once.
        if (receiver != null) {
            MobSDK.b().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 检查网络的IP，IP变化时关闭当前连接
     */
    final void refreshNetworkId() {
        String newNetworkId = d.a(MobSDK.b()).Q();
        if (networkId == null || "0.0.0.0".equals(networkId)) {
            networkId = newNetworkId;
        } else if (!networkId.equals(newNetworkId)) {
            networkId = newNetworkId;
            closeSocket();
        }
    }

    /**
     * 监听心跳的广播
     */
    private BroadcastReceiver createReceiver() {
        return new PingReceiver(this);
    }

    /**
     * 发送一个心跳ping，如果已有3次ping没有回应，则关闭连接并且尝试重连
     */
    final void ping() {
        try {
            ImServiceRegistry.getInstance().log("imService ping pingSendCounts = " + pingSendCounts);

            // The counter grows per ping and falls per cd-200 reply. With no replies, pings go out
            // at counts 0, 1 and 2, and the fourth alarm finds 3 and closes the socket instead of
            // pinging.
            if (pingSendCounts > 2) {
                // 关闭套接字
                closeSocket();
                return;
            }

            if (socket != null && !TextUtils.isEmpty(token)) {
                // The ping body is the session token, encrypted with the session key as protocol
                // 39320; the server's 39321 reply lowers the counter in decodePacket.
                boolean sent = sendPacket(39320, secretKey, token, false, true);
                if (sent) {
                    pingSendCounts++;
                }

                // 不论本次心跳是否发送成功，都安排下一次心跳
                schedulePing();
            }
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().logError(t);
            // An exception while sending counts as a dead link, so the socket is closed and the
            // session retries.
            closeSocket();
        }

    }

    private void schedulePing() {
        Intent intent = new Intent("com.mob.push.intent.PING");
        // The same action and request code reuse one PendingIntent, so each call replaces the
        // pending ping alarm instead of adding another.
        PendingIntent ping = PendingIntent.getBroadcast(MobSDK.b(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) MobSDK.b().getSystemService(Context.ALARM_SERVICE);
        // The interval is in seconds; the default 180 puts the alarm 180000 ms after the current
        // elapsed time, and it wakes the device.
        long sendTime = SystemClock.elapsedRealtime() + heartbeatInterval * 1000L;
        // API 23 and above fire even in idle mode, 19 to 22 use an exact alarm, and older versions
        // use set().
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, sendTime, ping);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, sendTime, ping);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, sendTime, ping);
        }
    }

    /**
     * 定时发出检查IP的广播
     */
    final void scheduleCheckIp() {
        Intent intent = new Intent("com.mob.push.intent.CHECK_IP");
        PendingIntent ping = PendingIntent.getBroadcast(MobSDK.b(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) MobSDK.b().getSystemService(Context.ALARM_SERVICE);
        // Same scheme as schedulePing with a different action, hourly by default; its
        // PendingIntent is separate from the ping one because the actions differ.
        long sendTime = SystemClock.elapsedRealtime() + checkIpInterval * 1000L;
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, sendTime, ping);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, sendTime, ping);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, sendTime, ping);
        }
    }

    /**
     * 返回当前网络活动状态
     *
     * @return 0-disable, 1-wifi, 2-2g, 3-3g, 4-4g
     */
    private int getNetworkType() {
        d instance = d.a(MobSDK.b());
        String networkType = instance.z();
        // Matching ignores case, for example "WIFI" gives 1. Any other value, null included, gives
        // 0, which connect() and reconnect() treat as no network.
        if ("wifi".equalsIgnoreCase(networkType)) {
            return 1;
        }

        if ("4G".equalsIgnoreCase(networkType)) {
            return 4;
        }

        if ("3G".equalsIgnoreCase(networkType)) {
            return 3;
        }

        if ("2G".equalsIgnoreCase(networkType)) {
            return 2;
        }

        return 0;

    }

    protected final void onNetworkChanged(int newType) {
        // An unchanged type is ignored; otherwise the stored network address is refreshed before
        // the type is compared.
        if (newType == networkType) {
            return;
        }
        networkId = d.a(MobSDK.b()).Q();
        ImServiceRegistry.getInstance().log("onNetworkChanged type = "
                + newType + ", lastNetworkType = " + networkType);
        // The first report after start only records the type, because networkType is still -1 and
        // there is no earlier state to compare with.
        if (networkType == -1) {
            networkType = newType;
            return;
        }
        if (newType != 0 && networkType != 1 && newType != 1 && networkType != 2 && networkType != 3) {
            int oldType = networkType;
        }
        // Every later change of type closes the socket, and closeSocket() then leads to a
        // reconnect.
        networkType = newType;
        // 网络切换后关闭当前连接
        closeSocket();
    }

    /**
     * Sends a message as protocol 39280 {"ms":{tp,nid,t,ct,bd,ac}} on the handler thread. The local
     * copy is kept under the client's nid with status 2 (sending) until the 39281 receipt, handled in
     * ImHandlerCallback, gives it the server's id; without a connection it is marked failed.
     */
    public void sendMessage(final IMMessage msg, final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The random nid is both the local key for the stored row and the "nid" the server
                // echoes in its receipt.
                String nid = UUID.randomUUID().toString();
                msg.setId(nid);
                msg.setFrom(IMSDKImpl.getUserId());
                msg.setStatus(2);
                msg.setCreateTime(System.currentTimeMillis());
                // The conversation row of a one-to-one chat needs the peer's profile.
                if (msg.getType() == 2 && ImDataManager.findUser(msg.getTo()) == null) {
                    ImDataApi.findUser(msg.getTo(), null);
                }
                ImDataManager.insertMessage(nid, msg, false);
                HashMap<String, Object> ms = new HashMap<String, Object>();
                ms.put("tp", msg.getType());
                ms.put("nid", nid);
                ms.put("t", msg.getTo());
                ms.put("ct", msg.getCreateTime());
                ms.put("bd", msg.getBody());
                // Only the attachment's type and body are sent; other attachment fields stay
                // local.
                if (msg.getAttach() != null) {
                    HashMap<String, Object> ac = new HashMap<String, Object>();
                    ac.put("tp", msg.getAttach().getType());
                    ac.put("bd", msg.getAttach().getBody());
                    ms.put("ac", ac);
                }
                HashMap<String, Object> packet = new HashMap<String, Object>();
                packet.put("ms", ms);
                // Registered before sending so that a receipt arriving at once still finds the
                // callback.
                pendingRequests.put(nid, callback);
                try {
                    // A null socket skips the send and goes straight to the failure path below.
                    if (socket != null && sendPacket(39280, secretKey, ImDataApi.jsonParser.toJson(packet), false, true)) {
                        return;
                    }
                } catch (Throwable t) {
                    ImServiceRegistry.getInstance().logError(t);
                }
                // On failure the callback entry is removed, the stored row is marked failed and
                // the caller gets code -2.
                pendingRequests.remove(nid);
                ImDataManager.markSendFailed(nid);
                UserMapper.notifyError(callback, -2, "not connected");
            }
        });
    }

    public void setListener(ListenerDispatcher listener) {
        this.listener = listener;
    }

    /**
     * 停止当前的Im服务
     */
    public void stop() {
        // The flag is set before the socket closes, so the read loop's failure finds isStopped set
        // and reports status 6 instead of retrying.
        isStopped = true;
        if (socket != null) {
            // 关闭套接字
            try {
                socket.close();
            } catch (Throwable t) {
                ImServiceRegistry.getInstance().logError(t);
            }
            socket = null;
        }
    }

    /**
     * 重新开启Im服务
     */
    public void resume() {
        // The flag must be cleared before reconnect(); a connect thread that is still alive makes
        // reconnect() return without starting another.
        isStopped = false;
        reconnect();
    }

    /**
     * 判断当前的IMService是否存活，服务已停止时也返回true
     *
     * @return true ： 存活，否则不存活
     */
    public boolean isAlive() {
        // True when stopped or when a socket is open. A false result starts reconnect() as a side
        // effect; for example a running service with a null socket returns false and begins a new
        // session.
        boolean result = isStopped || !(socket == null || socket.isClosed());
        ImServiceRegistry.getInstance().log("imService checkIMServiceAlived result = "
                + result + ", isStopped = " + isStopped);
        if (!result) {
            reconnect();
        }
        return result;
    }
}
