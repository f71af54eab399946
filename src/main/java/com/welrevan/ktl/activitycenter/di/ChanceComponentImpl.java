/*
 * Builds a graph of providers and members injectors once per instance, then uses it to give eleven
 * chance screens their presenters on request. From the builder it takes an ActivityComponent,
 * whose context and lifecycle are read lazily through two nested providers, and a
 * ServiceApiModule, which is combined with the ServiceApiImpl provider into one shared ServiceApi
 * provider. Each presenter injector receives the lifecycle, context and service API providers,
 * each presenter provider wraps its injector, and each screen injector wraps a presenter provider.
 * Instances come from builder(), its setters, then build(); the inject methods only delegate.
 */
package com.welrevan.ktl.activitycenter.di;

import android.content.Context;

import com.welrevan.ktl.service.cast.ServiceApiModule;
import com.welrevan.ktl.baselibrary.component.ActivityComponent;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.chance.presenter.BrowsePresenter;
import com.renvotix.chance.presenter.ServiceDetailPresenterFactory;
import com.renvotix.chance.presenter.ServiceDetailPresenterInjector;
import com.renvotix.chance.presenter.ServiceListPresenterFactory;
import com.renvotix.chance.presenter.ServiceListPresenterInjector;
import com.renvotix.chance.presenter.UserServicePresenterFactory;
import com.renvotix.chance.presenter.UserServicePresenterInjector;
import com.renvotix.chance.presenter.CollectPresenterFactory;
import com.renvotix.chance.presenter.CollectPresenterInjector;
import com.renvotix.chance.presenter.BrowsePresenterFactory;
import com.renvotix.chance.presenter.BrowsePresenterInjector;
import com.renvotix.chance.presenter.CollectPresenter;
import com.renvotix.chance.presenter.ServiceDetailPresenter;
import com.renvotix.chance.presenter.ServiceListPresenter;
import com.renvotix.chance.presenter.UserServicePresenter;
import com.renvotix.chance.ui.activity.ChanceDetailActivity;
import com.renvotix.chance.ui.activity.ChanceDetailActivityMembersInjector;
import com.renvotix.chance.ui.activity.ChanceListActivity;
import com.renvotix.chance.ui.activity.ChanceListActivityMembersInjector;
import com.renvotix.chance.ui.activity.MyChanceActivity;
import com.renvotix.chance.ui.activity.MyChanceActivityMembersInjector;
import com.renvotix.chance.ui.activity.PublicChanceActivity;
import com.renvotix.chance.ui.activity.PublicChanceActivityMembersInjector;
import com.renvotix.chance.ui.activity.PublicChanceInfoActivity;
import com.renvotix.chance.ui.activity.PublicChanceInfoActivityMembersInjector;
import com.renvotix.chance.ui.fragment.BrowseHistoryFragment;
import com.renvotix.chance.ui.fragment.ChanceFragment;
import com.renvotix.chance.ui.fragment.ChanceFragmentMembersInjector;
import com.renvotix.chance.ui.fragment.ChanceListFragment;
import com.renvotix.chance.ui.fragment.ChanceListFragment2;
import com.renvotix.chance.ui.fragment.ChanceListFragment3;
import com.renvotix.chance.ui.fragment.ChanceTabFragmentMembersInjector;
import com.renvotix.chance.ui.fragment.CollectFragmentMembersInjector;
import com.renvotix.chance.ui.fragment.FilterFragmentMembersInjector;
import com.renvotix.chance.ui.fragment.ChanceListFragmentMembersInjector;
import com.renvotix.chance.ui.fragment.MyCollectFragment;
import com.renvotix.chance.ui.fragment.ServiceFragmentMembersInjector;
import com.renvotix.usercenter.data.api2.UserLocationFactory;
import com.renvotix.usercenter.injection.AvatarFactory;
import com.renvotix.usercenter.injection.AvatarMembersInjector;
import com.renvotix.usercenter.injection.ChancePresenter;
import com.renvotix.usercenter.injection.ChancePresenterFactory;
import com.renvotix.usercenter.injection.ChancePresenterMembersInjector;
import com.renvotix.usercenter.injection.ServiceCategoryPresenter;
import com.renvotix.usercenter.injection.ServiceCategoryPresenterFactory;
import com.renvotix.usercenter.injection.ServiceCategoryPresenterMembersInjector;
import com.renvotix.usercenter.injection.ServicePresenter;
import com.renvotix.usercenter.service.ServiceApi;
import com.renvotix.usercenter.impl.ServiceApiFactory;
import com.renvotix.usercenter.impl.ServiceApiImpl;
import com.renvotix.usercenter.impl.ServiceApiMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChanceComponentImpl implements ChanceActivityInjector {
    /**
     * Screen injectors, one per inject method, are assigned only in initialize and are read by
     * those methods.
     */
    private MembersInjector<ChanceDetailActivity> chanceDetailActivityInjector;

    private MembersInjector<ChanceListActivity> chanceListActivityInjector;

    /**
     * Each presenter has an injector for its fields and a provider built from that injector;
     * screen injectors receive the provider.
     */
    private MembersInjector<ServiceListPresenter> serviceListPresenterInjector;

    private Provider<ServiceListPresenter> serviceListPresenterProvider;

    private MembersInjector<MyChanceActivity> myChanceActivityInjector;

    private MembersInjector<UserServicePresenter> userServicePresenterInjector;

    private Provider<UserServicePresenter> userServicePresenterProvider;

    private MembersInjector<PublicChanceActivity> publicChanceActivityInjector;

    private MembersInjector<ServiceCategoryPresenter> serviceCategoryPresenterInjector;

    private Provider<ServiceCategoryPresenter> serviceCategoryPresenterProvider;

    private MembersInjector<PublicChanceInfoActivity> publicChanceInfoActivityInjector;

    private MembersInjector<ChancePresenter> chancePresenterInjector;

    private Provider<ChancePresenter> chancePresenterProvider;

    private MembersInjector<ChanceFragment> chanceFragmentInjector;

    private MembersInjector<ChanceListFragment> chanceListFragmentInjector;

    private MembersInjector<ChanceListFragment2> chanceListFragment2Injector;

    private MembersInjector<ServicePresenter> servicePresenterInjector;

    private Provider<ServicePresenter> servicePresenterProvider;

    private MembersInjector<MyCollectFragment> myCollectFragmentInjector;

    private MembersInjector<CollectPresenter> collectPresenterInjector;

    private Provider<CollectPresenter> collectPresenterProvider;

    private MembersInjector<BrowseHistoryFragment> browseHistoryFragmentInjector;

    private MembersInjector<BrowsePresenter> browsePresenterInjector;

    private Provider<BrowsePresenter> browsePresenterProvider;

    private MembersInjector<ChanceListFragment3> chanceListFragment3Injector;

    private MembersInjector<ServiceDetailPresenter> serviceDetailPresenterInjector;

    private Provider<ServiceDetailPresenter> serviceDetailPresenterProvider;

    /**
     * The ServiceApiImpl injector and provider are used only to build serviceApiProvider, which
     * every presenter injector here shares.
     */
    private MembersInjector<ServiceApiImpl> serviceApiImplInjector;

    private Provider<ServiceApiImpl> serviceApiImplProvider;

    private Provider<ServiceApi> serviceApiProvider;

    /**
     * Both wrap the builder's base component, and every presenter injector takes them as its first
     * two arguments.
     */
    private Provider<LifecycleProvider<?>> lifecycleProvider;

    private Provider<Context> contextProvider;

    /**
     * Private, so instances come only from Builder.build, which has already checked the base
     * component; the assert runs only when assertions are enabled.
     */
    private ChanceComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each field is passed to later factories by value, so an injector created
     * before the provider it takes is assigned would receive null. Shared providers come first,
     * then for each presenter its injector, its provider, and the screens that use it.
     */
    private void initialize(final Builder builder) {

        // Neither provider calls the base component here; each get does, so a null context or
        // lifecycle fails only when get is called.
        this.lifecycleProvider = new RxLifecycleProvider(builder.baseComponent);

        this.contextProvider = new ContextProvider(builder.baseComponent);

        // ServiceApiImpl gets a members injector fed by UserLocationFactory and a provider
        // wrapping that injector.
        this.serviceApiImplInjector =
                ServiceApiMembersInjector.create(UserLocationFactory.create());

        this.serviceApiImplProvider = ServiceApiFactory.create(
                this.serviceApiImplInjector);

        // The fully qualified name selects the ServiceApiFactory in the service.cast package, not
        // the imported impl one used above; dataModule is never null here because build supplies a
        // default.
        this.serviceApiProvider =
                com.welrevan.ktl.service.cast.ServiceApiFactory.create(
                        builder.dataModule,
                        this.serviceApiImplProvider);

        // The same three provider objects go to every presenter injector below, so all presenters
        // draw on one context, lifecycle and service API source.
        this.serviceCategoryPresenterInjector =
                ServiceCategoryPresenterMembersInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.serviceCategoryPresenterProvider =
                ServiceCategoryPresenterFactory.create(serviceCategoryPresenterInjector);

        this.publicChanceActivityInjector =
                PublicChanceActivityMembersInjector.create(serviceCategoryPresenterProvider);

        this.chancePresenterInjector =
                ChancePresenterMembersInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.chancePresenterProvider =
                ChancePresenterFactory.create(chancePresenterInjector);

        this.publicChanceInfoActivityInjector =
                PublicChanceInfoActivityMembersInjector.create(chancePresenterProvider);

        this.serviceListPresenterInjector =
                ServiceListPresenterInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        // Also handed to chanceListFragment3Injector at the end, so it must be assigned before
        // that line.
        this.serviceListPresenterProvider =
                ServiceListPresenterFactory.create(serviceListPresenterInjector);

        this.chanceListActivityInjector =
                ChanceListActivityMembersInjector.create(serviceListPresenterProvider);

        this.userServicePresenterInjector =
                UserServicePresenterInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.userServicePresenterProvider =
                UserServicePresenterFactory.create(userServicePresenterInjector);

        this.myChanceActivityInjector =
                MyChanceActivityMembersInjector.create(userServicePresenterProvider);

        this.serviceDetailPresenterInjector =
                ServiceDetailPresenterInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.serviceDetailPresenterProvider =
                ServiceDetailPresenterFactory.create(serviceDetailPresenterInjector);

        this.chanceDetailActivityInjector =
                ChanceDetailActivityMembersInjector.create(serviceDetailPresenterProvider);

        // ServicePresenter is wired through AvatarMembersInjector and AvatarFactory, and its
        // provider serves both ChanceFragment and ChanceListFragment.
        this.servicePresenterInjector =
                AvatarMembersInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.servicePresenterProvider =
                AvatarFactory.create(servicePresenterInjector);

        this.chanceFragmentInjector =
                ChanceTabFragmentMembersInjector.create(servicePresenterProvider);

        this.chanceListFragmentInjector =
                ChanceListFragmentMembersInjector.create(servicePresenterProvider);

        // ChanceListFragment2 gets the UserServicePresenter provider that MyChanceActivity also
        // uses, through ServiceFragmentMembersInjector.
        this.chanceListFragment2Injector =
                ServiceFragmentMembersInjector.create(userServicePresenterProvider);

        this.collectPresenterInjector =
                CollectPresenterInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.collectPresenterProvider =
                CollectPresenterFactory.create(collectPresenterInjector);

        // MyCollectFragment is filled through FilterFragmentMembersInjector with the collect
        // presenter provider.
        this.myCollectFragmentInjector =
                FilterFragmentMembersInjector.create(collectPresenterProvider);

        this.browsePresenterInjector =
                BrowsePresenterInjector.create(
                        lifecycleProvider,
                        contextProvider,
                        serviceApiProvider);

        this.browsePresenterProvider =
                BrowsePresenterFactory.create(browsePresenterInjector);

        // BrowseHistoryFragment is filled through ChanceFragmentMembersInjector with the browse
        // presenter provider; ChanceFragment itself uses ChanceTabFragmentMembersInjector above.
        this.browseHistoryFragmentInjector =
                ChanceFragmentMembersInjector.create(browsePresenterProvider);

        // ChanceListFragment3 shares the service list presenter provider with ChanceListActivity,
        // through CollectFragmentMembersInjector.
        this.chanceListFragment3Injector =
                CollectFragmentMembersInjector.create(serviceListPresenterProvider);
    }

    /**
     * Each inject method hands the target to its matching injector, which sets the target's fields
     * in place; no null check is made on the target here.
     */
    @Override
    public void injectChanceDetail(ChanceDetailActivity target) {
        chanceDetailActivityInjector.injectMembers(target);
    }

    @Override
    public void injectChanceList(ChanceListActivity target) {
        chanceListActivityInjector.injectMembers(target);
    }

    @Override
    public void injectMyChance(MyChanceActivity target) {
        myChanceActivityInjector.injectMembers(target);
    }

    @Override
    public void injectPublicChance(PublicChanceActivity target) {
        publicChanceActivityInjector.injectMembers(target);
    }

    @Override
    public void injectPublicChanceInfo(PublicChanceInfoActivity target) {
        publicChanceInfoActivityInjector.injectMembers(target);
    }

    @Override
    public void injectBrowseHistory(BrowseHistoryFragment target) {
        browseHistoryFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectChanceListFragment(ChanceListFragment target) {
        chanceListFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectChanceFragment(ChanceFragment target) {
        chanceFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectChanceListFragment2(ChanceListFragment2 target) {
        chanceListFragment2Injector.injectMembers(target);
    }

    @Override
    public void injectChanceListFragment3(ChanceListFragment3 target) {
        chanceListFragment3Injector.injectMembers(target);
    }

    @Override
    public void injectMyCollect(MyCollectFragment target) {
        myCollectFragmentInjector.injectMembers(target);
    }

    /**
     * Collects the two inputs: baseComponent is required and dataModule is optional.
     */
    public static final class Builder {
        private ServiceApiModule dataModule;

        private ActivityComponent baseComponent;

        private Builder() {
        }

        /**
         * A missing dataModule is replaced with a new ServiceApiModule, and a missing
         * baseComponent throws IllegalStateException naming ActivityComponent. The constructor
         * copies both values into providers and factories, so later setter calls on this builder
         * do not change a component already built.
         */
        public ChanceActivityInjector build() {
            if (dataModule == null) {
                this.dataModule = new ServiceApiModule();
            }
            if (baseComponent == null) {
                throw new IllegalStateException(
                        ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new ChanceComponentImpl(this);
        }


        /**
         * checkNotNull throws NullPointerException at once, so a null module never reaches build.
         */
        public Builder setDataModule(ServiceApiModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder setBaseComponent(ActivityComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }
    }

    /**
     * Adapts the base component's getContext to a Provider and calls it again on every get instead
     * of caching the result.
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


        /**
         * If the base component returns null, this throws NullPointerException with the given
         * message.
         */
        public Context provideContext() {
            return Preconditions.checkNotNull(
                    baseComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern for the lifecycle; the nested name avoids a clash with the imported rxlifecycle
     * LifecycleProvider type.
     */
    private static class RxLifecycleProvider implements Provider<LifecycleProvider<?>> {
        private final ActivityComponent baseComponent;

        RxLifecycleProvider(ActivityComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public LifecycleProvider<?> get() {
            return provideRxLifecycle();
        }


        public LifecycleProvider<?> provideRxLifecycle() {
            return Preconditions.checkNotNull(
                    baseComponent.getLifecycle(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
