/*
 * Shows a paged, pull-to-refresh list of group members for the group passed in as "identify". In
 * "add_administrator" mode, the title is cleared, the list is loaded with selector 0, and tapping
 * a member asks the presenter to check membership. Otherwise, the list uses selector 4, the title
 * shows the total, and tapping opens the member's home page. The presenter reports back through
 * onGroupUsersLoaded, onLoadError and onActionResult, and page decides whether a result replaces
 * the list or is appended to it.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.GroupUserResp
import com.welrevan.ktl.provider.data.Member
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.recommend.R
import com.renvotix.recommend.group.GroupMemberPresenter
import com.renvotix.recommend.group.view.GroupMemberView
import com.renvotix.recommend.ui.adapter.PeopleAdapter
import kotlinx.android.synthetic.main.activity_group_member.*

/**
 * description : 群成员
 */
class GroupMemberActivity : BaseMvpActivity<GroupMemberPresenter>(), OnLoadMoreListener, OnRefreshListener, GroupMemberView {

    companion object

    private lateinit var mAdapter: PeopleAdapter
    private lateinit var emptyView: View
    private lateinit var errorView: View
    // Zero-based page index; page 0 replaces the adapter data, and any higher page appends to it.
    private var page = 0
    private var pageSize = 10
    private lateinit var identify: String
    // Passed to the adapter as its role type; defaults to 1 when the extra is absent.
    private var type = 1
    /*
    * 来源页面，常用于跳转和不同数据显示
    * */
    private var navFrom: String? = ""

    override fun getLayoutId() = R.layout.activity_group_member

    override fun initView() {
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this@GroupMemberActivity)
        mPresenter.setView(this@GroupMemberActivity)
    }

    override fun initData(savedInstanceState: Bundle?) {
        identify = intent.getStringExtra("identify")
        type = intent.getIntExtra("type", 1)
        navFrom = intent.getStringExtra("nav_from")
        initRecyclerView()
        initRefreshLayout()

        // initRefreshLayout has already called autoRefresh, which also requests page 0; a page-0
        // result replaces the data, so the second response does not duplicate rows.
        if (navFrom == "add_administrator") {
            mHeaderBar.getTitleView().text = ""
            mPresenter.loadGroupUser(identify, 0, page, pageSize)
        } else {
            mPresenter.loadGroupUser(identify, 4, page, pageSize)
        }

    }

    // Outside "add_administrator" mode, the title shows the total member count from the response.
    override fun onGroupUsersLoaded(result: GroupUserResp) {
        if (navFrom != "add_administrator") {
            mHeaderBar.getTitleView().text = "${result.total}"
        }
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // The empty view is set only for an empty first page; an empty later page simply appends
        // nothing.
        if (page == 0) {
            mAdapter.setNewData(result.memberList)
            if (result.memberList.isEmpty()) {
                mAdapter.emptyView = emptyView
            }
        } else {
            mAdapter.addData(result.memberList)
        }
        // Load-more stays on only after a full page: 10 rows returned enables it, while 7 rows
        // disables it.
        mRefreshLayout.setEnableLoadMore(result.memberList.size >= 10)
    }

    // On a first-page failure, the error view replaces the list content.
    override fun onLoadError() {
        if (page == 0) {
            mAdapter.emptyView = errorView
        }
        // Undoes the increment from onLoadMore; if page 2 fails, page goes back to 1, so the next
        // load-more asks for page 2 again.
        if (page != 0) page--
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request; onLoadError rolls it back.
        page++
        if (navFrom == "add_administrator") {
            mPresenter.loadGroupUser(identify, 0, page, pageSize)
        } else {
            mPresenter.loadGroupUser(identify, 4, page, pageSize)
        }
    }

    // On success, the activity returns result code 2001 to its caller and closes; on failure, it
    // stays open.
    override fun onActionResult(result: Boolean) {
        if (result) {
            setResult(2001, Intent())
            finish()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 0 makes the result replace the list rather than append to it.
        page = 0
        if (navFrom == "add_administrator") {
            mPresenter.loadGroupUser(identify, 0, page, pageSize)
        } else {
            mPresenter.loadGroupUser(identify, 4, page, pageSize)
        }
    }

    private fun initRecyclerView() {
        mAdapter = PeopleAdapter()
        // The role type and invite flag are set before binding, so the first rows are built with
        // them.
        mAdapter.setRoleType(type)
        mAdapter.setShowInvite(false)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val m = adapter.data[position] as Member
            if (this@GroupMemberActivity.navFrom == "add_administrator") {
                // The trailing 1 is passed unchanged to the presenter; its result comes back
                // through onActionResult.
                mPresenter.checkGroupMembership(identify, m.userId, 1)
            } else {
                ARouter.getInstance().build("/userCenter/homePage").withString("nav_from", "form_other").withInt("user_id", m.userId).navigation()
            }
        }
    }

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this@GroupMemberActivity)
        mRefreshLayout.setOnLoadMoreListener(this@GroupMemberActivity)
        mRefreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(ContextCompat.getColor(this, R.color.common_blue)))
        mRefreshLayout.autoRefresh()
        // Load-more stays off until onGroupUsersLoaded sees a full page.
        mRefreshLayout.setEnableLoadMore(false)
        // Both retry views call autoRefresh, which goes through onRefresh and reloads from page 0.
        emptyView = createEmptyView(this@GroupMemberActivity) { mRefreshLayout.autoRefresh() }
        errorView = createErrorView(this@GroupMemberActivity) { mRefreshLayout.autoRefresh() }
    }

}
