/*
 * Persists one row per conversation in a per-account table keyed by id, holding type, create time,
 * a status ss, the other party's info as JSON and that party's id in oid. switchAccount must run
 * first to set the context and table name. Each read or write method then builds the table, runs
 * one query or write, and passes the table back to k.a in a finally block. Rows with ss -1 stay
 * stored but drop out of listConversations.
 */
package com.mob.imsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.impl.IMSDKImpl;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.utils.ImLog;
import com.mob.imsdk.utils.JsonHelper;
import com.mob.tools.c.k;

import java.util.ArrayList;
import java.util.List;

class ConversationStore {

    private Context context;
    private String accountId;
    private String tableName = "m_cv";

    /**
     * Shared by saveConversation (update false, saveStatus true) and updateConversation
     * (saveStatus false). A missing row is inserted only when update is false and userInfo is
     * present, and always with ss 0. An existing row is overwritten with the values filled in.
     * Returns 0 for a null conversation, a skipped insert or a thrown error.
     */
    private synchronized long saveConversationInternal(IMConversation conversation, Object userInfo, boolean update, boolean saveStatus) {
        if (conversation == null) {
            return 0;
        }
        k.a_2 table = createTable();
        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        values.put("tp", conversation.getType());
        values.put("ct", conversation.getCreateTime());
        if (userInfo != null) {
            String user = JsonHelper.INSTANCE.toJson(userInfo);
            values.put("info", user);
            // 保存对方（群组或用户）的id
            String otherId = conversation.getType() == 3
                    ? ((IMGroup) userInfo).getId()
                    : conversation.getType() == 2 ? ((IMUser) userInfo).getId()
                    : conversation.getId();
            values.put("oid", otherId);
        }
        // With saveStatus true an existing row also gets ss 0 back, so re-saving a conversation
        // marked -1 lists it again; updateConversation leaves ss unchanged.
        if (saveStatus) {
            // 默认0，正常
            values.put("ss", 0);
        }
        Cursor cursor = null;
        try {
            cursor = k.a(table, null, "id = ? ",
                    new String[]{conversation.getId()}, null);
            // A null cursor counts as no row and takes the insert path.
            boolean wantInsert = cursor == null || cursor.getCount() == 0;
            if (wantInsert) {
                // 只有往本地插会话的时候才会把状态置成0
                if (update || userInfo == null) {
                    // 如果不存在该会话，更新或没有对方信息时不插入
                    return 0;
                }
                values.put("ss", 0);
                return k.a(table, values);
            } else {
                return k.a(table, values, "id = ? ",
                        new String[]{conversation.getId()});
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            k.a(table);
        }
        return 0;
    }

    /**
     * Expects the cursor on a row. info is parsed into the class matching tp (3 group, 2 user, 1
     * reminder); other types and empty info leave all three unset. ss is not read back.
     */
    private IMConversation readConversation(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        int type = cursor.getInt(cursor.getColumnIndex("tp"));
        long createTime = cursor.getLong(cursor.getColumnIndex("ct"));
        String info = cursor.getString(cursor.getColumnIndex("info"));
        IMConversation conversation = new IMConversation();
        conversation.setId(id);
        conversation.setType(type);
        if (!TextUtils.isEmpty(info)) {
            if (type == 3) {
                IMGroup group = JsonHelper.INSTANCE.fromJson(info, IMGroup.class);
                conversation.setGroupInfo(group);
            } else if (type == 2) {
                IMUser user = JsonHelper.INSTANCE.fromJson(info, IMUser.class);
                conversation.setUserInfo(user);
            } else if (type == 1) {
                IMReminder reminder = JsonHelper.INSTANCE.fromJson(info, IMReminder.class);
                conversation.setReminderInfo(reminder);
            }
        }

        conversation.setCreateTime(createTime);
        return conversation;
    }

    private synchronized k.a_2 createTable() {
        String name = tableName;
        k.a_2 table = k.a(context, name);
        table.a("id", "VARCHAR(64)", true);
        table.a("id", false);
        table.a("oid", "VARCHAR(64)", false);
        table.a("tp", "integer", false);
        table.a("ss", "integer", true);
        table.a("ct", "long", false);
        table.a("info", "text", false);
        return table;
    }

    synchronized long saveConversation(IMConversation conversation, Object otherInfo) {
        return saveConversationInternal(conversation, otherInfo, false, true);
    }

    synchronized long updateConversation(IMConversation conversation, Object otherInfo, boolean update) {
        return saveConversationInternal(conversation, otherInfo, update, false);
    }

    /**
     * Only the id column is rewritten, for rows whose id equals oldId; returns what k.a gives, or
     * 0 if it throws.
     */
    synchronized long replaceConversationId(String oldId, String newId) {
        k.a_2 table = createTable();
        ContentValues values = new ContentValues();
        values.put("id", newId);
        try {
            return k.a(table, values, "id = ? ",
                    new String[]{oldId});
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            k.a(table);
        }
        return 0;
    }

    /**
     * deleteForEver removes the row. Otherwise ss becomes -1, which hides the row from
     * listConversations while getConversation, matching on id alone, still finds it.
     */
    synchronized long markConversationDeleted(String id, boolean deleteForEver) {
        k.a_2 table = createTable();
        try {
            if (deleteForEver) {
                return k.a(table, "id = ? ", new String[]{id});
            } else {
                ContentValues values = new ContentValues();
                values.put("ss", -1);
                return k.a(table, values, "id = ? ", new String[]{id});
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            k.a(table);
        }
        return 0;
    }

    synchronized IMConversation getConversation(String id) {
        k.a_2 table = createTable();
        Cursor cursor = null;
        try {
            cursor = k.a(table, null, "id = ? ", new String[]{id}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return readConversation(cursor);
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            k.a(table);
        }
        return null;
    }

    /**
     * Only rows with ss 0 are read. On an error the list read so far is returned, never null.
     */
    synchronized List<IMConversation> listConversations() {
        List<IMConversation> list = new ArrayList<IMConversation>();
        k.a_2 table = createTable();
        Cursor cursor = null;
        try {
            cursor = k.a(table, null, "ss = ? ", new String[]{"0"}, "ct desc");
            while (cursor != null && cursor.moveToNext()) {
                list.add(readConversation(cursor));
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            k.a(table);
        }
        return list;
    }

    synchronized String findConversationId(String otherId, int type) {
        k.a_2 table = createTable();
        Cursor cursor = null;
        try {
            // type is concatenated into the selection as a number while otherId is bound. Only the
            // first match's id is used; null comes back when nothing matches, including rows saved
            // without other-party info, whose oid was never written.
            cursor = k.a(table, new String[]{"id"}, "tp = " + type + " and " + "oid = ? ", new String[]{otherId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("id"));
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            k.a(table);
        }
        return null;
    }

    /**
     * tableName changes before the clear check, so switching from a1 to b2 clears m_cvb2. A null
     * accountId gives the suffix null. The first call never clears, since no previous account is
     * set.
     */
    synchronized void switchAccount(Context context, String accountId) {
        this.context = context;
        tableName = "m_cv" + accountId;

        if (this.accountId != null
                && (!TextUtils.isEmpty(accountId) && !this.accountId.equals(accountId)
                && IMSDKImpl.shouldClearData())) {
            // 切换账号时清空会话表
            k.a_2 table = createTable();
            try {
                k.a(table, null, null);
            } catch (Throwable t) {
                ImLog.getInstance().log(t);
            } finally {
                k.a(table);
            }
        }


        this.accountId = accountId;
    }

}
