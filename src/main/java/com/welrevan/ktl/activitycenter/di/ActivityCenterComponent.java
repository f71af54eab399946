/*
 * Wires the activity-center screens to their presenters. A Builder takes a required parent
 * ActivityComponent and an optional AppModule, and initialize chains providers together: lifecycle
 * and context come from the parent, and the API service comes from the module through an account
 * API provider. Seven presenter types each get a members injector fed the same lifecycle, context
 * and service providers, plus a provider wrapping that injector. Each activity's injector takes
 * one presenter provider, while all three fragments share the list presenter provider. The inject
 * methods only delegate to the matching members injector.
 */
package com.welrevan.ktl.activitycenter.di;

import android.content.Context;

import com.welrevan.ktl.service.cast.AppModule;
import com.welrevan.ktl.baselibrary.component.ActivityComponent;
import com.renvotix.activitycenter.inject.ActivityListPresenter;
import com.renvotix.activitycenter.inject.ActivityModel;
import com.renvotix.activitycenter.inject.ActivityParticipantsPresenter;
import com.renvotix.activitycenter.inject.ActivityParticipantsPresenterProvider;
import com.renvotix.activitycenter.inject.ActivitySearchPresenter;
import com.renvotix.activitycenter.inject.ActivitySearchPresenterMembersInjector;
import com.renvotix.activitycenter.inject.CreateActivityPresenter;
import com.renvotix.activitycenter.inject.ImageUploadPresenter;
import com.renvotix.activitycenter.inject.PreOrderPresenter;
import com.renvotix.activitycenter.ui.activity.CreateHuodongActivity;
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity;
import com.renvotix.activitycenter.ui.activity.PayDetailActivity;
import com.renvotix.activitycenter.ui.activity.RichTextActivity;
import com.renvotix.activitycenter.ui.activity.SearchHuodongActivity;
import com.renvotix.activitycenter.ui.activity.SignListActivity;
import com.renvotix.activitycenter.ui.activity.SignUpDetailActivity;
import com.renvotix.activitycenter.ui.fragment.PastHuodongFragment;
import com.renvotix.activitycenter.ui.fragment.PastHuodongFragmentInjector;
import com.renvotix.activitycenter.ui.fragment.ActivityCenterFragment;
import com.renvotix.activitycenter.ui.fragment.ActivityCenterFragmentInjector;
import com.renvotix.activitycenter.ui.fragment.HotHuodongFragment;
import com.renvotix.activitycenter.ui.fragment.HotHuodongFragmentInjector;
import com.renvotix.usercenter.data.api2.UserProfileFactory;
import com.renvotix.usercenter.injection.ActivityPresenter2;
import com.renvotix.usercenter.injection.InvoiceFactory;
import com.renvotix.usercenter.service.ActivityApi;
import com.renvotix.usercenter.impl.ActivityApiImpl;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Every field below is assigned once, in initialize, when the constructor runs, and is not
 * reassigned afterwards, so any inject call sees the complete graph.
 */
public final class ActivityCenterComponent implements ActivityCenterInjector {
  /**
   * Backed by ContextProvider, which asks the parent component for its context on every get.
   */
  private Provider<Context> contextProvider;

  private MembersInjector<ActivityApiImpl> userApiClientInjector;

  private Provider<ActivityApiImpl> userApiClientProvider;

  private Provider<ActivityApi> userServiceProvider;

  /**
   * Backed by RxLifecycleProvider; the wildcard lets the parent component return a lifecycle
   * provider of any event type.
   */
  private Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> rxLifecycleProvider;

  /**
   * Despite the name, this injector and the provider below build ActivityPresenter2, which is what
   * CreateHuodongActivity receives.
   */
  private MembersInjector<ActivityPresenter2> createHuodongPresenterInjector;

  private Provider<ActivityPresenter2> createHuodongPresenterProvider;

  private MembersInjector<com.renvotix.activitycenter.ui.activity.CreateHuodongActivity>
      createHuodongActivityInjector;

  /**
   * Builds CreateActivityPresenter, which is handed to HuoDongDetailActivity, not to the create
   * screen.
   */
  private MembersInjector<CreateActivityPresenter> huodongDetailRepositoryInjector;

  private Provider<CreateActivityPresenter> huodongDetailRepositoryProvider;

  private MembersInjector<HuoDongDetailActivity> huoDongDetailActivityInjector;

  /**
   * Builds ActivityModel for SignUpDetailActivity.
   */
  private MembersInjector<ActivityModel> scheduleRepositoryInjector;

  private Provider<ActivityModel> scheduleRepositoryProvider;

  private MembersInjector<SignUpDetailActivity> signUpDetailActivityInjector;

