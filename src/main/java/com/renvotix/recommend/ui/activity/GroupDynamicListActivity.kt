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
import com.welrevan.ktl.service.injection.component.DaggerActivityComponent
import com.welrevan.ktl.service.cast.ServiceCastHelperI
import com.scwang.smartrefresh.layout.a.j
import com.renvotix.recommend.R
import com.renvotix.recommend.group.DynamicListPresenter
import com.renvotix.recommend.presenter.view.DynamicListView
import com.renvotix.recommend.ui.adapter.GroupDynamicAdapter
import kotlinx.android.synthetic.main.activity_group_dynamic_list.*
import org.jetbrains.anko.startActivity

/**
 *   圈组动态列表
 */
class GroupDynamicListActivity : BaseMvpActivity<DynamicListPresenter>(), com.scwang.smartrefresh.layout.b.b, com.scwang.smartrefresh.layout.b.d, DynamicListView {

    private var page = 0
    private var pageSize = 10
    lateinit var mAdapter: GroupDynamicAdapter
    private var groupId: String = ""
    lateinit var emptyView: View
    lateinit var errorView: View


    private fun showNoMore() {
        mAdapter = GroupDynamicAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        mAdapter.c(mRecyclerView)
        mAdapter.setShowLookMore(false)
        //点击条目进入动态详情
        mAdapter.a(com.chad.library.a.a.b.b { _, _, _ ->
            startActivity<GroupDynamicDetailActivity>()
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_group_dynamic_list

    override fun injectComponent() {
        DaggerActivityComponent
                .builder()
                .activityComponent(activityComponent)
                .serviceCastHelper(ServiceCastHelperI())
                .build()
                .inject(this)
        // The presenter is only available after injection, so the view is attached here.
        presenter.setView(this)
    }

    private fun setupRefreshLayout() {
        //显式指定接口类型以区分重载
        mRefreshLayout.a(this as com.scwang.smartrefresh.layout.b.d)
        mRefreshLayout.a(this as com.scwang.smartrefresh.layout.b.b)
        mRefreshLayout.j()
        mRefreshLayout.a(false)
    }

    override fun showError() {
        // Undoes the increment made before a failed load-more, so the next attempt asks for the
        // same page; page 0 is never decremented.
        if (page != 0) {
            page--
        }
        mAdapter.e(errorView)
        mRefreshLayout.g(false)//传入false表示刷新失败
        mRefreshLayout.h(false)//传入false表示加载失败
    }

    override fun initView(state: Bundle?) {
        groupId = intent.getStringExtra("group_id") ?: ""
        // Without a group id no refresh listeners are set up and emptyView is never assigned, so
        // only the error view is shown.
        if (groupId.isEmpty()) {
            showNoMore()
            errorView = this.createErrorView({
            })
            mAdapter.e(errorView)
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show()
        } else {
            setupRefreshLayout()
            showNoMore()
            // Tapping the empty or error view starts a refresh, which reloads from page 0.
            emptyView = this.createEmptyView({
                mRefreshLayout.j()
            })
            errorView = this.createErrorView({
                mRefreshLayout.j()
            })
        }
    }

    override fun a(refreshLayout: j) {
        // Load-more only fetches when every page so far came back full; e.g. with page 1 and
        // pageSize 10, fewer than 20 items means the last page was short, so no further request is
        // made.
        if (mAdapter.k().size < (page + 1) * pageSize) {
            mRefreshLayout.f(true)
            mRefreshLayout.h()
        } else {
            page++
            presenter.loadDynamics(groupId, page, pageSize)
        }
    }

    override fun showDynamics(result: List<DynamicResp>) {
        mRefreshLayout.g()
        mRefreshLayout.h()
        // Page 0 replaces the adapter's data while later pages append, so a pull-to-refresh resets
        // both the list and the page counter.
        if (page == 0) {
            mAdapter.a(result)
            if (result.isEmpty()) {
                mAdapter.e(emptyView)
            }
        } else {
            //按Collection追加数据
            mAdapter.a(result as Collection<DynamicResp>)
        }
        // Load-more stays disabled after setup and is enabled only once at least one full page is
        // shown.
        if (mAdapter.k().size >= pageSize) {
            mRefreshLayout.a(true)
        }
    }

    override fun b(refreshLayout: j) {
        page = 0
        presenter.loadDynamics(groupId, page, pageSize)
    }

    companion object
}
