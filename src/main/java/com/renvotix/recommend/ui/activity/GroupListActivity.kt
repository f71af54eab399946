/*
 * Shows a paged, pull-to-refresh list of groups of one category, chosen by the "nav_from" intent
 * extra. initView injects the presenter and registers this activity as its view. initData then
 * reads the extra, sets categoryType and the header texts, wires the search field and the right
 * header button, and starts a refresh. onRefresh and onLoadMore ask the presenter for a page, and
 * the presenter answers through onGroupsLoaded or onLoadError. All four share the page counter,
 * which decides whether results replace the list or are appended.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.provider.util.requireRealNameAuth
import com.scwang.smartrefresh.header.MaterialHeader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.recommend.R
import com.renvotix.recommend.group.GroupListPresenter
import com.renvotix.recommend.presenter.view.GroupListView2
import com.renvotix.recommend.ui.adapter.GroupAdapter
import kotlinx.android.synthetic.main.activity_group_list.*
import org.jetbrains.anko.startActivity

/**
 * 社群、商协会、俱乐部列表
 */
class GroupListActivity : BaseMvpActivity<GroupListPresenter>(),
    View.OnClickListener, OnLoadMoreListener,
    OnRefreshListener, GroupListView2 {
    /**
     * Category code sent to the presenter. initData sets it to 1 for normal groups, 3 for clubs
     * and 2 for associations, and leaves it at 1 when nav_from matches none of these.
     */
    private var categoryType: Int = 1
    private var userId: Int = SharedPrefsHelper.getInt("sp_user_id")
    private var navFrom: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_group_list
    }

    /**
     * Building the component with CommunityApiModule and injecting this activity fills presenter.
     * setView then lets the presenter call back onGroupsLoaded and onLoadError.
     */
    override fun initView() {
        ActivityComponent.builder()
            .setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build()
            .inject(this)
        presenter.setView(this)
    }


    /**
     * Zero-based page index. Page 0 means results replace the adapter data rather than being
     * appended to it.
     */
    private var page = 0
    private var pageSize = 10
    /**
     * Opens SearchGroupActivity with the category code matching navFrom: 1 for groups, 3 for
     * clubs, 2 for associations. An unmatched navFrom opens nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mSearchTv -> {
                when (navFrom) {

                    NAV_FROM_NORMAL_GROUP -> {
                        //搜索社群
                        startActivity<SearchGroupActivity>("category_type" to 1)
                    }
                    NAV_FROM_NORMAL_CLUB -> {
                        //搜索俱乐部
                        startActivity<SearchGroupActivity>("category_type" to 3)
                    }
                    NAV_FROM_NORMAL_SHANG_XIE -> {
                        //搜索协会
                        startActivity<SearchGroupActivity>("category_type" to 2)
                    }
                }


            }
        }
    }


    override fun initData(bundle: Bundle?) {

        mSearchTv.onClick(this)

        // The non-null assertion throws if the activity is started without the nav_from extra, so
        // every caller has to supply it.
        navFrom = intent.getStringExtra(NAV_FROM)!!
        when (navFrom) {
            NAV_FROM_NORMAL_GROUP -> {
                mHeaderBar.rightView.text = "创建社群"
                mHeaderBar.titleView.text = "社群列表"
                mSearchTv.text = "搜索你想要了解的社群吧"
                categoryType = 1
            }
            NAV_FROM_NORMAL_CLUB -> {
                mHeaderBar.rightView.text = "申请入驻"
                mHeaderBar.titleView.text = "华商领袖俱乐部"
                mSearchTv.text = "搜索你想要了解的俱乐部吧"
//                类别 1普通社群 2商协会 3商业俱乐部
                categoryType = 3

            }
            NAV_FROM_NORMAL_SHANG_XIE -> {
                mHeaderBar.rightView.text = "申请入驻"
                mHeaderBar.titleView.text = "商协会列表"
                mSearchTv.text = "搜索你想要了解的商会吧"
                categoryType = 2
            }
        }


        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.dark_11304c))
        // The whole creation flow sits inside the lambdas given to requireProfileComplete and
        // requireRealNameAuth. Both checks are passed NAV_FROM_NORMAL_GROUP, whatever the current
        // navFrom is.
        mHeaderBar.rightView.onClick {

            requireProfileComplete(this@GroupListActivity, NAV_FROM_NORMAL_GROUP) {
                requireRealNameAuth(this@GroupListActivity, NAV_FROM_NORMAL_GROUP) {

                    when (navFrom) {
                        GroupListActivity.NAV_FROM_NORMAL_GROUP -> {
                            startActivity<CreateNormalGroupActivity>(NAV_FROM to NAV_FROM_NORMAL_GROUP)
                        }
                        // For clubs, a popup lists the entry conditions first. Confirming
                        // dismisses it and runs both checks again, this time with
                        // NAV_FROM_NORMAL_CLUB, before opening the create screen.
                        GroupListActivity.NAV_FROM_NORMAL_CLUB-> {
                            //俱乐部：先展示入驻条件，确认后再校验资料和实名认证
                            val popup = ConfirmCancelPopup(this@GroupListActivity)
                            popup.setMessage("申请入驻条件")
                            popup.setTipText("1.分部负责人必须是企业或工商个体的直接负责人。\n" +
                                    "2.分部负责人个人综合资产必须过千万\n" +
                                    "3.提供一个可容纳8个人座谈的共享茶室，方便附近会员来往，实现资源和信息共享。\n" +
                                    "4.每周要安排专人组织一次附近会员的见面会。\n" +
                                    "5.每个月要参加一次俱乐部部长的信息共享交流会。\n" +
                                    "6.遵守俱乐部公约，服从俱乐部的安排和管理，接受平台和广大会员监管，遵纪守法，爱党爱国。\n" +
                                    "7.交付APP平台维护费1980元/年。")
                            popup.setConfirmText("立即申请")
                            popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                                override fun onConfirm() {
                                    popup.dismiss()
                                    requireProfileComplete(
                                        this@GroupListActivity,
                                        NAV_FROM_NORMAL_CLUB
                                    ) {
                                        requireRealNameAuth(
                                            this@GroupListActivity,
                                            NAV_FROM_NORMAL_CLUB
                                        ) {
                                            startActivity<CreateNormalGroupActivity>(NAV_FROM to NAV_FROM_NORMAL_CLUB)
                                        }

                                    }
                                }

                                override fun onCancel() {

                                }

                            })
                            popup.showPopupWindow()

                        }
                        // For associations, a popup shows a single notice. Confirming opens the
                        // create screen directly, with no further checks inside the popup.
                        NAV_FROM_NORMAL_SHANG_XIE->{
                            val popup = ConfirmCancelPopup(this@GroupListActivity)
                            popup.setMessage("提示")
                            popup.setTipText("商协会版块仅对已在民政局注册的商会或协会免费开放，请谨慎申请。")
                            popup.setConfirmText("立即申请")
                            popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                                override fun onConfirm() {
                                    popup.dismiss()
                                     startActivity<CreateNormalGroupActivity>(NAV_FROM to NAV_FROM_NORMAL_SHANG_XIE)
                                }

                                override fun onCancel() {

                                }

                            })
                            popup.showPopupWindow()

                        }

                    }
                }
            }

        }



        // initRefreshLayout calls autoRefresh, so the first load comes through onRefresh with page
        // 0.
        initRefreshLayout()
        initRecyclerView()

        // Both the empty view and the error view retry by auto-refreshing, which resets page to 0
        // in onRefresh.
        emptyView = createEmptyView(this) {
            mRefreshLayout.autoRefresh()
        }
        errorView = createErrorView(this) {
            mRefreshLayout.autoRefresh()
        }
        showNoMore()
    }

    private fun showNoMore() {
    }

    /**
     * The counter moves forward before the request is made. If the request fails, onLoadError
     * steps it back, so a retry asks for the same page. For example, page 2 becomes 3, the request
     * fails, and page returns to 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page = page + 1
        presenter.loadGroupList(categoryType, page, pageSize)
    }


    /**
     * The layout manager is built with the application context from BaseApplication rather than
     * with the activity.
     */
    private fun initRecyclerView() {
        mAdapter = GroupAdapter()
        mRecyclerView.setLayoutManager(
            LinearLayoutManager(
                BaseApplication.instance,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        mAdapter.bindToRecyclerView(mRecyclerView)
        // The clicked row is cast to GroupInfoResp. Its groupId is passed as "club_group_id",
        // together with NAV_FROM_LIST so the profile screen knows it was opened from this list.
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            //点击Item跳转
            var data = adapter.data[position]
            data as GroupInfoResp
            startActivity<GroupProfile2Activity>(
                "club_group_id" to data.groupId,
                NAV_FROM to NAV_FROM_LIST
            )

        })
    }

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.autoRefresh()

        mRefreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                ContextCompat.getColor(
                    this,
                    R.color.common_blue
                )
            )
        )

    }

    lateinit var mAdapter: GroupAdapter
    /**
     * Both indicators are finished because either a refresh or a load-more may have started this
     * request. On page 0 the result replaces the data, and the empty view is attached when nothing
     * came back. Later pages are appended. A result shorter than 10 rows is treated as the last
     * page: 7 rows turns load-more off, while 10 rows keeps it on.
     */
    override fun onGroupsLoaded(result: List<GroupInfoResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        if (page == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty())
                mAdapter.setEmptyView(emptyView)

        } else {
            mAdapter.addData(result as Collection<GroupInfoResp>)
        }
        if (result.size < 10) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mRefreshLayout.setEnableLoadMore(true)
        }
    }

    /**
     * A failed refresh leaves page at 0. Only a failed load-more is undone. Passing false to the
     * finish calls marks both indicators as failed.
     */
    override fun onLoadError() {
        if (page != 0) {
            page = page - 1
        }

        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)

    }


    /**
     * A pull-to-refresh always restarts from the first page. onGroupsLoaded then replaces the data
     * rather than appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        presenter.loadGroupList(categoryType, page, pageSize)
    }

    lateinit var emptyView: View
    lateinit var errorView: View

    /**
     * NAV_FROM is the intent extra key, and the other constants are its values. Three of them
     * choose this list's category, and NAV_FROM_LIST marks screens opened from this list.
     */
    companion object {
        const val NAV_FROM = "nav_from"
        const val NAV_FROM_NORMAL_GROUP = "from_normal_group"
        const val NAV_FROM_NORMAL_SHANG_XIE = "from_normal_shang_xie"
        const val NAV_FROM_NORMAL_CLUB = "from_normal_club"
        const val NAV_FROM_LIST = "list"


    }

}
