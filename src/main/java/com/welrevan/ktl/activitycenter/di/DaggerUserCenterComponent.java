/*
 * Wires the user-centre screens to their presenters and implements UserCenterInjector by handing
 * each screen to a prepared members injector. A component is built through the nested Builder,
 * which requires an ActivityComponent and defaults the UserCenterApiModule. The private
 * constructor then runs initialize once to build a chain of providers. Two providers read a
 * lifecycle and a context from the ActivityComponent, and a third supplies the UserCenterApi. All
 * three feed every presenter injector, and each presenter provider then feeds the injector of one
 * or two screens. After construction the fields are only read, by the inject methods.
 */
package com.welrevan.ktl.activitycenter.di;

import android.content.Context;

import com.welrevan.ktl.service.cast.UserCenterApiFactory;
import com.welrevan.ktl.service.cast.UserCenterApiModule;
import com.welrevan.ktl.baselibrary.component.ActivityComponent;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.data.api2.FriendSourceFactory;
import com.renvotix.usercenter.injection.ActivityPresenter;
import com.renvotix.usercenter.presenter.ActivityPresenterFactory;
import com.renvotix.usercenter.presenter.ActivityPresenterInjector;
import com.renvotix.usercenter.injection.BankInfoPresenter;
import com.renvotix.usercenter.presenter.BankInfoPresenterFactory;
import com.renvotix.usercenter.presenter.BankInfoPresenterInjector;
import com.renvotix.usercenter.injection.BankListPresenter;
import com.renvotix.usercenter.presenter.BankListPresenterFactory;
import com.renvotix.usercenter.presenter.BankListPresenterInjector;
import com.renvotix.usercenter.injection.CertificationPresenter;
import com.renvotix.usercenter.presenter.CertificationPresenterFactory;
import com.renvotix.usercenter.presenter.CertificationPresenterInjector;
import com.renvotix.usercenter.injection.ClubGroupPresenter;
import com.renvotix.usercenter.presenter.ClubGroupPresenterFactory;
import com.renvotix.usercenter.presenter.ClubGroupPresenterInjector;
import com.renvotix.usercenter.injection.CommentPresenter;
import com.renvotix.usercenter.injection.PresenterFactory;
import com.renvotix.usercenter.injection.ViewMembersInjector;
import com.renvotix.usercenter.injection.DynamicPresenter;
import com.renvotix.usercenter.presenter.DynamicPresenterFactory;
import com.renvotix.usercenter.presenter.DynamicPresenterInjector;
import com.renvotix.usercenter.injection.EditProfilePresenter;
import com.renvotix.usercenter.presenter.EditProfilePresenterFactory;
import com.renvotix.usercenter.presenter.EditProfilePresenterInjector;
import com.renvotix.usercenter.injection.GroupListPresenter;
import com.renvotix.usercenter.presenter.GroupListPresenterFactory;
import com.renvotix.usercenter.presenter.GroupListPresenterInjector;
import com.renvotix.usercenter.injection.PhonePresenter;
import com.renvotix.usercenter.presenter.PhonePresenterFactory;
import com.renvotix.usercenter.presenter.PhonePresenterInjector;
import com.renvotix.usercenter.injection.ProfilePresenter;
import com.renvotix.usercenter.injection.ProfilePresenter2;
import com.renvotix.usercenter.presenter.ProfilePresenter2Factory;
import com.renvotix.usercenter.presenter.ProfilePresenter2Injector;
import com.renvotix.usercenter.presenter.ProfilePresenterFactory;
import com.renvotix.usercenter.presenter.ProfilePresenterInjector;
import com.renvotix.usercenter.injection.RecommendPresenter;
import com.renvotix.usercenter.presenter.RecommendPresenterFactory;
import com.renvotix.usercenter.presenter.RecommendPresenterInjector;
import com.renvotix.usercenter.injection.LoginPresenter2;
import com.renvotix.usercenter.presenter.RegisterPresenterFactory;
import com.renvotix.usercenter.presenter.RegisterPresenterInjector;
import com.renvotix.usercenter.injection.UnitInfoPresenter;
import com.renvotix.usercenter.presenter.UnitInfoPresenterFactory;
import com.renvotix.usercenter.presenter.UnitInfoPresenterInjector;
import com.renvotix.usercenter.injection.UrlPresenter;
import com.renvotix.usercenter.injection.DetailPresenterFactory;
import com.renvotix.usercenter.presenter.UrlPresenterInjector;
import com.renvotix.usercenter.injection.UserInfoPresenter;
import com.renvotix.usercenter.presenter.UserInfoPresenterFactory;
import com.renvotix.usercenter.presenter.UserInfoPresenterInjector;
import com.renvotix.usercenter.injection.VipPresenter;
import com.renvotix.usercenter.presenter.VipPresenterFactory;
import com.renvotix.usercenter.presenter.VipPresenterInjector;
import com.renvotix.usercenter.injection.RepositoryHolderFragment;
import com.renvotix.usercenter.presenter.VisitorPresenterFactory;
import com.renvotix.usercenter.presenter.VisitorPresenterInjector;
import com.renvotix.usercenter.injection.WalletDetailPresenter;
import com.renvotix.usercenter.presenter.WalletDetailPresenterFactory;
import com.renvotix.usercenter.presenter.WalletDetailPresenterInjector;
import com.renvotix.usercenter.service.UserCenterApi;
import com.renvotix.usercenter.impl.UserCenterServiceImpl;
import com.renvotix.usercenter.impl.WalletApiFactory;
import com.renvotix.usercenter.impl.WalletApiMembersInjector;
import com.renvotix.usercenter.ui.activity.ActivityManagerActivity;
import com.renvotix.usercenter.ui.activity.ActivityManagerActivityInjector;
import com.renvotix.usercenter.ui.activity.AddCompany2Activity;
import com.renvotix.usercenter.ui.activity.AddCompany2ActivityInjector;
import com.renvotix.usercenter.ui.activity.AddCompanyActivity;
import com.renvotix.usercenter.ui.activity.AddCompanyActivityInjector;
import com.renvotix.usercenter.ui.activity.BankListActivity;
import com.renvotix.usercenter.ui.activity.BankListActivityInjector;
import com.renvotix.usercenter.ui.activity.BoundBankActivity;
import com.renvotix.usercenter.ui.activity.BoundBankActivityInjector;
import com.renvotix.usercenter.ui.activity.ChangePhoneActivity;
import com.renvotix.usercenter.ui.activity.ChangePhoneActivityInjector;
import com.renvotix.usercenter.ui.activity.DynamicDetailActivity;
import com.renvotix.usercenter.ui.activity.DynamicDetailActivityInjector;
import com.renvotix.usercenter.ui.activity.EditOfficialLinkActivity;
import com.renvotix.usercenter.ui.activity.EditOfficialLinkActivityInjector;
import com.renvotix.usercenter.ui.activity.FriendDynamicActivity;
import com.renvotix.usercenter.ui.activity.FriendDynamicActivityInjector;
import com.renvotix.usercenter.ui.activity.HomePageActivity;
import com.renvotix.usercenter.ui.activity.HomePageActivityInjector;
import com.renvotix.usercenter.ui.activity.HuoDongListActivity;
import com.renvotix.usercenter.ui.activity.HuoDongListActivityInjector;
import com.renvotix.usercenter.ui.activity.JobIdentityRealActivity;
import com.renvotix.usercenter.ui.activity.JobIdentityRealActivityInjector;
import com.renvotix.usercenter.ui.activity.MyClubActivity;
import com.renvotix.usercenter.ui.activity.MyClubActivityInjector;
import com.renvotix.usercenter.ui.activity.MyShangXieActivity;
import com.renvotix.usercenter.ui.activity.MyShangXieActivityInjector;
import com.renvotix.usercenter.ui.activity.RealAuthActivity;
import com.renvotix.usercenter.ui.activity.RealAuthActivityInjector;
import com.renvotix.usercenter.ui.activity.RegisterInfoActivity;
import com.renvotix.usercenter.ui.activity.RegisterInfoActivityInjector;
import com.renvotix.usercenter.ui.activity.RegisterPhoneActivity;
import com.renvotix.usercenter.ui.activity.RegisterPhoneActivityInjector;
import com.renvotix.usercenter.ui.activity.SelectBankActivity;
import com.renvotix.usercenter.ui.activity.SelectBankActivityInjector;
import com.renvotix.usercenter.ui.activity.UpdateUserInfoActivity;
import com.renvotix.usercenter.ui.activity.UpdateUserInfoActivityInjector;
import com.renvotix.usercenter.ui.activity.VipCenterActivity;
import com.renvotix.usercenter.ui.activity.VipCenterActivityInjector;
import com.renvotix.usercenter.ui.activity.VisitorListActivity;
import com.renvotix.usercenter.ui.activity.VisitorListActivityInjector;
import com.renvotix.usercenter.ui.fragment.MineFragment;
import com.renvotix.usercenter.ui.fragment.MineFragmentInjector;
import com.renvotix.usercenter.ui.fragment.WalletDetailFragment;
import com.renvotix.usercenter.ui.fragment.WalletDetailFragmentInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The class is final and its constructor private, so instances come only from builder().build().
 * Each build call produces a new instance with its own provider fields, even when two builds use
 * the same ActivityComponent.
 */
