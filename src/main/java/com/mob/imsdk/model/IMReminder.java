/*
 * Plain serializable holder of a reminder sender's id, name, avatar and create time. It is read
 * and written only through getters and setters, with no checks on any value.
 */
package com.mob.imsdk.model;

import java.io.Serializable;

/**
 * The sender of reminder messages (conversation type 1).
 */
public class IMReminder implements Serializable {

	private String id;
	private String name;
	private String avatar;
	private long createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
