package com.mob.imsdk;

import com.mob.imsdk.model.IMUser;

import java.util.List;

/**
 * 获取用户列表
 */
public interface UserListLoader {

	/**
	 * 获取用户列表
	 * @param callback 回调函数
	 */
	void fetchUsers(ResultCallback<List<IMUser>> callback);

}
