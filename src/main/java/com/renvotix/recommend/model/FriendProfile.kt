package com.renvotix.recommend.model

import com.tencent.imsdk.TIMUserProfile

/**
 * A friend as the chat screens show one: the nickname, or the identifier when there is none.
 */
class FriendProfile(profile: TIMUserProfile) {
    /**
     * An empty nickname counts as none.
     */
    val name: String = if (profile.nickName.isNullOrEmpty()) profile.identifier else profile.nickName
}
