/*
 * Paged list of nearby posts driven by the refresh layout. A refresh reloads from page 0, a
 * load-more asks for the next page, and onDataLoaded either replaces or appends the rows. The
 * listeners and onDataLoaded share the page field; onDataLoaded reads it when a result arrives to
 * choose between replacing and appending.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvotix.recommend.R
import com.renvotix.recommend.group.DynamicPagePresenter
import com.renvotix.recommend.presenter.view.NearbyDynamicView
import com.renvotix.recommend.ui.adapter.PersonageDynamicAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.service.cast.CommunityApiModule
import kotlinx.android.synthetic.main.activity_more_nearby_dynamic.*

/**
 * All the nearby personal dynamics, ten a page; a tap opens the dynamic's detail.
 */
class MoreNearbyDynamicActivity : BaseMvpActivity<DynamicPagePresenter>(), NearbyDynamicView, OnRefreshListener, OnLoadMoreListener {
    private val adapter = PersonageDynamicAdapter()
    // Zero-based index of the page last requested.
    private var page = 0

    override fun getLayoutId() = R.layout.activity_more_nearby_dynamic

    override fun initView() {
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this)
        presenter.setView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter.showMore = false
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(mRecyclerView)
        // The tapped item is sent whole to the detail route as a serializable "dynamic_info"
        // extra.
        adapter.setOnItemClickListener { a, _, position ->
            ARouter.getInstance().build("/userCenter/dynamicDetail").withSerializable("dynamic_info", a.data[position] as DynamicResp).navigation()
        }
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        // Fires onRefresh, which starts the first load.
        mRefreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        presenter.loadDynamicPage(page, 10)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increment: after pages 0 and 1 have loaded, the next load-more asks for page 2.
        presenter.loadDynamicPage(++page, 10)
    }

    override fun onDataLoaded(result: List<DynamicResp>) {
        // Page 0 means a refresh, so the list is replaced rather than appended to.
        if (page == 0) adapter.setNewData(result) else adapter.addData(result)
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // A short page ends paging. Seven items out of ten turns load-more off, while exactly ten
        // leaves it on until a shorter page comes.
        mRefreshLayout.setNoMoreData(result.size < 10)
    }

    override fun onCommentSuccess(result: String, position: Int) {
    }

    override fun onLikeResult(result: String, position: Int, likeType: Int) {
    }
}
