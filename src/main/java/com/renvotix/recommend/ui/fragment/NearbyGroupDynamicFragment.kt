/*
 * Shows a paged, vertical list of feed items, loading pages through the presenter and updating
 * rows from its callbacks. Taps on parts of a row open a group profile or the detail route, toggle
 * a like, or open a comment dialog, each first passing through requireProfileComplete. Refresh and
 * load-more requests arrive as LabeledRange bus events, and each load result is reported back as
 * an AccountStatus event labelled "recommend". currentPage is shared state: bus events reset or
 * advance it, while a failed or empty page steps it back. The presenter is injected in initViews
 * and is used by initData, so injection has to come first.
 */
package com.renvotix.recommend.ui.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.toJson
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.provider.data.CommentReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.model.AccountStatus
import com.welrevan.ktl.provider.model.LabeledRange
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.recommend.R
import com.renvotix.recommend.group.DynamicFeedPresenter
import com.renvotix.recommend.presenter.view.DynamicView
import com.renvotix.recommend.ui.activity.GroupProfile2Activity
import com.renvotix.recommend.ui.adapter.NearbyGroupDynamicAdapter
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.io.Serializable

class NearbyGroupDynamicFragment : BaseMvpFragment<DynamicFeedPresenter>(), DynamicView {

    lateinit var mAdapter: NearbyGroupDynamicAdapter

    var lastKeyboardHeight = -1
        private set
    /**
     * Zero-based page index; page 0 replaces the list, and any later page is appended to it.
     */
    var currentPage = 0
    var pageSize = 10
        private set

    companion object {
        fun newInstance(param1: String, param2: String) =
            NearbyGroupDynamicFragment()
    }

    class UiHandler : Handler()

    /**
     * Index 1 of getLocationOnScreen is the top edge's y in screen pixels.
     */
    private fun getScreenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    private var dialog: Dialog? = null

    /**
     * The clicked view's screen y and height are read before the dialog shows. After 300 ms the
     * comment panel's y is read, and the list scrolls by (y + h) - y1, which moves the view's
     * bottom edge to the panel's top. Example: y=900, h=200, y1=800 gives a scroll of 300, so the
     * bottom at 1100 ends up at 800.
     */
    private fun showCommentDialog(view: View, position: Int) {
        val y = getScreenY(view)
        val h = view.height
        dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog!!.setContentView(R.layout.dialog_comment)
        dialog!!.show()
        UiHandler().postDelayed({
            //滚动列表，使被点击的动态位于评论框上方
            val y1 = getScreenY(dialog!!.findViewById(R.id.dialog_layout_comment))
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .smoothScrollBy(0, y - (y1 - h))
        }, 300)
        val btn = dialog?.findViewById<Button>(R.id.mCommentBtn)
        val mContentEt = dialog?.findViewById<EditText>(R.id.mContentEt)
        if (btn != null) {
            // The button stays enabled only while the text is non-empty. The click handler below
            // checks this again.
            btn.bindButtonEnabled(mContentEt!!) {
                mContentEt.text.toString().isNotEmpty()
            }
        }
        btn?.setOnClickListener {
            val content = mContentEt?.text.toString()
            if (content.isEmpty()) {
                activity?.toast("评论内容不能为空")
                return@setOnClickListener
            }
            dialog?.dismiss()
            // position is captured when the dialog opens. It is passed on so that
            // onCommentSucceeded updates the same row.
            val dynamicResp = mAdapter.data[position] as DynamicResp
            presenter.uploadFeedJson(toJson(CommentReq(dynamicResp.id, 1, content)), position)
        }
    }

    private fun observeRefreshEvents() {
        // Only events with start 0 and label "recommend" are handled. end 0 reloads from page 0,
        // end 1 requests the next page, and any other end is ignored.
        Bus.observe<LabeledRange>()
            .subscribe { e -> //刷新动态列表
                if (e.start == 0 && e.label == "recommend") {
                    when (e.end) {
                        0 -> currentPage = 0
                        1 -> currentPage = currentPage + 1
                        else -> return@subscribe
                    }
                    presenter.loadDynamicsByType(0, currentPage, pageSize)
                }
            }
            .registerInBus(this)
    }

