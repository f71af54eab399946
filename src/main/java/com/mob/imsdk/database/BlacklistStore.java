/*
 * Keeps a per-account table with a single oid column, named m_bl plus the account id;
 * switchAccount must run before createTable so the context and table name are set.
 */
package com.mob.imsdk.database;

import android.content.Context;
import android.text.TextUtils;

import com.mob.imsdk.impl.IMSDKImpl;
import com.mob.imsdk.utils.ImLog;
import com.mob.tools.c.k;

public class BlacklistStore {

    private Context context;
    private String accountId;
    private String tableName = "m_bl";

    private synchronized k.a_2 createTable() {
        String name = tableName;
        k.a_2 table = k.a(context, name);
        table.a("oid", "VARCHAR(64)", true);
        return table;
    }

    synchronized void switchAccount(Context context, String accountId) {
        this.context = context;
        tableName = "m_bl" + accountId;

        // Runs only on a real change: a previous account exists, the new id is non-empty and
        // different, and IMSDKImpl.shouldClearData() allows it. tableName is already reassigned,
        // so switching from a1 to b2 acts on m_blb2.
        if (this.accountId != null
                && (!TextUtils.isEmpty(accountId) && !this.accountId.equals(accountId)
                     && IMSDKImpl.shouldClearData())) {
            // 切换账号时清空黑名单表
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
