package com.renvotix.recommend.utils

import com.renvotix.recommend.model.FriendshipInfo
import com.renvotix.recommend.model.GroupInfo

/**
 * What the app keeps of the signed-in IM user: made when the IM sign-in succeeds, it fills the
 * caches of the user's groups and friends that the chat and group screens read.
 */
class UserStateManager private constructor() {

    private fun load() {
        GroupInfo.getInstance().refresh()
        FriendshipInfo.getInstance().refresh()
    }

    companion object {
        /**
         * The first getInstance() already runs load(), so an onLogin() that creates the instance
         * loads the caches twice.
         */
        private val single by lazy { UserStateManager().apply { load() } }

        @JvmStatic
        fun getInstance() = single

        /**
         * Reloads the caches for the user who has just signed in.
         */
        @JvmStatic
        fun onLogin() {
            getInstance().load()
        }
    }
}
