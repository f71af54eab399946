/*
 * UserProvider2 backed by the local database. A user counts as a friend once
 * ImDataManager.getMessageCount for that id is above 0. Nickname and profile come from
 * ImDataManager.findUser, and the nickname is null when no user is found.
 */
package com.mob.imsdk.impl;

import com.mob.imsdk.UserProvider2;
import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.model.IMUser;

public class UserQueryImpl implements UserProvider2 {

    @Override
    public boolean isFriend(String userId) {
        return ImDataManager.getMessageCount(userId) > 0;
    }

    @Override
    public String getNickname(String userId) {
        IMUser user = ImDataManager.findUser(userId);
        return user == null ? null : user.getNickname();
    }

    @Override
    public IMUser getUser(String userId) {
        return ImDataManager.findUser(userId);
    }

}
