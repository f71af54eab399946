package com.renvotix.recommend.presenter

import android.content.Context
import com.renvotix.recommend.group.*
import com.renvotix.usercenter.service.CommunityApi
import com.trello.rxlifecycle3.LifecycleProvider
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import dagger.MembersInjector
import dagger.internal.Factory
import dagger.internal.MembersInjectors
import javax.inject.Provider

/**
 * The presenter members injectors and factories that the recommend component
 * (activitycenter.injection.component.ActivityComponent) names, in the shape dagger-compiler emits:
 * an injector fills the presenter's lifecycle, context and community service; a factory makes a
 * presenter and runs its injector on it.
 */
class CommunityPresenterInjector<P : BasePresenter<*>>(
    private val lifecycle: Provider<LifecycleProvider<*>>, private val context: Provider<Context>,
    private val service: Provider<CommunityApi>, private val setService: (P, CommunityApi) -> Unit
) : MembersInjector<P> {
    override fun injectMembers(instance: P) {
        instance.lifecycleProvider = lifecycle.get()
        instance.context = context.get()
        setService(instance, service.get())
    }
}

class CommunityPresenterFactory<P>(private val injector: MembersInjector<P>, private val create: () -> P) : Factory<P> {
    override fun get(): P = MembersInjectors.injectMembers(injector, create())
}

typealias L = Provider<LifecycleProvider<*>>
typealias C = Provider<Context>
typealias S = Provider<CommunityApi>

object ApplyEnterClubPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupRecommendPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object ApplyEnterClubPresenter_Factory { @JvmStatic fun create(i: MembersInjector<GroupRecommendPresenter>): Factory<GroupRecommendPresenter> = CommunityPresenterFactory(i, ::GroupRecommendPresenter) }
object ApplyEnterShangXiePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ApplyEnterPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object ApplyEnterShangXiePresenter_Factory { @JvmStatic fun create(i: MembersInjector<ApplyEnterPresenter>): Factory<ApplyEnterPresenter> = CommunityPresenterFactory(i, ::ApplyEnterPresenter) }
object ArticleDetailPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ArticlePresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object ArticleDetailPresenter_Factory { @JvmStatic fun create(i: MembersInjector<ArticlePresenter>): Factory<ArticlePresenter> = CommunityPresenterFactory(i, ::ArticlePresenter) }
object ChatPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendActivity> = CommunityPresenterInjector(l, c, s) { _, _ -> } }
object ChatPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendActivity>): Factory<RecommendActivity> = CommunityPresenterFactory(i, ::RecommendActivity) }
object MessageRootPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendActivity> = CommunityPresenterInjector(l, c, s) { _, _ -> } }
object MessageRootPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendActivity>): Factory<RecommendActivity> = CommunityPresenterFactory(i, ::RecommendActivity) }
object CreateGroupDynamicPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupDynamicPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object CreateGroupDynamicPresenter_Factory { @JvmStatic fun create(i: MembersInjector<GroupDynamicPresenter>): Factory<GroupDynamicPresenter> = CommunityPresenterFactory(i, ::GroupDynamicPresenter) }
object EditGroupInfoPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupInfoPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object EditGroupInfoPresenter_Factory { @JvmStatic fun create(i: MembersInjector<GroupInfoPresenter>): Factory<GroupInfoPresenter> = CommunityPresenterFactory(i, ::GroupInfoPresenter) }
object EditShangXiePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<EditShangXiePresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object EditShangXiePresenter_Factory { @JvmStatic fun create(i: MembersInjector<EditShangXiePresenter>): Factory<EditShangXiePresenter> = CommunityPresenterFactory(i, ::EditShangXiePresenter) }
object FriendListPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendCardView> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object FriendListPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendCardView>): Factory<RecommendCardView> = CommunityPresenterFactory(i, ::RecommendCardView) }
object GroupManagerPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendGroupPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object GroupManagerPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendGroupPresenter>): Factory<RecommendGroupPresenter> = CommunityPresenterFactory(i, ::RecommendGroupPresenter) }
object GroupProfile2Presenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupDetailPresenter2> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object NearbyActivityPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ActivityPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object NearbyActivityPresenter_Factory { @JvmStatic fun create(i: MembersInjector<ActivityPresenter>): Factory<ActivityPresenter> = CommunityPresenterFactory(i, ::ActivityPresenter) }
object NearbyContactsPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UserRecommendPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object NearbyContactsPresenter_Factory { @JvmStatic fun create(i: MembersInjector<UserRecommendPresenter>): Factory<UserRecommendPresenter> = CommunityPresenterFactory(i, ::UserRecommendPresenter) }
object PublicDynamicPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPublishPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object PublicDynamicPresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicPublishPresenter>): Factory<DynamicPublishPresenter> = CommunityPresenterFactory(i, ::DynamicPublishPresenter) }
object RecommendPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object RecommendPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendPresenter>): Factory<RecommendPresenter> = CommunityPresenterFactory(i, ::RecommendPresenter) }
object SearchGroupPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendHeaderView> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object SearchGroupPresenter_Factory { @JvmStatic fun create(i: MembersInjector<RecommendHeaderView>): Factory<RecommendHeaderView> = CommunityPresenterFactory(i, ::RecommendHeaderView) }
object DynamicPagePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPagePresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object DynamicPagePresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicPagePresenter>): Factory<DynamicPagePresenter> = CommunityPresenterFactory(i, ::DynamicPagePresenter) }
object DynamicFeedPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicFeedPresenter> = CommunityPresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object DynamicFeedPresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicFeedPresenter>): Factory<DynamicFeedPresenter> = CommunityPresenterFactory(i, ::DynamicFeedPresenter) }