public final class DaggerUserCenterComponent implements UserCenterInjector {
  /**
   * Supplies the LifecycleProvider taken from the ActivityComponent, and is passed as the first
   * argument to every presenter injector created in initialize.
   */
  private Provider<LifecycleProvider<?>> rxLifecycleProvider;

  /**
   * Supplies the Android Context from the ActivityComponent, and is the second argument to every
   * presenter injector created in initialize.
   */
  private Provider<Context> contextProvider;

  /**
   * Injector for UserCenterServiceImpl built from a FriendSourceFactory. It is the single input to
   * userCenterServiceImplProvider.
   */
  private MembersInjector<UserCenterServiceImpl> userCenterServiceImplMembersInjector;

  /**
   * Read once, when provideUserCenterApiProvider is created, and nowhere else.
   */
  private Provider<UserCenterServiceImpl> userCenterServiceImplProvider;

  /**
   * The UserCenterApi provider shared by all presenter injectors, built from the builder's module
   * and the implementation provider above.
   */
  private Provider<UserCenterApi> provideUserCenterApiProvider;

  /**
   * Typed for LoginPresenter2. It feeds registerPresenterProvider, which both registration
   * activities use.
   */
  private MembersInjector<LoginPresenter2> registerPresenterMembersInjector;

  /**
   * Shared by registerInfoActivityMembersInjector and registerPhoneActivityMembersInjector, so
   * both screens take their presenter from this one provider object.
   */
  private Provider<LoginPresenter2> registerPresenterProvider;

