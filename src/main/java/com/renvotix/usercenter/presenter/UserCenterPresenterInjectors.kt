/*
 * Injectors and factories for the user-centre presenters, built from two generic pieces instead of
 * one class per presenter. A PresenterInjector sets the BasePresenter fields and hands the service
 * to a lambda that knows the presenter's own field. A PresenterFactory builds a presenter through
 * a constructor reference and runs its injector before returning it. The objects below are
 * one-line wrappers: each Injector's create(l, c, s) and each Factory's create(i) gives the
 * component a static entry point per presenter.
 */
package com.renvotix.usercenter.presenter

import android.content.Context
import com.renvotix.usercenter.injection.*
import com.renvotix.usercenter.service.UserCenterApi
import com.trello.rxlifecycle3.LifecycleProvider
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import dagger.MembersInjector
import dagger.internal.Factory
import dagger.internal.MembersInjectors
import javax.inject.Provider

/**
 * The presenter members injectors and factories that DaggerUserCenterComponent names, in the shape
 * dagger-compiler emits: an injector fills the presenter's lifecycle, context and service (here the
 * user-centre service; the recommend component's injectors give the community service); a factory
 * makes a presenter and runs its injector on it.
 */
class PresenterInjector<P : BasePresenter<*>, A>(
    private val lifecycle: Provider<LifecycleProvider<*>>, private val context: Provider<Context>,
    private val service: Provider<A>, private val setService: (P, A) -> Unit
) : MembersInjector<P> {
    /**
     * Fields are set in a fixed order: lifecycle, then context, then the service. Every call asks
     * each provider again rather than reusing an earlier value.
     */
    override fun injectMembers(instance: P) {
        instance.lifecycleProvider = lifecycle.get()
        instance.context = context.get()
        // The lambda decides which field gets the service. That lets one class serve presenters
        // whose service field differs from userService, such as the recommend presenters'
        // recommendService.
        setService(instance, service.get())
    }
}

/**
 * The create lambda runs on every get(), so this factory never reuses a presenter; any scoping has
 * to come from whatever wraps it.
 */
class PresenterFactory<P>(private val injector: MembersInjector<P>, private val create: () -> P) : Factory<P> {
    /**
     * MembersInjectors.injectMembers runs the injector over the new presenter and returns that
     * same presenter, so no presenter leaves get() with unset fields.
     */
    override fun get(): P = MembersInjectors.injectMembers(injector, create())
}

/**
 * The aliases are private to this file and only keep the one-line create signatures short.
 */
private typealias L = Provider<LifecycleProvider<*>>
private typealias C = Provider<Context>
/**
 * Fixing S to Provider<UserCenterApi> means every injector declared with it below receives the
 * user-centre service.
 */
private typealias S = Provider<UserCenterApi>

object RegisterPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<LoginPresenter2> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object RegisterPresenterFactory { @JvmStatic fun create(i: MembersInjector<LoginPresenter2>): Factory<LoginPresenter2> = PresenterFactory(i, ::LoginPresenter2) }
object EditProfilePresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<EditProfilePresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object EditProfilePresenterFactory { @JvmStatic fun create(i: MembersInjector<EditProfilePresenter>): Factory<EditProfilePresenter> = PresenterFactory(i, ::EditProfilePresenter) }
object DynamicPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object DynamicPresenterFactory { @JvmStatic fun create(i: MembersInjector<DynamicPresenter>): Factory<DynamicPresenter> = PresenterFactory(i, ::DynamicPresenter) }
object RecommendPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object RecommendPresenterFactory { @JvmStatic fun create(i: MembersInjector<RecommendPresenter>): Factory<RecommendPresenter> = PresenterFactory(i, ::RecommendPresenter) }
object GroupListPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupListPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object GroupListPresenterFactory { @JvmStatic fun create(i: MembersInjector<GroupListPresenter>): Factory<GroupListPresenter> = PresenterFactory(i, ::GroupListPresenter) }
object ClubGroupPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ClubGroupPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ClubGroupPresenterFactory { @JvmStatic fun create(i: MembersInjector<ClubGroupPresenter>): Factory<ClubGroupPresenter> = PresenterFactory(i, ::ClubGroupPresenter) }
object ActivityPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ActivityPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ActivityPresenterFactory { @JvmStatic fun create(i: MembersInjector<ActivityPresenter>): Factory<ActivityPresenter> = PresenterFactory(i, ::ActivityPresenter) }
object UnitInfoPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UnitInfoPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object UnitInfoPresenterFactory { @JvmStatic fun create(i: MembersInjector<UnitInfoPresenter>): Factory<UnitInfoPresenter> = PresenterFactory(i, ::UnitInfoPresenter) }
/**
 * The injector named for visitors fills RepositoryHolderFragment, whose userService is lateinit;
 * reading it before this injector runs throws UninitializedPropertyAccessException.
 */
object VisitorPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RepositoryHolderFragment> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
/**
 * PresenterFactory always runs the injector before returning, so a RepositoryHolderFragment from
 * this factory has userService set.
 */
object VisitorPresenterFactory { @JvmStatic fun create(i: MembersInjector<RepositoryHolderFragment>): Factory<RepositoryHolderFragment> = PresenterFactory(i, ::RepositoryHolderFragment) }
object ProfilePresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ProfilePresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ProfilePresenterFactory { @JvmStatic fun create(i: MembersInjector<ProfilePresenter>): Factory<ProfilePresenter> = PresenterFactory(i, ::ProfilePresenter) }
object VipPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<VipPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object VipPresenterFactory { @JvmStatic fun create(i: MembersInjector<VipPresenter>): Factory<VipPresenter> = PresenterFactory(i, ::VipPresenter) }
object ProfilePresenter2Injector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ProfilePresenter2> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ProfilePresenter2Factory { @JvmStatic fun create(i: MembersInjector<ProfilePresenter2>): Factory<ProfilePresenter2> = PresenterFactory(i, ::ProfilePresenter2) }
object CertificationPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<CertificationPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object CertificationPresenterFactory { @JvmStatic fun create(i: MembersInjector<CertificationPresenter>): Factory<CertificationPresenter> = PresenterFactory(i, ::CertificationPresenter) }
object PhonePresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<PhonePresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object PhonePresenterFactory { @JvmStatic fun create(i: MembersInjector<PhonePresenter>): Factory<PhonePresenter> = PresenterFactory(i, ::PhonePresenter) }
object BankInfoPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<BankInfoPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object BankInfoPresenterFactory { @JvmStatic fun create(i: MembersInjector<BankInfoPresenter>): Factory<BankInfoPresenter> = PresenterFactory(i, ::BankInfoPresenter) }
object UrlPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UrlPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object BankListPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<BankListPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object BankListPresenterFactory { @JvmStatic fun create(i: MembersInjector<BankListPresenter>): Factory<BankListPresenter> = PresenterFactory(i, ::BankListPresenter) }
object UserInfoPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UserInfoPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object UserInfoPresenterFactory { @JvmStatic fun create(i: MembersInjector<UserInfoPresenter>): Factory<UserInfoPresenter> = PresenterFactory(i, ::UserInfoPresenter) }
object WalletDetailPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<WalletDetailPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object WalletDetailPresenterFactory { @JvmStatic fun create(i: MembersInjector<WalletDetailPresenter>): Factory<WalletDetailPresenter> = PresenterFactory(i, ::WalletDetailPresenter) }
/**
 * LoginPresenter is also what the login and launch activity injectors ask their providers for.
 */
object LoginPresenterMembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<LoginPresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object LoginPresenterFactory { @JvmStatic fun create(i: MembersInjector<LoginPresenter>): Factory<LoginPresenter> = PresenterFactory(i, ::LoginPresenter) }
/**
 * The Order pair serves HomePresenter, the presenter MainActivityMembersInjector expects.
 */
object OrderMembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<HomePresenter> = PresenterInjector(l, c, s) { p, api -> p.userService = api } }
object OrderFactory { @JvmStatic fun create(i: MembersInjector<HomePresenter>): Factory<HomePresenter> = PresenterFactory(i, ::HomePresenter) }
