/*
 * Static entry point over seven per-account stores: conversations, messages, groups, users, mute
 * entries, blacklist and reminders. init points every store at one account and records it
 * (userStore is only reset). Methods calling ensureInitialized otherwise do that switch lazily on
 * first use, with the MobSDK context and whatever account was last recorded. Messages pass through
 * createConversation, which settles the conversation id, writes it onto the message and refreshes
 * the conversation row before the message is stored. The DisturbStore mute check applies both when
 * messages are saved and when conversations are read back.
 */
package com.mob.imsdk.database;

import android.content.Context;
import android.text.TextUtils;

import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.utils.ImLog;

import java.util.List;

public class ImDataManager {


    private static ConversationStore conversationStore;
    private static MessageStore messageStore;
    private static GroupStore groupStore;
    private static UserStore userStore;
    private static DisturbStore disturbStore;
    private static BlacklistStore blacklistStore;
    private static ReminderStore reminderStore;
    /**
     * Set only by init; buildConversationId and saveConversation depend on it, and it is null
     * until init runs.
     */
    private static String accountId;
    /**
     * Cleared by init or by the first initStores call; after that, stores are switched again only
     * through init.
     */
    private static boolean needsInit = true;

    static {
        conversationStore = new ConversationStore();
        messageStore = new MessageStore();
        groupStore = new GroupStore();
        userStore = new UserStore();
        disturbStore = new DisturbStore();
        blacklistStore = new BlacklistStore();
        reminderStore = new ReminderStore();
    }


    /**
     * 创建或更新群组
     */
    public static long saveGroup(IMGroup group) {
        if (group == null) {
            return 0;
        }
        ensureInitialized();
        return groupStore.saveGroup(group);
    }

    /**
     * The conversation is refreshed first, with send false, so the message carries its settled
     * conversation id before insert. A muted conversation makes the second argument -1 instead of
     * 0. A null conversation, from an unknown type with no stored row, counts as not muted.
     */
    public static synchronized long saveMessage(IMMessage message) {
        ensureInitialized();
        long result = 0;

        IMConversation conversation = createConversation(message, false);
        boolean needsDisturb =
                conversation != null && isConversationDisturbed(conversation);
        if (needsDisturb) {
            // 消息标记为-1，表示消息被免打扰
            result = -1;
        }
        result = messageStore.insert(message, result);

        return result;
    }


    public static long saveReminder(IMReminder reminder) {
        ensureInitialized();
        return reminderStore.save(reminder);
    }

    /**
     * Returns 0 before any account is set. The info object is picked by type (2 user, 3 group, 1
     * reminder, else null). Because update is true, a conversation with no stored row is not
     * created here.
     */
    public static long saveConversation(IMConversation conversation) {
        if (TextUtils.isEmpty(accountId)) {
            return 0;
        }
        Object userInfo = null;
        if (conversation.getType() == 2) {
            userInfo = conversation.getUserInfo();
        } else if (conversation.getType() == 3) {
            userInfo = conversation.getGroupInfo();
        } else if (conversation.getType() == 1) {
            userInfo = conversation.getReminderInfo();
        }
        return conversationStore.updateConversation(conversation, userInfo, true);
    }

    public static synchronized long saveMessageInConversation(String conversationId,
                                                              IMMessage message) {
        return insertMessage(conversationId, message, false);
    }

    /**
     * createConversation with send true runs first. That creates or updates the conversation row
     * and rewrites the message's conversation id before the message is saved under the
     * conversationId argument.
     */
    public static synchronized long insertMessage(String conversationId,
                                                  IMMessage message, boolean forceReplace) {
        ensureInitialized();
        createConversation(message, true);
        return messageStore.saveOrUpdate(conversationId, message, forceReplace);
    }