  private MembersInjector<RegisterInfoActivity> registerInfoActivityMembersInjector;

  private MembersInjector<RegisterPhoneActivity> registerPhoneActivityMembersInjector;

  private MembersInjector<EditProfilePresenter> editProfilePresenterMembersInjector;

  private Provider<EditProfilePresenter> editProfilePresenterProvider;

  private MembersInjector<UpdateUserInfoActivity> updateUserInfoActivityMembersInjector;

  /**
   * Typed for CommentPresenter but built through ViewMembersInjector, and its provider through
   * PresenterFactory; the type parameters state what is produced.
   */
  private MembersInjector<CommentPresenter> commentPresenterMembersInjector;

  private Provider<CommentPresenter> commentPresenterProvider;

  private MembersInjector<DynamicDetailActivity> dynamicDetailActivityMembersInjector;

  private MembersInjector<DynamicPresenter> dynamicPresenterMembersInjector;

  private Provider<DynamicPresenter> dynamicPresenterProvider;

  private MembersInjector<FriendDynamicActivity> friendDynamicActivityMembersInjector;

  private MembersInjector<RecommendPresenter> recommendPresenterMembersInjector;

  private Provider<RecommendPresenter> recommendPresenterProvider;

  private MembersInjector<HomePageActivity> homePageActivityMembersInjector;

  private MembersInjector<GroupListPresenter> groupListPresenterMembersInjector;

  private Provider<GroupListPresenter> groupListPresenterProvider;

  private MembersInjector<MyShangXieActivity> myShangXieActivityMembersInjector;

  private MembersInjector<ClubGroupPresenter> clubGroupPresenterMembersInjector;

  private Provider<ClubGroupPresenter> clubGroupPresenterProvider;

  private MembersInjector<MyClubActivity> myClubActivityMembersInjector;

  private MembersInjector<ActivityPresenter> activityPresenterMembersInjector;

  private Provider<ActivityPresenter> activityPresenterProvider;

  private MembersInjector<HuoDongListActivity> huoDongListActivityMembersInjector;

  private MembersInjector<UnitInfoPresenter> unitInfoPresenterMembersInjector;

