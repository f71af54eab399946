/*
 * Keeps per-account mute entries as (tp, id) pairs and answers whether a given pair is present.
 * switchAccount sets the context and table name and must run before isDisturbing.
 */
package com.mob.imsdk.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.impl.IMSDKImpl;
import com.mob.imsdk.utils.ImLog;
import com.mob.tools.c.k;

public class DisturbStore {

    private Context context;
    private String accountId;
    private String tableName = "m_disturb";


    private synchronized k.a_2 createTable() {
        k.a_2 table = k.a(context, tableName);
        table.a("tp", "integer", true);
        table.a("id", "VARCHAR(64)", false);
        return table;
    }

    /**
     * Clears only on a change to a different, non-empty account when IMSDKImpl.shouldClearData()
     * is true. It acts on the table already renamed for the new account.
     */
    synchronized void switchAccount(Context context, String accountId) {
        this.context = context;
        tableName = "m_disturb" + accountId;

        if (this.accountId != null
                && (!TextUtils.isEmpty(accountId) && !this.accountId.equals(accountId)
                && IMSDKImpl.shouldClearData())) {
            // 切换账号时清空免打扰表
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
     * True when at least one row has this tp and id; a null cursor or a thrown error yields false.
     * The cursor is closed in its own finally before the table goes back to k.a.
     */
    synchronized boolean isDisturbing(int type, String id) {
        boolean result = false;
        k.a_2 table = createTable();
        try {
            Cursor cursor = k.a(table, null, "tp = " + type + " and " + "id = ? ",
                    new String[]{id}, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
        } finally {
            k.a(table);
        }

        return result;
    }
}
