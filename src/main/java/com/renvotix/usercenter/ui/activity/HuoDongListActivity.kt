/*
 * Shows a paged list of activity records with pull-to-refresh and load-more, and opens a
 * management screen for a tapped item. initData sets up the list, the refresh layout and an
 * event-bus subscription. Each refresh resets page to 0 and asks the presenter for the first page.
 * Load-more either stops when the last page came back short or moves to the next page. The
 * presenter answers through showActivities or showEmptyState, which close the refresh and load
 * indicators and then replace, append or roll back using the shared page, pageSize and mAdapter.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.model.HuodongUpdateEvent
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.ActivityPresenter
import com.renvotix.usercenter.view.ActivityView
import com.renvotix.usercenter.ui.adapter.ActivityAdapter
import kotlinx.android.synthetic.main.activity_huo_dong_list.*
import org.jetbrains.anko.startActivity

class HuoDongListActivity : BaseMvpActivity<ActivityPresenter>(), View.OnClickListener,OnLoadMoreListener, OnRefreshListener,ActivityView {
    override fun onClick(v: View) {
    }

    private fun subscribeRxBus() {
        // Any HuodongUpdateEvent reloads from page 0; registerInBus ties the subscription to this
        // activity's lifetime.
        Bus.observe<HuodongUpdateEvent>().subscribe {
            mRefreshLayout.autoRefresh()
        }.registerInBus(this)
    }

    lateinit var emptyView: View
    lateinit var errorView: View

    private fun initRecyclerView() {
        //建立RecyclerView
        mAdapter = ActivityAdapter()

        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        mAdapter.bindToRecyclerView(this.mRecyclerView)

        // The tapped item is handed to ActivityManagerActivity under the "activity_data" extra.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ActivityManagerActivity>("activity_data" to adapter.data[position])
        }
    }

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                ContextCompat.getColor(
                    this,
                    R.color.common_blue
                )
            )
        )
        // This fires onRefresh, which makes the first request for page 0.
        mRefreshLayout.autoRefresh()
        // Load-more stays off until showActivities has seen at least one full page.
        mRefreshLayout.setEnableLoadMore(false)

        emptyView = createEmptyView(this){
            mRefreshLayout.autoRefresh()
        }

        errorView = createErrorView(this){
            mRefreshLayout.autoRefresh()
        }
    }


    override fun showEmptyState() {
        // On failure the page counter is rolled back, so the next load-more asks for the same page
        // again; page 0 never goes negative.
        if (page != 0)
            page--
        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }


    private var page: Int = 0

    private var pageSize: Int = 10

    override fun initData(bundle: Bundle?) {
        initRecyclerView()
        initRefreshLayout()
        subscribeRxBus()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Fewer items than full pages means the last page was short. With pageSize 10 and page 1,
        // 15 items give 15 < 20, so there is no more data; 20 items move on to page 2.
        if (mAdapter.data.size < (page + 1) * pageSize) {
            mRefreshLayout.setNoMoreData(true)
            mRefreshLayout.finishLoadMore()
        } else {
            page += 1
            mPresenter.loadActivities(page,pageSize)
        }
    }

    override fun showActivities(result: MutableList<ActivityInfoResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Page 0 comes from a refresh and replaces the list; later pages are appended.
        if(page == 0){
            mAdapter.setNewData(result)
            if(result.isEmpty())
            // The empty view is set only when a refresh returns nothing.
            mAdapter.setEmptyView(emptyView)
        }else{
            mAdapter.addData(result)
        }
        // If the first page returns 7 items, load-more stays disabled; with 10 or more it is
        // turned on.
        if(mAdapter.data.size >=pageSize)
            mRefreshLayout.setEnableLoadMore(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starting over from page 0 makes showActivities replace the data instead of appending.
        page = 0
        mPresenter.loadActivities(page,pageSize)
    }

    lateinit var mAdapter: ActivityAdapter

    override fun getLayoutId() = R.layout.activity_huo_dong_list

    /**
     * Builds the injection component, fills mPresenter, and registers this activity as the
     * presenter's view.
     */
    override fun initView() {
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        mPresenter.setView(this)
    }

}
