/*
 * Shows one post, passed in the intent as a serialized DynamicResp, with its author, pictures,
 * text, time, distance and like state, and below it a paged comment list whose groups are all kept
 * expanded. The activity is the CommentView for CommentPresenter: taps and dialog buttons call
 * presenter methods, and the show* overrides take the results and update the adapter, commentList
 * or the post's like icon. Both input dialogs, for a new comment and for a reply, are stored in
 * the shared dialog field. A global layout listener closes the current dialog when the visible
 * window grows back. Paging state lives in pageIndex and commentList; showComments replaces them
 * on page 0 and appends to them afterwards.
 */
package com.renvotix.usercenter.ui.activity

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.common.utils.date.DateUtils
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.formatDistance
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.CommentExpandableListView
import com.welrevan.ktl.baselibrary.widgets.MultiImageView
import com.welrevan.ktl.provider.data.CommentReq
import com.welrevan.ktl.provider.data.CommentResp
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.ReplyReq
import com.welrevan.ktl.provider.data.ReplyResp
import com.welrevan.ktl.provider.ui.adapter.CommentAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.CommentPresenter
import com.renvotix.usercenter.view.CommentView
import org.jetbrains.anko.startActivity

import java.util.Date

class DynamicDetailActivity : BaseMvpActivity<CommentPresenter>(), View.OnClickListener ,
    OnLoadMoreListener
    ,CommentView {
   override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_detail
    }

   // Assigned only in setupCommentList; showComments, showCommentResult and showDeleteResult use
   // it, so it must be built before any of them runs or the lateinit access throws.
   lateinit var  mAdapter: CommentAdapter
    lateinit var  emptyView: View
    lateinit var  errorView: View

    // Read once from the "dynamic_info" extra in initData; several paths dereference it with !!,
    // so a missing extra makes them throw.
    var dynamicInfo: DynamicResp? = null
        private set
    // Zero-based page counter: 0 means the first page, which showComments uses to choose between
    // replacing the list and appending to it.
    private var pageIndex = 0
    private var pageSize = 10
    // Mirrors the post's own like state; the praise click sends its opposite as the new likeType.
    private var isLiked: Boolean = false
    // Holds only the most recently opened dialog, so the keyboard listener and the reply button
    // act on that one.
    private var dialog: Dialog? = null
    var commentList: MutableList<CommentResp>? = null
        private set
    // Trimmed reply text kept after sending, because showDeleteResult reads it to build the local
    // reply; a second send before that result arrives replaces it.
    var content: String = ""

    var imageList: List<String> = ArrayList()
        private set

    // Returns the view's top edge in screen coordinates, index 1 of getLocationOnScreen's x/y
    // pair, so rows and dialog layouts can be compared directly.
    private fun getViewY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    val keyboardHeight = -1

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(this@DynamicDetailActivity)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    // Requires commentList to be non-null, since it is dereferenced with !! while expanding
    // groups; initData sets it to an empty list just before calling this.
    private fun setupCommentList() {
        mPresenter.loadComments(dynamicInfo?.id!!, 1, pageIndex, pageSize)
        findViewById<CommentExpandableListView>(R.id.mCommentCel).setGroupIndicator(null)
        mAdapter = CommentAdapter(this, commentList, object : CommentAdapter.OnCommentClickListener {
            override fun onClick(v: View?, position: Int) {
                if (v?.id == R.id.mChildLikeLl) {
                    // Toggles a comment's like: a likeType of 1 sends 0, anything else sends 1,
                    // with type 2 and the row position so showCommentResult can update that row.
                    mPresenter.loadCommentSummary(commentList!![position].id, 2, if (commentList!![position].likeType == 1) 0 else 1, position)
                }
            }
        })
        findViewById<CommentExpandableListView>(R.id.mCommentCel).setAdapter(mAdapter)
        for (i in commentList!!.indices) {
            findViewById<CommentExpandableListView>(R.id.mCommentCel).expandGroup(i)
        }

        // Returning true marks the group click as handled, so the list does not collapse the
        // group; the tap only opens the reply dialog for that comment.
        findViewById<CommentExpandableListView>(R.id.mCommentCel).setOnGroupClickListener { parent, v, groupPosition, id ->
            if (!parent.isGroupExpanded(groupPosition)) {
            }
            showReplyDialog(parent, groupPosition)
            return@setOnGroupClickListener true
        }

        findViewById<CommentExpandableListView>(R.id.mCommentCel).setOnChildClickListener(ChildClickNoOpListener)
    }
    // Returns false for every child click, leaving child taps unhandled.
    private object ChildClickNoOpListener : ExpandableListView.OnChildClickListener  {

        override fun onChildClick(
            parent: ExpandableListView?,
            v: View?,
            groupPosition: Int,
            childPosition: Int,
            id: Long
        ): Boolean {
            return false
        }
    }
    // Order matters: commentList is created before setupCommentList, which builds mAdapter, and
    // the listeners and views below rely on both.
    override fun initData(savedInstanceState: Bundle?) {
        dynamicInfo = intent.getSerializableExtra("dynamic_info") as DynamicResp?
        findViewById<LinearLayout>(R.id.mCommentLl).onClick(this)
                findViewById<LinearLayout>(R.id.mPraiseLl).onClick(this)
                findViewById<ImageView>(R.id.mHeadIv).onClick(this)
        findViewById<MultiImageView>(R.id.mMultiImageView).onClick(this)
        initRefresh()
        emptyView = createEmptyView(this) { findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh() }
        errorView = createErrorView(this) { findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh() }
        commentList = ArrayList()
        setupCommentList()
        // Closes the dialog when most of the window is visible again, meaning the keyboard is
        // gone; e.g. decor height 2000 and visible 1700 gives 0.85 > 0.8 and the dialog closes,
        // while visible 1100 gives 0.55 and it stays.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                window.decorView.getWindowVisibleDisplayFrame(r)
                val visibleHeight = r.bottom - r.top
                val height = window.decorView.height
                if (keyboardHeight != height - visibleHeight) {
                    if (visibleHeight / height.toDouble() > 0.8) {
                        dialog?.dismiss()
                    }
                }
            }
        })
        if (dynamicInfo != null) {
            // 头像
            Glide.with(this).load(dynamicInfo!!.headUrl).apply(RequestOptions().placeholder(
                if(dynamicInfo!!.type==0) R.mipmap.ic_default_header else R.mipmap.ic_unit_default )
                .transform(CircleCrop()))
                .into(findViewById<ImageView?>(R.id.mHeadIv))
            // 图片
            val pics = dynamicInfo!!.picture
            // An empty picture string skips the grid; otherwise the comma-separated URLs become
            // imageList, and tapping an item opens the photo pager at that index.
            val picSize = pics.length
            if (picSize > 0) {
                imageList = CollectionCodec.instance.splitToList(dynamicInfo!!.picture, ",")!!
                findViewById<MultiImageView>(R.id.mMultiImageView).setList(imageList)
                findViewById<MultiImageView>(R.id.mMultiImageView).setOnItemClickListener(object : MultiImageView.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        startActivity<PhotoViewPagerActivity>("image_list" to imageList, "selected_position" to position)
                    }
                })
            }
             // 名称
            findViewById<TextView>(R.id.mNameTv).text = dynamicInfo!!.name
            if (dynamicInfo!!.type == 0) {
                findViewById<TextView>(R.id.mPostTv).text = dynamicInfo!!.companyName + dynamicInfo!!.postName
            } else {
                findViewById<TextView>(R.id.mPostTv).setVisible( false)
            }
            // 内容
            findViewById<TextView>(R.id.mContentTv).text = dynamicInfo!!.content
            findViewById<TextView>(R.id.mShareTv).text = "转发"
            findViewById<TextView>(R.id.mCommentTv).text = "评论"
            findViewById<TextView>(R.id.mLikeTv).text = "赞"

            // For the signed-in user's own personal post (type 0 and publisherId equal to the
            // stored user id), only the time is shown; every other post adds " · " and the
            // formatted distance.
            if (dynamicInfo!!.type == 0 && dynamicInfo!!.publisherId.toInt() == SharedPrefsHelper.instance.getInt("sp_user_id")) {
                findViewById<TextView>(R.id.mBaseInfoTv).text = DateUtils.formats.format(dynamicInfo!!.createTime)
            } else {
                findViewById<TextView>(R.id.mBaseInfoTv).text = DateUtils.formats.format(dynamicInfo!!.createTime) + " · " + formatDistance(dynamicInfo!!.distance)
            }
            isLiked = dynamicInfo!!.likeType == 1
            findViewById<ImageView>(R.id.mLikeIv).setImageResource(if (dynamicInfo!!.likeType == 0) R.mipmap.ic_praise else R.mipmap.ic_has_praise)
            mPresenter.loadComments(dynamicInfo!!.id, 1, pageIndex, pageSize)
        }
    }
    // Opens the reply dialog for the comment at position and scrolls the tapped row so it ends
    // just above the dialog's input layout. The dialog position is read 300 ms later, after it is
    // shown. E.g. row y=900, height=150, layout y2=1200: smoothScrollBy(900 - 1050 = -150) moves
    // the row down to top 1050, bottom 1200.
    fun showReplyDialog(commentView: View, position: Int) {
        val y = getViewY(commentView) //获取选中行的Y轴坐标
        val height = commentView.height //获取选中行的高度
        dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog?.setContentView(R.layout.dialog_comment)
        dialog?.show()
        object : Handler() {}.postDelayed({
            val handler = dialog!!.findViewById<LinearLayout>(R.id.dialog_layout_comment) //这里获取评论布局

            //这里获取布局的Y轴坐标
            val y2 = getViewY(handler)

            //滚动列表，让选中行显示在评论布局上方
            findViewById<CommentExpandableListView>(R.id.mCommentCel).smoothScrollBy(0, y - (y2 - height))
        }, 300)
        var mCommentBtn: Button? = dialog?.findViewById(R.id.mCommentBtn)
        var mContentEt: EditText? = dialog?.findViewById(R.id.mContentEt)
        mContentEt?.hint = "回复 " + commentList?.get(position)?.realName + "的评论"
        // The button is bound to the text field with a non-empty-text condition; the click handler
        // still checks again after trimming.
        mCommentBtn?.bindButtonEnabled(mContentEt!!) { !mContentEt.text.toString().isNullOrEmpty() }
        mCommentBtn?.setOnClickListener {
            val s = mContentEt?.text.toString()
            // Whitespace-only input trims to empty and is rejected with a toast, leaving the
            // dialog open.
            content = s.trim()
            if(content.isNullOrEmpty()){
                Toast.makeText(this@DynamicDetailActivity,"回复内容不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            dialog?.dismiss()
            // The reply targets the tapped comment: its id, composeId, composeType and fromUserId
            // go into the ReplyReq with the text, and position is passed along for
            // showDeleteResult.
            var commentResp = commentList!![position]
            var req = ReplyReq(content,commentResp.id,commentResp.composeId,commentResp.composeType,commentResp.fromUserId)
            mPresenter.loadCommentDetail(toJson2(req),position)
        }

    }

    // The page index is increased before the request, so the first load-more asks for page 1 and
    // showComments appends its results.
    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        pageIndex++
        mPresenter.loadComments(dynamicInfo?.id!!, 1, pageIndex, pageSize)
    }

    override fun showPraiseResult(result: String, position: Int) {
      Toast.makeText(this,"评论成功",Toast.LENGTH_SHORT).show()
    }

    // Position -1 stands for the post itself and updates only isLiked and the header icon. Any
    // other position updates that comment in place: likeTotal 4 with likeType 1 becomes 5, and
    // with 0 becomes 3.
    override fun showCommentResult(result: String, position: Int,likeType:Int) {
        if (position == -1) {
            isLiked = likeType == 1
            findViewById<ImageView>(R.id.mLikeIv).setImageResource(if (likeType == 0) R.mipmap.ic_praise else R.mipmap.ic_has_praise)
        } else {
            val commentResp = commentList?.get(position)
            commentResp?.likeType = likeType
            commentResp?.let { it.likeTotal = it.likeTotal + if (likeType == 1) 1 else -1 }
            mAdapter.updateItem(commentResp, position)
        }
    }

    // Ends both the refresh and load-more indicators whichever one started the request. Page 0
    // replaces commentList with the result object itself; later pages add to both the list and the
    // adapter.
    override fun showComments(result: MutableList<CommentResp>) {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
        if (pageIndex == 0) {
            commentList = result
            mAdapter.setData(result)
            if (result.isEmpty()) {
            }
        } else {
            commentList?.addAll(result)
            mAdapter.addData(result)
        }
        // Groups start collapsed in an ExpandableListView, so every group is expanded again after
        // each page to keep replies visible.
        for (i in commentList!!.indices) {
            findViewById<CommentExpandableListView>(R.id.mCommentCel).expandGroup(i)
        }
    }

    // Adds the reply locally rather than reloading: id 0, the stored user name, real name and user
    // id, the saved content and the current time in milliseconds, placed under the comment group
    // at position, which is then expanded.
    override fun showDeleteResult(result: String, position: Int) {
        Toast.makeText(this,"回复成功",Toast.LENGTH_SHORT).show()
        // 本地更新
        var replyResp = ReplyResp(0,SharedPrefsHelper.instance.getString2("sp_user_name"),SharedPrefsHelper.instance.getString2("sp_real_name"),
            content,Date().time,SharedPrefsHelper.instance.getInt("sp_user_id"))
        mAdapter.addReply(replyResp, position)
        findViewById<CommentExpandableListView>(R.id.mCommentCel).expandGroup(position)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCommentLl -> {
                run { showInputComment() }
            }
            R.id.mPraiseLl -> {
                    val id = dynamicInfo?.id
                    var type = 1
                    // Type 1 marks a like on the post itself, and position -1 sends the result to
                    // the header branch of showCommentResult.
                    run { mPresenter.loadCommentSummary(id!!, type, if (isLiked) 0 else 1, -1) }
            }
            R.id.mHeadIv -> {
                if (dynamicInfo != null) {
                    // Routes by post type: 0 opens the publisher's user home page with the id as
                    // an int, 3 opens club detail, 1 opens group detail, 2 opens the shangXie
                    // detail, and any other type leaves without navigating.
                    if (dynamicInfo!!.type == 0) {
                        ARouter.getInstance().build("/userCenter/homePage")
                                .withString("nav_from", "from_other")
                                .withInt("user_id", dynamicInfo?.publisherId!!.toInt()).navigation()
                    } else if (dynamicInfo!!.type == 3) {
                        ARouter.getInstance().build("/recommend/clubDetail")
                                .withString("club_group_id", dynamicInfo!!.publisherId).navigation()
                    } else {
                        var path = if(dynamicInfo!!.type==1) "/recommend/groupDetail" else "/recommend/shangXieDetail"
                        var key = if(dynamicInfo!!.type==1) "club_group_id" else "shang_xie_group_id"
                        if(dynamicInfo!!.type!=1&&dynamicInfo!!.type!=2){
                            return
                        }
                        ARouter.getInstance().build(path)
                                .withString(key, dynamicInfo!!.publisherId)
                                .withString("nav_from", "detail").navigation()
                    }
                }
            }
        }
    }
    // Opens the dialog for a new comment on the post; unlike the reply dialog it does not trim the
    // text, so only completely empty input is rejected.
    fun showInputComment(){
        dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog?.setContentView(R.layout.dialog_comment)
        dialog?.show()
        var mCommentBtn: Button? = dialog?.findViewById(R.id.mCommentBtn)
        var mContentEt: EditText? = dialog?.findViewById(R.id.mContentEt)
        mCommentBtn?.bindButtonEnabled(mContentEt!!) { !mContentEt.text.toString().isNullOrEmpty() }
        mCommentBtn?.setOnClickListener {
            val comment = mContentEt?.text.toString()
            if(comment.isNullOrEmpty()){
                Toast.makeText(this@DynamicDetailActivity,"评论内容不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Builds a CommentReq from the post id, type 1 and the raw text, and sends it as JSON
            // with position -1.
            var req = CommentReq(dynamicInfo?.id!!,1,comment)
            mPresenter.fetchCommentSummary(toJson2(req),-1)
        }
    }

    // Builds the Dagger component from the activity component and UserCenterApiModule to inject
    // mPresenter, then attaches this activity as its view; any presenter call made before this
    // runs would fail.
    override fun initView() {
        DaggerUserCenterComponent.builder().setAppComponent(mActivityComponent).setModule(UserCenterApiModule()).build().inject(this)
        mPresenter.view = this
    }

    companion object
}
