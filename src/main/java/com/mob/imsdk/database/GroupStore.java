/*
 * Caches groups in a per-account table keyed by group id. Each row stores name, description,
 * notice, create time, the owner and member list as JSON, and the member count. saveGroup
 * serializes through toContentValues and getGroup rebuilds through readGroup, so the two must
 * agree on column names. switchAccount must run first. Each call builds the table from the current
 * tableName and hands it back to k.a in a finally block.
 */
package com.mob.imsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.impl.IMSDKImpl;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.utils.ImLog;
import com.mob.imsdk.utils.JsonHelper;
import com.mob.tools.c.k;

import java.util.ArrayList;
import java.util.HashMap;

class GroupStore {

    private Context context;
    private String accountId;
    private String tableName = "m_gp";

    /**
     * Expects the cursor on a row. The owner column is parsed as one IMUser, which supplies both
     * the owner id and the owner info.
     */
    private IMGroup readGroup(Cursor cursor) {
        IMGroup group = new IMGroup();
        group.setId(cursor.getString(cursor.getColumnIndex("id")));
        group.setName(cursor.getString(cursor.getColumnIndex("n")));
        group.setDesc(cursor.getString(cursor.getColumnIndex("d")));
        group.setNotice(cursor.getString(cursor.getColumnIndex("nc")));
        group.setCreateTime(cursor.getLong(cursor.getColumnIndex("ct")));
         String ownerJson = cursor.getString(cursor.getColumnIndex("o"));
        IMUser owner = JsonHelper.INSTANCE.fromJson(ownerJson, IMUser.class);
        group.setOwnerId(owner.getId());
        group.setOwnerInfo(owner);

        // Members come back from JSON as generic maps, so each field is copied by key into a new
        // IMUser, and a missing key leaves that field null. An empty column or an empty list
        // leaves the member list unset.
        String memberJson = cursor.getString(cursor.getColumnIndex("m"));
        if (!TextUtils.isEmpty(memberJson)) {
            ArrayList<HashMap<String,Object>> memberMapList = JsonHelper.INSTANCE.fromJson(memberJson,
                    new ArrayList<HashMap<String,Object>>().getClass());
            if(memberMapList != null && memberMapList.size() > 0) {
                ArrayList<IMUser> memberList = new ArrayList<>();
                for(HashMap<String,Object> map : memberMapList) {
                    IMUser member = new IMUser();
                    member.setId((String) map.get("id"));
                    member.setAvatar((String) map.get("avatar"));
                    member.setNickname((String) map.get("nickname"));
                    member.setGroupNickname((String) map.get("groupNickname"));
                    member.setExtra((HashMap) map.get("extra"));
                    memberList.add(member);
                }
                group.setMemberList(memberList);
            }
        }

        // The count comes from its own column, not from the list, so it can differ from the number
        // of members read above.
        group.setMemberSize(cursor.getInt(cursor.getColumnIndex("ms")));
        return group;
    }

    private synchronized k.a_2 createTable() {
        String name = tableName;
        k.a_2 table = k.a(context, name);
        table.a("id", "VARCHAR(64)", true);
        table.a("id", false);
        table.a("n", "VARCHAR(64)", false);
        table.a("d", "text", false);
        table.a("nc", "text", false);
        table.a("ct", "long", false);
        table.a("o", "text", false);
        table.a("m", "text", false);
        table.a("ms", "integer", false);
        return table;
    }

    /**
     * The owner and member list are stored as JSON text. readGroup reads members back by the keys
     * id, avatar, nickname, groupNickname and extra, so the serialized form must keep those names.
     */
    private ContentValues toContentValues(IMGroup group) {
        ContentValues values = new ContentValues();
        values.put("id", group.getId());
        values.put("n", group.getName());
        values.put("d", group.getDesc());
        values.put("nc", group.getNotice());
        values.put("ct", group.getCreateTime());
        String owner = JsonHelper.INSTANCE.toJson(group.getOwnerInfo());
        values.put("o", owner);
        String memberList = JsonHelper.INSTANCE.toJson(group.getMemberList());
        values.put("m", memberList);
        values.put("ms", group.getMemberSize());
        return values;
    }

    /**
     * Deletes by id; ImDataManager.deleteConversation passes a conversation id here. Errors go to
     * printStackTrace and 0 is returned.
     */
    synchronized int deleteGroup(String groupId) {
        k.a_2 table = createTable();
        try {
            return k.a(table, "id = ? ", new String[]{groupId});
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            k.a(table);
        }
        return 0;
    }

    /**
     * A query on the group id decides between inserting a row and updating the existing one.
     * Values are built before the try, and ImDataManager.saveGroup screens out null groups before
     * this. Any error inside the try returns 0.
     */
    synchronized long saveGroup(IMGroup group) {
        k.a_2 table = createTable();

        ContentValues values = toContentValues(group);
        try {
            Cursor cursor = k.a(table, null, "id = ? ", new String[]{group.getId()}, null);
            try {
                if (cursor == null || cursor.getCount() == 0) {
                    return k.a(table, values);
                } else {
                    return k.a(table, values, "id = ? ", new String[]{group.getId()});
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            k.a(table);
        }
        return 0;
    }

    /**
     * Renames the table before the clear check, so a clear triggered by switching from a1 to b2
     * acts on m_gpb2. Nothing is cleared on the first call or when the new id is empty or
     * unchanged.
     */
    synchronized void switchAccount(Context context, String accountId) {
        this.context = context;
        this.tableName = "m_gp" + accountId;
        if (this.accountId != null
                && (!TextUtils.isEmpty(accountId) && !this.accountId.equals(accountId)
                && IMSDKImpl.shouldClearData())) {
            // 切换账号时清空群组表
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

    /**
     * An empty id returns null without touching the table. Otherwise the first row with that id is
     * rebuilt; null is returned when there is none or on an error.
     */
    synchronized IMGroup getGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        k.a_2 table = createTable();
        try {
            Cursor cursor = k.a(table, null, "id = ? ", new String[]{groupId}, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return readGroup(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            k.a(table);
        }
        return null;
    }
}
