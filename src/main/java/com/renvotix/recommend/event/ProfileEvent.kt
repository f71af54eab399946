package com.renvotix.recommend.event

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMUserConfig
import java.util.Observable

/**
 * Tells its observers when the profile data synced at sign-in (friends, groups, conversations) is
 * ready: once with null, then with the list of conversations.
 */
class ProfileEvent private constructor() : Observable(), TIMRefreshListener {

    /**
     * Adds the refresh listener to the config itself and returns it.
     */
    fun init(config: TIMUserConfig): TIMUserConfig {
        config.setRefreshListener(this)
        return config
    }

    override fun onRefresh() {
        // Observable.notifyObservers does nothing unless setChanged was called first; a null
        // argument marks the sync as ready.
        setChanged()
        notifyObservers()
    }

    override fun onRefreshConversation(conversations: List<TIMConversation>) {
        setChanged()
        notifyObservers(conversations)
    }

    companion object {
        /**
         * One shared instance, so every observer hears the listener that init installs.
         */
        private val instance = ProfileEvent()

        @JvmStatic
        fun getInstance() = instance
    }
}