  /**
   * Read by both company screens, AddCompanyActivity and AddCompany2Activity.
   */
  private Provider<UnitInfoPresenter> unitInfoPresenterProvider;

  private MembersInjector<AddCompanyActivity> addCompanyActivityMembersInjector;

  private MembersInjector<AddCompany2Activity> addCompany2ActivityMembersInjector;

  /**
   * Declared for RepositoryHolderFragment under the visitor presenter name. It is built with
   * VisitorPresenterInjector and leads only to visitorListActivityMembersInjector.
   */
  private MembersInjector<RepositoryHolderFragment> visitorPresenterMembersInjector;

  private Provider<RepositoryHolderFragment> visitorPresenterProvider;

  private MembersInjector<VisitorListActivity> visitorListActivityMembersInjector;

  private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;

  private Provider<ProfilePresenter> profilePresenterProvider;

  private MembersInjector<ActivityManagerActivity> activityManagerActivityMembersInjector;

  private MembersInjector<VipPresenter> vipPresenterMembersInjector;

  private Provider<VipPresenter> vipPresenterProvider;

  private MembersInjector<VipCenterActivity> vipCenterActivityMembersInjector;

  private MembersInjector<ProfilePresenter2> profilePresenter2MembersInjector;

  private Provider<ProfilePresenter2> profilePresenter2Provider;

  private MembersInjector<RealAuthActivity> realAuthActivityMembersInjector;

  private MembersInjector<CertificationPresenter> certificationPresenterMembersInjector;

  private Provider<CertificationPresenter> certificationPresenterProvider;

  private MembersInjector<JobIdentityRealActivity> jobIdentityRealActivityMembersInjector;

  private MembersInjector<PhonePresenter> phonePresenterMembersInjector;

  private Provider<PhonePresenter> phonePresenterProvider;

  private MembersInjector<ChangePhoneActivity> changePhoneActivityMembersInjector;

  private MembersInjector<BankInfoPresenter> bankInfoPresenterMembersInjector;

  private Provider<BankInfoPresenter> bankInfoPresenterProvider;

  private MembersInjector<BoundBankActivity> boundBankActivityMembersInjector;

  private MembersInjector<UrlPresenter> urlPresenterMembersInjector;

  /**
   * Created by DetailPresenterFactory, and read only by editOfficialLinkActivityMembersInjector.
   */
  private Provider<UrlPresenter> urlPresenterProvider;

  private MembersInjector<EditOfficialLinkActivity> editOfficialLinkActivityMembersInjector;

  private MembersInjector<BankListPresenter> bankListPresenterMembersInjector;

  /**
   * Shared by BankListActivity and SelectBankActivity through their two separate injectors.
   */
  private Provider<BankListPresenter> bankListPresenterProvider;

  private MembersInjector<BankListActivity> bankListActivityMembersInjector;

  private MembersInjector<SelectBankActivity> selectBankActivityMembersInjector;

  private MembersInjector<UserInfoPresenter> userInfoPresenterMembersInjector;

  private Provider<UserInfoPresenter> userInfoPresenterProvider;

  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  private MembersInjector<WalletDetailPresenter> walletDetailPresenterMembersInjector;

  private Provider<WalletDetailPresenter> walletDetailPresenterProvider;

  /**
   * The last field assigned in initialize, and read only by the WalletDetailFragment overload.
   */
  private MembersInjector<WalletDetailFragment> walletDetailFragmentMembersInjector;

