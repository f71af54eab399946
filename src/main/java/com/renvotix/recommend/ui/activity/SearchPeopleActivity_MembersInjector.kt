package com.renvotix.recommend.ui.activity

import com.renvotix.usercenter.injection.ConnectionPresenter
import dagger.MembersInjector
import javax.inject.Provider

/** The members injector the recommend component names for SearchPeopleActivity: puts a presenter from its provider. */
object SearchPeopleActivity_MembersInjector { @JvmStatic fun create(p: Provider<ConnectionPresenter>) = MembersInjector<SearchPeopleActivity> { it.presenter = p.get() } }
