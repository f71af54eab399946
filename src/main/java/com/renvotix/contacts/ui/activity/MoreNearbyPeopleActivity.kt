/*
 * Shows a paged list of nearby people, loaded by a ContactsPresenter, with popup filters for
 * industry, sex and path. initView injects the presenter and binds it to this view. initData wires
 * the clicks and builds the list and the refresh layout, whose autoRefresh starts the first page
 * load. The presenter answers through showUsers, showNoMore, showFollowResult and showIndustries.
 * pageIndex is the shared page cursor, which those callbacks step back when a page fails or comes
 * back empty.
 */
package com.renvotix.contacts.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.activitycenter.di.ComponentBuilder
import com.welrevan.ktl.service.cast.UserListApiModule
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.ui.adapter.PeopleAdapter
import com.welrevan.ktl.provider.ui.popup.IndustryTagPopup
import com.welrevan.ktl.provider.ui.popup.StringTagPopup
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.contacts.R
import com.renvotix.usercenter.injection.ContactsPresenter
import com.renvotix.usercenter.view.IndustryFollowView
import kotlinx.android.synthetic.main.activity_more_nearby_people.*

class MoreNearbyPeopleActivity : BaseMvpActivity<ContactsPresenter>(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
    IndustryFollowView {


    // Industries from the last non-empty showIndustries call; it is lateinit, so findSelectedIndex
    // only works after that call has set it.
    private lateinit var mVals: List<IndustryCategoryResp>
    // Industry id picked in the popup, kept so that the same chip is preselected the next time the
    // popup opens.
    private var selectedIndustryId: Int? = null
    // Zero-based page cursor; while it is 0, showUsers replaces the list instead of appending to
    // it.
    private var pageIndex: Int = 0
    // showUsers uses its own literal 10 for the end-of-data check, not this field.
    private var pageSize = 10

    lateinit var emptyView: View
    lateinit var errorView: View

    // Position of the selected industry in mVals, or null when nothing is selected or it is not in the list
    private fun findSelectedIndex(): Int? {
        selectedIndustryId?.let {
            mVals.forEachIndexed { index, industry ->
                if (industry.id == selectedIndustryId) {
                    // Returns from the whole function at the first match, leaving both the
                    // forEachIndexed and the let.
                    return index
                }
            }
        }
        return null
    }

    companion object {}

    lateinit var mAdapter: PeopleAdapter

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(
            MaterialHeader(this)
                .setColorSchemeColors(ContextCompat.getColor(this, R.color.common_blue))
        )
        // autoRefresh calls onRefresh, which loads page 0; load-more is then switched off, so this
        // setup only loads through refresh.
        mRefreshLayout.autoRefresh()
        mRefreshLayout.setEnableLoadMore(false)
    }

    private fun initRecyclerView() {
        mAdapter = PeopleAdapter()

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.showLookMore = false

        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.mAttentionTv -> {
                        val user = adapter.data[position] as User

                        // The row position travels with the request so that showFollowResult can
                        // update the same row.
                        presenter.loadFollowRecord(user.userId, position)
                    }
                }
            }
        })

        // A row tap opens the tapped user's home page, passing their userId and a nav_from marker.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            ARouter.getInstance().build("/userCenter/homePage")
                .withString("nav_from", "from_other")
                .withInt("user_id", (adapter.data[position] as User).userId).navigation()
        }
    }

    override fun initData(bundle: Bundle?) {

        mIndustryTv.onClick(this)
        mSexTv.onClick(this)
        mPathTv.onClick(this)

        // Any nav_from extra, whatever its value, changes the header title.
        intent.getStringExtra("nav_from")?.let {
            mHeaderBar.titleView.text = "全部人脉"
        }
        initRecyclerView()
        initRefreshLayout()
        // Both the empty view and the error view retry by starting a fresh refresh from page 0.
        emptyView = createEmptyView(this) { mRefreshLayout.autoRefresh() }
        errorView = createErrorView(this) { mRefreshLayout.autoRefresh() }
    }

    override fun getLayoutId() = R.layout.activity_more_nearby_people

    override fun initView() {
        // Builds the component that injects presenter into this activity, then binds the presenter
        // to this view so it can call back.
        ComponentBuilder.builder().setBaseComponent(activityComponent).setDataModule(UserListApiModule()).build().injectMoreNearbyPeople(this)
        presenter.setView(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The cursor moves forward before the request; showNoMore and showUsers step it back if
        // that page fails or is empty.
        pageIndex += 1
        presenter.loadContacts(pageIndex, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        presenter.loadContacts(pageIndex, pageSize)
    }

    override fun showFollowResult(result: FollowResp, position: Int) {
        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
        val users = mAdapter.data
        // Updates the adapter's own list in place, then resets the data so the row redraws with
        // the new fStatus.
        users[position].fStatus = result.fStatus
        mAdapter.setNewData(users)
    }

    override fun showNoMore() {
        // Undoes the advance from onLoadMore: a failed load of page 3 puts the cursor back at 2,
        // so the next load-more asks for page 3 again. Page 0 is never taken below zero.
        if (pageIndex != 0) pageIndex -= 1

        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    override fun showUsers(result: List<User>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // A refresh replaces the whole list, while a later page is appended after the rows already
        // shown.
        if (pageIndex == 0) {
            mAdapter.setNewData(result)
        } else {
            // An empty appended page steps the cursor back, so the same index is asked for again.
            if (result.isEmpty()) pageIndex--
            mAdapter.addData(result as Collection<User>)
        }
        // Fewer than 10 results, for example 7, marks the end of the data; exactly 10 still allows
        // more.
        mRefreshLayout.setNoMoreData(result.size < 10)
    }

    //点击弹窗
    override fun onClick(v: View) {
        // Industry options come from the presenter, and their popup is built in showIndustries.
        when (v.id) {
            //行业
            R.id.mIndustryTv -> presenter.loadIndustries()
            //性別
            R.id.mSexTv -> {
                // The sex and path popups are built from string arrays on each click, and their
                // choices are not stored here.
                val sex = StringTagPopup(
                    this,
                    resources.getStringArray(R.array.sex)
                )
                sex.showPopupWindow(mSexTv)
            }
            //路径
            R.id.mPathTv -> {
                val path = StringTagPopup(
                    this,
                    resources.getStringArray(R.array.path)
                )
                path.showPopupWindow(mPathTv)
            }
        }
    }

    fun setSelectedIndustryId(id: Int?) {
        selectedIndustryId = id
    }

    override fun showIndustries(result: List<IndustryCategoryResp>) {
        // With an empty result no popup is shown and mVals keeps its old value.
        if (result.isEmpty()) return

        this.mVals = result
        val industryTagPopup = IndustryTagPopup(this, result)
        // Preselects the stored industry by looking up its position in the fresh list.
        if (selectedIndustryId != null) {
            industryTagPopup.flowLayout.adapter
                .setSelectedList(findSelectedIndex()!!)
        }
        industryTagPopup.listener = (object : IndustryTagPopup.OnIndustrySelectListener {
            override fun onIndustrySelected(text: String, position: Int) {
                // position indexes the same list the popup was given, because mVals was set to
                // result above.
                setSelectedIndustryId(mVals[position].id)
            }
        })
        industryTagPopup.showPopupWindow(mIndustryTv)
    }
}
