package com.renvotix.recommend.group

import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.renvotix.recommend.presenter.view.FriendshipView

/**
 * Fetches IM user profiles for a FriendshipView. A failed fetch hands the view null, so what waits
 * on the profiles still goes on without names.
 */
class FriendshipManagerPresenter(private val view: FriendshipView) {

    fun loadProfiles(identify: String) {
        loadProfiles(listOf(identify))
    }

    fun loadProfiles(identifiers: List<String>) {
        // No network check or loading indicator here; the view hears only through these callbacks.
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String?) {
                // The error code and text are dropped; null is the only failure signal.
                view.onUserProfiles(null)
            }

            override fun onSuccess(profiles: List<TIMUserProfile>) {
                view.onUserProfiles(profiles)
            }
        })
    }
}
