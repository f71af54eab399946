/*
 * Keeps an in-memory map of friends by identifier, filled from TIMFriendshipProxy, so lookups need
 * no SDK call. The singleton is built lazily, and building it registers with both events and loads
 * the first copy; every reload clears and refills the whole map.
 */
package com.renvotix.recommend.model

import com.tencent.imsdk.ext.sns.TIMFriendshipProxy
import com.renvotix.recommend.event.FriendshipEvent
import com.renvotix.recommend.event.ProfileEvent
import java.util.Observable
import java.util.Observer

/**
 * The signed-in user's IM friends, reloaded from the SDK when the sign-in sync is ready and when
 * FriendshipEvent reports a change.
 */
class FriendshipInfo private constructor() : Observer {
    /**
     * A LinkedHashMap keeps the proxy's order; a repeated identifier keeps its first position but
     * the later profile.
     */
    private val friends = LinkedHashMap<String, FriendProfile>()

    init {
        FriendshipEvent.getInstance().addObserver(this)
        ProfileEvent.getInstance().addObserver(this)
        refresh()
    }

    fun refresh() {
        friends.clear()
        for (profile in TIMFriendshipProxy.getInstance().friends) friends[profile.identifier] = FriendProfile(profile)
    }

    fun isFriend(identify: String): Boolean = friends.containsKey(identify)

    fun getProfile(identify: String): FriendProfile? = friends[identify]

    override fun update(o: Observable?, arg: Any?) {
        // ProfileEvent reports once with null and once with conversations; only the null report
        // reloads, while FriendshipEvent reloads whatever its argument.
        if (o is ProfileEvent && arg != null) return
        refresh()
    }

    companion object {
        private val single by lazy { FriendshipInfo() }

        @JvmStatic
        fun getInstance() = single
    }
}
