/*
 * Shows a paged, pull-to-refresh list of services for one chance type and opens a detail screen
 * when an item is tapped. The type comes from the arguments that newInstance sets. initData reads
 * it, wires the refresh layout and starts an automatic refresh, then builds the adapter and the
 * empty and error views. Refresh and load-more both call loadUserServices with a zero-based
 * pageIndex. The presenter answers through showServiceList or showEmpty, which keep pageIndex in
 * step with the pages actually shown.
 */
package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.presenter.UserServicePresenter
import com.renvotix.chance.view.ServiceFilterView
import com.renvotix.chance.ui.activity.ChanceDetailActivity
import com.renvotix.chance.ui.adapter.ChanceStatusAdapter
import kotlinx.android.synthetic.main.fragment_chance_list.*
import org.jetbrains.anko.startActivity

class ChanceListFragment2 : com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment<UserServicePresenter>(), View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, ServiceFilterView {

    /**
     * Each request asks for this many items, and showServiceList compares against the same count
     * of 10.
     */
    private var pageSize = 10
    /**
     * Zero-based index of the page most recently requested; a value of 0 means the list is
     * replaced rather than extended.
     */
    private var pageIndex = 0

    private var chanceType = 0

    lateinit var emptyView: View

    lateinit var errorView: View

    override fun getLayoutId(): Int = R.layout.fragment_chance_list

    override fun showServiceList(result: List<ServiceInfoResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()

        when {
            // The first page replaces all data and shows emptyView when nothing came back; later
            // pages are appended.
            pageIndex == 0 -> {
                mAdapter.setNewData(result)
                if (result.isEmpty())
                    mAdapter.setEmptyView(emptyView)
            }
            else -> mAdapter.addData(result as Collection<ServiceInfoResp>)
        }

        // A full page of 10 keeps load-more on, while a short page, for example 7 items, marks the
        // end and turns it off.
        mRefreshLayout.setEnableLoadMore(result.size >= 10)
    }



    companion object {

        fun newInstance(chanceType: Int): ChanceListFragment2 {
            val fragment = ChanceListFragment2()
            val args = Bundle()
            args.putInt(ARG_PARAM1, chanceType)

            fragment.arguments = args
            return fragment
        }

        private const val ARG_PARAM1 = "param1"

    }

    lateinit var mAdapter: ChanceStatusAdapter

    override fun initViews() {
        ChanceComponentImpl.builder()
                .setBaseComponent(mActivityComponent)
                .build().injectChanceListFragment2(this)
        mPresenter.mView = this
    }

    override fun initData(bundle: Bundle?) {
        // Requires the arguments set by newInstance; if the fragment is created any other way, the
        // !! throws here.
        chanceType = arguments!!.getInt(ARG_PARAM1)
        onInvisible()
        onVisible()

        emptyView = createEmptyView(activity!!) {
            mRefreshLayout.autoRefresh()
        }
        errorView = createErrorView(activity!!) {
            mRefreshLayout.autoRefresh()
        }

    }

    override fun showEmpty() {
        // Step back to the page whose loading failed
        if (pageIndex != 0) pageIndex--
        mAdapter.setEmptyView(errorView)
        // Passing false ends both indicators as failed rather than finished.
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }


    private fun onInvisible() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.common_blue)))
        // Triggers onRefresh, which loads page 0 using the chanceType read beforehand.
        mRefreshLayout.autoRefresh()
    }


    private fun onVisible() {

        mAdapter = ChanceStatusAdapter().apply {
            mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            bindToRecyclerView(mRecyclerView)
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Opens the detail screen with the tapped service's id under the key
                    // chance_id.
                    context!!.startActivity<ChanceDetailActivity>("chance_id" to (adapter.data[position] as ServiceInfoResp).id)
                }
            })
        }


    }


    override fun onClick(v: View) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Increments before the call, so after page 0 the next request is for index 1; showEmpty
        // undoes the step if that request fails.
        mPresenter.loadUserServices(chanceType, ++pageIndex, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 0 makes showServiceList replace the list instead of appending to it.
        pageIndex = 0
        mPresenter.loadUserServices(chanceType, pageIndex, pageSize)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
