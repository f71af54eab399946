/*
 * Shows the user's collected items in a paged list inside a SmartRefreshLayout. The fragment
 * itself listens for refresh and load-more, and each one calls CollectPresenter.loadCollects(page,
 * pageSize). The result comes back through showCollects, which closes both indicators and fills
 * the adapter. initData sets the refresh header and listeners, starts an auto refresh, creates the
 * adapter, then builds empty and error views whose taps start another auto refresh.
 */
package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.scwang.smartrefresh.header.MaterialHeader
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.CollectResp
import com.renvotix.chance.presenter.CollectPresenter
import com.renvotix.chance.view.CollectView
import com.renvotix.chance.ui.adapter.CollectAdapter
import kotlinx.android.synthetic.main.fragment_my_collect.*

class MyCollectFragment : BaseMvpFragment<CollectPresenter>(),
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        CollectView {
    override fun showCollects(result: List<CollectResp>) {

        // Both indicators are closed because the same callback answers refreshes and load-mores.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()

        // Page 0 replaces the data, and an empty first page shows emptyView.
        if (page == 0) {
            adapter.setNewData(result)
            if (result.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(result as Collection<CollectResp>)

        }
        // Load-more stays on only after a full page: 10 results keep it on, while 6 turn it off.
        // The literal 10 matches pageSize's starting value.
        mRefreshLayout.setEnableLoadMore(result.size >= 10)
    }

    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // The page is raised before the request is sent, and nothing here lowers it again if the
        // request fails.
        page++
        mPresenter.loadCollects(page, pageSize)
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Starting again at page 0 makes showCollects replace the list.
        page = 0
        mPresenter.loadCollects(page, pageSize)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_collect
    }

    override fun initViews() {
        ChanceComponentImpl
                .builder()
                .setBaseComponent(mActivityComponent)
                .build()
                .injectMyCollect(this)
        mPresenter.mView = this
    }

    override fun initData(bundle: Bundle?) {

        showLoading2()
        onVisible()
        // Both retry views call autoRefresh, which runs onRefresh and reloads from page 0.
        emptyView = createEmptyView(activity!!) {
            mRefreshLayout.autoRefresh()
        }
        errorView = createErrorView(activity!!) {
            mRefreshLayout.autoRefresh()
        }
    }


    private fun showLoading2() {
        mRefreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.common_blue)))
        // The casts pick the listener-interface overloads, since this fragment implements both
        // interfaces.
        mRefreshLayout.setOnRefreshListener(this as com.scwang.smartrefresh.layout.listener.OnRefreshListener)
        mRefreshLayout.setOnLoadMoreListener(this as com.scwang.smartrefresh.layout.listener.OnLoadMoreListener)
        mRefreshLayout.autoRefresh()
    }

    private fun onVisible() {
        adapter = CollectAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // bindToRecyclerView sets the adapter on the list, which setEmptyView needs later.
        adapter.bindToRecyclerView(mRecyclerView)
    }

    lateinit var emptyView: View

    lateinit var errorView: View

    lateinit var adapter: CollectAdapter

    private var page = 0

    private var pageSize = 10

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * @return A new instance of fragment MyCollectFragment.
         */
        // 需要fragment时调用此方法

        fun newInstance(param1: String, param2: String): MyCollectFragment {
            // The fragment is given an empty arguments Bundle.
            val fragment = MyCollectFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
