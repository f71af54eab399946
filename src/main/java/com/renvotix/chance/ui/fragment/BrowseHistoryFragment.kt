/*
 * Shows the user's browse history with pull-to-refresh and paged loading, and lets each entry be
 * collected or uncollected. initViews injects the presenter and attaches this view. initData then
 * wires the refresh layout, starts an automatic refresh and builds the adapter and the empty and
 * error views. Refresh and load-more set page and ask the presenter for data. The presenter
 * answers through showBrowseList, showChanceInfo or showLoading, which read page to decide whether
 * to replace the list, append to it or roll back.
 */
package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.BrowseInfoResp
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.chance.R
import com.renvotix.chance.presenter.BrowsePresenter
import com.renvotix.chance.view.ChanceDetailView
import com.renvotix.chance.ui.activity.ChanceDetailActivity
import com.renvotix.chance.ui.adapter.BrowseInfoAdapter
import kotlinx.android.synthetic.main.fragment_browse_history.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.toast

/**
 * 机会信息浏览历史Fragment
 */
class BrowseHistoryFragment : BaseMvpFragment<BrowsePresenter>(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener,ChanceDetailView {

    /**
     * Zero-based page index, where 0 means the list is replaced rather than appended to.
     */
    private var page = 0
    /**
     * Also the threshold for further paging: a page with fewer items than this turns load-more
     * off.
     */
    private val pageSize = 10
    companion object {
        fun newInstance(param1: String, param2: String) =
                BrowseHistoryFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    override fun onClick(view: View) {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse_history
    }

    override fun initViews(){
        ChanceComponentImpl.builder().setBaseComponent(mActivityComponent)
                .build().injectBrowseHistory(this)
        mPresenter.attachView(this)
    }

    lateinit var mAdapter:BrowseInfoAdapter
    lateinit var emptyView: View
    lateinit var errorView: View

    private fun setupAdapter(){
        mAdapter=BrowseInfoAdapter()
        mRecyclerView.layoutManager= LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item =adapter.data[position] as BrowseInfoResp
            // Only composeType 3 opens a detail screen, passing composeId as "chance_id". Other
            // types do nothing on tap.
            when(item.composeType){
                3->{//机会
                    startActivity<ChanceDetailActivity>("chance_id" to item.composeId)
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item =adapter.data[position] as BrowseInfoResp
            when(view.id){
                R.id.mCollectTv->{
                    // Sends the opposite of the current status (1 becomes 0, anything else becomes
                    // 1), plus the position so showChanceInfo can update that row.
                    mPresenter.addRecord(item.composeId.toString(),3,if (item.status==1) 0 else 1, position)
                }
            }
        }
    }

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.common_blue)))
        mRefreshLayout.autoRefresh()
    }

    override fun initData(bundle: Bundle?) {
        initRefreshLayout()
        setupAdapter()
        // Both retry views call autoRefresh, which runs onRefresh and so reloads from page 0.
        emptyView = createEmptyView(activity!!) { mRefreshLayout.autoRefresh() }
        errorView = createErrorView(activity!!) { mRefreshLayout.autoRefresh() }

    }



    /**
     * Ends refresh and load-more as failed and shows the error view. Page steps back unless it is
     * 0, so a failed load of page 2 leaves page at 1 and the next load-more asks for page 2 again.
     */
    override fun showLoading() {
        if (page != 0)
            page--
        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    override fun showChanceInfo(result: String, status:Int, position: Int) {
        activity?.toast(result)
        // Writes the new status into the adapter's own item and resets the data so the row
        // redraws.
        val t=mAdapter.data as List<BrowseInfoResp>
        t[position].status=status
        mAdapter.setNewData(t)
    }

    override fun showBrowseList(result: List<BrowseInfoResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // The empty view is set only when the first page comes back empty. An empty later page
        // just appends nothing.
        if (page == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty())
                mAdapter.setEmptyView(emptyView)
        } else {
            mAdapter.addData(result)
        }
        // For example, 10 results keep load-more on and 7 turn it off.
        mRefreshLayout.setEnableLoadMore(result.size >= pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request. showLoading undoes this if the load fails.
        page++
        mPresenter.loadBrowseList(page, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        mPresenter.loadBrowseList(page, pageSize)
    }




}
