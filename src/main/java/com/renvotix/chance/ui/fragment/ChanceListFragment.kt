/*
 * Shows a paged list of services that can be filtered by industry category, with pull-to-refresh,
 * load-more and a header bar. A refresh, a load-more or a retry tap sets pageIndex and calls
 * onInvisible, which asks ServicePresenter for one page. The presenter reports back through
 * showServiceList on success or showLoading2 on failure, and those callbacks finish the refresh
 * layout. Categories are fetched into industryCategoryList for the category popup. Changes in the
 * app bar's collapse state are posted on Bus as ChanceState events.
 */
package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.CollapsingToolbarLayoutState
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.ui.popup.PublishPopup
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.eightbitlab.rxbus.Bus
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.chance.R
import com.renvotix.chance.data.ChanceState
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.view.IndustryView
import com.renvotix.chance.ui.activity.ChanceDetailActivity
import com.renvotix.chance.ui.activity.MyChanceActivity
import com.renvotix.chance.ui.activity.MyCollectActivity
import com.renvotix.chance.ui.adapter.ChanceAdapter
import com.renvotix.chance.ui.category.IndustryCategoryPopup
import com.renvotix.usercenter.injection.ServicePresenter
import kotlinx.android.synthetic.main.fragment_chance2.*
import org.jetbrains.anko.startActivity

/**
 * Acts as its own refresh, load-more and click listener, and receives presenter results through
 * the IndustryView callbacks.
 */
