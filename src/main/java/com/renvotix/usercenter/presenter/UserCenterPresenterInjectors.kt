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
 * dagger-compiler emits: an injector fills the presenter's lifecycle, context and user-centre
 * service; a factory makes a presenter and runs its injector on it.
 */
class UserCenterPresenterInjector<P : BasePresenter<*>>(
    private val lifecycle: Provider<LifecycleProvider<*>>, private val context: Provider<Context>,
    private val service: Provider<UserCenterApi>, private val setService: (P, UserCenterApi) -> Unit
) : MembersInjector<P> {
    override fun injectMembers(instance: P) {
        instance.lifecycleProvider = lifecycle.get()
        instance.context = context.get()
        setService(instance, service.get())
    }
}

class UserCenterPresenterFactory<P>(private val injector: MembersInjector<P>, private val create: () -> P) : Factory<P> {
    override fun get(): P = MembersInjectors.injectMembers(injector, create())
}

private typealias L = Provider<LifecycleProvider<*>>
private typealias C = Provider<Context>
private typealias S = Provider<UserCenterApi>

object RegisterPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<LoginPresenter2> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object RegisterPresenterFactory { @JvmStatic fun create(i: MembersInjector<LoginPresenter2>): Factory<LoginPresenter2> = UserCenterPresenterFactory(i, ::LoginPresenter2) }
object EditProfilePresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<EditProfilePresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object EditProfilePresenterFactory { @JvmStatic fun create(i: MembersInjector<EditProfilePresenter>): Factory<EditProfilePresenter> = UserCenterPresenterFactory(i, ::EditProfilePresenter) }
object DynamicPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object DynamicPresenterFactory { @JvmStatic fun create(i: MembersInjector<DynamicPresenter>): Factory<DynamicPresenter> = UserCenterPresenterFactory(i, ::DynamicPresenter) }
object RecommendPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RecommendPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object RecommendPresenterFactory { @JvmStatic fun create(i: MembersInjector<RecommendPresenter>): Factory<RecommendPresenter> = UserCenterPresenterFactory(i, ::RecommendPresenter) }
object GroupListPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<GroupListPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object GroupListPresenterFactory { @JvmStatic fun create(i: MembersInjector<GroupListPresenter>): Factory<GroupListPresenter> = UserCenterPresenterFactory(i, ::GroupListPresenter) }
object ClubGroupPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ClubGroupPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ClubGroupPresenterFactory { @JvmStatic fun create(i: MembersInjector<ClubGroupPresenter>): Factory<ClubGroupPresenter> = UserCenterPresenterFactory(i, ::ClubGroupPresenter) }
object ActivityPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ActivityPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ActivityPresenterFactory { @JvmStatic fun create(i: MembersInjector<ActivityPresenter>): Factory<ActivityPresenter> = UserCenterPresenterFactory(i, ::ActivityPresenter) }
object UnitInfoPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UnitInfoPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object UnitInfoPresenterFactory { @JvmStatic fun create(i: MembersInjector<UnitInfoPresenter>): Factory<UnitInfoPresenter> = UserCenterPresenterFactory(i, ::UnitInfoPresenter) }
object VisitorPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<RepositoryHolderFragment> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object VisitorPresenterFactory { @JvmStatic fun create(i: MembersInjector<RepositoryHolderFragment>): Factory<RepositoryHolderFragment> = UserCenterPresenterFactory(i, ::RepositoryHolderFragment) }
object ProfilePresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ProfilePresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ProfilePresenterFactory { @JvmStatic fun create(i: MembersInjector<ProfilePresenter>): Factory<ProfilePresenter> = UserCenterPresenterFactory(i, ::ProfilePresenter) }
object VipPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<VipPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object VipPresenterFactory { @JvmStatic fun create(i: MembersInjector<VipPresenter>): Factory<VipPresenter> = UserCenterPresenterFactory(i, ::VipPresenter) }
object ProfilePresenter2Injector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ProfilePresenter2> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object ProfilePresenter2Factory { @JvmStatic fun create(i: MembersInjector<ProfilePresenter2>): Factory<ProfilePresenter2> = UserCenterPresenterFactory(i, ::ProfilePresenter2) }
object CertificationPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<CertificationPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object CertificationPresenterFactory { @JvmStatic fun create(i: MembersInjector<CertificationPresenter>): Factory<CertificationPresenter> = UserCenterPresenterFactory(i, ::CertificationPresenter) }
object PhonePresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<PhonePresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object PhonePresenterFactory { @JvmStatic fun create(i: MembersInjector<PhonePresenter>): Factory<PhonePresenter> = UserCenterPresenterFactory(i, ::PhonePresenter) }
object BankInfoPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<BankInfoPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object BankInfoPresenterFactory { @JvmStatic fun create(i: MembersInjector<BankInfoPresenter>): Factory<BankInfoPresenter> = UserCenterPresenterFactory(i, ::BankInfoPresenter) }
object UrlPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UrlPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object BankListPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<BankListPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object BankListPresenterFactory { @JvmStatic fun create(i: MembersInjector<BankListPresenter>): Factory<BankListPresenter> = UserCenterPresenterFactory(i, ::BankListPresenter) }
object UserInfoPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<UserInfoPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object UserInfoPresenterFactory { @JvmStatic fun create(i: MembersInjector<UserInfoPresenter>): Factory<UserInfoPresenter> = UserCenterPresenterFactory(i, ::UserInfoPresenter) }
object WalletDetailPresenterInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<WalletDetailPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object WalletDetailPresenterFactory { @JvmStatic fun create(i: MembersInjector<WalletDetailPresenter>): Factory<WalletDetailPresenter> = UserCenterPresenterFactory(i, ::WalletDetailPresenter) }
object LoginPresenterMembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<LoginPresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object LoginPresenterFactory { @JvmStatic fun create(i: MembersInjector<LoginPresenter>): Factory<LoginPresenter> = UserCenterPresenterFactory(i, ::LoginPresenter) }
object OrderMembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<HomePresenter> = UserCenterPresenterInjector(l, c, s) { p, api -> p.userService = api } }
object OrderFactory { @JvmStatic fun create(i: MembersInjector<HomePresenter>): Factory<HomePresenter> = UserCenterPresenterFactory(i, ::HomePresenter) }
