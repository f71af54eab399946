/*
 * Connects one screen, MoreNearbyPeopleActivity, to a ContactsPresenter through layered providers
 * and injectors. The base component's context and lifecycle are wrapped as providers. UserApiImpl
 * gets an injector fed by NearbyUserRepositoryFactory and a provider over it, and
 * UserListApiFactory combines that provider with the data module into the UserListApi provider.
 * The presenter injector takes the lifecycle, context and API providers, and the activity injector
 * takes the presenter provider. The class is itself the component; its nested Builder creates it,
 * requires a base component and defaults the data module.
 */
package com.welrevan.ktl.activitycenter.di;

import android.content.Context;

import com.welrevan.ktl.service.cast.UserListApiModule;
import com.welrevan.ktl.service.cast.UserListApiFactory;
import com.welrevan.ktl.baselibrary.component.ActivityComponent;
import com.renvotix.contacts.ui.activity.MoreNearbyPeopleActivity;
import com.renvotix.contacts.ui.activity.MoreNearbyPeopleActivityMembersInjector;
import com.renvotix.usercenter.data.api2.NearbyUserRepositoryFactory;
import com.renvotix.usercenter.injection.ContactsPresenter;
import com.renvotix.usercenter.injection.ContactsPresenterFactory;
import com.renvotix.usercenter.injection.ContactsPresenterMembersInjector;
import com.renvotix.usercenter.service.UserListApi;
import com.renvotix.usercenter.impl.CommunityApiFactory;
import com.renvotix.usercenter.impl.CommunityApiMembersInjector;
import com.renvotix.usercenter.impl.UserApiImpl;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComponentBuilder implements NearbyPeopleInjector {
  private MembersInjector<MoreNearbyPeopleActivity> moreNearbyPeopleActivityInjector;

  private MembersInjector<ContactsPresenter> contactsPresenterInjector;

  private Provider<ContactsPresenter> contactsPresenterProvider;

  private MembersInjector<UserApiImpl> userApiImplInjector;

  private Provider<UserApiImpl> userApiImplProvider;

  private Provider<UserListApi> userListApiProvider;

  private Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private ComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order; moving one above a field it reads would pass null into
   * that factory.
   */
  private void initialize(final Builder builder) {

    // Neither provider reads the base component yet; each get does.
    this.lifecycleProvider = new LifecycleProvider(builder.baseComponent);

    this.contextProvider = new ContextProvider(builder.baseComponent);

    this.userApiImplInjector =
        CommunityApiMembersInjector.create(NearbyUserRepositoryFactory.create());

    this.userApiImplProvider =
        CommunityApiFactory.create(this.userApiImplInjector);

    // builder.dataModule is never null here because build supplies a default.
    this.userListApiProvider =
        UserListApiFactory.create(
            builder.dataModule,
                this.userApiImplProvider);

    this.contactsPresenterInjector =
        ContactsPresenterMembersInjector.create(
                lifecycleProvider,
                contextProvider,
                userListApiProvider);

    this.contactsPresenterProvider = ContactsPresenterFactory.create(contactsPresenterInjector);

    this.moreNearbyPeopleActivityInjector =
        MoreNearbyPeopleActivityMembersInjector.create(contactsPresenterProvider);
  }

  /**
   * Fills the activity's fields in place through the single injector.
   */
  @Override
  public void injectMoreNearbyPeople(MoreNearbyPeopleActivity target) {
    moreNearbyPeopleActivityInjector.injectMembers(target);
  }

  public static final class Builder {
    private UserListApiModule dataModule;

    private ActivityComponent baseComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when no base component was set, and replaces a missing data
     * module with a new UserListApiModule.
     */
    public NearbyPeopleInjector build() {
      if (dataModule == null) {
          this.dataModule = new UserListApiModule();
      }
      if (baseComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new ComponentBuilder(this);
    }


    public Builder setDataModule(UserListApiModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException at once rather than at build time.
     */
    public Builder setBaseComponent(ActivityComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

  }

  /**
   * Reads the context on every get and rejects null with NullPointerException.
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
      return Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Named like the rxlifecycle interface, so that interface is written fully qualified throughout
   * this file; get rereads the lifecycle on each call and throws NullPointerException if it is
   * null.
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
      return Preconditions.checkNotNull(baseComponent.getLifecycle(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
