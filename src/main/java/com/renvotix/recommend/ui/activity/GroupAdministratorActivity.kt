/*
 * Lists a group's owner and its administrators in an ExpandableListView with two sections, and
 * opens a member picker to add administrators. initData reads the group's "identify", binds an
 * adapter to empty lists and asks the presenter for the group users. onGroupUsersLoaded rebuilds
 * the headers and member lists, passes them to the adapter and expands every section. A return
 * from GroupMemberActivity with result 2001 repeats the same request, and section headers cannot
 * be collapsed.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.GroupUserResp
import com.welrevan.ktl.provider.data.Member
import com.renvotix.recommend.R
import com.renvotix.recommend.group.GroupAdministratorPresenter
import com.renvotix.recommend.group.view.GroupAdministratorView
import com.renvotix.recommend.ui.adapter.GroupAdministratorAdapter
import kotlinx.android.synthetic.main.activity_group_administrator.*
import org.jetbrains.anko.startActivityForResult

class GroupAdministratorActivity: BaseMvpActivity<GroupAdministratorPresenter>(), View.OnClickListener, GroupAdministratorView {

    lateinit var mAdapter: GroupAdministratorAdapter
    /**
     * Parallel with groupMembers: the header at index i belongs to the member list at index i, and
     * both lists go to the adapter.
     */
    private val groupNames = ArrayList<String>()
    private val groupMembers = mutableListOf<List<Member>>()
    /**
     * Group identifier from the intent, used for both the user query and the member picker.
     */
    private var identify = ""

    companion object {

    }

    override fun initData(savedInstanceState: Bundle?) {
        identify = intent.getStringExtra("identify")

        // Creates the adapter before the load starts, because onGroupUsersLoaded calls
        // mAdapter.setData; the expand loop here runs zero times because the lists are still
        // empty.
        showGroupOwner()
        presenter.getGroupUsers(identify, 0, 0, 20)


        mAddAdministratorLcv.onClick(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_group_administrator

    override fun initView() {
        ActivityComponent.builder().setBaseComponent(activityComponent)
                .setDataModule(
                        CommunityApiModule()
                )
                .build().inject(this)
        presenter.attachView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful add in the picker triggers a full reload, which clears and rebuilds both
        // sections.
        if (requestCode == 1001 && resultCode == 2001) {
            presenter.getGroupUsers(identify, 0, 0, 20)
        }
    }

    override fun onClick(p0: View?) {// 添加管理员
        when (p0?.id) {
            R.id.mAddAdministratorLcv->{
                startActivityForResult<GroupMemberActivity>(1001, "identify" to identify, "nav_from" to "add_administrator")
            }
        }
    }

    override fun onGroupUsersLoaded(result: GroupUserResp) {
        // An empty member list leaves the sections that are already shown unchanged.
        if (result.memberList.isEmpty()) {

        } else {
            // Cleared first so that a reload after adding an administrator does not append a
            // second pair of sections.
            groupNames.clear()
            groupMembers.clear()

            groupNames.add("")
            // The count subtracts one from the total, so a total of 4 shows 3 in front of "/10".
            groupNames.add("${result.total - 1}/10)")
            val list = ArrayList<Member>()
            val list1 = ArrayList<Member>()
            result.memberList.forEach {
                // Role 2 goes to the first section and every other role to the second, whatever
                // the order of the response.
                if (it.role == 2) {
                    //圈主
                    list.add(it)
                } else {
                    // 管理员
                    list1.add(it)
                }
            }
            groupMembers.add(list)
            groupMembers.add(list1)

            mAdapter.setData(groupNames, groupMembers)
            (0 until groupNames.size).forEach { position->
                mAdministratorCel.expandGroup(position)
            }
        }
    }

    private fun showGroupOwner() {
        mAdministratorCel.setGroupIndicator(null)
        mAdapter = GroupAdministratorAdapter(this, groupNames, groupMembers, null)
        mAdministratorCel.setAdapter(mAdapter)

        //设置一级item的点击事件
        mAdministratorCel.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            // Returning true consumes the tap, so the sections expanded in code stay open.
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
                //返回true表示拦截点击事件，不让其展开或关闭
                return true
            }
        })

        (0 until groupNames.size).forEach {
            mAdministratorCel.expandGroup(it)
        }
    }
}
