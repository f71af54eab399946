/*
 * Lets the user edit a group's name, HTML description, map location and detail address, then
 * submits the changes through the injected presenter. initData reads the group passed under
 * "data", fills the form and wires the clicks. The location field and the description field open
 * other screens, and their results come back in onActivityResult under request codes 1001 and
 * 1002. The save button validates the form and copies it into one request object, which
 * onUpdateSuccess later hands back to the caller.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.search.core.PoiInfo
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.GroupDetailResp
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.EditGroupInfoReq
import com.renvotix.recommend.group.GroupInfoPresenter
import com.renvotix.recommend.group.view.GroupInfoView
import kotlinx.android.synthetic.main.activity_edit_club_info.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import java.io.Serializable

class EditGroupInfoActivity : BaseMvpActivity<GroupInfoPresenter>(), View.OnClickListener,GroupInfoView {


    /**
     * Loaded from the group in initData and replaced when an address is picked; the save handler
     * reads whatever value is current.
     */
    var longitude: Double = 0.0
        private set
    var latitude: Double = 0.0
        private set
    /**
     * Built in initData; onUpdateSuccess returns this same object, so it must be initialised
     * before any update result arrives.
     */
    private lateinit var updateClubInfoReq: EditGroupInfoReq
    var groupDetail: GroupDetailResp? = null
        private set
    var address: String = ""
        private set
    /**
     * Starts at 1 and is overwritten by the group's categoryType; it only selects the label
     * wording in initData.
     */
    private var categoryType:Int = 1

    companion object {}
    override fun getLayoutId() = R.layout.activity_edit_club_info

    override fun onUpdateSuccess(result: String) {
        toast("修改成功")

        // 返回上一个页面
        val intent = Intent()
        // Sends back the request object as filled at save time, so the caller receives the edited
        // values under "new_data" with result code 1002.
        intent.putExtra("new_data",updateClubInfoReq as Serializable?)
        setResult(1002, intent)

        finish()
    }

    override fun initView() {
        ActivityComponent.builder()
                .setBaseComponent(activityComponent)
                .setDataModule(CommunityApiModule())
                .build()
                .inject(this)
        // Runs after inject, which supplies mPresenter; the presenter is then given this activity
        // as its GroupInfoView.
        mPresenter.mView = this
    }

    override fun initData(bundle: Bundle?) {
        groupDetail = intent.getSerializableExtra("data") as GroupDetailResp?

        updateClubInfoReq = EditGroupInfoReq("","","","",longitude,latitude)

        mGroupAddressEt.onClick(this)
        mDescFl.onClick(this)

        mHeaderBar.rightView.text = "保存"
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        mHeaderBar.rightView.onClick {
            val clubName =  mGroupNameEt.text.toString().trim()
            val clubIntro =  mDescRe.html
            val clubAddress = address
            val clubAddressDetail =  mClubDetailAddressEt.text.toString().trim()
            // The checks run in order and only the first failure is shown; for example, an empty
            // name together with an empty location reports only the name.
            val hint = when {
                clubName.isEmpty() -> "俱乐部名称不能为空"
                clubIntro.isNullOrEmpty() -> "俱乐部简介不能为空"
                clubAddress.isEmpty() -> "俱乐部位置不能为空"
                clubAddressDetail.isEmpty() -> "俱乐部详细地址不能为空"
                else -> null
            }
            if (hint != null) {
                toast(hint)
                return@onClick
            }

            //开始申请
            updateClubInfoReq.groupName = clubName
            updateClubInfoReq.description = clubIntro
            updateClubInfoReq.address = address
            updateClubInfoReq.detailAddress = clubAddressDetail
            // Coordinates come from the last address picked in this screen, else the group's own.
            updateClubInfoReq.longitude = longitude
            updateClubInfoReq.latitude = latitude

            // 调接口
            groupDetail?.apply {
                mPresenter.updateGroupInfo(groupId,updateClubInfoReq.toJson2())
            }
        }
        mDescRe.setEditorFontSize(14)
        mDescRe.setEditorFontColor(Color.BLACK)
        mDescRe.setPadding(0, 0, 0, 0)
        mDescRe.setPlaceholder("请输入简介信息...")
        mDescRe.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // Typing in the editor is off; the description is changed only through the rich-text
        // screen opened from mDescFl.
        mDescRe.setInputEnabled(false)

        groupDetail?.apply {
            mGroupNameEt.setText(groupName)
            mDescRe.setHtml(description)
            // Shows a fixed status text instead of the address name, which is kept in the address
            // field.
            mGroupAddressEt.text = "已定位"
            this@EditGroupInfoActivity.address = address
            this@EditGroupInfoActivity.longitude = longitude
            this@EditGroupInfoActivity.latitude = latitude
            mClubDetailAddressEt.setText(detailAddress)
            this@EditGroupInfoActivity.categoryType = categoryType

            // Values 1, 2 and 3 choose community, club or association wording; any other value
            // leaves the layout's own labels.
            when(this@EditGroupInfoActivity.categoryType) {
                1 -> {

                    mGroupNameTv.setText("社群名称")
                    mGroupIntroTv.setText("社群简介")
                    mGroupAddressTv.setText("社群位置")
                    mGroupDetailAddressLabel.setText("社群地址")
                }
                2 -> {

                    mGroupNameTv.setText("俱乐部名称")
                    mGroupIntroTv.setText("俱乐部简介")
                    mGroupAddressTv.setText("俱乐部位置")
                    mGroupDetailAddressLabel.setText("俱乐部地址")
                }
                3 -> {

                    mGroupNameTv.setText("商协会名称")
                    mGroupIntroTv.setText("商协会简介")
                    mGroupAddressTv.setText("俱乐部位置")
                    mGroupDetailAddressLabel.setText("俱乐部地址")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the address picker; only result code 2001 with data is applied, and anything
        // else keeps the earlier address and coordinates.
        if (requestCode == 1001 && resultCode == 2001 && data != null) {
            val poiInfo = data.getParcelableExtra("select_address") as PoiInfo
            address = poiInfo.name
            mGroupAddressEt.text = "已定位"
            longitude = poiInfo.location.longitude
            latitude = poiInfo.location.latitude

        } else if (requestCode == 1002 && resultCode == 2001) {
            mDescRe.html = data?.getStringExtra("content")
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mGroupAddressEt->startActivityForResult<ChangeAddressActivity>(1001)

            // Passes the current HTML so the editor starts from it, and uses request code 1002 to
            // match onActivityResult.
            R.id.mDescFl->ARouter.getInstance().build("/activity/richText")
                    .withString("content", mDescRe.html)
                    .withBoolean("hide_pic",true)
                    .navigation(this, 1002)
        }
    }
}
