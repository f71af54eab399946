package com.mob.imsdk.net;

import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.impl.GroupParser;
import com.mob.imsdk.impl.UserMapper;
import com.mob.imsdk.model.Conversation2;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.tools.c.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImDataApi extends ApiClient {
    public static Object getGroup(String groupId, int onlyLocal) throws Throwable {
        HashMap<String, Object> params = baseParams();
        params.put("groupId", groupId);
        params.put("type", onlyLocal);
        return requestWithMuid("groupGet","/group/get", params);
    }
    
    public static void findUser(String userId, ResultCallback listener) {
        HashMap<String, Object> params = baseParams();
        params.put("otherId", userId);
        requestWithCallback("findUser","/user/find", params, new ForwardingCallback(listener));
    }
    
    public static synchronized List<Conversation2> getConversationList() {
        try {
            HashMap<String, Object> params = baseParams();
            Object response = requestWithMuid("conversationList", "/conversation/list", params);
            if (response == null) {
                return null;
            }
            List<HashMap<String, Object>> chats = (List<HashMap<String, Object>>) ((HashMap<String, Object>) response)
                    .get("list");
            if (chats != null && chats.size() > 0) {
                List<Conversation2> conversations = new ArrayList<Conversation2>();
                Conversation2 id;
                int type;
                for (HashMap<String, Object> chat : chats) {
                    id = new Conversation2();
                    id.setId(String.valueOf(chat.get("id")));
                    type = j.a(chat.get("type"), 2);
                    id.setType(type);
                    id.setCreateTime(j.a(chat.get("createAt"), 0L));
                    if (type == 2) { //单聊
                        id.setUser(UserMapper.parseUser((HashMap<String, Object>) chat.get("info")));
                    } else if (type == 3) { //群聊
                        IMGroup group = GroupParser
                                .parseGroup((HashMap<String, Object>) chat.get("info"));
                        id.setGroup(group);
                        ImDataManager.saveGroup(group);
                    } else if (type == 1) { //系统消息
                        IMReminder reminder = UserMapper
                                .parseReminder((HashMap<String, Object>) chat.get("info"));
                        id.setReminder(reminder);
                        ImDataManager.saveReminder(reminder);
                    }
                    conversations.add(id);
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
