/*
 * Searches groups of one category (interest group, chamber of commerce or club, chosen by the
 * "category_type" extra) by keyword and pages the results into a RecyclerView. The presenter is
 * injected and attached in initView, and every search goes through it. Each keyword edit or
 * search-key press restarts at page 0, pull-to-refresh repeats page 0, and load-more asks for the
 * next page. The presenter answers through showGroups or showError, which settle the refresh
 * layout and either replace the list or append to it. Tapping a row opens GroupProfile2Activity
 * for that group.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.recommend.R
import com.renvotix.recommend.group.RecommendHeaderView
import com.renvotix.recommend.presenter.view.SearchGroupView
import com.renvotix.recommend.ui.adapter.GroupAdapter
import kotlinx.android.synthetic.main.activity_search_group.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * des  :搜索组
 */
class SearchGroupActivity : BaseMvpActivity<RecommendHeaderView>(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener, SearchGroupView {

    /**
     * Created in setupRecyclerView; the text and editor listeners use it, so it must exist before
     * the user can type.
     */
    lateinit var mAdapter: GroupAdapter

    //当前页
    var page = 0

    //每页大小
    val pageSize = 10

    /**
     * This holds the last submitted keyword. Refresh and load-more reuse it, so they repeat that
     * search even if the box has changed since.
     */
    var keyword = ""

    /**
     * Set once from the intent, defaulting to INTEREST; it picks both the hint text and the
     * category sent with each search.
     */
    var categoryType = 1
        private set

    companion object {
        //兴趣组
        const val INTEREST = 1
        //商会
        const val COMMERCE_CHAMBER = 2
        //俱乐部
        const val CLUB = 3
    }

    /**
     * 初始化refreshLayout
     */
    private fun setupRefreshLayout() {
        // Both gestures start disabled and are first enabled in showGroups, after a search has
        // returned.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(ContextCompat.getColor(this, R.color.common_blue)))
    }

    /**
     * error view
     */
    lateinit var errorView: View

    /**
     * empty view
     */
    private lateinit var emptyView: View

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        mAdapter = GroupAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Binding the adapter to the list lets emptyView or errorView be shown later in place of
        // rows.
        mAdapter.bindToRecyclerView(mRecyclerView)

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.data[position] as GroupInfoResp
            startActivity<GroupProfile2Activity>(
                    "club_group_id" to entity.groupId,
                    "nav_from" to "list"
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search_group

    override fun initData(savedInstanceState: Bundle?) {
        categoryType = intent.getIntExtra("category_type", INTEREST)

        KeyboardUtils.hideKeyboard(this)

        mCancelTv.onClick(this)
        // A category outside the three constants keeps the hint from the layout.
        when (categoryType) {
            INTEREST -> {
                mKeyEt.hint = "输入社群名称进行搜索"
            }
            COMMERCE_CHAMBER -> {
                mKeyEt.hint = "输入商协会名称进行搜索"
            }
            CLUB -> {
                mKeyEt.hint = "输入俱乐部名称进行搜索"
            }
        }

        mKeyEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Blank or whitespace-only text clears the list and turns refresh off without
                // sending a query.
                if (s.toString().trim().isEmpty()) {
                    page = 0
                    mAdapter.setNewData(mutableListOf())
                    mRefreshLayout.setEnableRefresh(false)
                } else {
                    page = 0
                    // The emptiness check trims but the stored keyword does not, so " abc " is
                    // searched with its spaces.
                    keyword = mKeyEt.text.toString()
                    // Searches on every text change starting again from the first page.
                    presenter.search(keyword, categoryType, page, pageSize)
                }
            }
        })

        mKeyEt.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.text.toString().trim().isEmpty()) {
                    toast("搜索关键字不能为空")
                } else {
                    page = 0
                    keyword = mKeyEt.text.toString()
                    presenter.search(keyword, categoryType, page, pageSize)
                }
            }
            // Returning false leaves the keyboard's default handling of the action in place.
            return@setOnEditorActionListener false
        }

        setupRefreshLayout()
        setupRecyclerView()

        // The empty view retries through autoRefresh, which calls onRefresh and restarts from
        // page 0; the error view calls onRefresh itself, as refresh is still off after a failed
        // first search.
        emptyView = createEmptyView(this) { mRefreshLayout.autoRefresh() }
        errorView = createErrorView(this) { onRefresh(mRefreshLayout) }

    }

    override fun initView() {
        // The component is built on the base activityComponent with CommunityApiModule, and
        // injection fills in the presenter before it is attached.
        ActivityComponent.builder()
                .setBaseComponent(activityComponent)
                .setDataModule(CommunityApiModule())
                .build()
                .inject(this)

        presenter.attachView(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        presenter.search(keyword, categoryType, page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; showError rolls it back, so a retry asks for
        // the same page again.
        page++
        presenter.search(keyword, categoryType, page, pageSize)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCancelTv -> finish()
            else -> {
            }
        }
    }

    override fun showGroups(result: MutableList<GroupInfoResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Page 0 replaces the list and later pages append. For example, 10 results enable
        // load-more, while 7 on a later page disable it because 7 < pageSize.
        if (page == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                mAdapter.emptyView = emptyView
            }
        } else {
            mAdapter.addData(result)
        }
        // Any successful reply turns refresh on, including after an empty first search.
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(result.size >= pageSize)
    }

    override fun showError() {
        // For example, a failed load of page 2 drops back to 1 and keeps the rows already shown. A
        // failed page-0 search stays at 0 and swaps in the error view.
        if (page != 0) {
            page--
        }
        if (page == 0) {
            mAdapter.emptyView = errorView
        }
        // Passing false marks the finished refresh or load-more as failed rather than successful.
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }
}
