/*
 * Holds one conversation's id, type, create time, do-not-disturb flag and the details of the other
 * side. The setters neither check the type nor clear the other two info fields, so keeping the
 * right one set is up to the caller.
 */
package com.mob.imsdk.model;

/**
 * A conversation: type 1 reminder, 2 one-to-one with a user, 3 group; the info matching the type is set.
 */
public class IMConversation {

	private String id;
	private int type;
	private long createTime;
	/**
	 * Written through setDisturb; this class offers no getter that reads it back.
	 */
	private boolean disturb;
	private IMUser userInfo;
	private IMGroup groupInfo;
	private IMReminder reminderInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDisturb(boolean disturb) {
		this.disturb = disturb;
	}

	public IMUser getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(IMUser userInfo) {
		this.userInfo = userInfo;
	}

	public IMGroup getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(IMGroup groupInfo) {
		this.groupInfo = groupInfo;
	}

	public IMReminder getReminderInfo() {
		return reminderInfo;
	}

	public void setReminderInfo(IMReminder reminderInfo) {
		this.reminderInfo = reminderInfo;
	}

}
