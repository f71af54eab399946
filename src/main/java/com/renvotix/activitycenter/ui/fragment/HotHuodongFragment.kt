/*
 * Shows a paged list of activities in a RecyclerView with pull-to-refresh, load-more and reloads
 * triggered over the event bus. initViews injects the presenter and makes this fragment its view;
 * initData then wires the refresh layout, adapter, empty and error views and bus subscriptions,
 * and posts the first load. The mutable page index is shared by refresh, load-more, bus events and
 * the presenter callbacks: showActivities replaces the list on page 0 and appends on later pages,
 * while showEmpty steps the page back after a failed load. The loading flag blocks touches on the
 * list until a result or failure arrives.
 */
package com.renvotix.activitycenter.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.model.HuodongUpdateEvent
import com.welrevan.ktl.provider.model.LabeledRange
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.ActivityListPresenter
import com.renvotix.activitycenter.mvp.contract.ActivityListView
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity
import com.renvotix.activitycenter.ui.adapter.ActivityInfoAdapter
import kotlinx.android.synthetic.main.fragment_hot_huodong.*
import org.jetbrains.anko.startActivity

class HotHuodongFragment() : BaseMvpFragment<ActivityListPresenter>(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    ActivityListView {


    companion object {
        fun newInstance(param1: String, param2: String): HotHuodongFragment {
            return HotHuodongFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_huodong
    }


    override fun initViews() {
        // Injection assigns mPresenter, so it has to run before the presenter is touched below or
        // anywhere else.
        ActivityCenterComponent.builder()
            .setComponent(mActivityComponent)
            .setModule(AppModule())
            .build().inject(this)
        // Routes presenter callbacks such as showActivities and showEmpty back to this fragment.
        mPresenter.view = this
    }


    override fun onClick(view: View?) {
    }

    lateinit var mAdapter: ActivityInfoAdapter
    lateinit var emptyView: View
    lateinit var errorView: View
    /**
     * Zero-based page index passed to the presenter; 0 means the list is replaced rather than
     * appended to.
     */
    var page = 0
    val pageSize = 10

    /**
     * Set true when a refresh starts and cleared by showActivities or showEmpty; read through
     * isLoading by the touch listener.
     */
    private var loading = false


    private fun setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mAdapter = ActivityInfoAdapter()
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        setupTouchListener()
    }

    private fun setupTouchListener() {
        // Swallow touches while a refresh is in progress
        mRecyclerView.setOnTouchListener { view, motionEvent ->
            isLoading
        }
    }

    private fun registerBusEvents() {

        Bus.observe<LabeledRange>()
            .subscribe { event ->
                if (event.start == 0 && event.label == "activity_root") {
                    // An end of 0 restarts at page 0, 1 advances one page, and any other value
                    // returns without loading, e.g. page 2 with end 1 requests page 3.
                    when (event.end) {
                        0 -> {
                            page = 0
                        }
                        1 -> page++
                        else -> {
                            return@subscribe
                        }
                    }
                    mPresenter.loadActivities(page, pageSize)
                }
            }
            .registerInBus(this)
        // Any activity update discards paging and reloads from the first page.
        Bus.observe<HuodongUpdateEvent>()
            .subscribe {
                page = 0
                mPresenter.loadActivities(page, pageSize)
            }
            .registerInBus(this)
    }

    private fun setupSwipeRefresh() {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.common_blue))
        // Posting defers the first load until the layout is attached, so the spinner can show;
        // loading is set so list touches are swallowed until a result comes back.
        mRefreshLayout.post {
            dispatchUserVisible(true)
            mRefreshLayout.setRefreshing(true)
            loadData()
        }
        mRefreshLayout.setOnRefreshListener(this)
    }

    private fun loadData() {
        mPresenter.loadActivities(page, pageSize)
    }

    fun dispatchUserVisible(value: Boolean) {
        loading = value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData(bundle: Bundle?) {
        // The posted load runs after initData returns, so the adapter created by setupRecyclerView
        // exists before showActivities can use it.
        setupSwipeRefresh()
        setupRecyclerView()
        // Both placeholder views retry the current page with the spinner shown.
        emptyView = createEmptyView(activity!!) {
            mRefreshLayout.setRefreshing(true)
            loadData()
        }
        errorView = createErrorView(activity!!) {
            mRefreshLayout.setRefreshing(true)
            loadData()
        }
        registerBusEvents()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
        }
    }

    override fun showActivities(result: List<ActivityInfoResp>) {
        loading = false
        if (mRefreshLayout.isRefreshing) mRefreshLayout.setRefreshing(false)
        // Page 0 replaces the data; the empty view is attached only when that first page is empty.
        if (page == 0) {
            if (result.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
            mAdapter.setNewData(result)
        } else {
            // Later pages are appended and the load-more footer is closed.
            mAdapter.addData(result)
            mAdapter.loadMoreComplete()
        }
    }

    override fun showMoreActivities(result: List<ActivityInfoResp>) {
    }

    override fun onLoadMoreRequested() {
        // Fewer items than the pages loaded so far means there is nothing more to fetch
        if (mAdapter.data.size < pageSize * (page + 1)) {
            mAdapter.loadMoreEnd(true)
        } else {
            // With page 1 and 20 items loaded, 20 is not below 10 × 2, so page 2 is requested;
            // with 15 items the footer is ended instead.
            page++
            loadData()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Opens the detail screen with the tapped item and a type of "update".
        context!!.startActivity<HuoDongDetailActivity>("huodong_detail" to adapter.data[position], "type" to "update")
    }

    /**
     * Pull-to-refresh restarts at page 0, so the result replaces the list.
     */
    override fun onRefresh() {
        page = 0
        loading = true
        loadData()
    }

    override fun hideLoading() {
    }

    override fun showEmpty() {
        loading = false
        mRefreshLayout.setRefreshing(false)
        // A failed later page marks load-more as failed and steps back, e.g. page 2 becomes 1, so
        // the next load-more request asks for page 2 again.
        if (page != 0) {
            mAdapter.loadMoreFail()
            page--
        }
        // The error view becomes the adapter's empty view whichever page failed.
        mAdapter.setEmptyView(errorView)
    }

    val isLoading: Boolean
        get() = loading
}
