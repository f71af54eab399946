/*
 * Shows a paged list of chance records for the industry_id extra. SmartRefresh pull-to-refresh and
 * load-more callbacks set pageIndex and ask the presenter for one page of pageSize items. The
 * presenter answers through showServiceList, which replaces or appends adapter data, or through
 * showEmpty, which rolls back the page and shows the error view. Both answers close the refresh
 * animations. Tapping a row opens ChanceDetailActivity with that row's id.
 */
package com.renvotix.chance.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.presenter.ServiceListPresenter
import com.renvotix.chance.view.ServiceListView
import com.renvotix.chance.ui.adapter.ChanceAdapter
import kotlinx.android.synthetic.main.activity_chance_list.*
import org.jetbrains.anko.startActivity

class ChanceListActivity : BaseMvpActivity<ServiceListPresenter>(), View.OnClickListener,
    OnLoadMoreListener, OnRefreshListener, ServiceListView {

    lateinit var mAdapter: ChanceAdapter
    lateinit var emptyView: View
    lateinit var errorView: View
    /**
     * Zero-based page number. At 0, showServiceList replaces the list instead of appending to it.
     */
    private var pageIndex = 0
    /**
     * Also the threshold for load-more, since a page shorter than this turns further loading off.
     */
    private var pageSize = 10
    /**
     * Taken from the extra, 0 if missing, and passed unchanged with every page request.
     */
    private var industryId = 0

    companion object {

    }

    private fun setupRecyclerView() {
        mAdapter = ChanceAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(BaseApplication.instance, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        // The row's data is cast to ServiceInfoResp, and its id is sent under the key
        // ChanceDetailActivity reads.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ChanceDetailActivity>("chance_id" to (adapter.data[position] as ServiceInfoResp).id )
        }
    }

    private fun setupRefresh() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        // Starts the first load by firing onRefresh through the listener set just above.
        mRefreshLayout.autoRefresh()
    }

    override fun initData(savedInstanceState: Bundle?) {

        mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            BaseApplication.instance?.let { ContextCompat.getDrawable(it, R.mipmap.ic_search_gray) }, null)
      
        industryId = intent.getIntExtra("industry_id",0)
        setupRefresh()
        setupRecyclerView()
        // Tapping the empty or error view reloads from page 0 through the same refresh path.
        emptyView = createEmptyView(this) {
            mRefreshLayout.autoRefresh()

        }
        errorView = createErrorView(this) {
            mRefreshLayout.autoRefresh()
        }

    }

    override fun getLayoutId() = R.layout.activity_chance_list

    override fun initView() {

        ChanceComponentImpl.builder()
            .setBaseComponent(mActivityComponent)
            .build()
            .injectChanceList(this)

        mPresenter.setView(this)
    }

    override fun onClick(v: View) {

    }

    override fun showEmpty() {
        // Undoes the increment from onLoadMore so the next load-more retries the same page. For
        // example, if page 2 fails, pageIndex drops back to 1 and the next load-more asks for page
        // 2 again.
        if (pageIndex != 0)pageIndex--
        mAdapter.setEmptyView(errorView)
        // Both animations are closed as failed, whichever one was running.
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    override fun showServiceList(result: List<ServiceInfoResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // An empty first page also switches the placeholder to emptyView.
        if (pageIndex == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(result)
        }
        // With pageSize 10, a page of 10 keeps load-more on and a page of 7 turns it off.
        mRefreshLayout.setEnableLoadMore(result.size >= pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        mPresenter.loadServiceList(industryId,0,pageIndex,pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        mPresenter.loadServiceList(industryId,0,pageIndex,pageSize)
    }
}
