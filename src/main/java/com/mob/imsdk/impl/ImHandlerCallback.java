/*
 * Handler callback for ImConnection's handler that turns its messages into database updates,
 * result callbacks and listener events. For what 1001, arg1 picks the packet: 39281 is a receipt
 * for a message sent by the current muid, 39282 a single message to parse and dispatch, and 39284
 * or 39285 a batch under "fakelist". Values 1 to 4 of what are connection events and the ping
 * tick; PingReceiver posts 4. Every branch sits inside one catch of all throwables.
 */
package com.mob.imsdk.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.imsdk.ResultCallback;
import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.net.ImServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** @see ImConnection */

class ImHandlerCallback implements Handler.Callback {

    final ImConnection owner;

    ImHandlerCallback(ImConnection owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        try {
            ImServiceRegistry.getInstance().a(
                    "imService message msg.what = " + msg.what + ", arg1 = "
                            + msg.arg1 + ", obj = " + msg.obj);
            if (msg.what == 1001) {
                switch (msg.arg1) {
                    // Only message types 2 and 3 sent from the current muid are handled. Any other
                    // receipt is ignored and its pending callback stays registered.
                    case 39281: {
                        HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                        if (data == null)
                            break;
                        HashMap<String, Object> message = (HashMap<String, Object>) data
                                .get("ms");
                        if (message == null)
                            break;
                        int type = com.mob.tools.c.j.a(
                                message.get("tp"),
                                Integer.valueOf(0)).intValue();
                        if (type != 2 && type != 3)
                            break;
                        String from = (String) message
                                .get("f");
                        ImServiceRegistry.getInstance().a(
                                "imService message receipt from = " + from
                                        + ", muid = " + IMSDKImpl.getMuid());
                        if (from == null || !from.equals(IMSDKImpl.getMuid()))
                            break;
                        String nid = (String) message
                                .get("nid");
                        HashMap<String, Object> result = (HashMap<String, Object>) message
                                .get("rs");
                        // The pending callback is removed by nid before either outcome, so a
                        // second receipt for the same nid finds nothing to notify. notifyError and
                        // notifySuccess skip a null callback.
                        ResultCallback<Void> callback = owner.pendingRequests
                                .remove(nid);
                        // A present "rs" map is treated as failure: the local copy is marked
                        // failed and the callback gets the "cd" code and the "bd" text.
                        if (result != null) {
                            int resultCode = com.mob.tools.c.j.a(
                                    result.get("cd"),
                                    Integer.valueOf(0)).intValue();
                            String resultBody = (String) result
                                    .get("bd");
                            ImDataManager.markSendFailed(nid);
                            UserMapper.notifyError(callback, resultCode,
                                    resultBody);
                            break;
                        }
                        // "id" goes through String.valueOf, so a missing id is stored as the text
                        // "null".
                        long creatTime = com.mob.tools.c.j.a(
                                message.get("ct"),
                                Long.valueOf(0)).longValue();
                        String rid = String.valueOf(message
                                .get("id"));
                        String conversationId = (String) message
                                .get("cid");
                        IMMessage item = ImDataManager.getMessage(nid);
                        // The receipt is applied only when a local copy stored under nid has a
                        // non-empty recipient.
                        if (item == null || TextUtils.isEmpty(item.getTo()))
                            break;
                        // A fresh message with status 0 carries the server's type, time, id and
                        // conversation, and keeps the local recipient and sender. When the local
                        // sender is empty, the current userId is used instead.
                        IMMessage old = new IMMessage();
                        old.setType(type);
                        old.setCreateTime(creatTime);
                        old.setId(rid);
                        old.setConversationId(conversationId);
                        old.setStatus(0);
                        old.setTo(item.getTo());
                        if (!TextUtils.isEmpty(item.getFrom())) {
                            old.setFrom(item.getFrom());
                        }
                        if (TextUtils.isEmpty(old.getFrom())) {
                            old.setFrom(IMSDKImpl.getUserId());
                        }
                        HashMap<String, Object> user = (HashMap<String, Object>) message
                                .get("u");
                        if (user != null) {
                            UserMapper.parseUser(user);
                        }
                        // The rebuilt message is written under nid before the success callback
                        // fires, so the callback runs after the write.
                        ImDataManager.insertMessage(nid, old, true);
                        ImDataManager.getUnreadCount(nid);
                        UserMapper.notifySuccess(callback, null);
                        break;
                    }
                    // A single message is parsed by ImConnection and handed on as a one-item list,
                    // so it follows the same dispatch path as batches. A message that parses to
                    // null is dropped.
                    case 39282: {
                        HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                        if (data == null)
                            break;
                        HashMap<String, Object> message = (HashMap<String, Object>) data
                                .get("ms");
                        if (message == null)
                            break;
                        IMMessage old = ImConnection.accessParseMessage(owner, message);
                        if (old == null)
                            break;
                        ArrayList<IMMessage> messages = new ArrayList<IMMessage>();
                        messages.add(old);
                        ImConnection.accessDispatchMessages(owner, messages);
                        break;
                    }
                    // Each item's "ms" is parsed and null results are skipped, so a batch of five
                    // with one bad entry dispatches four. The list is dispatched even if every
                    // entry was skipped.
                    case 39285:
                    case 39284: {
                        HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                        if (data == null || data.size() <= 0)
                            break;
                        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) data
                                .get("fakelist");
                        if (list == null || list.size() <= 0)
                            break;
                        ArrayList<IMMessage> messages = new ArrayList<IMMessage>();
                        for (HashMap<String, Object> item : list) {
                            HashMap<String, Object> message = (HashMap<String, Object>) item
                                    .get("ms");
                            IMMessage old = ImConnection.accessParseMessage(owner, message);
                            if (old != null) {
                                messages.add(old);
                            }
                        }
                        ImConnection.accessDispatchMessages(owner, messages);
                        break;
                    }
                }
            } else if (msg.what == 1) {
                // Starts the service before status 1 is announced to listeners.
                owner.startService();
                owner.onConnectStatusChanged(1, 0, null);
            } else if (msg.what == 3) {
                // Stops pinging, then reports status 3 with arg1 as the reason code and obj as
                // text.
                owner.unregisterPing();
                owner.onConnectStatusChanged(3, msg.arg1,
                        (String) msg.obj);
            } else if (msg.what == 2) {
                owner.onConnectStatusChanged(2, 0,
                        (String) msg.obj);
            } else if (msg.what == 4) {
                // The periodic tick that PingReceiver posts on each PING broadcast.
                owner.ping();
            }
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
