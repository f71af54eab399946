package com.mob.imsdk;

import com.mob.imsdk.model.IMUser;

/**
 * Supplies friend status, nickname and profile for a user id; ImCore exposes the instance held by
 * its client.
 */
public interface UserProvider2 {

	/**
	 * 判断用户与用户之间，是否是好友关系
	 * @param id 用户id
	 */
	boolean isFriend(String id);

	/**
	 * 获取用户的昵称
	 * @param id 用户id
	 * @return 昵称
	 */
	String getNickname(String id);

	/**
	 * 获取用户信息
	 * @param id 用户id
	 */
	IMUser getUser(String id);

}
