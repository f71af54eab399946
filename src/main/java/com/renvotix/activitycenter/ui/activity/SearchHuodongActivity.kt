/*
 * Searches activities by a typed keyword and shows the results as a paged list, loading more pages
 * when the user scrolls to the bottom. Injection first gives the presenter, and then the
 * keyboard's search action resets paging and asks the presenter for page 0, while load-more asks
 * for the next page. The presenter answers through showRecommendations, which replaces the list on
 * page 0 and appends on later pages, or through hideRecommendLoading, which steps pageIndex back
 * after a failure. The search action, load-more and both placeholder views share pageIndex and
 * keyword, so every request uses the last submitted keyword.
 */
package com.renvotix.activitycenter.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.ActivityUtils
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.ActivitySearchPresenter
import com.renvotix.activitycenter.mvp.contract.ActivityRecommendView
import com.renvotix.activitycenter.ui.adapter.ActivityInfoAdapter
import kotlinx.android.synthetic.main.activity_search_huodong.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SearchHuodongActivity : BaseMvpActivity<ActivitySearchPresenter>(),
        View.OnClickListener, OnLoadMoreListener, ActivityRecommendView {
    /**
     * Zero-based page counter: 0 means a fresh result set, and any higher value means the results
     * are appended.
     */
    private var pageIndex = 0
    private var pageSize = 10
    /**
     * Last submitted keyword, which load-more and the placeholder views reuse instead of reading
     * the field's current text.
     */
    var keyword: String = ""
    lateinit var mAdapter: ActivityInfoAdapter
    lateinit var emptyView: View
    lateinit var errorView: View

    private fun initRefresh() {
        // Pull-to-refresh is turned off, so the layout only drives load-more.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnLoadMoreListener(this)
    }

    private fun initRecycler() {
        mAdapter = ActivityInfoAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>,
                                     view: View, position: Int) {
                // Opens the detail screen with the tapped item and a "type" extra of "update".
                startActivity<HuoDongDetailActivity>(
                        "huodong_detail" to quickAdapter.data[position],
                        "type" to "update")
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_huodong
    }

    override fun initView() {
        // Injection has to run before setView, because inject is what assigns mPresenter.
        ActivityCenterComponent.builder()
                .setComponent(mActivityComponent)
                .setModule(AppModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        ActivityUtils.register(this)
        mCancelTv.onClick(this)


        mKeyEt!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //获取文本内容
                    val key = v.text.trim().toString()
                    // Blank or whitespace-only input only shows a toast and sends no request.
                    if (key.isEmpty()) {
                        toast("搜索关键字不能为空")
                    } else {
                        keyword = mKeyEt.text.toString()
                        pageIndex = 0
                        // getPageIndex() returns the current pageIndex, so this requests whatever
                        // page is current, the first after the reset above.
                        mPresenter.searchActivities(keyword, getPageIndex(), getPageSize())
                    }
                }
                // Returning false lets the editor still run its default handling of the action.
                return false
            }
        })

        initRefresh()
        initRecycler()
        // Refresh is off, so both placeholder views search the keyword again from the first page.
        val searchAgain = { pageIndex = 0; mPresenter.searchActivities(keyword, pageIndex, pageSize) }
        emptyView = createEmptyView(this, searchAgain)
        errorView = createErrorView(this, searchAgain)
    }

    fun getPageIndex():Int{
        return pageIndex
    }
    fun getPageSize(): Int {
        return pageSize
    }
    /**
     * Moves to the next page before the request, and hideRecommendLoading undoes the step if the
     * request fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        mPresenter.searchActivities(keyword, pageIndex, pageSize)
    }

    override fun showRecommendations(result: MutableList<ActivityInfoResp>) {
        mResultLl.setVisible(true)
        mRefreshLayout.finishLoadMore()
        // Example: a new search leaves pageIndex at 0, so the results replace the list, and after
        // two load-mores pageIndex is 2, so the results are appended.
        if (pageIndex == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                // The empty view is set only when the first page is empty, and an empty later page
                // just appends nothing.
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(result)
        }
    }

    /**
     * Undoes the load-more step: a failure at pageIndex 3 sets it to 2, so the next load-more asks
     * for page 3 again, and a failure on page 0 shows the error view.
     */
    override fun hideRecommendLoading() {
        if (pageIndex != 0) {
            pageIndex--
        }
        if (pageIndex == 0) {
            mAdapter.setEmptyView(errorView)
        }
        // Ends the footer animation and marks it as failed.
        mRefreshLayout.finishLoadMore(false)

    }

    override fun onClick(v: View) {
        // Only the cancel text is registered with this listener, and tapping it closes the screen.
        if (v.id == R.id.mCancelTv) {
            finish()

        }
    }
}