  /**
   * Builds ImageUploadPresenter for RichTextActivity.
   */
  private MembersInjector<ImageUploadPresenter> richTextRepositoryInjector;

  private Provider<ImageUploadPresenter> richTextRepositoryProvider;

  private MembersInjector<RichTextActivity> richTextActivityInjector;

  /**
   * Builds PreOrderPresenter for PayDetailActivity.
   */
  private MembersInjector<PreOrderPresenter> payRepositoryInjector;

  private Provider<PreOrderPresenter> payRepositoryProvider;

  private MembersInjector<PayDetailActivity> payDetailActivityInjector;

  private MembersInjector<ActivitySearchPresenter> searchHuodongPresenterInjector;

  private Provider<ActivitySearchPresenter> searchHuodongPresenterProvider;

  private MembersInjector<SearchHuodongActivity> searchHuodongActivityInjector;

  private MembersInjector<ActivityParticipantsPresenter> signListPresenterInjector;

  private Provider<ActivityParticipantsPresenter> signListPresenterProvider;

  private MembersInjector<SignListActivity> signListActivityInjector;

  /**
   * Builds ActivityListPresenter; its provider is the single source for all three fragment
   * injectors.
   */
  private MembersInjector<ActivityListPresenter> activityRepositoryInjector;

  private Provider<ActivityListPresenter> activityRepositoryProvider;

  /**
   * Injects ActivityCenterFragment.
   */
  private MembersInjector<ActivityCenterFragment> homeFragmentInjector;

  private MembersInjector<HotHuodongFragment> myActivityFragmentInjector;

  private MembersInjector<PastHuodongFragment> activityListFragmentInjector;

  private ActivityCenterComponent(Builder builder) {
    // Only checked when assertions are enabled; the constructor is private and is reached only
    // from Builder.build, which passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Lifecycle and context providers come first because every presenter members injector below
    // takes them. Each later assignment reads fields set earlier in this method, so reordering
    // would hand a null provider to a factory.
    this.rxLifecycleProvider =
        new RxLifecycleProvider(builder.component);
    this.contextProvider =
        new ContextProvider(builder.component);
    // The service chain runs in three steps: a members injector built from the user-profile
    // factory, a provider of ActivityApiImpl wrapping it, then the module binding that exposes it
    // as ActivityApi.
    this.userApiClientInjector =
        com.renvotix.usercenter.impl.AccountApiMembersInjector.create(
            UserProfileFactory.create());
    this.userApiClientProvider =
        com.renvotix.usercenter.impl.AccountApiFactory.create(userApiClientInjector);
    // builder.module is never null here, because build substitutes a new AppModule when none was
    // set.
    this.userServiceProvider =
        com.welrevan.ktl.service.cast.AppModuleFactory.create(
            builder.module, userApiClientProvider);
    // Each presenter follows the same two steps: a members injector taking lifecycle, context and
    // service providers, then a provider built from that injector. The screen's injector receives
    // only the provider.
    this.createHuodongPresenterInjector =
        com.renvotix.usercenter.injection.PresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.createHuodongPresenterProvider =
        InvoiceFactory.create(createHuodongPresenterInjector);
    this.createHuodongActivityInjector =
        com.renvotix.activitycenter.ui.activity.CreateHuodongActivityInjector.create(
            createHuodongPresenterProvider);
    this.huodongDetailRepositoryInjector =
        com.renvotix.activitycenter.inject.CreateActivityPresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.huodongDetailRepositoryProvider =
        com.renvotix.activitycenter.inject.CreateActivityPresenterProvider.create(
            huodongDetailRepositoryInjector);
    this.huoDongDetailActivityInjector =
        com.renvotix.activitycenter.ui.activity.HuoDongDetailActivityInjector.create(
            huodongDetailRepositoryProvider);
    this.scheduleRepositoryInjector =
        com.renvotix.activitycenter.inject.ActivityModelMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.scheduleRepositoryProvider =
        com.renvotix.activitycenter.inject.ActivityModelProvider.create(scheduleRepositoryInjector);
    this.signUpDetailActivityInjector =
        com.renvotix.activitycenter.ui.activity.SignUpDetailActivityInjector.create(
            scheduleRepositoryProvider);
    this.richTextRepositoryInjector =
        com.renvotix.activitycenter.inject.ImageUploadPresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.richTextRepositoryProvider =
        com.renvotix.activitycenter.inject.ImageUploadPresenterProvider.create(
            richTextRepositoryInjector);
    this.richTextActivityInjector =
        com.renvotix.activitycenter.ui.activity.RichTextActivityInjector.create(
            richTextRepositoryProvider);
    this.payRepositoryInjector =
        com.renvotix.activitycenter.inject.PreOrderPresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.payRepositoryProvider =
        com.renvotix.activitycenter.inject.PreOrderPresenterProvider.create(payRepositoryInjector);
    this.payDetailActivityInjector =
        com.renvotix.activitycenter.ui.activity.PayDetailActivityInjector.create(
            payRepositoryProvider);
    this.searchHuodongPresenterInjector =
        ActivitySearchPresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.searchHuodongPresenterProvider =
        com.renvotix.activitycenter.inject.ActivitySearchPresenterProvider.create(
            searchHuodongPresenterInjector);
    this.searchHuodongActivityInjector =
        com.renvotix.activitycenter.ui.activity.SearchHuodongActivityInjector.create(
            searchHuodongPresenterProvider);
    this.signListPresenterInjector =
        com.renvotix.activitycenter.inject.ActivityParticipantsPresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.signListPresenterProvider =
        ActivityParticipantsPresenterProvider.create(signListPresenterInjector);
    this.signListActivityInjector =
        com.renvotix.activitycenter.ui.activity.SignListActivityInjector.create(
            signListPresenterProvider);
    this.activityRepositoryInjector =
        com.renvotix.activitycenter.inject.ActivityListPresenterMembersInjector.create(
            rxLifecycleProvider, contextProvider, userServiceProvider);
    this.activityRepositoryProvider =
        com.renvotix.activitycenter.inject.ActivityListPresenterProvider.create(
            activityRepositoryInjector);
    // The three fragment injectors all receive the same ActivityListPresenter provider, so a
    // change to that presenter's wiring affects every one of them.
    this.homeFragmentInjector =
        ActivityCenterFragmentInjector.create(
            activityRepositoryProvider);
    this.myActivityFragmentInjector =
        HotHuodongFragmentInjector.create(
            activityRepositoryProvider);
    this.activityListFragmentInjector =
        PastHuodongFragmentInjector.create(
            activityRepositoryProvider);
  }

