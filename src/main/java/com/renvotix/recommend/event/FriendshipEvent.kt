package com.renvotix.recommend.event

import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt
import java.util.Observable

/**
 * Passes changes to the signed-in user's friends to its observers as a NotifyCmd.
 */
class FriendshipEvent private constructor() : Observable(), TIMFriendshipProxyListener {

    enum class NotifyType { ADD, DEL, PROFILE_UPDATE }

    /**
     * data is the friends' profiles (ADD, PROFILE_UPDATE) or their identifiers (DEL).
     */
    class NotifyCmd(val type: NotifyType, val data: List<Any>)

    /**
     * Returns the config with the friendship listener added.
     */
    fun init(config: TIMUserConfig): TIMUserConfig {
        val snsConfig = TIMUserConfigSnsExt(config)
        /**
         * The listener is set on the wrapper, so callers have to use the returned config.
         */
        snsConfig.setFriendshipProxyListener(this)
        return snsConfig
    }

    override fun OnAddFriends(users: List<TIMUserProfile>) = notify(NotifyType.ADD, users)

    /**
     * DEL carries identifiers, not profiles, so observers check type before casting data.
     */
    override fun OnDelFriends(identifiers: List<String>) = notify(NotifyType.DEL, identifiers)

    override fun OnFriendProfileUpdate(profiles: List<TIMUserProfile>) = notify(NotifyType.PROFILE_UPDATE, profiles)

    private fun notify(type: NotifyType, data: List<Any>) {
        // Observable skips notifyObservers unless setChanged ran first. Observers run on the
        // thread that calls the listener.
        setChanged()
        notifyObservers(NotifyCmd(type, data))
    }

    companion object {
        private val instance = FriendshipEvent()

        @JvmStatic
        fun getInstance() = instance
    }
}
