/*
 * Shows a paged list of dynamics for one user, with pull-to-refresh, load-more and per-item
 * actions for detail, comment, like, share, edit and delete. Pagination runs through onRefresh and
 * onLoadMore, which ask the presenter for a page. The presenter answers through the DynamicView
 * callbacks, which fill or patch the adapter in place. pageIndex and pageSize are shared by the
 * request, result and failure paths. The presenter must be injected in initView before any refresh
 * reaches it.
 */
package com.renvotix.usercenter.ui.activity

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.onekeyshare.OnekeyShare
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.CommentReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.event.UpdateDynamicEvent
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.DynamicPresenter
import com.renvotix.usercenter.view.DynamicView
import com.renvotix.usercenter.ui.MenuPopup
import com.renvotix.usercenter.ui.adapter.DynamicAdapter
import kotlinx.android.synthetic.main.activity_friend_dynamic.*
import java.io.Serializable

class FriendDynamicActivity : BaseMvpActivity<DynamicPresenter>(),
    View.OnClickListener, OnLoadMoreListener,
    OnRefreshListener, DynamicView {

    companion object

    /**
     * Zero-based page number. onRefresh resets it, onLoadMore increments it, and showEmptyState
     * rolls it back after a failure.
     */
    private var pageIndex = 0
    /**
     * Used both as the request size and to judge whether the last response was a full page.
     */
    private var pageSize = 10

    /**
     * Anyone can read it, but only this class can set it. The layout listener compares it with the
     * height hidden below the visible frame.
     */
    var keyboardHeight = -1
        private set

    /**
     * Holds the latest comment dialog; each showInputComment replaces it, and the global layout
     * listener dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * Starts from the stored user id and is overwritten in initData by the "user_id" extra, which
     * falls back to the same stored value.
     */
    private var userId = SharedPrefsHelper.instance.getInt("sp_user_id")

    /**
     * getLocationOnScreen fills [x, y]; only y is needed to line the clicked view up with the
     * dialog input.
     */
    private fun getViewScreenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    private fun subscribeUpdateEvent() {
        // Any UpdateDynamicEvent posted on the bus reloads from page 0; registerInBus ties the
        // subscription to this activity.
        Bus.observe<UpdateDynamicEvent>().subscribe {
            mRefreshLayout.autoRefresh()
        }.registerInBus(this)
    }

    private fun initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(ContextCompat.getColor(this, R.color.common_blue)))
        // autoRefresh leads to onRefresh, so the first page is requested here.
        mRefreshLayout.autoRefresh()
        // Load-more stays off until showDynamics has seen at least one full page.
        mRefreshLayout.setEnableLoadMore(false)
    }

    lateinit var mAdapter: DynamicAdapter

    private fun initRecyclerView() {
        mAdapter = DynamicAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val dynamic = adapter.data[position] as DynamicResp
            when (view.id) {
                R.id.mContentTv -> {
                    ARouter.getInstance().build("/userCenter/dynamicDetail").withSerializable("dynamic_info", adapter.data[position] as Serializable).navigation()
                }

                R.id.mCommentLl -> {
                    showInputComment(view, position)
                }

                R.id.mLikeLl -> {
                    val dynamicResp = mAdapter.data[position] as DynamicResp
                    // Sends the opposite of the current state: likeType 1 becomes 0, and any other
                    // value becomes 1.
                    val type = if (dynamicResp.likeType == 1) 0 else 1
                    mPresenter.loadUserList(
                        dynamicResp.id,
                        1,
                        type,
                        position
                    )
                }

                R.id.mShareLl -> {
                    share()
                }

                R.id.mMenuIv -> {
                    val menu = MenuPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                    menu.setListener(object : MenuPopup.MenuActionListener {
                        override fun onUpdate() {
                            menu.dismiss()
                            // Opens the publish screen in edit mode with the whole item
                            // serialized.
                            ARouter.getInstance().build("/recommend/publicDynamic").withString("nav_from", "update").withSerializable("data", dynamic as Serializable).navigation()
                        }

                        override fun onDelete() {
                            menu.dismiss()
                            // Passes the item id and row position; showDeleteResult later removes
                            // that same position.
                            mPresenter.loadFollowStatus(dynamic.id, position)
                        }
                    })
                    menu.showPopupWindow(view)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            ARouter.getInstance().build("/userCenter/dynamicDetail").withSerializable("dynamic_info", adapter.data[position] as Serializable).navigation()
        }
    }

    /**
     * Undoes the increment from onLoadMore so the next load-more retries the same page. For
     * example, a failure on page 2 sets pageIndex back to 1, and page 0 stays at 0. Both refresh
     * and load-more are ended as failed.
     */
    override fun showEmptyState() {
        if (pageIndex != 0)
            pageIndex--
        mAdapter.setEmptyView(errorView)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_friend_dynamic

    override fun initData(savedInstanceState: Bundle?) {
        userId = intent.getIntExtra("user_id", SharedPrefsHelper.instance.getInt("sp_user_id"))

        initRecyclerView()
        initRefreshLayout()
        // Both placeholder views retry by triggering a full refresh.
        emptyView = createEmptyView(this) {
            mRefreshLayout.autoRefresh()
        }

        errorView = createErrorView(this) {
            mRefreshLayout.autoRefresh()
        }

        // Dismiss the comment dialog once the soft keyboard is hidden
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override
            fun onGlobalLayout() {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.bottom - rect.top
                val height = window.decorView.height
                if (keyboardHeight != height - visibleHeight) {
                    // A ratio above 0.8 counts as keyboard hidden. For example, a 2000 px decor
                    // view with 1900 px visible gives 0.95 and dismisses the dialog, while 1200 px
                    // visible gives 0.6 and keeps it open.
                    if (visibleHeight.toDouble() / height.toDouble() > 0.8) {
                        dialog?.dismiss()
                    }
                }
            }
        })
        subscribeUpdateEvent()
    }

    fun showInputComment(commentView: View, position: Int) {
        val y = getViewScreenY(commentView)
        val h = commentView.height
        // A translucent full-screen dialog, so the list stays visible behind the input bar.
        dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog!!.setContentView(R.layout.dialog_comment)
        dialog!!.show()

        // The 300 ms delay lets the dialog and keyboard settle before the input bar's position is
        // read.
        object : Handler() {}.postDelayed({
            // Worked example: with the comment view at y=1500, h=100 and the input bar at y2=900,
            // the list scrolls by 1500-(900-100)=700. The view's bottom then lands at 900.
            val y2 = getViewScreenY(dialog!!.findViewById<LinearLayout>(R.id.dialog_layout_comment))
            val clickedIndex = position
            val lastIndex = mAdapter.data.size - 1
            // Scroll the clicked item so that it ends right above the comment input
            mRecyclerView.smoothScrollBy(0, y - (y2 - h))
        }, 300)

        val mCommentBtn = dialog?.findViewById<Button>(R.id.mCommentBtn)
        val mContentEt = dialog?.findViewById<EditText>(R.id.mContentEt)
        // The button is enabled only while the text field is non-empty.
        mCommentBtn?.bindButtonEnabled(mContentEt!!) {
            mContentEt!!.text.toString().isNotEmpty()
        }

        mCommentBtn?.setOnClickListener {
            val dynamicContent = mContentEt?.text.toString()
            if (dynamicContent.isEmpty()) {
                Toast.makeText(this@FriendDynamicActivity, "评论内容不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val data = mAdapter.data[position] as DynamicResp
            val dynamicId = data.id
            // The item's id, 1 and the text are serialized with toJson2. The position travels with
            // the request so the callback can patch that row.
            val dynamicCommentReq = CommentReq(dynamicId, 1, dynamicContent)
            mPresenter.loadByJson(dynamicCommentReq.toJson2(), position)
        }

    }

    override fun onClick(v: View) {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Builds the component from the base activity's component and the API module, then injects
        // the presenter. The view must be bound before any load is requested.
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        mPresenter.setView(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A shorter list than the pages requested so far means the last page was partial. For
        // example, with pageIndex 0 and 7 items there is no more data, but with 10 items page 1 is
        // requested.
        if (mAdapter.data.size < (pageIndex + 1) * pageSize) {
            mRefreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            mPresenter.loadDynamics(pageIndex, pageSize)
        }
    }

    /**
     * Increments the comment count of the row at position, then pushes the same list back to
     * redraw it.
     */
    override fun showPraiseResult(result: String, position: Int) {
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show()
        val list = mAdapter.data
        list[position].comments = mAdapter.data[position].comments + 1
        mAdapter.setNewData(list)
    }

    override fun showCommentResult(result: String, position: Int, likeType: Int) {
        val list = mAdapter.data
        // Adds one like when likeType is 1 and removes one otherwise, then stores the new likeType
        // on the row.
        list[position].likes = mAdapter.data[position].likes + if (likeType == 1) 1 else -1
        list[position].likeType = likeType
        mAdapter.setNewData(list)
    }

    override fun showDynamics(result: List<DynamicResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Page 0 replaces the list and shows the empty view when nothing came back, while later
        // pages are appended.
        if (pageIndex == 0) {
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(result)
        }
        // Once at least a full page is loaded, load-more is switched on; it is never switched off
        // here.
        if (mAdapter.data.size >= pageSize) {
            mRefreshLayout.setEnableLoadMore(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        mPresenter.loadDynamics(pageIndex, pageSize)
    }

    override fun showDeleteResult(result: String, position: Int) {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
        // Removes the row at the position given to the delete request.
        mAdapter.remove(position)
    }

    lateinit var emptyView: View
    lateinit var errorView: View

    fun share() {
        // Opens the share sheet with fixed title, text, image and link; nothing comes from the
        // selected item.
        val share = OnekeyShare()
        //关闭sso授权
        share.disableSSOWhenAuthorize()
        share.setTitle("华商领袖")
        share.setTitleUrl("https://download.example/app")
        share.setText("华商领袖，商界佳作")
        share.setImageUrl("http://cdn.example/images/article/bg_20181023154231.jpg")
        share.setUrl("https://download.example/app")
        share.setComment("我是测试评论文本")
        share.setSite(getString(R.string.app_name))
        share.setSiteUrl("https://download.example/app")
        share.show(this)
    }

}