  /**
   * Private so that a component exists only after Builder.build has checked its inputs. The assert
   * runs only when assertions are enabled; without them a null builder fails inside initialize,
   * when builder.activityComponent is read.
   */
  private DaggerUserCenterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call. An ActivityComponent must be set on it before build,
   * while the module is optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every field once, in dependency order. Each create call receives fields assigned
   * earlier in this method, so moving a line above the one that sets its input would pass a
   * still-null field. The three shared providers come first. Then each screen group gets, in turn,
   * a presenter injector, the presenter provider wrapping it, and the screen injectors that take
   * that provider. Only the builder's two fields are read, and the builder itself is not stored.
   */
  private void initialize(final Builder builder) {
    // Wraps the ActivityComponent instead of calling it now, so the lifecycle is fetched on each
    // get rather than at initialization.
    this.rxLifecycleProvider = new RxLifecycleProvider(builder.activityComponent);

    // Same deferred lookup, here for the Context.
    this.contextProvider = new ContextProvider(builder.activityComponent);

    // The service implementation's members come from a FriendSourceFactory. This injector must
    // exist before the provider on the next step is created.
    this.userCenterServiceImplMembersInjector =
        WalletApiMembersInjector.create(FriendSourceFactory.create());

    this.userCenterServiceImplProvider =
        WalletApiFactory.create(userCenterServiceImplMembersInjector);

    // Combines the builder's module with the implementation provider; the module is the caller's
    // own or the default written in build. The result is the API source handed to every presenter
    // injector below.
    this.provideUserCenterApiProvider =
        UserCenterApiFactory.create(builder.serviceCastHelper, userCenterServiceImplProvider);

    // From here on each presenter injector takes the same three providers in the same order:
    // lifecycle, context, API.
    this.registerPresenterMembersInjector =
        RegisterPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.registerPresenterProvider = RegisterPresenterFactory.create(registerPresenterMembersInjector);

    this.registerInfoActivityMembersInjector =
        RegisterInfoActivityInjector.create(registerPresenterProvider);

    // Receives the same presenter provider object as RegisterInfoActivity's injector.
    this.registerPhoneActivityMembersInjector =
        RegisterPhoneActivityInjector.create(registerPresenterProvider);

    this.editProfilePresenterMembersInjector =
        EditProfilePresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.editProfilePresenterProvider =
        EditProfilePresenterFactory.create(editProfilePresenterMembersInjector);

    this.updateUserInfoActivityMembersInjector =
        UpdateUserInfoActivityInjector.create(editProfilePresenterProvider);

    // The CommentPresenter chain; its provider goes only to the dynamic detail screen.
    this.commentPresenterMembersInjector =
        ViewMembersInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.commentPresenterProvider = PresenterFactory.create(commentPresenterMembersInjector);

    this.dynamicDetailActivityMembersInjector =
        DynamicDetailActivityInjector.create(commentPresenterProvider);

    this.dynamicPresenterMembersInjector =
        DynamicPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.dynamicPresenterProvider = DynamicPresenterFactory.create(dynamicPresenterMembersInjector);

    this.friendDynamicActivityMembersInjector =
        FriendDynamicActivityInjector.create(dynamicPresenterProvider);

    this.recommendPresenterMembersInjector =
        RecommendPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.recommendPresenterProvider =
        RecommendPresenterFactory.create(recommendPresenterMembersInjector);

    this.homePageActivityMembersInjector =
        HomePageActivityInjector.create(recommendPresenterProvider);

    this.groupListPresenterMembersInjector =
        GroupListPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.groupListPresenterProvider =
        GroupListPresenterFactory.create(groupListPresenterMembersInjector);

    this.myShangXieActivityMembersInjector =
        MyShangXieActivityInjector.create(groupListPresenterProvider);

    this.clubGroupPresenterMembersInjector =
        ClubGroupPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.clubGroupPresenterProvider =
        ClubGroupPresenterFactory.create(clubGroupPresenterMembersInjector);

    this.myClubActivityMembersInjector = MyClubActivityInjector.create(clubGroupPresenterProvider);

    this.activityPresenterMembersInjector =
        ActivityPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.activityPresenterProvider = ActivityPresenterFactory.create(activityPresenterMembersInjector);

    this.huoDongListActivityMembersInjector =
        HuoDongListActivityInjector.create(activityPresenterProvider);

    this.unitInfoPresenterMembersInjector =
        UnitInfoPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.unitInfoPresenterProvider = UnitInfoPresenterFactory.create(unitInfoPresenterMembersInjector);

    // AddCompanyActivity and AddCompany2Activity both receive unitInfoPresenterProvider, so
    // changing that provider affects both screens together.
    this.addCompanyActivityMembersInjector =
        AddCompanyActivityInjector.create(unitInfoPresenterProvider);

    this.addCompany2ActivityMembersInjector =
        AddCompany2ActivityInjector.create(unitInfoPresenterProvider);

    // Built with VisitorPresenterInjector but stored in a field typed for
    // RepositoryHolderFragment, and the matching provider is typed the same way.
    this.visitorPresenterMembersInjector =
        VisitorPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.visitorPresenterProvider = VisitorPresenterFactory.create(visitorPresenterMembersInjector);

    this.visitorListActivityMembersInjector =
        VisitorListActivityInjector.create(visitorPresenterProvider);

    this.profilePresenterMembersInjector =
        ProfilePresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.profilePresenterProvider = ProfilePresenterFactory.create(profilePresenterMembersInjector);

    // ActivityManagerActivity is fed by the ProfilePresenter provider rather than a presenter of
    // its own.
    this.activityManagerActivityMembersInjector =
        ActivityManagerActivityInjector.create(profilePresenterProvider);

    this.vipPresenterMembersInjector =
        VipPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.vipPresenterProvider = VipPresenterFactory.create(vipPresenterMembersInjector);

    this.vipCenterActivityMembersInjector = VipCenterActivityInjector.create(vipPresenterProvider);

    this.profilePresenter2MembersInjector =
        ProfilePresenter2Injector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.profilePresenter2Provider = ProfilePresenter2Factory.create(profilePresenter2MembersInjector);

    // RealAuthActivity takes ProfilePresenter2, a chain separate from the ProfilePresenter one
    // above.
    this.realAuthActivityMembersInjector = RealAuthActivityInjector.create(profilePresenter2Provider);

    this.certificationPresenterMembersInjector =
        CertificationPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.certificationPresenterProvider =
        CertificationPresenterFactory.create(certificationPresenterMembersInjector);

    this.jobIdentityRealActivityMembersInjector =
        JobIdentityRealActivityInjector.create(certificationPresenterProvider);

    this.phonePresenterMembersInjector =
        PhonePresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.phonePresenterProvider = PhonePresenterFactory.create(phonePresenterMembersInjector);

    this.changePhoneActivityMembersInjector = ChangePhoneActivityInjector.create(phonePresenterProvider);

    this.bankInfoPresenterMembersInjector =
        BankInfoPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.bankInfoPresenterProvider = BankInfoPresenterFactory.create(bankInfoPresenterMembersInjector);

    this.boundBankActivityMembersInjector = BoundBankActivityInjector.create(bankInfoPresenterProvider);

    this.urlPresenterMembersInjector =
        UrlPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    // The UrlPresenter provider comes from DetailPresenterFactory; EditOfficialLinkActivity is its
    // one consumer.
    this.urlPresenterProvider = DetailPresenterFactory.create(urlPresenterMembersInjector);

    this.editOfficialLinkActivityMembersInjector =
        EditOfficialLinkActivityInjector.create(urlPresenterProvider);

    this.bankListPresenterMembersInjector =
        BankListPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.bankListPresenterProvider = BankListPresenterFactory.create(bankListPresenterMembersInjector);

    this.bankListActivityMembersInjector = BankListActivityInjector.create(bankListPresenterProvider);

    // Takes the same bankListPresenterProvider as BankListActivity's injector on the line above.
    this.selectBankActivityMembersInjector = SelectBankActivityInjector.create(bankListPresenterProvider);

    this.userInfoPresenterMembersInjector =
        UserInfoPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.userInfoPresenterProvider = UserInfoPresenterFactory.create(userInfoPresenterMembersInjector);

    // Fragments follow the same pattern as activities: MineFragment's injector wraps the user info
    // presenter provider.
    this.mineFragmentMembersInjector = MineFragmentInjector.create(userInfoPresenterProvider);

    this.walletDetailPresenterMembersInjector =
        WalletDetailPresenterInjector.create(
            rxLifecycleProvider, contextProvider, provideUserCenterApiProvider);

    this.walletDetailPresenterProvider =
        WalletDetailPresenterFactory.create(walletDetailPresenterMembersInjector);

    // The last assignment. Every inject method relies on initialize having reached this point,
    // which the constructor completes before the instance is returned.
    this.walletDetailFragmentMembersInjector =
        WalletDetailFragmentInjector.create(walletDetailPresenterProvider);
  }

