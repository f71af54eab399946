package com.mob.imsdk.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user as the app knows it: its app user id, nickname, avatar, nickname in a group and extra fields.
 */
public class IMUser implements Serializable {

	private String id;
	private String nickname;
	private String avatar;
	private String groupNickname;
	/**
	 * A HashMap keeps IMUser serializable. Every value put in has to be Serializable too, or
	 * serializing the user fails.
	 */
	private HashMap<String, Object> extra;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGroupNickname(String groupNickname) {
		this.groupNickname = groupNickname;
	}

	public void setExtra(HashMap<String, Object> extra) {
		this.extra = extra;
	}

}
