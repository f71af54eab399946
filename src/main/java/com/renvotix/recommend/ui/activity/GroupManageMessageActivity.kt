/*
 * Loads the group's pending items through GroupManagerPresenter, wraps each one in a GroupFuture
 * and shows them in a list backed by groupFutures. After each batch is added, it asks
 * FriendshipManagerPresenter for the profiles of the items' senders. When the profiles arrive, it
 * writes their names into the matching items and refreshes the adapter again.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem
import com.renvotix.recommend.R
import com.tencent.imsdk.TIMUserProfile
import com.renvotix.recommend.group.GroupDetailPresenter
import com.renvotix.recommend.group.FriendshipManagerPresenter
import com.renvotix.recommend.group.GroupManagerPresenter
import com.renvotix.recommend.group.view.GroupListView
import com.renvotix.recommend.group.view.GroupManageView
import com.renvotix.recommend.model.FriendProfile
import com.renvotix.recommend.model.GroupFuture
import com.renvotix.recommend.presenter.view.FriendshipView
import com.renvotix.recommend.ui.adapter.GroupFutureAdapter
import kotlinx.android.synthetic.main.activity_group_manage_message.*

/**
 * description : 群管理消息
 */
class GroupManageMessageActivity : BaseMvpActivity<GroupDetailPresenter>(), GroupListView, GroupManageView {

    // Used for the single loadPendencies request made in initData; nothing here asks for a further
    // page.
    private val pageSize = 20
    // The adapter holds this same list, so appending here and then notifying the adapter is enough
    // to show new rows.
    private val groupFutures = ArrayList<GroupFuture>()
    private var adapter: GroupFutureAdapter? = null
    private lateinit var managerPresenter: GroupManagerPresenter


    override fun getLayoutId() = R.layout.activity_group_manage_message

    override fun initView() {
        // Injection runs before mPresenter is used on the next line.
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this@GroupManageMessageActivity)
        mPresenter.setView(this)

    }

    override fun initData(savedInstanceState: Bundle?) {
        managerPresenter = GroupManagerPresenter(this)
        // The request starts before the adapter exists; if results arrive first, the adapter?.
        // calls are skipped but the items still land in groupFutures, which the adapter is built
        // on below.
        managerPresenter.loadPendencies(pageSize)
        adapter = GroupFutureAdapter(this, R.layout.item_three_line, groupFutures)
        this@GroupManageMessageActivity.listview.adapter = adapter
    }

    override fun onPendencyReported(pendency: TIMGroupPendencyItem?, alertRedDot: Long) {
    }

    override fun onPendenciesLoaded(pendencies: MutableList<TIMGroupPendencyItem>?) {
        // Holds only this batch, so the profile lookup covers just the new items; these are the
        // same objects held in groupFutures, so setting their names updates the list.
        val the = ArrayList<GroupFuture>()
        // A null list throws here instead of being treated as empty.
        pendencies!!.forEach {
            the.add(GroupFuture(it))
        }
        groupFutures.addAll(the)
        adapter?.notifyDataSetChanged()
        // Names come back asynchronously and are matched by fromUser against each profile
        // identifier; if two items come from user "a", one profile for "a" names both.
        FriendshipManagerPresenter(object : FriendshipView {
            override fun onUserProfiles(profiles: List<TIMUserProfile>?) {
                profiles?.forEach { p -> the.filter { it.futureItem.fromUser == p.identifier }.forEach { it.name = FriendProfile(p).name } }
                adapter?.notifyDataSetChanged()
            }
        }).loadProfiles(the.map { it.futureItem.fromUser })
    }

}
