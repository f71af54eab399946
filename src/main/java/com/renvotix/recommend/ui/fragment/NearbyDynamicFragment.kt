/*
 * Shows a paged list of dynamic posts in a RecyclerView, loaded through the injected presenter and
 * returned through the NearbyDynamicView callbacks. initData uses the presenter that initViews
 * injects and attaches, so injection has to come first. Paging is driven by LabeledRange events on
 * the bus labelled "recommend", and each loaded batch answers with an AccountStatus event. Comment
 * and like results patch the affected row in the adapter's own list and resubmit it.
 */
package com.renvotix.recommend.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.onekeyshare.OnekeyShare
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.CommentReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.model.AccountStatus
import com.welrevan.ktl.provider.model.LabeledRange
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.recommend.R
import com.renvotix.recommend.group.DynamicPagePresenter
import com.renvotix.recommend.presenter.view.NearbyDynamicView
import com.renvotix.recommend.ui.adapter.PersonageDynamicAdapter
import kotlinx.android.synthetic.main.fragment_nearby_dynamic.*
import org.jetbrains.anko.toast
import java.io.Serializable

class NearbyDynamicFragment : BaseMvpFragment<DynamicPagePresenter>(), NearbyDynamicView {
    internal lateinit var adapter: PersonageDynamicAdapter
    /**
     * Zero-based page index; 0 replaces the list and higher values append. Bus events set it, and
     * onDataLoaded steps it back when a later page comes back empty.
     */
    var page = 0

    /**
     * page current page
     * pageSize 数据条数
     */
    var pageSize = 10

    companion object {
        fun newInstance(param1: String, param2: String): NearbyDynamicFragment {
            return NearbyDynamicFragment()
        }
    }

    /**
     * KeyboardVisibilityListener compares this with the gap between the decor height and the
     * visible frame.
     */
    var keyboardHeight = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby_dynamic
    }

    override fun initViews() {
        ActivityComponent.builder()
                .setBaseComponent(activityComponent)
                .setDataModule(CommunityApiModule())
                .build().inject(this)
        presenter.attachView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val orientation = LinearLayoutManager.VERTICAL
        adapter = PersonageDynamicAdapter()
        this.mRecyclerView.layoutManager = LinearLayoutManager(context, orientation, false)
        adapter.bindToRecyclerView(mRecyclerView)
        // The first load uses page 0, so onDataLoaded replaces rather than appends.
        presenter.loadDynamicPage(page, pageSize)
        adapter.showMore = false
        adapter.setOnItemChildClickListener(ItemChildClickListener(this))
        // A tap on a whole row opens the detail route with that row's item, but only through the
        // profile check.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            requireProfileComplete(activity) {
                ARouter.getInstance().build("/userCenter/dynamicDetail")
                        .withSerializable("dynamic_info", baseAdapter.data[position] as Serializable)
                        .navigation()
            }

        }

        activity?.let {
            // Runs on every layout pass of the window, so an open comment dialog can react to
            // changes in the visible area.
            it.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(it, this))
        }
        observeRefreshEvents()
    }

    /**
     * Holds the most recent comment dialog; each showCommentDialog call replaces it.
     */
    internal var commentDialog: Dialog? = null
    private fun getScreenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Index 1 of getLocationOnScreen is the view's top edge in screen coordinates.
        return location[1]
    }

    internal fun showShareDialog() {
        val share = OnekeyShare()
        share.disableSSOWhenAuthorize()
        share.setTitle("示例应用")
        share.setTitleUrl("https://download.example/app")
        share.setText("示例应用，商界佳作")
        share.setImageUrl("http://cdn.example/images/article/bg_20181023154231.jpg")
        share.setUrl("https://download.example/app")
        share.setComment("我是测试评论文本")
        share.setSite(getString(R.string.app_name))
        share.setSiteUrl("https://download.example/app")
        share.show(activity)
    }

    fun showCommentDialog(commentView: View, position: Int) {
        // Captured before the dialog shows, while the tapped button is still at its place in the
        // list.
        val screenYx = getScreenY(commentView)
        val viewH = commentView.height
        commentDialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        commentDialog!!.setContentView(R.layout.dialog_comment)
        commentDialog!!.show()
        // The 300 ms delay lets the dialog lay out before its comment layout's screen position is
        // read.
        DelayHandler().postDelayed({
            /**
             * 偏移量 = 按钮Y轴坐标 -（伸缩布局Y轴坐标 - 按钮高度）
             */
            val scrollH = screenYx - (getScreenY(commentDialog!!.findViewById<LinearLayout>(R.id.dialog_layout_comment)) - viewH)
            mRecyclerView.smoothScrollBy(0, scrollH)
        }, 300)

        val commitBtn = commentDialog?.findViewById<Button>(R.id.mCommentBtn)
        val contentEdt = commentDialog?.findViewById<EditText>(R.id.mContentEt)
        // Ties the button's enabled state to the field holding text. contentEdt!! requires the
        // dialog layout to contain mContentEt.
        commitBtn?.bindButtonEnabled(contentEdt!!) {
            contentEdt.text.toString().isNotEmpty()
        }
        commitBtn?.setOnClickListener {
            val content = contentEdt?.text.toString()
            if (content.isEmpty()) {
                activity?.toast("评论内容不能为空")
                return@setOnClickListener
            }
            // The dialog closes before the request is sent. The position is passed along, and
            // onCommentSuccess uses a position to pick the row.
            commentDialog?.dismiss()
            val d = adapter.data[position] as DynamicResp
            presenter.uploadDynamicJson(
                    CommentReq(
                            d.id,
                            1,
                            content
                    ).toJson2(), position)
        }
    }

    override fun onCommentSuccess(result: String, position: Int) {
        activity?.toast("评论成功")
        val d = adapter.data
        // Changes the adapter's own list in place, then hands it back to setNewData so the rows
        // redraw.
        d[position].comments = d[position].comments + 1
        adapter.setNewData(d)
    }

    override fun onLikeResult(result: String, position: Int, likeType: Int) {
        val d = adapter.data
        // likeType 1 adds a like (12 becomes 13), and any other value removes one (12 becomes 11).
        // Storing likeType makes the next tap send the opposite value.
        d[position].likes = d[position].likes + if (likeType == 1) 1 else -1
        d[position].likeType = likeType
        adapter.setNewData(d)
    }

    override fun onDataLoaded(result: List<DynamicResp>) {
        if (this.page == 0) {
            adapter.setNewData(result)
        } else {
            // An empty later page rolls the index back, e.g. page 3 returns nothing so page
            // becomes 2, and the next load-more asks for 3 again.
            if (result.isEmpty()) --this.page
            adapter.addData(result)
        }
        // The second flag is true when fewer than 10 items arrive (e.g. 7 gives true). This
        // compares against the literal 10, which matches the default pageSize.
        Bus.send(AccountStatus(true, result.size < 10, "recommend"))
    }

    /**
     * Only events with start 1 and label "recommend" count: end 0 reloads from page 0, end 1 loads
     * the next page, and other values are ignored. The subscription is registered under this
     * fragment.
     */
    private fun observeRefreshEvents() {
        Bus.observe<LabeledRange>()
                .subscribe {
                    if (it.start == 1 && it.label == "recommend") {
                        when (it.end) {
                            0 -> {
                                page = 0
                                presenter.loadDynamicPage(page, pageSize)
                            }
                            1 -> {
                                page = page + 1
                                presenter.loadDynamicPage(page, pageSize)
                            }
                        }
                    }
                }.registerInBus(this)
    }
}
