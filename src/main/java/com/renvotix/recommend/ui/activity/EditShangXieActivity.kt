/*
 * Lets a user edit a group's name, introduction, address and detail address and submit the changes
 * through the injected presenter. initData prefills the fields and coordinates from the
 * GroupDetailResp passed as "data". Tapping the address field opens ChangeAddressActivity, and its
 * result replaces the address text and coordinates. The header's right view checks the four
 * fields, copies them into updateGroupInfoReq and sends that request as JSON. onUpdateResult then
 * returns the same request to the caller and closes the screen.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.baidu.mapapi.search.core.PoiInfo
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.widgets.MaxLengthInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.welrevan.ktl.provider.data.GroupDetailResp
import com.tencent.qalsdk.service.QalService
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.EditGroupInfoReq
import com.renvotix.recommend.group.EditShangXiePresenter
import com.renvotix.recommend.group.view.EditShangXieView
import kotlinx.android.synthetic.main.activity_edit_shang_xie.*
import org.jetbrains.anko.startActivityForResult

class EditShangXieActivity: BaseMvpActivity<EditShangXiePresenter>(), View.OnClickListener, EditShangXieView {

    /**
     * Null when the "data" extra is missing; the fields then start blank and a valid submit sends
     * nothing, because the presenter call sits inside groupDetail?.let.
     */
    var groupDetail: GroupDetailResp? = null
    /**
     * Current coordinates, loaded from groupDetail in initData and overwritten when an address is
     * picked; they reach the request only at submit time.
     */
    var longitude = 0.0
    var latitude = 0.0

    /**
     * Created with empty strings in initData, filled on each valid submit, and handed back as the
     * activity result in onUpdateResult.
     */
    private lateinit var updateGroupInfoReq: EditGroupInfoReq


    companion object {

    }

    override fun initData(savedInstanceState: Bundle?) {
        groupDetail = intent.getSerializableExtra("data") as GroupDetailResp?
        updateGroupInfoReq = EditGroupInfoReq("", "", "", "", longitude, latitude)


        mShangXieAddressEt.onClick(this)

        mHeaderBar.rightView.apply {
            this.text = ""
            this.setTextColor(ContextCompat.getColor(this@EditShangXieActivity, R.color.text_dark))
            onClick {
                val name = mShangXieNameEt.text.toString().trim()
                val intro = mShangXieIntroEt.text.toString().trim()
                val address = mShangXieAddressEt.text.toString().trim()
                val detailAddress = mSxDetailAddressEt.text.toString().trim()

                // The when yields the message for the first empty field, which run below shows as
                // a toast; for example, a name "A" with an empty intro shows the intro message and
                // sends nothing.
                when {
                    name.isEmpty() -> "商协会名称不能为空"
                    intro.isEmpty() -> "商协会简介不能为空"
                    address.isEmpty() -> "商协会地址不能为空"
                    detailAddress.isEmpty() -> "商协会详细地址不能为空"
                    else -> {
                        updateGroupInfoReq.groupName = name
                        updateGroupInfoReq.description = intro
                        updateGroupInfoReq.address = address
                        updateGroupInfoReq.detailAddress = detailAddress
                        // Copied at submit rather than at construction because prefill and address
                        // picking both change the coordinates after the request is created.
                        updateGroupInfoReq.longitude = longitude
                        updateGroupInfoReq.latitude = latitude

                        groupDetail?.let { group->
                            presenter.updateGroupInfo(group.groupId, updateGroupInfoReq.toJson())
                        }
                        // Leaves the lambda so the run block below, which toasts a validation
                        // message, is skipped after a successful submit.
                        return@onClick
                    }
                }.run {
                    Toast.makeText(this@EditShangXieActivity, this, Toast.LENGTH_SHORT).show()
                }
            }
        }


        mShangXieIntroEt.run {
            // Caps the introduction at 2000 characters, the same limit the counter below displays.
            this.filters = arrayOf<InputFilter>(MaxLengthInputFilter(2000, QalService.context))

            // 内容改变监听
            this.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Shows the current length against the cap, e.g. 12 characters gives
                    // "12/2000".
                    mStrNumberTv.text = "${s?.length}/2000"
                }
            })
        }


        // Runs after the watcher is attached, so setting the loaded description also updates the
        // counter to its length.
        groupDetail?.run {
            mShangXieNameEt.setText(this.groupName)
            mShangXieIntroEt.setText(this.description)
            mShangXieAddressEt.setText(this.address)
            mSxDetailAddressEt.setText(this.detailAddress)
            // Qualified with the activity, because inside run a bare longitude would refer to the
            // GroupDetailResp's own field.
            this@EditShangXieActivity.longitude = this.longitude
            this@EditShangXieActivity.latitude = this.latitude
        }
    }

    override fun onUpdateResult(result: String) {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        val intent = Intent()
        // The caller receives the submitted values under "new_data" with result code 1002, not a
        // reloaded group.
        intent.putExtra("new_data", updateGroupInfoReq)
        setResult(1002, intent)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_shang_xie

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
        // Only a picker result of 2001 that carries data updates the address; any other result
        // keeps the previous address and coordinates.
        if (requestCode == 1001 && resultCode == 2001 && data != null) {
            val poiInfo = data.getParcelableExtra<PoiInfo>("select_address")
            // Only the picked place's name goes into the address field; the detail address keeps
            // whatever was typed.
            mShangXieAddressEt.text = poiInfo.name

            longitude = poiInfo.location.longitude
            latitude = poiInfo.location.latitude
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.mShangXieAddressEt->{
                startActivityForResult<ChangeAddressActivity>(1001)
            }
        }
    }
}
