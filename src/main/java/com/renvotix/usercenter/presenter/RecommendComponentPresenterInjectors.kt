/*
 * Gives two recommend presenters, ConnectionPresenter and DynamicPagePresenter, injectors and
 * factories under the object names the component calls. They reuse PresenterInjector and
 * PresenterFactory. Each lambda stores the provided service in recommendService rather than
 * userService.
 */
package com.renvotix.usercenter.presenter

import com.renvotix.recommend.group.DynamicPagePresenter
import com.renvotix.recommend.presenter.*
import com.renvotix.usercenter.injection.ConnectionPresenter
import dagger.MembersInjector
import dagger.internal.Factory

/** The usercenter-named presenter injectors and factories of the recommend component (activitycenter.injection.component.ActivityComponent). */
object SearchPeoplePresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<ConnectionPresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
/**
 * The constructor reference makes a fresh presenter on each get(), and the injector then fills it.
 */
object SearchPeoplePresenter_Factory { @JvmStatic fun create(i: MembersInjector<ConnectionPresenter>): Factory<ConnectionPresenter> = PresenterFactory(i, ::ConnectionPresenter) }
object MoreNearbyDynamicPresenter_MembersInjector { @JvmStatic fun create(l: L, c: C, s: S): MembersInjector<DynamicPagePresenter> = PresenterInjector(l, c, s) { p, api -> p.recommendService = api } }
object MoreNearbyDynamicPresenter_Factory { @JvmStatic fun create(i: MembersInjector<DynamicPagePresenter>): Factory<DynamicPagePresenter> = PresenterFactory(i, ::DynamicPagePresenter) }