class ChanceListFragment : BaseMvpFragment<ServicePresenter>(), View.OnClickListener,
    OnLoadMoreListener, OnRefreshListener, IndustryView {
    private lateinit var mAdapter: ChanceAdapter
    /**
     * Zero-based page to request. Page 0 replaces the list and later pages are appended. It is
     * reset by refresh and by picking a category, and stepped back when a load fails.
     */
    var pageIndex = 0
    private var loading = false
    /**
     * Category sent with every list request; it changes only when a category is picked in the
     * popup.
     */
    var categoryId = 0
    /**
     * Used both as the request size and in the short-page check that stops load-more.
     */
    private var pageSize = 10
    override fun getLayoutId() = R.layout.fragment_chance2

    lateinit var emptyView: View
    lateinit var errorView: View
    private lateinit var unreadNumView: TextView
    companion object {
        fun newInstance(
            param1: String,
            param2: String
        ) = ChanceListFragment()
    }

    private fun initRecyclerView() {
        mAdapter = ChanceAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The tapped row's ServiceInfoResp id is passed under the key "chance_id" to the
                // detail screen.
                val it = adapter
                        .data[position] as ServiceInfoResp
                context!!.startActivity<ChanceDetailActivity>(
                    "chance_id" to it.id
                )
            }
        })
        initRecyclerTouch()
        // The view is inflated without a parent, so it is given explicit params: full width and
        // 300 dp high. Tapping it reloads the current page.
        emptyView = this.activity?.layoutInflater?.inflate(com.welrevan.ktl.baselibrary.R.layout.layout_state_empty, null)!!
        emptyView.layoutParams = ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.instance.dipToPx(context!!, 300))
        emptyView.setOnClickListener {
            onInvisible()
        }
        // The error view's retry callback reloads the same page as a tap on the empty view does.
        errorView = createErrorView(activity!!){
            onInvisible()
        }
    }


    private fun initRecyclerTouch() {
        // Returning true consumes the touch event, so the list cannot be scrolled while loading is
        // true.
        mRecyclerView.setOnTouchListener { _, _ ->
            /*正在加载不允许滑动*/
            loading
        }
    }
    /**
     * Failure path. The page index is stepped back so the next load-more asks for the same page
     * again: a failed page 2 returns pageIndex to 1, and onLoadMore raises it to 2 again. Both
     * refresh and load-more are finished with success=false.
     */
    override fun showLoading2() {
        if (pageIndex != 0) pageIndex--
        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    private fun initDefaults() {

    }

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this as OnRefreshListener)
        mRefreshLayout.setOnLoadMoreListener(this as OnLoadMoreListener)
        mRefreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.common_blue)))
        // autoRefresh fires onRefresh, which loads page 0. Load-more stays disabled until
        // showServiceList sees a full page.
        mRefreshLayout.autoRefresh()
        mRefreshLayout.setEnableLoadMore(false)
    }

    override fun initData(bundle: Bundle?) {
        // Categories are requested up front so the popup usually has data when the top label is
        // tapped; showIndustries stores them.
        mPresenter.loadIndustryCategories()
        mHeaderBar.titleView.setTextColor(ContextCompat.getColor(context!!, R.color.dark_11304c))
        mHeaderBar.containerView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(null,null, context?.let { ContextCompat.getDrawable(it,R.mipmap.ic_add_dark) },null)
        unreadNumView = mHeaderBar.findViewById<TextView>(R.id.unread_num)
        mHeaderBar.rightView.onClick{
            PublishPopup(activity).showPopupWindow()
        }
        mHeaderBar.leftView.onClick {
            // The left header button opens the "/recommend/messageRoot" route through ARouter.
            ARouter.getInstance().build("/recommend/messageRoot").navigation()
        }
        mMyChanceLl.onClick(this)
        mMyCollectLl.onClick(this)
        mSearchTv.onClick(this)
        mTopLabelRl.onClick(this)
        initDefaults()
        items = mutableListOf()
        labels = arrayOfNulls<String>(30)

        // Set before the listener is added, because the listener reads this lateinit field on its
        // first call.
        toolState =
            CollapsingToolbarLayoutState.EXPANDED
        // Maps the offset to one of three states and returns early when the state is unchanged, so
        // Bus events are posted only on transitions.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                appBarLayout: AppBarLayout,
                verticalOffset: Int
            ) {
                // 折叠状态监听
                toolState =
                    when {
                        // An offset of 0 means the app bar is fully expanded.
                        verticalOffset == 0 -> {
                            if (toolState == CollapsingToolbarLayoutState.EXPANDED) {
                                return
                            }
                            CollapsingToolbarLayoutState.EXPANDED
                        }
                        // Fully collapsed when the absolute offset reaches the scroll range. For
                        // example, with a range of 400 an offset of -400 gives COLLAPSED and posts
                        // ChanceState with true.
                        Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                            if (toolState == CollapsingToolbarLayoutState.COLLAPSED) {
                                return
                            }
                            Bus.send(
                                ChanceState(chanceId, true)
                            )
                            CollapsingToolbarLayoutState.COLLAPSED
                        }
                        else -> {
                            if (toolState == CollapsingToolbarLayoutState.INTERNEDIATE) {
                                return
                            }
                            // Only leaving COLLAPSED for a middle position posts false. Going from
                            // EXPANDED to the middle posts nothing, and so does jumping straight
                            // from COLLAPSED to offset 0.
                            if (toolState == CollapsingToolbarLayoutState.COLLAPSED) {
                                Bus.send(
                                    ChanceState(chanceId, false)
                                )
                            }
                            CollapsingToolbarLayoutState.INTERNEDIATE
                        }
                    }
            }
        })
        initRecyclerView()
        initRefreshLayout()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A short last page means no more data. With pageIndex 0 and 10 items, 10 < 10 is false,
        // so page 1 is requested. With pageIndex 1 and 15 items, 15 < 20 is true, so load-more
        // reports no more data.
        if (mAdapter.data.size < (pageIndex + 1) * pageSize) {
            mRefreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            onInvisible()
        }
    }

    private fun onInvisible() {
        // Every list request passes through here with the current categoryId, pageIndex and
        // pageSize; the second argument is always 0.
        mPresenter.loadServices(categoryId,0,pageIndex,pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts at page 0, so its result replaces the list.
        pageIndex = 0
        onInvisible()
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onClick(v: View) {
        when (v.id){
            R.id.mMyChanceLl ->  context!!.startActivity<MyChanceActivity>()
            R.id.mMyCollectLl ->  context!!.startActivity<MyCollectActivity>()
            R.id.mSearchTv ->  ARouter.getInstance().build("/recommend/searchPeople").navigation()
            R.id.mTopLabelRl -> {
                // Any refresh or load-more in progress is finished before the category popup is
                // handled.
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
                // industryCategoryList is lateinit and set only by showIndustries; until the
                // categories arrive they are requested again and the popup is not opened.
                if (!::industryCategoryList.isInitialized) {
                    mPresenter.loadIndustryCategories()
                    return
                }
                val it = IndustryCategoryPopup(
                    activity!!,
                    industryCategoryList
                )
                it.listener = (object : IndustryCategoryPopup.OnCategorySelectedListener{
                    override fun onCategorySelected(item: IndustryCategoryResp, position: Int) {
                        mCategoryNameTv.text = item.name
                        // Stores the chosen category and restarts at page 0. autoRefresh then
                        // reaches onRefresh, which loads the first page of that category.
                        categoryId = item.id
                        pageIndex = 0
                        mRefreshLayout.autoRefresh()
                    }
                })
                it.showPopupWindow(mTopLabelRl)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private var items: MutableList<ChanceListFragment3>? = null
    private var labels: Array<String?>? = null
    lateinit var toolState: CollapsingToolbarLayoutState
    private var chanceId: Int = 0
    override fun showServiceList(result: List<ServiceInfoResp>) {
        loading = false
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Page 0 replaces the adapter data and shows emptyView when the result is empty; later
        // pages are appended to the existing rows.
        if (pageIndex == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(result as Collection<ServiceInfoResp>)
        }
        // Load-more is enabled once at least pageSize items are held, such as a full first page of
        // 10. It is not disabled again here; onLoadMore's short-page check ends paging instead.
        if (mAdapter.data.size >= pageSize) {
            mRefreshLayout.setEnableLoadMore(true)
        }
    }

    private lateinit var industryCategoryList: List<IndustryCategoryResp>
    /**
     * Each call replaces the stored list; the list is used by the next category popup that opens.
     */
    override fun showIndustries(result: List<IndustryCategoryResp>) {
        industryCategoryList = result
    }

    override fun showError(result: String) {
    }

    override fun initViews() {
        // Injects the presenter through the component and attaches this fragment as its view.
        // initData calls mPresenter, so this injection has to have run before it.
        ChanceComponentImpl.builder().setBaseComponent(mActivityComponent)
            .build().injectChanceListFragment(this)
        mPresenter.setView(this)
    }
}
