/*
 * Dagger members injectors and factories for the recommend module's presenters, each written as an
 * object with a static create. Each _MembersInjector passes providers for the lifecycle, context
 * and community API to PresenterInjector, together with a lambda whose arguments are the presenter
 * and a CommunityApi. Each _Factory pairs one of those injectors with the presenter's constructor
 * reference in a PresenterFactory. An object's name does not always give the type it builds, so
 * read the type argument rather than the prefix.
 */
package com.renvotix.recommend.presenter

import android.content.Context
import com.renvotix.recommend.group.*
import com.renvotix.usercenter.service.CommunityApi
import com.renvotix.usercenter.presenter.PresenterFactory
import com.renvotix.usercenter.presenter.PresenterInjector
import com.trello.rxlifecycle3.LifecycleProvider
import dagger.MembersInjector
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The presenter members injectors and factories that the recommend component
 * (activitycenter.injection.component.ActivityComponent) names, each filling the community service.
 */
typealias L = Provider<LifecycleProvider<*>>
/**
 * Context provider handed to every injector.
 */
typealias C = Provider<Context>
/**
 * CommunityApi provider, whose value most lambdas store in recommendService.
 */
typealias S = Provider<CommunityApi>

/**
 * Builds for GroupRecommendPresenter despite its name; the lambda writes the API into that
 * presenter's recommendService.
 */
object ApplyEnterClubPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupRecommendPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
/**
 * Takes the injector returned just above and GroupRecommendPresenter's constructor reference.
 */
object ApplyEnterClubPresenter_Factory { @JvmStatic fun create(i: MembersInjector<GroupRecommendPresenter>): Factory<GroupRecommendPresenter> = PresenterFactory(i, ::GroupRecommendPresenter) }
/**
 * Named for a ShangXie screen but typed to ApplyEnterPresenter.
 */
object ApplyEnterShangXiePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ApplyEnterPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object ApplyEnterShangXiePresenter_Factory { @JvmStatic fun create(i: MembersInjector<ApplyEnterPresenter>): Factory<ApplyEnterPresenter> = PresenterFactory(i, ::ApplyEnterPresenter) }
/**
 * ArticleDetail names map to ArticlePresenter.
 */
object ArticleDetailPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ArticlePresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object ArticleDetailPresenter_Factory { @JvmStatic fun create(i: MembersInjector<ArticlePresenter>): Factory<ArticlePresenter> = PresenterFactory(i, ::ArticlePresenter) }
/**
 * Typed to RecommendActivity, and its lambda ignores both arguments, so no recommendService is
 * written here even though all three providers are still taken.
 */
object ChatPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendActivity> = PresenterInjector(l, c, s) { _, _ -> } }
object ChatPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendActivity>): Factory<RecommendActivity> = PresenterFactory(i, ::RecommendActivity) }
/**
 * Same type and empty lambda as ChatPresenter_MembersInjector, so both pairs build
 * RecommendActivity in the same way.
 */
object MessageRootPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendActivity> = PresenterInjector(l, c, s) { _, _ -> } }
object MessageRootPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendActivity>): Factory<RecommendActivity> = PresenterFactory(i, ::RecommendActivity) }
/**
 * CreateGroupDynamic names map to GroupDynamicPresenter.
 */
object CreateGroupDynamicPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupDynamicPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object CreateGroupDynamicPresenter_Factory { @JvmStatic fun create(i: MembersInjector<GroupDynamicPresenter>): Factory<GroupDynamicPresenter> = PresenterFactory(i, ::GroupDynamicPresenter) }
object EditGroupInfoPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupInfoPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object EditGroupInfoPresenter_Factory { @JvmStatic fun create(i: MembersInjector<GroupInfoPresenter>): Factory<GroupInfoPresenter> = PresenterFactory(i, ::GroupInfoPresenter) }
object EditShangXiePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<EditShangXiePresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object EditShangXiePresenter_Factory { @JvmStatic fun create(i: MembersInjector<EditShangXiePresenter>): Factory<EditShangXiePresenter> = PresenterFactory(i, ::EditShangXiePresenter) }
/**
 * FriendList names build RecommendCardView, whose recommendService is written in the same way as
 * the presenters'.
 */
object FriendListPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendCardView> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object FriendListPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendCardView>): Factory<RecommendCardView> = PresenterFactory(i, ::RecommendCardView) }
/**
 * GroupManager names map to RecommendGroupPresenter.
 */
object GroupManagerPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendGroupPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object GroupManagerPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendGroupPresenter>): Factory<RecommendGroupPresenter> = PresenterFactory(i, ::RecommendGroupPresenter) }
/**
 * GroupProfile2Presenter_MembersInjector is typed to GroupDetailPresenter2.
 */
object GroupProfile2Presenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupDetailPresenter2> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
/**
 * NearbyActivity names map to ActivityPresenter.
 */
object NearbyActivityPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ActivityPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object NearbyActivityPresenter_Factory { @JvmStatic fun create(i: MembersInjector<ActivityPresenter>): Factory<ActivityPresenter> = PresenterFactory(i, ::ActivityPresenter) }
/**
 * NearbyContacts names map to UserRecommendPresenter.
 */
object NearbyContactsPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UserRecommendPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object NearbyContactsPresenter_Factory { @JvmStatic fun create(i: MembersInjector<UserRecommendPresenter>): Factory<UserRecommendPresenter> = PresenterFactory(i, ::UserRecommendPresenter) }
/**
 * PublicDynamic names map to DynamicPublishPresenter.
 */
object PublicDynamicPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPublishPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object PublicDynamicPresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicPublishPresenter>): Factory<DynamicPublishPresenter> = PresenterFactory(i, ::DynamicPublishPresenter) }
object RecommendPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object RecommendPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendPresenter>): Factory<RecommendPresenter> = PresenterFactory(i, ::RecommendPresenter) }
/**
 * SearchGroup names build RecommendHeaderView, the same type that
 * SearchGroupActivity_MembersInjector takes a provider of.
 */
object SearchGroupPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendHeaderView> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object SearchGroupPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendHeaderView>): Factory<RecommendHeaderView> = PresenterFactory(i, ::RecommendHeaderView) }
/**
 * DynamicPagePresenter is the presenter type that MoreNearbyDynamicActivity holds and calls
 * loadDynamicPage on.
 */
object DynamicPagePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPagePresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object DynamicPagePresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicPagePresenter>): Factory<DynamicPagePresenter> = PresenterFactory(i, ::DynamicPagePresenter) }
object DynamicFeedPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicFeedPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object DynamicFeedPresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicFeedPresenter>): Factory<DynamicFeedPresenter> = PresenterFactory(i, ::DynamicFeedPresenter) }