  /**
   * Each inject method fills the screen's injectable members through its prepared injector; the
   * screen type alone selects the overload.
   */
  @Override
  public void inject(CreateHuodongActivity activity) {
    createHuodongActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(HuoDongDetailActivity activity) {
    huoDongDetailActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignUpDetailActivity activity) {
    signUpDetailActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(RichTextActivity activity) {
    richTextActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(PayDetailActivity activity) {
    payDetailActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchHuodongActivity activity) {
    searchHuodongActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignListActivity activity) {
    signListActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ActivityCenterFragment fragment) {
    homeFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PastHuodongFragment fragment) {
    // The field named for the list fragment serves the past-activities fragment; the names of these three
    // fragment injectors do not match their types, so check the type, not the name, when editing.
    activityListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HotHuodongFragment fragment) {
    // This is the field named for the "my activity" fragment, but it injects the hot-activities
    // fragment.
    myActivityFragmentInjector.injectMembers(fragment);
  }

  /**
   * Collects the parent component and module before the component is built. The module is optional
   * and the parent component is required.
   */
  public static final class Builder {
    private AppModule module;

    private ActivityComponent component;

    private Builder() {
    }

    /**
     * A null argument fails immediately in checkNotNull, so a builder can't hold an explicit null
     * module; leaving this call out is how the default module is chosen.
     */
    public Builder setModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Also rejects null at once. The component supplies context and lifecycle to every presenter.
     */
    public Builder setComponent(ActivityComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Checks the inputs before construction. For example, builder().setModule(m).build() without
     * setComponent throws IllegalStateException naming ActivityComponent, while
     * builder().setComponent(c).build() succeeds with a fresh AppModule.
     */
    public ActivityCenterInjector build() {
      if (module == null) {
        this.module = new AppModule();
      }
      if (component == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName()
            + " must be set");
      }
      return new ActivityCenterComponent(this);
    }
  }

  /**
   * Reads the context from the parent component each time get is called rather than caching it. A
   * null result raises a NullPointerException carrying the given message.
   */
  private static class ContextProvider implements Provider<Context> {
    private final ActivityComponent component;

    ContextProvider(ActivityComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as ContextProvider, for the lifecycle: looked up on every get, never cached, and
   * rejected if the parent returns null.
   */
  private static class RxLifecycleProvider implements Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> {
    private final ActivityComponent component;

    RxLifecycleProvider(ActivityComponent component) {
      this.component = component;
    }

    @Override
    public com.trello.rxlifecycle3.LifecycleProvider<?> get() {
      return Preconditions.checkNotNull(
          component.getLifecycle(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
