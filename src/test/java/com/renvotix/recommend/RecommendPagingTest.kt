/*
 * Checks that the user and group recommendation presenters page their results. Each test first
 * creates enough records through the REST services. It then wires a presenter to a view object
 * that appends every list it receives to `pages`, and asks for page 0 and then page 1, waiting for
 * a list to arrive after each call. The assertions need a full first page, a non-empty second page
 * and no id on both pages.
 */
package com.renvotix.recommend

import com.renvotix.recommend.ImTestKit.community
import com.renvotix.recommend.ImTestKit.restSignIn
import com.renvotix.recommend.ImTestKit.waitFor
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.recommend.group.GroupListPresenterFactory
import com.renvotix.recommend.group.GroupListPresenterMembersInjector
import com.renvotix.recommend.group.UserRecommendPresenter
import com.renvotix.recommend.group.view.UserView
import com.renvotix.recommend.presenter.view.GroupListView2
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.data.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The paging presenters against the stand-in server: page 0 is full, page 1 holds the rest. */
@RunWith(RobolectricTestRunner::class)
class RecommendPagingTest {
    /**
     * The Robolectric application, passed to the presenter as its context.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun nearbyUsersComeAPageAtATime() {
        // The coordinates go into shared preferences before the loop, so each of the eleven
        // sign-ins (i runs 10 through 20) uploads this same spot. With a page size of 10, page 0
        // can be full and at least one neighbour is left for page 1.
        SharedPrefsHelper.putString("key_sp_longitude", "116.40")
        SharedPrefsHelper.putString("key_sp_latitude", "39.90")
        for (i in 10..20) {
            restSignIn("1390000${i}50")
            ImTestKit.users.getLogoutText().blockingFirst() // uploads the stored location
        }
        // The reader signs in after the loop, so the presenter's session belongs to a user who is
        // not one of the eleven neighbours.
        restSignIn("13900000999")
        val pages = ArrayList<List<User>>()
        val presenter = UserRecommendPresenter().apply {
            recommendService = community; context = app; lifecycleProvider = ImTestKit.lifecycle
            view = object : UserView {
                override fun showUsers(result: List<User>) { pages.add(result) }
                override fun onFollowSuccess(result: FollowResp, position: Int) {}
                override fun onUnfollowSuccess(result: FollowResp, position: Int) {}
                // Any call to showLoading2 also counts as a page, stored as an empty list, so the
                // waits below end and the size assertions fail rather than wait.
                override fun showLoading2() { pages.add(emptyList()) }
                override fun showLoading() {}
                override fun hideLoading() {}
                override fun showToast(text: String) {}
            }
        }
        presenter.loadNearbyUsers(0, 10)
        // Waiting after each request keeps `pages` in request order; if both requests were fired
        // at once, page 1 could land at index 0.
        waitFor { pages.size == 1 }
        presenter.loadNearbyUsers(1, 10)
        waitFor { pages.size == 2 }
        assertEquals(10, pages[0].size)
        assertTrue(pages[1].isNotEmpty())
        assertTrue(pages[0].map { it.userId }.intersect(pages[1].map { it.userId }).isEmpty())
    }

    @Test
    fun groupDirectoryComesAPageAtATime() {
        restSignIn("13900000601")
        for (name in listOf("tea circle", "golf circle", "chess circle")) {
            // Three groups are founded at the same coordinates, so with a size of 2 the first page
            // can hold 2 and at least 1 is left for the second.
            community.getGroupInfo(toJson2(ApplyEnterGroupReq("Beijing", "", 1, "No. 2", name, "", 39.9, 116.4, "", "110000", 0)))
                .blockingFirst()
        }
        val pages = ArrayList<List<GroupInfoResp>>()
        val presenter = GroupListPresenterFactory.create(GroupListPresenterMembersInjector.create(
            { ImTestKit.lifecycle }, { app }, { community })).get()
        presenter.view = object : GroupListView2 {
            override fun onGroupsLoaded(result: List<GroupInfoResp>) { pages.add(result) }
            override fun onLoadError() { pages.add(emptyList()) }
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showToast(text: String) {}
        }
        // Only the middle argument changes between the two calls, 0 and then 1, and the first list
        // must hold exactly 2 groups.
        presenter.loadGroupList(1, 0, 2)
        waitFor { pages.size == 1 }
        presenter.loadGroupList(1, 1, 2)
        waitFor { pages.size == 2 }
        assertEquals(2, pages[0].size)
        assertTrue(pages[1].isNotEmpty())
        // No group id may appear on both pages; an overlap would mean the second request returned
        // the first page again.
        assertTrue(pages[0].map { it.groupId }.intersect(pages[1].map { it.groupId }).isEmpty())
    }
}
