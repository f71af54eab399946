/*
 * Caches user profiles as JSON in the single table "m_u", whose name is the same whichever user is
 * logged in, with each row keyed by muid and carrying an id. reset must run first, since it sets
 * the context that openTable passes to k. saveUser writes by muid, and findByMuid and findById
 * read the JSON back. When the JSON yields null, both return a user holding only an id.
 */
package com.mob.imsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.model.IMUser;
import com.mob.tools.c.k;

class UserStore {

	private String tableName = "m_u";
	private Context context;

	/**
	 * A null or empty muid returns 0 without opening the table. An existing row gets the values
	 * with the clause muid = ?; otherwise the values go to the two-argument k.a call.
	 */
	synchronized long saveUser(String uid, String muid, IMUser user) {
		if (TextUtils.isEmpty(muid)) {
			return 0;
		}
		k.a_2 table = openTable();
		ContentValues values = new ContentValues();
		values.put("id", uid);
		values.put("muid", muid);
		values.put("info", com.mob.imsdk.utils.JsonHelper.INSTANCE.toJson(user));

		try {
			Cursor cursor = k.a(table, null, "muid = ? ", new String[]{muid}, null);
			if (cursor != null && cursor.getCount() > 0) {
				return k.a(table, values, "muid = ? ", new String[] {muid});
			}
			return k.a(table, values);
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}

		return 0;
	}

	synchronized IMUser findByMuid(String muid) {
		k.a_2 table = openTable();
		try {
			Cursor cursor = k.a(table, null, "muid = ? ", new String[]{muid}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String info = cursor.getString(cursor.getColumnIndex("info"));
				IMUser user = com.mob.imsdk.utils.JsonHelper.INSTANCE.fromJson(info, IMUser.class);
				// Falls back to a user that carries only the row's id, so a matching row yields a
				// non-null user unless a call throws.
				if (user == null) {
					String uid = cursor.getString(cursor.getColumnIndex("id"));
					user = new IMUser();
					user.setId(uid);
				}
				return user;
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}

		return null;
	}

	/**
	 * Works like findByMuid but matches the id column, and its fallback user takes the id
	 * argument.
	 */
	synchronized IMUser findById(String id) {
		k.a_2 table = openTable();
		try {
			Cursor cursor = k.a(table, null, "id = ? ", new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String info = cursor.getString(cursor.getColumnIndex("info"));
				IMUser user = com.mob.imsdk.utils.JsonHelper.INSTANCE.fromJson(info, IMUser.class);
				if (user == null) {
					user = new IMUser();
					user.setId(id);
				}
				return user;
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}

		return null;
	}

	/**
	 * Resets the table name to the fixed "m_u", with no user id added to it.
	 */
	synchronized void reset(Context context) {
		this.context = context;
		tableName = "m_u";
	}

	private synchronized k.a_2 openTable() {
		k.a_2 table = k.a(context, tableName);
		table.a("muid", "VARCHAR(64)", true);
		table.a("muid", false);
		table.a("id", "VARCHAR(64)", true);
		table.a("info", "text", false);
		return table;
	}

}
