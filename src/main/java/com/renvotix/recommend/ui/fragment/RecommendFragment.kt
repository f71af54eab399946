/*
 * Hosts an article list on top and a pager of four feed fragments under a tab strip, all inside
 * one pull-to-refresh layout. The fragment does not load the feeds itself. A pull sends a
 * LabeledRange with the current tab index and 0 for reload or 1 for more. An AccountStatus
 * labelled "recommend" from the bus then closes the spinner. Articles come from the injected
 * presenter through showArticles.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.ArticleResp
import com.renvotix.recommend.group.RecommendPresenter
import com.renvotix.recommend.group.view.ArticleListView
import com.renvotix.recommend.ui.activity.ArticleDetailActivity
import com.renvotix.recommend.ui.adapter.HomeAdvAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.model.AccountStatus
import com.welrevan.ktl.provider.model.LabeledRange
import com.welrevan.ktl.service.cast.CommunityApiModule
import kotlinx.android.synthetic.main.fragment_recommend.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * The home tab: the platform's articles above the four nearby feeds (group posts, personal posts,
 * activities, people). Pulling down or up asks the shown feed, by its tab index, to reload or page
 * (LabeledRange labelled "recommend"); the feed's AccountStatus reply ends the refresh.
 */
class RecommendFragment : BaseMvpFragment<RecommendPresenter>(), ArticleListView, OnRefreshListener, OnLoadMoreListener {
    private val articleAdapter = HomeAdvAdapter()

    companion object {
        // Both parameters are ignored; callers get a plain instance.
        fun newInstance(param1: String, param2: String) = RecommendFragment()
    }

    override fun getLayoutId() = R.layout.fragment_recommend

    override fun initViews() {
        // The component must inject the presenter field before setView touches it.
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this)
        presenter.setView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mArticleRecyclerView.layoutManager = LinearLayoutManager(context)
        articleAdapter.bindToRecyclerView(mArticleRecyclerView)
        articleAdapter.setOnItemClickListener { adapter, _, position ->
            startActivity<ArticleDetailActivity>("id" to (adapter.data[position] as ArticleResp).articleId)
        }
        val feeds = mutableListOf<Fragment>()
        feeds.add(NearbyGroupDynamicFragment.newInstance("", ""))
        feeds.add(NearbyDynamicFragment.newInstance("", ""))
        feeds.add(NearbyActivityFragment())
        feeds.add(NearbyContactsFragment.newInstance("", ""))
        mViewPager.adapter = FragmentPageAdapter(childFragmentManager, feeds, arrayOf("附近社群", "附近动态", "附近活动", "附近的人"))
        // With four feeds this keeps the other three alive off screen, so no feed is destroyed
        // when its tab is left.
        mViewPager.offscreenPageLimit = feeds.size - 1
        mTabLayout.setViewPager(mViewPager)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        // The same reply closes both the refresh and the load-more spinner. verified is passed as
        // the success flag and vip as no-more-data; replies with any other label are ignored.
        Bus.observe<AccountStatus>().subscribe {
            if (it.label == "recommend") {
                mRefreshLayout.finishRefresh(it.verified)
                mRefreshLayout.finishLoadMore(it.verified)
                mRefreshLayout.setNoMoreData(it.vip)
            }
        }.registerInBus(this)
        presenter.loadArticles(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadArticles(1)
        // For example, pulling down on the third tab sends LabeledRange(2, 0, "recommend"), and
        // the articles reload as well.
        Bus.send(LabeledRange(mViewPager.currentItem, 0, "recommend"))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Articles are not paged; only the shown feed is asked for more, with 1 as the second
        // value.
        Bus.send(LabeledRange(mViewPager.currentItem, 1, "recommend"))
    }

    override fun showArticles(result: List<ArticleResp>) {
        articleAdapter.setNewData(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the AccountStatus subscription registered in initData, so a late reply does not
        // reach a destroyed view.
        Bus.unregister(this)
    }
}
