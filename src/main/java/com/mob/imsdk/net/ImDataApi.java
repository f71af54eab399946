/*
 * Group, user and conversation calls built on ApiClient: each starts from baseParams, adds its own
 * keys and goes through requestWithMuid or requestWithCallback, which attach the signed-in user
 * and the token. Callback methods wrap the caller's listener so raw maps are parsed before
 * delivery. getConversationList parses its response itself and stores each conversation, and its
 * group or reminder, through ImDataManager.
 */
package com.mob.imsdk.net;

import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.impl.GroupParser;
import com.mob.imsdk.impl.UserMapper;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.tools.c.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImDataApi extends ApiClient {
    /**
     * Returns the raw result of requestWithMuid: null when no user is signed in, a Throwable on
     * failure; onlyLocal is sent unchanged as "type".
     */
    public static Object getGroup(String groupId, int onlyLocal) throws Throwable {
        HashMap<String, Object> params = baseParams();
        params.put("groupId", groupId);
        params.put("type", onlyLocal);
        return requestWithMuid("groupGet","/group/get", params);
    }
    
    public static void findUser(String userId, ResultCallback listener) {
        HashMap<String, Object> params = baseParams();
        params.put("otherId", userId);
        // ForwardingCallback turns the returned map into an IMUser before the listener sees it.
        requestWithCallback("findUser","/user/find", params, new ForwardingCallback(listener));
    }
    
    // Creates a group owned by the signed-in user
    public static void createGroup(String name, String desc, com.mob.imsdk.ResultCallback<IMGroup> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("name", name);
        params.put("desc", desc);
        requestWithCallback("groupCreate", "/group/create", params, groupCallback(callback));
    }

    // Adds the signed-in user to a group
    public static void joinGroup(String groupId, com.mob.imsdk.ResultCallback<IMGroup> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("groupId", groupId);
        requestWithCallback("groupJoin", "/group/join", params, groupCallback(callback));
    }

    // Saves the returned group locally and answers on the main thread
    private static ResultCallback groupCallback(final com.mob.imsdk.ResultCallback<IMGroup> callback) {
        return new ResultCallback() {
            @Override
            protected void handleSuccess(Object res) {
                // If the cast or parseGroup throws, ResultCallback.onSuccess turns it into
                // handleError with code -2, and the caller is told through notifyError.
                UserMapper.notifySuccess(callback, GroupParser.parseGroup((HashMap<String, Object>) res));
            }

            @Override
            protected void handleError(int code, Throwable t) {
                super.handleError(code, t);
                // Only the message text reaches the caller, not the Throwable itself.
                UserMapper.notifyError(callback, code, t.getMessage());
            }
        };
    }

    /**
     * The method lock runs one refresh at a time; null is returned when no user is signed in, when
     * the list is missing or empty, or on any failure.
     */
    public static synchronized List<IMConversation> getConversationList() {
        try {
            HashMap<String, Object> params = baseParams();
            Object response = requestWithMuid("conversationList", "/conversation/list", params);
            if (response == null) {
                return null;
            }
            // A Throwable response fails this cast and ends in the catch, which is how request
            // errors become null.
            List<HashMap<String, Object>> chats = (List<HashMap<String, Object>>) ((HashMap<String, Object>) response)
                    .get("list");
            if (chats != null && chats.size() > 0) {
                List<IMConversation> conversations = new ArrayList<IMConversation>();
                IMConversation id;
                int type;
                for (HashMap<String, Object> chat : chats) {
                    id = new IMConversation();
                    id.setId(String.valueOf(chat.get("id")));
                    // 2 is passed as the fallback for type, and a type outside 1, 2 and 3 leaves
                    // the conversation with no attached info, though it is still saved.
                    type = j.a(chat.get("type"), 2);
                    id.setType(type);
                    id.setCreateTime(j.a(chat.get("createAt"), 0L));
                    if (type == 2) { //单聊
                        id.setUserInfo(UserMapper.parseUser((HashMap<String, Object>) chat.get("info")));
                    } else if (type == 3) { //群聊
                        IMGroup group = GroupParser
                                .parseGroup((HashMap<String, Object>) chat.get("info"));
                        id.setGroupInfo(group);
                        ImDataManager.saveGroup(group);
                    } else if (type == 1) { //系统消息
                        IMReminder reminder = UserMapper
                                .parseReminder((HashMap<String, Object>) chat.get("info"));
                        id.setReminderInfo(reminder);
                        ImDataManager.saveReminder(reminder);
                    }
                    conversations.add(id);
                    // Each conversation is saved as soon as it is built, so a failure midway
                    // leaves the earlier ones stored even though the method returns null.
                    ImDataManager.saveConversation(id);
                }
                return conversations;
            }
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
        return null;
    }
}
