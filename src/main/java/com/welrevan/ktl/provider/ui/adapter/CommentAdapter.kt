/*
 * Keeps its own copy of the comments, which the expandable list reads as groups with their reply
 * lists as children; setData, addData, updateItem and addReply change that copy and redraw the
 * list.
 */
package com.welrevan.ktl.provider.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.provider.R
import com.welrevan.ktl.provider.data.CommentResp
import com.welrevan.ktl.provider.data.ReplyResp

/**
 * Comments as groups, each with its replies as children; a tap on a comment's like row goes to the
 * listener with the comment's position.
 */
class CommentAdapter(private val context: Context, data: MutableList<CommentResp>?, private val listener: OnCommentClickListener) : BaseExpandableListAdapter() {
    interface OnCommentClickListener {
        fun onClick(v: View?, position: Int)
    }

    /**
     * Copies the given list, so a null list starts empty and later changes to the caller's list do
     * not show.
     */
    private val comments = ArrayList<CommentResp>(data.orEmpty())

    fun setData(list: List<CommentResp>) {
        comments.clear()
        comments.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<CommentResp>) {
        comments.addAll(list)
        notifyDataSetChanged()
    }

    fun updateItem(item: CommentResp?, position: Int) {
        // A null item leaves the comment as it was but still redraws.
        item?.let { comments[position] = it }
        notifyDataSetChanged()
    }

    fun addReply(reply: ReplyResp, position: Int) {
        // Builds a new list of the old replies plus the new one and stores it back, so a comment
        // with no replies gets a one-item list.
        comments[position].replyList = comments[position].replyList.orEmpty() + reply
        notifyDataSetChanged()
    }

    override fun getGroupCount() = comments.size

    /**
     * A null reply list counts as no children.
     */
    override fun getChildrenCount(groupPosition: Int) = comments[groupPosition].replyList.orEmpty().size

    override fun getGroup(groupPosition: Int) = comments[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int) = comments[groupPosition].replyList[childPosition]

    /**
     * Ids are just positions, which is why hasStableIds reports false.
     */
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Reuses the row view when given; every field and the click listener are set again,
        // because a reused row may have shown another comment.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
        val comment = comments[groupPosition]
        view.findViewById<TextView>(R.id.mNameTv).text = comment.realName
        view.findViewById<TextView>(R.id.mContentTv).text = comment.content
        view.findViewById<TextView>(R.id.mLikeTv).text = comment.likeTotal.toString()
        // A likeType of 1 shows the liked icon; any other value shows the plain one.
        view.findViewById<ImageView>(R.id.mLikeIv).setImageResource(if (comment.likeType == 1) R.mipmap.ic_has_praise else R.mipmap.ic_praise)
        Glide.with(context).load(comment.headUrl).apply(RequestOptions().placeholder(R.mipmap.ic_default_header).transform(CircleCrop()))
                .into(view.findViewById(R.id.mHeadIv))
        view.findViewById<View>(R.id.mChildLikeLl).setOnClickListener { listener.onClick(it, groupPosition) }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false)
        val reply = getChild(groupPosition, childPosition)
        // A reply reads as the name, a full-width colon, then its text.
        view.findViewById<TextView>(R.id.mContentTv).text = "${reply.realName}：${reply.content}"
        return view
    }
}
