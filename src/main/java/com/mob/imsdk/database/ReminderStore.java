/*
 * Keeps reminder records (id, name, avatar, create time) in a per-user table named "m_re" plus the
 * user id. save writes a reminder and findById reads one back. switchUser must run first, because
 * it sets the context and the table name that openTable uses. Every method opens the table anew,
 * logs any Throwable and hands the table back in finally.
 */
package com.mob.imsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.model.IMReminder;
import com.mob.tools.c.k;

class ReminderStore {

	private String tableName = "m_re";
	private Context context;
	private String userId;

	/**
	 * With no row for the id, or a null cursor, it returns the result of the two-argument k.a
	 * call; otherwise it returns the int result of k.a keyed by id = ?, or 0 if a call throws.
	 */
	synchronized long save(IMReminder r) {
		k.a_2 table = openTable();
		ContentValues values = toValues(r);

		int ret = 0;

		try {
			Cursor cursor = k.a(table, null, "id = ? ", new String[]{r.getId()}, null);
			if (cursor == null || cursor.getCount() == 0) {
				return k.a(table, values);
			}
			ret = k.a(table, values, "id = ? ", new String[]{r.getId()});
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}

		return ret;
	}

	synchronized IMReminder findById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		k.a_2 table = openTable();
		try {
			Cursor cursor = k.a(table, null, "id = ? ", new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return toReminder(cursor);
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return null;
	}

	/**
	 * The table name changes before the check, so when a different non-empty user replaces a known
	 * one and shouldClearData is true, the table that openTable clears is the one named for the
	 * new user.
	 */
	synchronized void switchUser(Context context, String userId) {
		this.context = context;

		tableName = "m_re" + userId;

		if (this.userId != null && !TextUtils.isEmpty(userId)) {
			if (!this.userId.equals(userId)) {
				if (com.mob.imsdk.impl.IMSDKImpl.shouldClearData()) {
					//切换用户，清空当前表的数据
					k.a_2 table = openTable();
					try {
						k.a(table, null, null);
					} catch (Throwable t) {
						com.mob.imsdk.utils.ImLog.getInstance().error(t);
					} finally {
						k.a(table);
					}
				}
			}
		}

		this.userId = userId;
	}

	private IMReminder toReminder(Cursor cursor) {
		IMReminder r = new IMReminder();

		r.setId(cursor.getString(cursor.getColumnIndex("id")));
		r.setName(cursor.getString(cursor.getColumnIndex("n")));
		r.setAvatar(cursor.getString(cursor.getColumnIndex("a")));
		r.setCreateTime(cursor.getLong(cursor.getColumnIndex("ct")));

		return r;
	}

	/**
	 * The column names here must match those used in toValues and toReminder.
	 */
	private synchronized k.a_2 openTable() {
		k.a_2 table = k.a(context, tableName);
		table.a("id", "VARCHAR(64)", true);
		table.a("id", false);
		table.a("n", "VARCHAR(64)", false);
		table.a("a", "text", false);
		table.a("ct", "long", false);
		return table;
	}

	private ContentValues toValues(IMReminder r) {
		ContentValues values = new ContentValues();

		values.put("id", r.getId());
		values.put("n", r.getName());
		values.put("a", r.getAvatar());
		values.put("ct", r.getCreateTime());

		return values;
	}

}
