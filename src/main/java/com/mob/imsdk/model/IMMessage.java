/*
 * Holds one chat message as a serializable bean: ids, sender and receiver, conversation, time,
 * status, read flag, body, content attach, system-prompt data and the sender's user info. Every
 * member is a plain getter or setter with no checks, so the type and status codes are whatever
 * callers set. Attach, WarnData and IMUser each implement Serializable, which Java serialization
 * needs for every field it writes.
 */
package com.mob.imsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A message. type: 1 reminder, 2 one-to-one, 3 group, 5 system prompt. status: 0 sent or received,
 * 1 send failed, 2 sending, 3 withdrawn. from / to are app user ids (to is the group id in a group).
 */
public class IMMessage implements Serializable {

	private String id;
	/**
	 * Written through setLocalnid; no getter here reads it back.
	 */
	private String localnid;
	private int type;
	private String from;
	private String to;
	/**
	 * Stored apart from from and to, and nothing here derives it from them.
	 */
	private String conversationId;
	private long createTime;
	private int status;
	private boolean read;
	private String body;
	/**
	 * Null until setAttach is called, as are warnData and fromUserInfo until their setters run.
	 */
	private Attach attach;
	private WarnData warnData;
	private IMUser fromUserInfo;

	/** The content: type 1 text, 2 photo, 3 audio, 4 location, 5 card, 6 notice. */
	public static class Attach implements Serializable {
		/**
		 * Attach holds the fields for every content type side by side. Only type and body can be
		 * read back here; the rest can only be set.
		 */
		private int type;
		private String body;
		private String name;
		private long size;
		private int duration;
		private double latitude;
		private double longitude;
		private String thumbnail;
		/**
		 * userIds is declared as ArrayList, which is Serializable, as Attach's serialization
		 * requires.
		 */
		private ArrayList<String> userIds;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public void setUserIds(ArrayList<String> userIds) {
			this.userIds = userIds;
		}
	}

	/** What a system prompt reports: its warn type, time and arguments (users, group, names). */
	public static class WarnData implements Serializable {
		private int warnType;
		private long warnTime;
		/**
		 * The values are typed as Object, so serializing a WarnData throws
		 * NotSerializableException if any value it holds is not Serializable.
		 */
		private HashMap<String, Object> args;

		public int getWarnType() {
			return warnType;
		}

		public void setWarnType(int warnType) {
			this.warnType = warnType;
		}

		public void setWarnTime(long warnTime) {
			this.warnTime = warnTime;
		}

		public HashMap<String, Object> getArgs() {
			return args;
		}

		/**
		 * Stores the caller's map itself, so later changes to that map show up in this WarnData.
		 */
		public void setArgs(HashMap<String, Object> args) {
			this.args = args;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocalnid(String localnid) {
		this.localnid = localnid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Attach getAttach() {
		return attach;
	}

	public void setAttach(Attach attach) {
		this.attach = attach;
	}

	public WarnData getWarnData() {
		return warnData;
	}

	public void setWarnData(WarnData warnData) {
		this.warnData = warnData;
	}

	public IMUser getFromUserInfo() {
		return fromUserInfo;
	}

	public void setFromUserInfo(IMUser fromUserInfo) {
		this.fromUserInfo = fromUserInfo;
	}

}
