/*
 * Keeps each user's chat messages in a table whose name is "m_ms" plus the user id, turning
 * IMMessage objects into column values in toValues and rows back into messages in toMessage.
 * switchUser must run before the other calls, because it sets the context and the table name that
 * openTable uses. Every public method is synchronized and opens the table anew. Each one makes its
 * k calls, logs any Throwable through ImLog and then returns 0 or null, and hands the table to k.a
 * in a finally block. When a null user is followed by a named one, migrate copies the rows of the
 * null-user table into the new user's table. A row counts as read when its rdt column is positive.
 */
package com.mob.imsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.impl.GroupParser;
import com.mob.imsdk.impl.UserMapper;
import com.mob.imsdk.model.IMMessage;
import com.mob.tools.c.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MessageStore {

	/**
	 * Starts as the bare prefix and is replaced in switchUser, so user "42" gives "m_ms42".
	 */
	private String tableName = "m_ms";
	private Context context;
	/**
	 * The user given to the previous switchUser call, null until the first one; the branches in
	 * switchUser compare it with the new user to choose between migrating and clearing.
	 */
	private String userId;

	/**
	 * Passes st 1 to k.a with the clause st = 2, so rows with status 2 get status 1, and returns
	 * k.a's long result.
	 */
	synchronized long resetSendingStatus() {
		ContentValues values = new ContentValues();
		values.put("st", 1);
		k.a_2 table = openTable(tableName);
		try {
			return k.a(table, values, "st = 2", null);
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * rdt becomes the row's read time, and a value of 0 or less means unread to countUnread and
	 * toMessage. Type 5 messages with no warn data or warn type 2 get the current time instead, so
	 * they are stored as read.
	 */
	synchronized long insert(IMMessage msg, long rdt) {
		k.a_2 table = openTable(tableName);
		if (msg.getType() == 5) {
			//警示消息：无警示数据或警示类型为 2 时记为已读
			if (msg.getWarnData() == null || msg.getWarnData().getWarnType() == 2) {
				rdt = System.currentTimeMillis();
			}
		} else {
			// Only non-type-5 messages report their create time to TimeMarker, before a zero
			// create time is filled in by buildValues.
			com.mob.imsdk.utils.TimeMarker.mark(msg.getCreateTime());
		}

		// buildValues fills in a create time of 0 with the current time on msg and in the ct
		// column.
		ContentValues values = buildValues(msg, rdt);
		try {
			return k.a(table, values);
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * findById opens and hands back its own table before this one is opened; a null or empty id
	 * makes exist null, so the values go to the two-argument k.a call, and otherwise to k.a with
	 * id = ?. basicOnly true keeps only cid, id, tp, f, t, st and a positive ct; with false, rdt
	 * is the current time and the message is stored as read.
	 */
	synchronized long saveOrUpdate(String id, IMMessage msg, boolean basicOnly) {
		IMMessage exist = findById(id);
		k.a_2 table = openTable(tableName);
		ContentValues values = toValues(msg, System.currentTimeMillis(), basicOnly);
		try {
			if (exist == null) {
				return k.a(table, values);
			}
			return k.a(table, values, "id = ? ", new String[]{id});
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * Every row whose cid equals oldCid gets newCid, which moves a conversation's messages to a
	 * new conversation id.
	 */
	synchronized long updateConversationId(String oldCid, String newCid) {
		k.a_2 table = openTable(tableName);
		try {
			ContentValues values = new ContentValues();
			values.put("cid", newCid);
			return k.a(table, values, "cid = ? ", new String[]{oldCid});
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * Returns the f column of the first row with id mid, or null when no row matches or a call
	 * throws.
	 */
	synchronized String getFromById(String mid) {
		k.a_2 table = openTable(tableName);
		try {
			Cursor cursor = k.a(table, null, "id = ? ", new String[] {mid}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getString(cursor.getColumnIndex("f"));
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return null;

	}

	synchronized void switchUser(Context context, String userId) {
		this.context = context;
		// tableNameFor concatenates, so a null userId gives "m_msnull", the same table that
		// migrate reads from.
		tableName = tableNameFor(userId);

		if (this.userId == null && !TextUtils.isEmpty(userId)) {
			//匿名登录到指定用户登录，迁移匿名数据到指定用户
			migrate(context);
		} else if (this.userId != null && !TextUtils.isEmpty(userId)) {
			if (!this.userId.equals(userId)) {
				if (com.mob.imsdk.impl.IMSDKImpl.shouldClearData()) {
					//切换用户，清理上一个用户的数据
					k.a_2 table = openTable(tableNameFor(this.userId));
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
		
		// Set only after the branches so they compare against the previous user; an empty or null
		// userId is stored as well.
		this.userId = userId;
	}

	/**
	 * Writes nid into local_nid of the row whose id equals nid, drops k.a's result and returns 0.
	 */
	synchronized long updateLocalNid(String nid) {
		k.a_2 table = openTable(tableName);
		ContentValues values = new ContentValues();
		values.put("local_nid", nid);
		try {
			k.a(table, values, "id = ? ", new String[]{nid});
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * Sets st to 1 for the single row with this id.
	 */
	synchronized long updateStatusById(String id) {
		ContentValues values = new ContentValues();
		values.put("st", 1);
		k.a_2 table = openTable(tableName);
		try {
			return k.a(table, values, "id = ? ", new String[]{id});
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * Builds the full message from the first row with this id, or returns null when there is none.
	 */
	synchronized IMMessage queryById(String id) {
		k.a_2 table = openTable(tableName);
		try {
			Cursor cursor = k.a(table, null, "id = ? ", new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return toMessage(cursor);

			}
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return null;
	}

	/**
	 * Counts the rows of the conversation whose read time is not positive, i.e. unread.
	 */
	synchronized int countUnread(String cid) {
		k.a_2 table = openTable(tableName);
		try {
			// Only id is selected, since the cursor's row count is the only value used.
			Cursor cursor = k.a(table, new String[]{"id"}, "cid = ? and rdt <= ? ", new String[]{cid, "0"}, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	/**
	 * Returns k.a's int result for the clause id = ?.
	 */
	synchronized int deleteById(String id) {
		k.a_2 table = openTable(tableName);
		try {
			return k.a(table, "id = ? ", new String[]{id});
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	synchronized long deleteByConversationId(String cid) {
		k.a_2 table = openTable(tableName);
		try {
			return k.a(table, "cid = ? ", new String[]{cid});
		} catch (Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return 0;
	}

	//<editor-fold desc="fields support">
	private ContentValues buildValues(IMMessage msg, long rdt) {
		return toValues(msg, rdt, false);
	}

	/**
	 * With onlyUpdate true it returns after the basic columns, and ct is left out when the create
	 * time is 0 or less. Otherwise it adds rdt, ac, bd and wd, and it fills in a zero create time.
	 */
	private ContentValues toValues(IMMessage msg, long rdt, boolean onlyUpdate) {
		ContentValues values = new ContentValues();
		int tp = msg.getType();
		
		values.put("cid", msg.getConversationId());
		values.put("id", msg.getId());
		values.put("tp", tp);
		values.put("f", msg.getFrom());
		values.put("t", msg.getTo());

		values.put("st", msg.getStatus());
		if (msg.getCreateTime() > 0) {
			values.put("ct", msg.getCreateTime());
		}

		if (onlyUpdate) {
			return values;
		}

		// Fills in a missing create time on the in-memory message and on this row.
		if (msg.getCreateTime() == 0) {
			msg.setCreateTime(System.currentTimeMillis());
			values.put("ct", msg.getCreateTime());
		}

		//读取时间
		values.put("rdt", rdt);

		IMMessage.Attach ac = msg.getAttach();
		if (ac != null) {
			// Attach and warn data are stored as JSON strings through JsonHelper; bd is written
			// only when non-empty, so a null column means the value was absent.
			values.put("ac", com.mob.imsdk.utils.JsonHelper.INSTANCE.toJson(ac));
		}
		if (!TextUtils.isEmpty(msg.getBody())) {
			values.put("bd", msg.getBody());
		}

		IMMessage.WarnData wd = msg.getWarnData();
		if (wd != null) {
			values.put("wd", com.mob.imsdk.utils.JsonHelper.INSTANCE.toJson(wd));
		}

		return values;
	}

	@SuppressWarnings("unchecked")
	private IMMessage toMessage(Cursor cursor) {
		IMMessage msg = new IMMessage();

		String cid = cursor.getString(cursor.getColumnIndex("cid"));
		int tp = cursor.getInt(cursor.getColumnIndex("tp"));
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String lid = cursor.getString(cursor.getColumnIndex("local_nid"));
		String f = cursor.getString(cursor.getColumnIndex("f"));
		String t = cursor.getString(cursor.getColumnIndex("t"));
		String ac = cursor.getString(cursor.getColumnIndex("ac"));
		String bd = cursor.getString(cursor.getColumnIndex("bd"));
		long ct = cursor.getLong(cursor.getColumnIndex("ct"));
		long rdt = cursor.getLong(cursor.getColumnIndex("rdt"));
		int st = cursor.getInt(cursor.getColumnIndex("st"));
		String wd = cursor.getString(cursor.getColumnIndex("wd"));

		msg.setConversationId(cid);
		msg.setType(tp);
		msg.setId(id);
		msg.setLocalnid(lid);
		msg.setTo(t);
		msg.setFrom(f);
		msg.setStatus(st);

		if (!TextUtils.isEmpty(ac)) {
			msg.setAttach(com.mob.imsdk.utils.JsonHelper.INSTANCE.fromJson(ac, IMMessage.Attach.class));
		}
		if (!TextUtils.isEmpty(wd)) {
			IMMessage.WarnData data = com.mob.imsdk.utils.JsonHelper.INSTANCE.fromJson(wd, IMMessage.WarnData.class);
			// The args map is replaced per warn type: 2 gets a group from GroupParser; 3, 4, 7 and
			// 9 get "user"; 5 gets "oldOwner" and "newOwner"; 6, 10 and 11 get "owner"; 8 and 10
			// also rebuild the "users" list, but only when it is non-empty. Any other type keeps
			// its args as they came from JsonHelper.
			if (data != null && data.getArgs() != null) {
				HashMap<String, Object> args = data.getArgs();
				if (data.getWarnType() == 2) {
					args.put("group", GroupParser.parseGroup((HashMap<String, Object>) args.get("group"), false));
				} else if (data.getWarnType() == 8) {
					args.put("inviter", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("inviter")));
					ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) args.get("users");
					if (users != null && users.size() > 0) {
						ArrayList<Object> list = new ArrayList<Object>();
						for (HashMap<String, Object> o : users) {
							list.add(UserMapper.parseSimpleUser(o));
						}
						args.put("users", list);
					}
				} else if (data.getWarnType() == 3 || data.getWarnType() == 4
						|| data.getWarnType() == 7 || data.getWarnType() == 9) {
					args.put("user", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("user")));
				} else if (data.getWarnType() == 5) {
					args.put("oldOwner", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("oldOwner")));
					args.put("newOwner", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("newOwner")));
				} else if (data.getWarnType() == 6) {
					args.put("owner", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("owner")));
				} else if (data.getWarnType() == 11) {
					args.put("owner", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("owner")));
				} else if (data.getWarnType() == 10) {
					args.put("owner", UserMapper.parseSimpleUser((HashMap<String, Object>) args.get("owner")));
					ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) args.get("users");
					if (users != null && users.size() > 0) {
						ArrayList<Object> list = new ArrayList<Object>();
						for (HashMap<String, Object> o : users) {
							list.add(UserMapper.parseSimpleUser(o));
						}
						args.put("users", list);
					}
				}
			}
			msg.setWarnData(data);
		}
		msg.setBody(bd);
		msg.setCreateTime(ct);
		// Only the read flag survives, so a stored rdt of 0, for example, reads back as unread.
		msg.setRead(rdt > 0);

		if (msg.getType() == 3 || msg.getType() == 2) {
			//取发送者的用户资料
			msg.setFromUserInfo(ImDataManager.findUser(msg.getFrom()));
		}

		return msg;
	}

	private String tableNameFor(String userId) {
		return "m_ms" + userId;
	}

	/**
	 * Called for every operation, with the context set in switchUser. The column names and types
	 * here must match the keys used by toValues and toMessage.
	 */
	private synchronized k.a_2 openTable(String tableName) {
		k.a_2 table = k.a(context, tableName);
		table.a("cid", "VARCHAR(64)", true);
		table.a("id", "VARCHAR(64)", true);
		table.a("id", false);
		table.a("local_nid", "VARCHAR(64)", false);
		table.a("tp", "integer", false);
		table.a("f", "VARCHAR(512)", false);
		table.a("t", "VARCHAR(512)", false);
		table.a("ac", "text", false);
		table.a("bd", "text", false);
		table.a("ct", "long", false);
		table.a("rdt", "long", false);
		table.a("st", "integer", false);
		table.a("wd", "text", false);
		return table;
	}

	/**
	 * A null or empty id returns null without opening a table. In this class it is called only
	 * from saveOrUpdate, which holds the lock.
	 */
	private IMMessage findById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		k.a_2 table = openTable(tableName);
		try {
			Cursor cursor = k.a(table, null, "id = ? ", new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return toMessage(cursor);
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		return null;
	}

	/**
	 * 数据迁移：读出匿名表的全部消息并清空匿名表，当前用户表为空时写入这些消息
	 */
	private void migrate(Context context) {
		List<IMMessage> list = null;
		k.a_2 table = openTable(tableNameFor(null));
		try {
			// Sorted by ct ascending, so the messages are rewritten oldest first.
			Cursor cursor = k.a(table, null, null, null, "ct asc");
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<IMMessage>();
				cursor.moveToFirst();
				do {
					IMMessage m = toMessage(cursor);
					list.add(m);
				} while (cursor.moveToNext());
				//清空旧表的所有数据
				k.a(table, null, null);
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table);
		}
		// Returns when the anonymous table was empty or nothing was read before an exception.
		if (list == null || list.isEmpty()) {
			return;
		}

		k.a_2 table_ = openTable(tableName);
		try {
			Cursor cursor = k.a(table_, null, null, null, null);
			// Copies only into a user table that has no rows; the anonymous rows were cleared
			// above in either case.
			if (cursor == null || cursor.getCount() == 0) {
				for (IMMessage m : list) {
					// Read messages get the current time as rdt and unread ones get 0, because
					// toMessage kept only the flag. Each write has its own try, so one failing row
					// does not stop the rest.
					ContentValues values = buildValues(m, m.isRead() ? System.currentTimeMillis() : 0);
					try {
						k.a(table_, values);
					} catch(Throwable t) {
						com.mob.imsdk.utils.ImLog.getInstance().error(t);
					}
				}
			}
		} catch(Throwable t) {
			com.mob.imsdk.utils.ImLog.getInstance().error(t);
		} finally {
			k.a(table_);
		}
	}
	//</editor-fold>
}
