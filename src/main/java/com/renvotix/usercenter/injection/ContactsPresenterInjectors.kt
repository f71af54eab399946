package com.renvotix.usercenter.injection

import android.content.Context
import com.renvotix.usercenter.service.UserListApi
import com.trello.rxlifecycle3.LifecycleProvider
import dagger.MembersInjector
import dagger.internal.Factory
import dagger.internal.MembersInjectors
import javax.inject.Provider

/** The contacts component's (ComponentBuilder) presenter injector: fills ContactsPresenter's lifecycle, context and user-list service. */
object ContactsPresenterMembersInjector {
    @JvmStatic
    fun create(lifecycle: Provider<LifecycleProvider<*>>, context: Provider<Context>, service: Provider<UserListApi>) =
        MembersInjector<ContactsPresenter> {
            // Each provider is asked once per injection; its get() decides whether values are
            // shared.
            it.lifecycleProvider = lifecycle.get()
            it.context = context.get()
            it.contactsService = service.get()
        }
}

/** Makes a ContactsPresenter and runs its members injector on it. */
object ContactsPresenterFactory {
    /**
     * Every get() builds a new ContactsPresenter and injects it before returning.
     */
    @JvmStatic
    fun create(injector: MembersInjector<ContactsPresenter>) =
        Factory<ContactsPresenter> { MembersInjectors.injectMembers(injector, ContactsPresenter()) }
}
