package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.activitycenter.di.module.ChanceModule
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
        com.scwang.smartrefresh.layout.b.b,
        com.scwang.smartrefresh.layout.b.d,
        CollectView {
    override fun showCollects(result: List<CollectResp>) {

        mRefreshLayout.g()
        mRefreshLayout.h()

        // An empty first page is still handed to the adapter, and then emptyView is set as well.
        if (page == 0) {
            adapter.a(result)
            if (result.isEmpty()) {
                adapter.e(emptyView)
            }
        } else {
            adapter.a(result as Collection<CollectResp>)

        }
        // The flag is true only when at least 10 items arrived, which is the same number as
        // pageSize. A short page gives false.
        mRefreshLayout.a(result.size >= 10)
    }

    // The page number is advanced before the request, so this call asks for the next page.
    override fun a(refreshLayout: com.scwang.smartrefresh.layout.a.j) {
        page++
        mPresenter.loadCollects(page, pageSize)
    }

    // A refresh always starts again from page 0, so showCollects takes the first-page branch.
    override fun b(refreshLayout: com.scwang.smartrefresh.layout.a.j) {
        page = 0
        mPresenter.loadCollects(page, pageSize)
    }


    override fun getLayoutId2(): Int {
        return R.layout.fragment_my_collect
    }

    override fun initViews() {
        ChanceComponentImpl
                .builder()
                .activityComponent(activityComponent)
                .chanceModule(ChanceModule())
                .build()
                .inject(this)
        mPresenter.mView = this
    }

    override fun initData(bundle: Bundle?) {

        // The refresh header and both listeners are set up and a refresh is triggered before the
        // adapter is created in onVisible. emptyView and errorView are assigned after that.
        showLoading2()
        onVisible()
        // Tapping the empty or error view makes the same call that started the first load in
        // showLoading2.
        emptyView = activity!!.createEmptyView {
            mRefreshLayout.j()
        }
        errorView = activity!!.createErrorView {
            mRefreshLayout.j()
        }
    }


    private fun showLoading2() {
        mRefreshLayout.a(MaterialHeader(activity).a(ContextCompat.getColor(activity!!, R.color.common_blue)))
        mRefreshLayout.a(this as com.scwang.smartrefresh.layout.b.d)
        mRefreshLayout.a(this as com.scwang.smartrefresh.layout.b.b)
        mRefreshLayout.j()
    }

    private fun onVisible() {
        adapter = CollectAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.c(mRecyclerView)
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
            val fragment = MyCollectFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
