/*
 * Each object exposes a static create that wraps a provider in a MembersInjector. The provider's
 * get() runs at each injection, not at create, and its result is written to the fragment's
 * presenter field.
 */
package com.renvotix.recommend.ui.fragment

import com.renvotix.recommend.group.*
import dagger.MembersInjector
import javax.inject.Provider

/** The fragment members injectors the recommend component names: each puts a presenter from its provider. */
object GroupManagerFragment_MembersInjector { @JvmStatic fun create(p: Provider<RecommendGroupPresenter>) = MembersInjector<GroupManagerFragment> { it.presenter = p.get() } }
object NearbyActivityFragment_MembersInjector { @JvmStatic fun create(p: Provider<ActivityPresenter>) = MembersInjector<NearbyActivityFragment> { it.presenter = p.get() } }
object NearbyDynamicFragment_MembersInjector { @JvmStatic fun create(p: Provider<DynamicPagePresenter>) = MembersInjector<NearbyDynamicFragment> { it.presenter = p.get() } }
object NearbyGroupDynamicFragment_MembersInjector { @JvmStatic fun create(p: Provider<DynamicFeedPresenter>) = MembersInjector<NearbyGroupDynamicFragment> { it.presenter = p.get() } }
/**
 * RecommendFragment's injector; its initViews uses the presenter right after this runs.
 */
object RecommendFragment_MembersInjector { @JvmStatic fun create(p: Provider<RecommendPresenter>) = MembersInjector<RecommendFragment> { it.presenter = p.get() } }
