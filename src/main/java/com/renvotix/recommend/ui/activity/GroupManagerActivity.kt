/*
 * Group management menu that takes the group detail and the group identify from the starting
 * intent. Each clicked entry opens a different screen with those values: edit info (started for a
 * result), administrator management, or creating a group dynamic. The administrator entry is
 * visible only when the cached role for this group is Owner.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import android.view.View
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.provider.data.GroupDetailResp
import com.tencent.imsdk.TIMGroupMemberRoleType
import com.renvotix.recommend.R
import com.renvotix.recommend.model.GroupInfo
import kotlinx.android.synthetic.main.activity_group_manager.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * description : 群管理
 * 数据从上个界面带过来
 */
class GroupManagerActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code passed when EditGroupInfoActivity is started for a result.
         */
        private const val REQUEST_CODE = 1001
    }

    private var groupDetail: GroupDetailResp? = null
    private var identify: String = ""
    override fun getLayoutId() = R.layout.activity_group_manager

    /**
     * Routes clicks by view id; ids without a branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mInfoManagerLcv -> {
                // With no group detail from the intent, this click does nothing.
                groupDetail?.let {
                    startActivityForResult<EditGroupInfoActivity>(REQUEST_CODE, "data" to it)
                }
            }

            R.id.mManagerMemberLcv -> {
                startActivity<GroupAdministratorActivity>("identify" to identify)
            }

            R.id.mDynamicManageLcv -> {
                // category_type is null when no group detail was passed.
                startActivity<CreateGroupDynamicActivity>("action" to "public", "category_type" to groupDetail?.categoryType,
                        "identify" to identify)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mInfoManagerLcv.onClick(this@GroupManagerActivity)
        mManagerMemberLcv.onClick(this@GroupManagerActivity)
        mGroupMemberManagerLcv.onClick(this@GroupManagerActivity)
        mDynamicManageLcv.onClick(this@GroupManagerActivity)

        // The caller must supply the "identify" extra, because the field is non-null.
        identify = intent.getStringExtra("identify")
        // The cast is to a nullable type, so a missing "data" extra leaves groupDetail null.
        groupDetail = intent.getSerializableExtra("data") as GroupDetailResp?
        val role = GroupInfo.getInstance().getRole(identify)
        // The role is read from GroupInfo's cache when the screen is created, so a role change
        // takes effect only when the screen is opened again.
        mManagerMemberLcv.setVisible(role == TIMGroupMemberRoleType.Owner)
    }
}
