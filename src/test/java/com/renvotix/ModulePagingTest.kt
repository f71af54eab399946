/*
 * Checks that two list presenters page their results with the last-created record first. Each test
 * seeds three records through a service built by its factory and members injector, gives a
 * presenter a recording view, then loads page 0 and page 1 at a page size of 2. The activity field
 * comes from PresenterSupport.start, which routes io and main-thread work to the trampoline
 * scheduler, so each blockingFirst and presenter call finishes before the next line runs. signIn
 * registers a user and stores it in UserSessionStore before any seeding. Each assertion reads only
 * the latest recorded show call, so every page is checked on its own.
 */
package com.renvotix

import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.activitycenter.inject.ActivityListPresenterMembersInjector
import com.renvotix.activitycenter.inject.ActivityListPresenterProvider
import com.renvotix.activitycenter.mvp.contract.ActivityListView
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.presenter.ServiceListPresenterFactory
import com.renvotix.chance.presenter.ServiceListPresenterInjector
import com.renvotix.chance.view.ServiceListView
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.api2.UserLocationFactory
import com.renvotix.usercenter.data.api2.UserProfileFactory
import com.renvotix.usercenter.impl.AccountApiFactory
import com.renvotix.usercenter.impl.AccountApiMembersInjector
import com.renvotix.usercenter.impl.ServiceApiFactory
import com.renvotix.usercenter.impl.ServiceApiMembersInjector
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.provider.data.ActivityInfoResp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The opportunity list and the hot activities, presenters built by their generated factories, load
 * page 0 then page 1 from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ModulePagingTest {
    private val activity = PresenterSupport.start()

    @Before
    fun signIn() {
        val users = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()
        // The code is read back from the same service and passed straight to register, so sign-up
        // completes without any UI. Every test uses this one number.
        val code = users.getEmailText("13700000001").blockingFirst()
        UserSessionStore.INSTANCE.saveUserInfo(users.register("13700000001", code).blockingFirst())
    }

    @Test
    fun opportunitiesPageByPage() {
        val services = ServiceApiFactory.create(ServiceApiMembersInjector.create(UserLocationFactory.create())).get()
        // Three offers with the same icId are created in the order 1, 2, 3. The page checks below
        // expect the newest one first.
        for (i in 1..3) services.getServiceText("{\"title\":\"offer $i\",\"icId\":\"7\",\"validityTime\":\"2099-01-01\"}").blockingFirst()
        val view = PresenterSupport.Recorder(ServiceListView::class.java)
        val presenter = ServiceListPresenterFactory.create(ServiceListPresenterInjector.create(Provider { activity }, Provider { activity }, Provider { services })).get()
        presenter.setView(view.view)
        // Going by the two calls and their expected results, the third argument is the page index
        // and the fourth is the page size. Three records at 2 per page give two on page 0 and one
        // on page 1.
        presenter.loadServiceList(8, 0, 0, 2)
        // arg reads the first argument of the most recent showServiceList call, so this checks
        // page 0 only.
        assertEquals(listOf("offer 3", "offer 2"), view.arg<List<ServiceInfoResp>>("showServiceList").map { it.title })
        presenter.loadServiceList(8, 0, 1, 2)
        // Three offers at a page size of 2 leave only the oldest, offer 1, on page 1.
        assertEquals(listOf("offer 1"), view.arg<List<ServiceInfoResp>>("showServiceList").map { it.title })
    }

    @Test
    fun hotActivitiesPageByPage() {
        val activities = AccountApiFactory.create(AccountApiMembersInjector.create(UserProfileFactory.create())).get()
        // Start and end both lie one day ahead, with the start one millisecond before the end.
        val end = System.currentTimeMillis() + 86_400_000L
        // Titles event 1 to event 3 are created in order. The remaining request fields are fixed
        // filler values.
        for (i in 1..3) activities.createActivity(CreateActivityReq("", "event $i", end - 1, end, "0", "", "", "", 10, "", "", "", "", 0.0, 0.0)).blockingFirst()
        val view = PresenterSupport.Recorder(ActivityListView::class.java)
        val presenter = ActivityListPresenterProvider.create(ActivityListPresenterMembersInjector.create(Provider { activity }, Provider { activity }, Provider { activities })).get()
        presenter.setView(view.view)
        // Page 0 at size 2 yields the two newest activities, and page 1 below yields the single
        // remaining one.
        presenter.loadActivities(0, 2)
        assertEquals(listOf("event 3", "event 2"), view.arg<List<ActivityInfoResp>>("showActivities").map { it.activityTitle })
        presenter.loadActivities(1, 2)
        assertEquals(listOf("event 1"), view.arg<List<ActivityInfoResp>>("showActivities").map { it.activityTitle })
    }
}