    public static long saveUser(String accountId, String userId, IMUser user) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        ensureInitialized();
        return userStore.saveUser(accountId, userId, user);
    }

    /**
     * With emtpy true, the conversation's messages are removed and its row deleted outright rather
     * than marked -1. groupStore.deleteGroup runs either way with the same id, and only its count
     * is returned.
     */
    public static long deleteConversation(String conversationId, boolean emtpy) {
        ensureInitialized();
        if (emtpy) {
            messageStore.deleteByConversationId(conversationId);
            conversationStore.markConversationDeleted(conversationId, true);
        }
        long result = groupStore.deleteGroup(conversationId);
        return result;
    }

    /**
     * Rewrites the basic columns and the status of the stored message with this id.
     */
    public static long updateMessage(String messageId, IMMessage message) {
        ensureInitialized();
        return messageStore.saveOrUpdate(messageId, message, true);
    }

    /**
     * Marks the local copy of an unsent message (id = nid) as failed, status 1.
     */
    public static long markSendFailed(String nid) {
        ensureInitialized();
        return messageStore.updateStatusById(nid);
    }

    /**
     * The account's conversations that are not deleted, newest first, with their mute flag.
     */
    public static List<IMConversation> getConversationList() {
        ensureInitialized();
        List<IMConversation> list = conversationStore.listConversations();
        for (IMConversation conversation : list) {
            conversation.setDisturb(isConversationDisturbed(conversation));
        }
        return list;
    }

    /**
     * Messages of the conversation not read yet (read time 0, or -1 when muted).
     */
    public static int countUnread(String conversationId) {
        ensureInitialized();
        return messageStore.countUnread(conversationId);
    }

    public static IMMessage getMessage(String messageId) {
        ensureInitialized();
        return messageStore.queryById(messageId);
    }

    /**
     * Example: account A sends a type 2 message from A to B with no conversation id. defaultId is
     * AB, and getConversationId(B, 2) returns a stored row with oid B or else builds AB. Had the
     * message carried X, stored conversations and messages under AB would be renamed to X and X
     * kept.
     */
    private synchronized static IMConversation createConversation(IMMessage message, boolean send) {
        String conversationId = message.getConversationId();
        int conversationType = -1;
        switch (message.getType()) {
            case 1: {
                conversationType = 1;
                break;
            }
            case 2: {
                String defaultId = buildConversationId(2,
                        message.getFrom(), message.getTo());
                if (!TextUtils.isEmpty(conversationId)
                        && !conversationId.equals(defaultId)) {
                    // 消息中的会话id与生成的不一致时，把本地的会话id替换成消息中的
                    conversationStore.replaceConversationId(defaultId,
                            message.getConversationId());
                    messageStore.updateConversationId(defaultId, message.getConversationId());
                } else {
                    conversationId = getConversationId(send
                            ? message.getTo() : message.getFrom(), 2);
                    if (TextUtils.isEmpty(conversationId)) {
                        conversationId = defaultId;
                    }
                }
                conversationType = 2;
                break;
            }
            case 3: {
                conversationType = 3;
                break;
            }
        }
        // Types 1 and 3, or any case still without an id, fall back to the message's recipient id.
        if (TextUtils.isEmpty(conversationId)) {
            conversationId = message.getTo();
        }
        message.setConversationId(conversationId);

        // Unrecognised types save nothing and return the stored conversation, which may be null.
        if (conversationType == -1) {
            return getConversation(conversationId);
        }
        IMConversation conversation = new IMConversation();
        conversation.setType(conversationType);
        conversation.setCreateTime(message.getCreateTime());
        conversation.setDisturb(false);
        conversation.setId(conversationId);

        // The info object decides whether saveConversation can insert: ConversationStore skips a
        // new row when it is null, so a conversation with no known user, group or reminder is not
        // created.
        Object conversationUser = null;
        if (message.getType() == 2) {
            // 查找用户
            IMUser convUser = findUser(send ? message.getTo() : message.getFrom());
            // 如果是接收的消息，而且用户不存在，那么使用消息中的发送者信息
            if (convUser == null && !send) {
                convUser = message.getFromUserInfo();
            }
            if (convUser != null) {
                conversation.setUserInfo(convUser);
            }
            conversationUser = convUser;
        } else if (message.getType() == 3) {
            IMGroup group = getGroup(conversationId);
            if (group != null) {
                conversation.setGroupInfo(group);
            }
            conversationUser = group;
        } else if (message.getType() == 1) {
            IMReminder reminder = getReminder(conversationId);
            if (reminder != null) {
                conversation.setReminderInfo(reminder);
            }
            conversationUser = reminder;
        }
        conversationStore.saveConversation(conversation, conversationUser);
        ImLog.getInstance().log("createConversation conversationId " + conversationId + ", send = " + send, new Object[0]);
        return conversation;
    }

    /**
     * Type 2 with account A: from A to B gives AB, while from B to A gives A, the other id alone.
     * With no account set the result is otherId followed by fromId. Any other type returns
     * otherId.
     */
    private static String buildConversationId(int type, String fromId, String otherId) {
        String conversationId;
        if (type == 2) {
            if (accountId != null) {
                if (fromId.equals(accountId)) {
                    conversationId = fromId + otherId;
                } else {
                    conversationId = otherId;
                }
            } else {
                conversationId = otherId + fromId;
            }
        } else {
            // 非单聊直接使用对方的id
            conversationId = otherId;
        }
        return conversationId;
    }

    /**
     * A stored row with oid equal to other and tp equal to type wins. Otherwise the id is built
     * with the current account as sender, e.g. AB for account A and other B.
     */
    private synchronized static String getConversationId(String other, int type) {
        // 先从本地查找有没有conversationId
        String conversationId = conversationStore.findConversationId(other, type);
        if (TextUtils.isEmpty(conversationId)) {
            return buildConversationId(type, accountId, other);
        }
        return conversationId;
    }

    /**
     * needsInit is cleared first so a later initStores does not switch the stores again. accountId
     * is recorded only after every store has switched.
     */
    public synchronized static void init(Context context, String accountId) {
        needsInit = false;
        conversationStore.switchAccount(context, accountId);
        messageStore.switchUser(context, accountId);
        groupStore.switchAccount(context, accountId);
        reminderStore.switchUser(context, accountId);
        disturbStore.switchAccount(context, accountId);
        blacklistStore.switchAccount(context, accountId);
        userStore.reset(context);
        ImDataManager.accountId = accountId;
        getTotalUnread();
    }

    private static boolean ensureInitialized() {
        return initStores(true);
    }

    /**
     * An empty id gives false, checked after the stores are initialized.
     */
    public static boolean isDisturbing(int type, String id) {
        ensureInitialized();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return disturbStore.isDisturbing(type, id);
    }

    /**
     * The fail argument is ignored and the method always returns true. The context comes from
     * com.mob.MobSDK.b() and the account from the last init, which is null if init never ran.
     */
    private static boolean initStores(boolean fail) {
        if (needsInit) {
            synchronized (ImDataManager.class) {
                needsInit = false;
                conversationStore.switchAccount(com.mob.MobSDK.b(), accountId);
                messageStore.switchUser(com.mob.MobSDK.b(), accountId);
                groupStore.switchAccount(com.mob.MobSDK.b(), accountId);
                reminderStore.switchUser(com.mob.MobSDK.b(), accountId);
                disturbStore.switchAccount(com.mob.MobSDK.b(), accountId);
                blacklistStore.switchAccount(com.mob.MobSDK.b(), accountId);

                userStore.reset(com.mob.MobSDK.b());
            }
        }
        return true;
    }

    private static long getTotalUnread() {
        return messageStore.resetSendingStatus();
    }

    public static synchronized long getUnreadCount(String conversationId) {
        ensureInitialized();
        return messageStore.updateLocalNid(conversationId);
    }

    /**
     * Type 2 chats are checked under the other user's id from the user info, so a chat without
     * user info is never muted. Other types use the conversation id.
     */
    public static boolean isConversationDisturbed(IMConversation conversation) {
        ensureInitialized();
        int type = conversation.getType();
        String id;
        if (type == 2) {
            IMUser user = conversation.getUserInfo();
            id = user != null ? user.getId() : null;
        } else {
            id = conversation.getId();
        }
        return isDisturbing(type, id);
    }

    public static synchronized boolean hasMessages(String conversationId) {
        long result = messageStore.updateStatusById(conversationId);
        return result > 0;
    }

    /**
     * Returns null when no row has this id. Rows marked -1 are still found here and get the mute
     * flag like listed ones.
     */
    public static IMConversation getConversation(String conversationId) {
        ensureInitialized();
        IMConversation conversation = conversationStore.getConversation(conversationId);
        if (conversation != null) {
            conversation.setDisturb(isConversationDisturbed(conversation));
            return conversation;
        }
        return conversation;
    }

    public static int getMessageCount(String conversationId) {
        if (initStores(false)) {
            return messageStore.deleteById(conversationId);
        }

        return 0;
    }

    public static IMGroup getGroup(String groupId) {
        ensureInitialized();
        return groupStore.getGroup(groupId);
    }

    public static IMReminder getReminder(String reminderId) {
        ensureInitialized();
        return reminderStore.findById(reminderId);
    }

    /**
     * Unlike findUser, this neither initializes the stores nor screens out empty ids.
     */
    public static IMUser getUser(String id) {
        return userStore.findByMuid(id);
    }

    // 查找用户
    public static IMUser findUser(String other) {
        if (TextUtils.isEmpty(other)) {
            return null;
        }
        return userStore.findById(other);
    }

    public static String getConversationIdFor(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }

        return messageStore.getFromById(messageId);
    }
}
