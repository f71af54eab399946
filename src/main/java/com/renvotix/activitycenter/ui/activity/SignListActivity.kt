/*
 * Shows the users who signed up for one activity as a paged list with pull-to-refresh and
 * load-more. The activity id comes from the launching intent, and initData builds the list before
 * setting up refresh, which starts the first load at once. Refresh resets pageIndex to 0 and
 * load-more raises it, and both ask the presenter for participants. The presenter replies through
 * showErrorDetail with a page of sign-ups and the total count, or through showDetailEmpty on
 * failure, which rolls the page back. Load-more stays disabled until the first reply arrives.
 */
package com.renvotix.activitycenter.ui.activity

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp
import com.renvotix.activitycenter.data.protocol.SignUserResp
import com.renvotix.activitycenter.inject.ActivityParticipantsPresenter
import com.renvotix.activitycenter.mvp.contract.HuodongDetailErrorView
import com.renvotix.activitycenter.ui.adapter.SignUserAdapter
import kotlinx.android.synthetic.main.activity_sign_list.*

class SignListActivity : BaseMvpActivity<ActivityParticipantsPresenter>(), OnLoadMoreListener,
    OnRefreshListener, HuodongDetailErrorView {

    lateinit var mAdapter: SignUserAdapter

    // Zero-based number of the last requested page, where 0 means the reply replaces the list.
    private var pageIndex = 0
    private var pageSize = 10
    lateinit var emptyView: View
    lateinit var errorView: View

    // Read from the "activity_id" extra in initData and sent with every request.
    private var activityId = ""
    // Builds the adapter and list. It must run before initRefresh, because
    // autoRefresh there can deliver results into mAdapter.
    private fun initRecycler() {

        mAdapter = SignUserAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemClickListener(SignItemClickListener)

    }


    private fun initRefresh() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(ContextCompat.getColor(this, R.color.common_blue)))
        // autoRefresh fires onRefresh, which loads page 0 through the presenter.
        mRefreshLayout.autoRefresh()
        // Load-more stays disabled until showErrorDetail turns it on after a reply.
        mRefreshLayout.setEnableLoadMore(false)

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_sign_list
    }

    override fun initView() {
        ActivityCenterComponent.builder()
                .setComponent(mActivityComponent)
                .setModule(AppModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        activityId = intent.getStringExtra("activity_id")
        initRecycler()
        initRefresh()
        // Both placeholders retry by auto-refreshing, which starts again from page 0.
        emptyView = createEmptyView(this) { mRefreshLayout.autoRefresh() }
        errorView = createErrorView(this) { mRefreshLayout.autoRefresh() }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, and showDetailEmpty or an empty later page in
        // showErrorDetail steps it back.
        pageIndex += 1
        mPresenter.loadActivityParticipants(activityId, pageIndex, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        mPresenter.loadActivityParticipants(activityId, pageIndex, pageSize)
    }

    override fun showErrorDetail(result: HuodongDetailResp) {
        mRefreshLayout.finishRefresh()
        // The title shows the total sign-up count from the response, not how many rows have been
        // loaded.
        mHeaderBar.getTitleView().text = "报名列表(${result.signTotal})"
        if (pageIndex == 0) {
            mAdapter.setNewData(result.signList)
        } else {
            // An empty later page is rolled back, so the next load-more asks for that same page
            // again.
            if (result.signList.isEmpty()) {
                pageIndex--
            }
            mAdapter.addData(result.signList)
        }
        // A short page ends paging: with pageSize 10, a page of 7 marks no more data, while a full
        // page of 10 keeps load-more open.
        if (result.signList.size < pageSize) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mRefreshLayout.finishLoadMore()
        }
        // Turned on after every successful reply, including the first page from the initial
        // autoRefresh.
        mRefreshLayout.setEnableLoadMore(true)

    }

    // Runs on failure: it undoes a load-more's page step, shows the error view as the adapter's
    // empty view, and ends both refresh and load-more as failed.
    override fun showDetailEmpty() {
        if (pageIndex != 0) {
            pageIndex--
        }
        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }


    companion object {
        // Opens the tapped participant's home page
        private val SignItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>,
                                     view: View, position: Int) {
                ARouter.getInstance().build("/userCenter/homePage")
                    .withString("nav_from", "from_other")
                    .withInt("user_id", (quickAdapter.data[position] as SignUserResp).userId)
                    .navigation()
            }
        }
    }
}
