/*
 * Shows pending join requests from the mutable list that also backs the ArrayAdapter, so removing
 * an entry from futures shrinks the rows the adapter counts. The accept and refuse buttons call
 * the request's own accept or refuse with an empty message and a callback from done. On success,
 * that callback drops the request and redraws.
 */
package com.renvotix.recommend.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import com.tencent.imsdk.TIMCallBack
import com.renvotix.recommend.R
import com.renvotix.recommend.model.GroupFuture

/**
 * Join requests: who asks to join which group and why, with accept and refuse; a decided request
 * leaves the list.
 */
class GroupFutureAdapter(context: Context, private val resource: Int, private val futures: MutableList<GroupFuture>) :
    ArrayAdapter<GroupFuture>(context, resource, futures) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val future = futures[position]
        val item = future.futureItem
        view.findViewById<TextView>(R.id.mNameTv).text = future.name
        view.findViewById<TextView>(R.id.mDescriptionTv).text = "申请加入 " + item.groupId
        view.findViewById<TextView>(R.id.mRemarkTv).text = item.requestMsg
        view.findViewById<View>(R.id.mAcceptTv).setOnClickListener { item.accept("", done(future, "已同意")) }
        view.findViewById<View>(R.id.mRefuseTv).setOnClickListener { item.refuse("", done(future, "已拒绝")) }
        return view
    }

    private fun done(future: GroupFuture, text: String) = object : TIMCallBack {
        override fun onSuccess() {
            // Removal is by the object captured at click time, not by position, so rows that
            // shifted after an earlier removal do not change which request goes.
            futures.remove(future)
            notifyDataSetChanged()
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        // On failure the request stays in the list, and its buttons keep working.
        override fun onError(code: Int, desc: String?) {
            Toast.makeText(context, "操作失败$desc", Toast.LENGTH_SHORT).show()
        }
    }
}
