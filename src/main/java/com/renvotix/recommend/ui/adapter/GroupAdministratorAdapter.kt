/*
 * Feeds an expandable list from two parallel lists: groupNames gives the headings and
 * groupMembers[i] the members under heading i, so the two must keep the same order. setData swaps
 * both lists at once and redraws. Headings are plain padded text views, and members are rows from
 * item_group_administrator. Each row's click hands its member to the optional listener.
 */
package com.renvotix.recommend.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.welrevan.ktl.provider.data.Member
import com.renvotix.recommend.R

/**
 * The group's owner and administrators under their headings; a tap on a member is reported to the
 * listener.
 */
class GroupAdministratorAdapter(
    private val context: Context, private var groupNames: List<String>, private var groupMembers: List<List<Member>>,
    private val listener: ((Member) -> Unit)?
) : BaseExpandableListAdapter() {

    fun setData(groupNames: List<String>, groupMembers: List<List<Member>>) {
        this.groupNames = groupNames
        this.groupMembers = groupMembers
        notifyDataSetChanged()
    }

    override fun getGroupCount() = groupNames.size

    /**
     * A heading with no member list at its index counts as having no children. For example, three
     * names and two member lists give 0 for heading 2.
     */
    override fun getChildrenCount(groupPosition: Int) = groupMembers.getOrNull(groupPosition)?.size ?: 0

    override fun getGroup(groupPosition: Int) = groupNames[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int) = groupMembers[groupPosition][childPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * Ids are only the child's index, so children under different headings share ids.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made with
        // its padding.
        val view = convertView as? TextView ?: TextView(context).also { it.setPadding(24, 16, 24, 16) }
        view.text = groupNames[groupPosition]
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_group_administrator, parent, false)
        val member = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.mNameTv).text = member.nickName
        // Role 2 gets the owner label; every other role gets the administrator label.
        view.findViewById<TextView>(R.id.mPostTv).text = if (member.role == 2) "群主" else "管理员"
        // Set on each bind, so a recycled row reports the member it now shows.
        view.setOnClickListener { listener?.invoke(member) }
        return view
    }
}
