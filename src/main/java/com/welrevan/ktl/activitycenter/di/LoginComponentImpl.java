/*
 * Builds the injection graph for the launch, login, phone code and main screens, then fills them
 * on request through five inject overloads. From the builder it takes an ActivityComponent, read
 * lazily for context and lifecycle, and a UserCenterApiModule. That module and the
 * UserCenterServiceImpl provider yield one UserCenterApi provider, shared by all three presenter
 * injectors. LoginPresenter serves three activities, HomePresenter serves the main activity and
 * LoginPresenter2 serves the phone code activity. Instances come from builder(), setBaseComponent,
 * then build().
 */
package com.welrevan.ktl.activitycenter.di;

import android.content.Context;

import com.welrevan.ktl.baselibrary.component.ActivityComponent;
import com.welrevan.ktl.service.cast.SecondUserCenterApiFactory;
import com.welrevan.ktl.service.cast.UserCenterApiModule;
import com.renvotix.usercenter.data.api2.FriendSourceFactory;
import com.renvotix.usercenter.injection.HomePresenter;
import com.renvotix.usercenter.injection.LoginPresenter;
import com.renvotix.usercenter.injection.LoginPresenter2;
import com.renvotix.usercenter.presenter.LoginPresenterFactory;
import com.renvotix.usercenter.presenter.LoginPresenterMembersInjector;
import com.renvotix.usercenter.presenter.OrderFactory;
import com.renvotix.usercenter.presenter.OrderMembersInjector;
import com.renvotix.usercenter.presenter.RegisterPresenterFactory;
import com.renvotix.usercenter.presenter.RegisterPresenterInjector;
import com.renvotix.usercenter.service.UserCenterApi;
import com.renvotix.usercenter.impl.UserCenterServiceImpl;
import com.renvotix.usercenter.impl.WalletApiFactory;
import com.renvotix.usercenter.impl.WalletApiMembersInjector;
import com.renvotix.yhs.ui.LaunchActivity;
import com.renvotix.yhs.ui.LaunchActivityMembersInjector;
import com.renvotix.yhs.ui.Login2Activity;
import com.renvotix.yhs.ui.Login2ActivityMembersInjector;
import com.renvotix.yhs.ui.LoginActivity;
import com.renvotix.yhs.ui.LoginActivityMembersInjector;
import com.renvotix.yhs.ui.LoginPhoneCodeActivity;
import com.renvotix.yhs.ui.LoginPhoneCodeActivityMembersInjector;
import com.renvotix.yhs.ui.MainActivity;
import com.renvotix.yhs.ui.MainActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginComponentImpl implements YhsInjector {
    /**
     * All fields are set once in initialize; the launch, login and login2 injectors hold the same
     * loginPresenterProvider.
     */
    private MembersInjector<LaunchActivity> launchActivityInjector;

    private MembersInjector<LoginPresenter> loginPresenterInjector;

    private Provider<LoginPresenter> loginPresenterProvider;

    private MembersInjector<LoginActivity> loginActivityInjector;

    private MembersInjector<Login2Activity> login2ActivityInjector;

    private MembersInjector<LoginPhoneCodeActivity> loginPhoneCodeActivityInjector;

    private MembersInjector<LoginPresenter2> loginPresenter2Injector;

    private Provider<LoginPresenter2> loginPresenter2Provider;

    private MembersInjector<MainActivity> mainActivityInjector;

    private MembersInjector<HomePresenter> homePresenterInjector;

    private Provider<HomePresenter> homePresenterProvider;

    /**
     * The UserCenterServiceImpl injector and provider are used only to create
     * userCenterApiProvider.
     */
    private MembersInjector<UserCenterServiceImpl> userCenterServiceImplInjector;

    private Provider<UserCenterServiceImpl> userCenterServiceImplProvider;

    private Provider<UserCenterApi> userCenterApiProvider;

    private Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> lifecycleProvider;

    private Provider<Context> contextProvider;

    /**
     * Reached only from Builder.build, after the base component check.
     */
    private LoginComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Statements run in dependency order, because a provider passed to a factory before it is
     * assigned arrives as null; moving loginPresenterProvider below launchActivityInjector would
     * leave the launch injector holding null.
     */
    private void initialize(final Builder builder) {

        // These query the base component only when get is called, not here.
        this.lifecycleProvider = new LifecycleProvider(builder.baseComponent);

        this.contextProvider = new ContextProvider(builder.baseComponent);

        // UserCenterServiceImpl is built through WalletApiMembersInjector fed by
        // FriendSourceFactory and wrapped by WalletApiFactory.
        this.userCenterServiceImplInjector =
                WalletApiMembersInjector.create(FriendSourceFactory.create());

        this.userCenterServiceImplProvider =
                WalletApiFactory.create(this.userCenterServiceImplInjector);

        // dataModule is never null here because build falls back to a new UserCenterApiModule.
        this.userCenterApiProvider =
                SecondUserCenterApiFactory.create(
                        builder.dataModule,
                                this.userCenterServiceImplProvider);

        this.loginPresenterInjector =
                LoginPresenterMembersInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        userCenterApiProvider);

        this.loginPresenterProvider = LoginPresenterFactory.create(loginPresenterInjector);

        this.launchActivityInjector = LaunchActivityMembersInjector.create(loginPresenterProvider);

        // HomePresenter is wired through OrderMembersInjector and OrderFactory with the same three
        // shared providers.
        this.homePresenterInjector =
                OrderMembersInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        userCenterApiProvider);

        this.homePresenterProvider = OrderFactory.create(homePresenterInjector);

        this.mainActivityInjector = MainActivityMembersInjector.create(homePresenterProvider);

        // LoginActivity and Login2Activity reuse the provider already given to LaunchActivity.
        this.loginActivityInjector = LoginActivityMembersInjector.create(loginPresenterProvider);

        this.login2ActivityInjector = Login2ActivityMembersInjector.create(loginPresenterProvider);

        // LoginPresenter2 goes through RegisterPresenterInjector and RegisterPresenterFactory and
        // serves only the phone code screen.
        this.loginPresenter2Injector =
                RegisterPresenterInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        userCenterApiProvider);

        this.loginPresenter2Provider =
                RegisterPresenterFactory.create(loginPresenter2Injector);

        this.loginPhoneCodeActivityInjector = LoginPhoneCodeActivityMembersInjector.create(loginPresenter2Provider);
    }


    /**
     * The overload is chosen by the argument's static type, and it forwards the target to its
     * injector, which fills the target in place.
     */
    @Override
    public void inject(LaunchActivity target) {
        launchActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(Login2Activity target) {
        login2ActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(LoginActivity target) {
        loginActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(LoginPhoneCodeActivity target) {
        loginPhoneCodeActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(MainActivity target) {
        mainActivityInjector.injectMembers(target);
    }

    /**
     * Holds the optional data module and the required base component until build.
     */
    public static final class Builder {
        private UserCenterApiModule dataModule;

        private ActivityComponent baseComponent;

        private Builder() {
        }


        /**
         * checkNotNull throws NullPointerException on null immediately.
         */
        public Builder setDataModule(UserCenterApiModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder setBaseComponent(ActivityComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }

        /**
         * A missing base component throws IllegalStateException; the constructor copies what it
         * needs, so reusing this builder later does not affect the built instance.
         */
        public YhsInjector build() {
            if (dataModule == null) {
                this.dataModule = new UserCenterApiModule();
            }
            if (baseComponent == null) {
                throw new IllegalStateException(
                        ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new LoginComponentImpl(this);
        }
    }

    /**
     * Calls getContext on each get and throws NullPointerException if it returns null.
     */
    private static class ContextProvider implements Provider<Context> {
        private final ActivityComponent baseComponent;

        ContextProvider(ActivityComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public Context get() {
            return provideContext();
        }


        public Context provideContext() {
            return Preconditions.checkNotNull(
                    baseComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * This nested name shadows rxlifecycle's LifecycleProvider interface, hence the fully qualified
     * type. A null lifecycle throws on get().
     */
    private static class LifecycleProvider implements Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> {
        private final ActivityComponent baseComponent;

        LifecycleProvider(ActivityComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public com.trello.rxlifecycle3.LifecycleProvider<?> get() {
            return provideLifecycle();
        }


        public com.trello.rxlifecycle3.LifecycleProvider<?> provideLifecycle() {
            return Preconditions.checkNotNull(
                    baseComponent.getLifecycle(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