  /**
   * Each inject overload forwards the screen to the members injector prepared for its type. No
   * further setup is needed, because initialize has already run in the constructor.
   */
  @Override
  public void inject(RegisterInfoActivity workActivity) {
    registerInfoActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Uses a separate injector from RegisterInfoActivity's, though both read the same presenter
   * provider.
   */
  @Override
  public void inject(RegisterPhoneActivity workActivity) {
    registerPhoneActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(UpdateUserInfoActivity workActivity) {
    updateUserInfoActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Fills DynamicDetailActivity through the chain built on CommentPresenter.
   */
  @Override
  public void inject(DynamicDetailActivity workActivity) {
    dynamicDetailActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(FriendDynamicActivity workActivity) {
    friendDynamicActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(HomePageActivity workActivity) {
    homePageActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(MyShangXieActivity workActivity) {
    myShangXieActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(MyClubActivity workActivity) {
    myClubActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(HuoDongListActivity workActivity) {
    huoDongListActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(AddCompanyActivity workActivity) {
    addCompanyActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(AddCompany2Activity workActivity) {
    addCompany2ActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(VisitorListActivity workActivity) {
    visitorListActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Backed by the ProfilePresenter chain.
   */
  @Override
  public void inject(ActivityManagerActivity workActivity) {
    activityManagerActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(VipCenterActivity workActivity) {
    vipCenterActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Backed by the ProfilePresenter2 chain.
   */
  @Override
  public void inject(RealAuthActivity workActivity) {
    realAuthActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(JobIdentityRealActivity workActivity) {
    jobIdentityRealActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(ChangePhoneActivity workActivity) {
    changePhoneActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(BoundBankActivity workActivity) {
    boundBankActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Backed by the UrlPresenter chain created with DetailPresenterFactory.
   */
  @Override
  public void inject(EditOfficialLinkActivity workActivity) {
    editOfficialLinkActivityMembersInjector.injectMembers(workActivity);
  }

  @Override
  public void inject(BankListActivity workActivity) {
    bankListActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Shares its presenter provider with BankListActivity, while keeping its own injector.
   */
  @Override
  public void inject(SelectBankActivity workActivity) {
    selectBankActivityMembersInjector.injectMembers(workActivity);
  }

  /**
   * Fragment overloads work the same way: the fragment is passed on unchanged to its injector.
   */
  @Override
  public void inject(MineFragment fragment) {
    mineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WalletDetailFragment fragment) {
    walletDetailFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Adapts the ActivityComponent's getLifecycle to a Provider, so the lookup happens at each get
   * rather than when the component is built.
   */
  private static class RxLifecycleProvider implements Provider<LifecycleProvider<?>> {
    private final ActivityComponent activityComponent;

    RxLifecycleProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    /**
     * Calls getLifecycle on every get without caching. A null result makes checkNotNull throw a
     * NullPointerException with the message below, instead of handing null to a presenter.
     */
    @Override
    public LifecycleProvider<?> get() {
      return Preconditions.checkNotNull(
          activityComponent.getLifecycle(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for getContext. The Context returned is whatever the ActivityComponent reports at
   * the time of each get.
   */
  private static class ContextProvider implements Provider<Context> {
    private final ActivityComponent activityComponent;

    ContextProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    /**
     * A null Context is rejected the same way, with a NullPointerException carrying the
     * component-method message.
     */
    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          activityComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two inputs: the ActivityComponent is required and the UserCenterApiModule is
   * optional. Each setter returns the builder so calls chain, and a later call replaces an earlier
   * value.
   */
  public static final class Builder {
    /**
     * Named serviceCastHelper but typed UserCenterApiModule. It is read only by initialize, when
     * provideUserCenterApiProvider is built.
     */
    private UserCenterApiModule serviceCastHelper;

    /**
     * The source for both the lifecycle and the context providers.
     */
    private ActivityComponent activityComponent;

    /**
     * Private so that builders come only from DaggerUserCenterComponent.builder().
     */
    private Builder() {}

    public Builder setModule(UserCenterApiModule serviceCastHelper) {
      // Null is rejected here with a NullPointerException, so the default in build applies only
      // when this setter was never called.
      this.serviceCastHelper = Preconditions.checkNotNull(serviceCastHelper);
      return this;
    }

    /**
     * Takes an ActivityComponent despite the method name, and rejects null the same way.
     */
    public Builder setAppComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    /**
     * Validates the inputs and then builds. A missing module is replaced with a new
     * UserCenterApiModule, and a missing ActivityComponent throws IllegalStateException naming
     * that class. For example, builder().setAppComponent(c).build() succeeds with a default
     * module, while builder().build() alone throws.
     */
    public UserCenterInjector build() {
      if (serviceCastHelper == null) {
        // The default is written back into the builder, so a second build on the same builder
        // reuses this module instance.
        this.serviceCastHelper = new UserCenterApiModule();
      }
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      // Each call returns a new component that reads the builder's current fields once, in
      // initialize.
      return new DaggerUserCenterComponent(this);
    }
  }
}