    private fun setupRecyclerView() {
        presenter.loadDynamicsByType(0, currentPage, pageSize)
        mAdapter = NearbyGroupDynamicAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@NearbyGroupDynamicFragment.context, RecyclerView.VERTICAL, false)
            mAdapter.bindToRecyclerView(this)
            mAdapter.setOnItemChildClickListener(ItemChildClickListener())
            // A tap on the whole row opens the detail route, passing the item as a Serializable
            // under "dynamic_info".
            mAdapter.setOnItemClickListener { adapter, _, position ->
                requireProfileComplete(activity) {
                    ARouter.getInstance().build("/userCenter/dynamicDetail")
                        .withSerializable(
                            "dynamic_info",
                            (adapter.data[position] as DynamicResp) as Serializable
                        )
                        .navigation()
                }
            }
        }
    }

    inner class ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Every child click first casts its row to DynamicResp, whichever view was tapped.
            val dynamicResp = adapter.data[position] as DynamicResp
            val activity = activity
            when (view.id) {
                R.id.mHeadIv -> {
                    requireProfileComplete(activity) {
                        context!!.startActivity<GroupProfile2Activity>(
                            "club_group_id" to dynamicResp.publisherId,
                            "nav_from" to "list"
                        )
                    }
                }
                R.id.mContentTv -> {
                    requireProfileComplete(activity) {
                        ARouter.getInstance().build("/userCenter/dynamicDetail")
                            .withSerializable("dynamic_info", dynamicResp as Serializable)
                            .navigation()
                    }
                }
                R.id.mLikeLl -> {
                    requireProfileComplete(activity) {
                        // Sends the opposite of the current likeType, 0 when it is 1 and 1
                        // otherwise. onLikeSucceeded receives that value back.
                        presenter.uploadFeedMedia(
                            dynamicResp.id,
                            1,
                            if (dynamicResp.likeType == 1) 0 else 1,
                            position
                        )
                    }
                }
                R.id.mCommentLl -> {
                    requireProfileComplete(activity) {
                        showCommentDialog(view, position)
                    }
                }
                R.id.mShareLl -> {
                }
                else -> {
                }
            }
        }
    }

    /**
     * Undoes a page advance, so the next load-more requests the same page again. Example: a
     * request for page 3 leaves currentPage at 2, and the next end=1 event asks for 3 again. Page
     * 0 is left as is, and the bus is told verified=false.
     */
    override fun showLoading2() {
        if (currentPage != 0) currentPage--
        Bus.send(
            AccountStatus(
                verified = false,
                vip = false,
                label = "recommend"
            )
        )
    }

    /**
     * On each global layout, the visible frame height is divided by the decor view height. Above
     * 0.8, the keyboard counts as hidden and any open comment dialog is dismissed. Example: 1700
     * of 2000 gives 0.85 and dismisses, while 1100 of 2000 gives 0.55 and keeps the dialog.
     */
    override fun initData(savedInstanceState: Bundle?) { //监听键盘弹起和收起
        activity?.let { activity ->
            activity.window.decorView
                .viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val r = Rect()
                        activity.window.decorView.getWindowVisibleDisplayFrame(r)
                        val keyboardHeight = r.bottom - r.top
                        val screenHeight = activity.window.decorView.height
                        if (lastKeyboardHeight != screenHeight - keyboardHeight) {
                            if (keyboardHeight / screenHeight.toDouble() > 0.8) {
//键盘收起
                                dialog?.dismiss()
                            }
                        }
                    }
                })
        }
        setupRecyclerView()
        observeRefreshEvents()
    }

    /**
     * Adds one to the row's comment count, then resets the adapter with the same list to redraw
     * it.
     */
    override fun onCommentSucceeded(result: String, position: Int) {
        activity?.toast("评论成功")
        mAdapter.data.let {
            val dynamicResp = it[position]
            dynamicResp.comments = mAdapter.data[position].comments + 1
            mAdapter.setNewData(it)
        }
    }

    /**
     * likeType 1 adds a like and any other value removes one. The new likeType is stored so the
     * next tap toggles back.
     */
    override fun onLikeSucceeded(result: String, position: Int, likeType: Int) {
        mAdapter.data.let {
            val dynamicResp = it[position]
            dynamicResp.likes =
                mAdapter.data[position].likes + if (likeType == 1) 1 else -1
            dynamicResp.likeType = likeType
            mAdapter.setNewData(it)
        }
    }

    override fun onDataLoaded(result: List<DynamicResp>) {
        if (currentPage == 0) {
            mAdapter.setNewData(result)
            result.size
        } else {
            // An empty later page steps currentPage back, so repeated load-more requests retry
            // that page.
            if (result.isEmpty()) currentPage--
            mAdapter.addData(result)
        }
        // vip is true when fewer than 10 items came back, which marks a short page. Example: 7
        // results give vip=true.
        Bus.send(
            AccountStatus(
                verified = true,
                vip = result.size < 10,
                label = "recommend"
            )
        )
    }

    override fun getLayoutId() = R.layout.fragment_nearby_group_dynamic

    /**
     * Builds the injection component with CommunityApiModule and injects this fragment, then binds
     * the presenter's view to it.
     */
    override fun initViews() {
        ActivityComponent.builder().setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build()
            .inject(this)
        presenter.mView = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
