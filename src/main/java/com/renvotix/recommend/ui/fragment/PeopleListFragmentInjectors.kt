package com.renvotix.recommend.ui.fragment

import com.renvotix.recommend.group.RecommendCardView
import com.renvotix.recommend.group.UserRecommendPresenter
import dagger.MembersInjector
import javax.inject.Provider

/** The members injectors the recommend component names for the two people lists: each puts a presenter from its provider. */
object FriendListFragment_MembersInjector { @JvmStatic fun create(p: Provider<RecommendCardView>) = MembersInjector<FriendListFragment> { it.presenter = p.get() } }
/**
 * Only the presenter field is set; the provider decides whether each injection gets a new
 * instance.
 */
object NearbyContactsFragment_MembersInjector { @JvmStatic fun create(p: Provider<UserRecommendPresenter>) = MembersInjector<NearbyContactsFragment> { it.presenter = p.get() } }
