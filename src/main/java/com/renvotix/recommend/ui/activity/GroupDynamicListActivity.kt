/*
 * Shows a paged list of a group's dynamics, using the "group_id" intent extra, and opens a detail
 * screen when an item is tapped. Pull-to-refresh resets to page 0, load-more advances the page,
 * and both ask the presenter for that page. The presenter answers through showDynamics or
 * showError. The page counter is shared state: onLoadMore raises it before a request and showError
 * lowers it, so a failed page is requested again on the next try.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.recommend.R
import com.renvotix.recommend.group.DynamicListPresenter
import com.renvotix.recommend.presenter.view.DynamicListView
import com.renvotix.recommend.ui.adapter.GroupDynamicAdapter
import kotlinx.android.synthetic.main.activity_group_dynamic_list.*
import org.jetbrains.anko.startActivity

/**
 *   圈组动态列表
 */
class GroupDynamicListActivity : BaseMvpActivity<DynamicListPresenter>(), OnLoadMoreListener, OnRefreshListener, DynamicListView {

    /**
     * Zero-based page index; showDynamics replaces the list when it is 0 and appends otherwise.
     */
    private var page = 0
    private var pageSize = 10
    lateinit var mAdapter: GroupDynamicAdapter
    /**
     * Stays empty when the extra is missing; initData then shows the error view and never wires up
     * the refresh layout.
     */
    private var groupId: String = ""
    lateinit var emptyView: View
    lateinit var errorView: View


    private fun initRecyclerView() {
        mAdapter = GroupDynamicAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setShowLookMore(false)
        //点击条目进入动态详情
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            startActivity<GroupDynamicDetailActivity>("dynamic_info" to adapter.data[position])
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_group_dynamic_list

    override fun initView() {
        ActivityComponent
                .builder()
                .setBaseComponent(activityComponent)
                .setDataModule(CommunityApiModule())
                .build()
                .inject(this)
        presenter.setView(this)
    }

    private fun setupRefreshLayout() {
        //显式指定接口类型以区分重载
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        // Load-more stays off until showDynamics sees at least one full page.
        mRefreshLayout.autoRefresh()
        mRefreshLayout.setEnableLoadMore(false)
    }

    override fun showError() {
        if (page != 0) {
            // Undoes the increment from onLoadMore so the failed page is fetched again; a failed
            // refresh leaves page at 0.
            page--
        }
        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)//传入false表示刷新失败
        mRefreshLayout.finishLoadMore(false)//传入false表示加载失败
    }

    override fun initData(state: Bundle?) {
        groupId = intent.getStringExtra("group_id") ?: ""
        if (groupId.isEmpty()) {
            initRecyclerView()
            // The retry handler is empty because, without a group id, there is nothing to reload.
            errorView = createErrorView(this, {
            })
            mAdapter.setEmptyView(errorView)
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show()
        } else {
            setupRefreshLayout()
            initRecyclerView()
            emptyView = createEmptyView(this, {
                mRefreshLayout.autoRefresh()
            })
            errorView = createErrorView(this, {
                mRefreshLayout.autoRefresh()
            })
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Fewer items than full pages so far means the last page came back short. For example, on
        // page 1 with pageSize 10, 15 items is less than 20, so no more data exists.
        if (mAdapter.data.size < (page + 1) * pageSize) {
            mRefreshLayout.setNoMoreData(true)
            mRefreshLayout.finishLoadMore()
        } else {
            page++
            presenter.loadDynamics(groupId, page, pageSize)
        }
    }

    override fun showDynamics(result: List<DynamicResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Page 0 comes from onRefresh, so the fresh result replaces the old data instead of being
        // added to it.
        if (page == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            //按Collection追加数据
            mAdapter.addData(result as Collection<DynamicResp>)
        }
        // Enabled once the list holds a full page, e.g. 10 items with pageSize 10; this class
        // never turns load-more off again.
        if (mAdapter.data.size >= pageSize) {
            mRefreshLayout.setEnableLoadMore(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restart from the first page so showDynamics replaces the list instead of appending.
        page = 0
        presenter.loadDynamics(groupId, page, pageSize)
    }

    companion object
}
