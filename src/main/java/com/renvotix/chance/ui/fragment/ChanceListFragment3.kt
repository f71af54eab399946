/*
 * Shows a paged list of services in a RecyclerView with swipe-to-refresh and load-more, filled by
 * ServiceListPresenter, which answers through showServiceList on success or showEmpty on failure.
 * Setup is deferred: initData marks the fragment prepared, and onLazyLoad builds the refresh
 * layout, list and bus subscription once the fragment is visible. The page and pageSize fields are
 * shared by fetchChances, the load-more check and both callbacks. Page 0 replaces the list and
 * later pages append to it. A search header is shown when the "tab_top" argument names the
 * collapsed toolbar state, and ChanceState bus events add or remove it.
 */
package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.baselibrary.ext.CollapsingToolbarLayoutState
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.data.ChanceState
import com.renvotix.chance.presenter.ServiceListPresenter
import com.renvotix.chance.view.ServiceListView
import com.renvotix.chance.ui.activity.ChanceDetailActivity
import com.renvotix.chance.ui.adapter.ChanceAdapter
import kotlinx.android.synthetic.main.fragment_chance_root_list.*
import org.jetbrains.anko.startActivity

/**
 * 服务列表fragment
 */
class ChanceListFragment3 : BaseMvpFragment<ServiceListPresenter>(),
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener,
        ServiceListView {
    lateinit var searchView: View

    lateinit var tabState: String

    override fun getLayoutId(): Int {
        return R.layout.fragment_chance_root_list
    }

    override fun initViews() {
        ChanceComponentImpl
                .builder()
                .setBaseComponent(mActivityComponent)
                .build()
                .injectChanceListFragment3(this)
        // The presenter only exists after injection, so its view is linked here, after inject.
        mPresenter.mView = this
    }

    override fun initData(bundle: Bundle?) {
        isPrepared = true
        onLazyLoad()
    }


    override fun onLazyLoad() {
        if (!isPrepared || !isVisible) {
            return
        }
        setupRefreshLayout()
        setupRecyclerView()
        subscribeSearchEvents()
        isPrepared = false

    }

    private fun subscribeSearchEvents() {
        // Both branches pass the same searchView instance, so removal targets the header that was
        // added.
        Bus.observe<ChanceState>().subscribe {
            if (it.isEnabled) {
                mAdapter.addHeaderView(onInvisible())
            } else {
                mAdapter.removeHeaderView(onInvisible())
            }
        }.registerInBus(this)
    }


    private lateinit var mAdapter: ChanceAdapter
    private fun setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(activity!!)
        mAdapter = ChanceAdapter(ArrayList())
        // The view is inflated with no parent, so its layout params are set by hand below.
        searchView = layoutInflater.inflate(R.layout.layout_common_search, null)
        searchView.layoutParams =
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        // The "tab_top" argument is required; the !! throws if it is missing.
        tabState = arguments?.getString("tab_top")!!

        if (tabState == CollapsingToolbarLayoutState.COLLAPSED.name) {
            mAdapter.addHeaderView(searchView)
        }

        mRecyclerView.adapter = mAdapter
        // Binding to mRecyclerView lets the adapter request the next page when the last row
        // scrolls into view.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked row is cast to ServiceInfoResp, and its id is passed to the detail
                // screen as "chance_id".
                val item = adapter.data[position] as ServiceInfoResp
                context!!.startActivity<ChanceDetailActivity>("chance_id" to item.id)
            }
        })

        setupTouchListener()
        // The empty and error views get a fixed height of 300dp, converted to pixels for the
        // current screen density.
        emptyView = activity?.layoutInflater?.inflate(com.welrevan.ktl.baselibrary.R.layout.layout_state_empty, null)!!
        emptyView.layoutParams =
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dipToPx(context!!, 300)
                )

        errorView = activity?.layoutInflater?.inflate(com.welrevan.ktl.baselibrary.R.layout.layout_state_error, null)!!
        errorView.layoutParams =
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dipToPx(context!!, 300)
                )
        // Tapping the empty view shows the spinner and reloads the current page.
        emptyView.setOnClickListener {
            mRefreshLayout.isRefreshing = true
            fetchChances()
        }

        errorView = createErrorView(activity!!) {
            mRefreshLayout.isRefreshing = true
            fetchChances()
        }
    }

    // 加载中时拦截列表的触摸事件
    private fun setupTouchListener() {
        // Returning loading consumes every touch while a request is running, so the list ignores
        // input until showServiceList or showEmpty clears the flag.
        mRecyclerView.setOnTouchListener { _, _ ->
            loading
        }
    }


    lateinit var emptyView: View


    lateinit var errorView: View

    /**
     * True from the start of a refresh until the presenter answers; the touch listener reads it.
     */
    private var loading = false
    override fun onLoadMoreRequested() {
        // With pageSize 10 and page 0, 10 loaded rows pass the check, so page becomes 1 and the
        // next page is fetched. With 7 rows, 7 < 10, so the adapter marks the end of the list.
        if (mAdapter.data.size < pageSize * (page + 1)) {
            mAdapter.loadMoreEnd(true)
        } else {
            page++
            fetchChances()
        }
    }

    private fun setupRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.common_blue))

        // Posting waits until the layout is attached, so the first refresh spinner is actually
        // drawn.
        mRefreshLayout.post {
            mRefreshLayout.isRefreshing = true
            loading = true
            fetchChances()
        }
        mRefreshLayout.setOnRefreshListener {
            // Resetting to page 0 makes showServiceList replace the list instead of appending to
            // it.
            setPage(0)
            loading = true
            fetchChances()
        }
    }

    private fun fetchChances() {
        // Needs the "ic_id" argument, which !! requires, and sends a fixed 0 as the second value.
        mPresenter.loadServiceList(
                arguments?.getInt("ic_id")!!,
                0,
                page,
                pageSize
        )
    }


    private var page = 0
    private var pageSize = 10

    fun setPage(page: Int) {
        this.page = page
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun showServiceList(result: List<ServiceInfoResp>) {
        loading = false
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.isRefreshing = false
        }
        // An empty first page shows emptyView and leaves the old rows in place; later pages only
        // append.
        if (page == 0) {
            if (result.isNotEmpty()) {
                mAdapter.setNewData(result)
            } else {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(result as Collection<ServiceInfoResp>)
            if (result.size < pageSize) {
            }
        }
        // Ends the load-more footer's loading state so that another page can be requested.
        mAdapter.loadMoreComplete()
    }

    override fun showEmpty() {
        // Undoes the page++ from onLoadMoreRequested, so the next load-more asks for the same page
        // again.
        if (page != 0) page--
        loading = false
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.isRefreshing = false
        }
        mAdapter.loadMoreFail()
    }

    /**
     * Returns the single searchView created in setupRecyclerView; it needs that call to have run
     * first.
     */
    fun onInvisible(): View {
        return searchView
    }

    companion object

}
