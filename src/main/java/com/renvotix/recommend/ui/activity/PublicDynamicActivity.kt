/*
 * Composes a post of up to 150 characters, a grid of photos and an optional picked place, and
 * either publishes it as new or edits an existing one, depending on the "nav_from" extra. onCreate
 * reads the extras, prefills the text when editing and builds the photo grid. The send button
 * first uploads any local photos through the presenter. onImagesUploaded then merges the returned
 * picture list with the ones already online and sends the publish or edit request. onPostSuccess
 * closes the screen, and back and cancel both ask through a confirm popup before finishing.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.ycbjie.ycstatusbarlib.a.c_2
import com.baidu.mapapi.search.core.PoiInfo
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.data.protocol.PhotoItem
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.ui.adapter.ItemClickListener
import com.welrevan.ktl.baselibrary.ui.adapter.ItemTouchCallback
import com.welrevan.ktl.baselibrary.ui.adapter.PhotoAdapter
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.widgets.MaxLengthInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.model.RefreshDynamicEvent
import com.welrevan.ktl.provider.util.isValidUrl
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.eightbitlab.rxbus.Bus
import com.tencent.qalsdk.service.QalService
import com.renvotix.recommend.R
import com.renvotix.recommend.group.DynamicPublishPresenter
import com.renvotix.recommend.group.view.DynamicPublishView
import kotlinx.android.synthetic.main.activity_public_dynamic.*
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.io.File

/**
 * Acts as the presenter's DynamicPublishView: the presenter does the uploading and the requests,
 * and reports back through markUploadDone, onImagesUploaded and onPostSuccess.
 */
class PublicDynamicActivity : BaseTakePhotoActivity<DynamicPublishPresenter>(), View.OnClickListener,
    DynamicPublishView {

    /**
     * Grid items in display order; the last entry is the add placeholder that setupPhotoGrid puts
     * in first and every insert at index 0 keeps at the end.
     */
    lateinit var photoItemList: MutableList<PhotoItem>
    lateinit var mAdapter: PhotoAdapter
    lateinit var mItemTouchHelper: ItemTouchHelper

    /**
     * Either "public" for a new post or "update" for an edit; it is read from the intent in
     * onCreate, before anything that branches on it.
     */
    lateinit var navFrom: String

    /**
     * Shared by back and the cancel text; only its confirm button finishes the activity.
     */
    lateinit var finishPopup: ConfirmCancelPopup

    //需要修改的数据
    var dynamicResp: DynamicResp? = null

    /**
     * Once set, a later send skips the upload step and reuses uploadedPicture instead of uploading
     * the local photos again.
     */
    var uploadDone: Boolean = false

    // the picture list of the last upload, which a send after a failed one carries again
    private var uploadedPicture: String = ""

    /**
     * Longitude, latitude and address stay 0.0, 0.0 and empty unless a place comes back from
     * ChangeAddressActivity, and they are sent as they are.
     */
    private var longitude: Double = 0.0

    private var latitude: Double = 0.0

    private var address: String = ""

    /**
     * The adapter receives 9 at construction; later it holds the remaining slots for the last
     * picker opened from the grid.
     */
    private var maxPhotoCount = 9

    override fun applyStatusBarColor() {
        c_2.a(this, ContextCompat.getColor(this, R.color.gray_f5f6f8))
    }


    /**
     * Must run after dynamicResp is loaded in onCreate, since it seeds the grid from that post's
     * comma-separated pictures.
     */
    private fun setupPhotoGrid() {
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.setHasFixedSize(true)
        photoItemList = mutableListOf()
        // The placeholder goes in first, so each picture inserted at index 0 lands before it; for
        // pictures "a,b,c" the list ends up as c, b, a, placeholder.
        photoItemList.add(PhotoItem(-1, "", ""))
        dynamicResp?.let { resp ->
            CollectionCodec.instance.splitToList(resp.picture, ",")?.forEachIndexed { index, item ->
                photoItemList.add(0, PhotoItem(0, "", item))
            }
        }
        mAdapter = PhotoAdapter(mRecyclerView, photoItemList, maxPhotoCount, true)
        mRecyclerView.adapter = mAdapter
        mAdapter?.let { adapter ->
            mItemTouchHelper = ItemTouchHelper(ItemTouchCallback(adapter))
            mItemTouchHelper.attachToRecyclerView(mRecyclerView)
            adapter.setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // A click on the last cell opens the picker with the slots left, for example 4
                    // photos plus the placeholder gives a size of 5, so 9 - 4 = 5.
                    if (viewHolder.itemViewType == 0 && position == photoItemList.size - 1) {
                        maxPhotoCount = 9 - (photoItemList.size - 1)
                        showImagePicker(maxPhotoCount, false)
                    } else {
                        // Gives the viewer every path except the placeholder's, so a photo's
                        // position in the grid is also its index in the viewer list.
                        val imagePaths = ArrayList<String>()
                        for ((index2, item) in photoItemList.withIndex()) {
                            if (index2 != photoItemList.size - 1)
                                imagePaths.add(item.path)
                        }
                        startActivity<PhotoViewPagerActivity>(
                            "image_list" to imagePaths,
                            "selected_position" to position
                        )
                    }
                }
            })
        }

    }

    // the grid's pictures that are already online (a post's own when editing), in grid order
    private fun keptPictures() = mAdapter.getPhotos().filter { it.type == 0 && isValidUrl(it.path) }.map { it.path }

    override fun markUploadDone() {
        uploadDone = true
    }

    /**
     * Both modes show a toast and close the screen; only an edit also posts RefreshDynamicEvent on
     * the bus.
     */
    override fun onPostSuccess(result: DynamicResp) {
        if (navFrom == "public") {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            //通知更新界面
            Bus.send(RefreshDynamicEvent())
        }
        finish()
    }

    /**
     * The stored list puts the online pictures first and the new uploads after them, for example
     * kept [u1] and result [u2, u3] give "u1,u2,u3". That value is also what a later send reuses
     * once uploadDone is set.
     */
    override fun onImagesUploaded(result: List<String>) {
        uploadedPicture = CollectionCodec.instance.joinList(keptPictures() + result, ",")
        if (navFrom == "public") {
            //直接发布动态
            presenter.publishDynamic(
                DynamicReq(
                    mContentEt.text.toString(),
                    uploadedPicture,
                    address,
                    "",
                    "",
                    0,
                    0,
                    0L,
                    longitude,
                    latitude
                )
            )
        } else {
            //修改动态的属性,设置图片列表
            presenter.fetchDynamic(
                DynamicReq(
                    mContentEt.text.toString(),
                    uploadedPicture,
                    address,
                    "",
                    "",
                    0,
                    dynamicResp?.id!!,
                    0L,
                    longitude,
                    latitude
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_public_dynamic
    }

    /**
     * The injection must finish before setView, because presenter is only available after inject.
     */
    override fun initView() {
        ActivityComponent.builder()
            .setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build().inject(this@PublicDynamicActivity)

        presenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCancelTv.onClick(this)
        mChoosePhotoIv.onClick(this)
        mSendTv.onClick(this)
        mAtOtherIv.onClick(this)
        mJingIv.onClick(this)
        mExpressionIv.onClick(this)
        mLocationLl.onClick(this)
        // The counter below updates on each change to show the current length against the 150
        // limit set here, for example "42/150".
        mContentEt.filters = arrayOf<InputFilter>(MaxLengthInputFilter(150, QalService.context))
        mContentEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mStrNumberTv.text = "${s?.length}/150"
            }
        })
        navFrom = intent.getStringExtra("nav_from")
        if (navFrom == "update") {
            // Loaded before setupPhotoGrid runs a few lines down, which reads the same value.
            dynamicResp = intent.getSerializableExtra("data") as DynamicResp?
            mContentEt.setText(dynamicResp?.content)
        }
        setupPhotoGrid()
        finishPopup = ConfirmCancelPopup(this)
        finishPopup.setMessage("")
        finishPopup.setTipText("是否退出发布动态？")
        finishPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
            override fun onConfirm() {
                finish()
            }

            override fun onCancel() {}
        })
    }

    /**
     * Uses request 1001, matching the location click, and result 2001. The place's name and its
     * coordinates replace any earlier pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == 2001) {
            data?.let {
                val poiInfo: PoiInfo = it.getParcelableExtra("select_address")
                address = poiInfo.name
                longitude = poiInfo.location.longitude
                latitude = poiInfo.location.latitude
            }
        }
    }

    /**
     * Back never finishes directly; the popup's confirm does.
     */
    override fun onBackPressed() {
        finishPopup.showPopupWindow()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mExpressionIv, R.id.mAtOtherIv, R.id.mJingIv -> {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            }
            R.id.mCancelTv -> {
                finishPopup.showPopupWindow()
            }
            R.id.mLocationLl -> {
                // Uses request code 1001, so the picked place comes back through onActivityResult.
                startActivityForResult<ChangeAddressActivity>(1001)
            }
            R.id.mChoosePhotoIv -> {
                // Always asks for up to 9, unlike the grid's add cell, which asks only for the
                // slots left.
                showImagePicker(9)
            }
            R.id.mSendTv -> {
                if (mContentEt.text.toString().isNullOrEmpty()) {
                    Toast.makeText(this@PublicDynamicActivity, "内容不能为空", Toast.LENGTH_SHORT).show()
                    return
                }


                requireProfileComplete(this) {
                    // A size above 1 means at least one real photo besides the placeholder. With
                    // none, or after uploadDone, the request is sent at once with uploadedPicture,
                    // which is empty if nothing was ever uploaded.
                    if (mAdapter?.getPhotos()?.size!! > 1 && !uploadDone) {
                        //需要先上传图片
                        val newFiles: MutableList<File> = mutableListOf()
                        mAdapter?.getPhotos()?.forEach {
                            // Only entries whose path is not a valid URL are local files that
                            // still need uploading; the others already have online addresses.
                            if (it.type == 0 && !isValidUrl(it.path))
                                newFiles.add(File(it.path))
                        }
                        if (newFiles.size > 0) {
                            // The request is then sent from onImagesUploaded once the presenter
                            // returns the new addresses.
                            presenter.uploadDynamicFiles(
                                newFiles,
                                "person_dynamic"
                            )
                        } else {
                            //直接发送数据(修改动态)
                            presenter.fetchDynamic(
                                DynamicReq(
                                    mContentEt.text.toString(),
                                    CollectionCodec.instance.joinList(keptPictures(), ","),
                                    address,
                                    "",
                                    "",
                                    0,
                                    dynamicResp?.id!!,
                                    0L,
                                    longitude,
                                    latitude
                                )
                            )
                        }
                    } else {
                        //直接发送数据
                        if (navFrom == "public") {
                            //发布动态
                            presenter.publishDynamic(
                                DynamicReq(
                                    mContentEt.text.toString(),
                                    uploadedPicture,
                                    address,
                                    "",
                                    "",
                                    0,
                                    0,
                                    0L,
                                    longitude,
                                    latitude
                                )
                            )
                        } else {
                            //修改动态
                            presenter.fetchDynamic(
                                DynamicReq(
                                    mContentEt.text.toString(),
                                    uploadedPicture,
                                    address,
                                    "",
                                    "",
                                    0,
                                    dynamicResp?.id!!,
                                    0L,
                                    longitude,
                                    latitude
                                )
                            )
                        }

                    }

                }


            }
            else -> {

            }
        }
    }

    // 调用拍照回调
    override fun onTakeSuccess(result: TResult?) {
        // Each compressed path is inserted at index 0, ahead of the current photos and in reverse
        // pick order; for picks p1, p2 the grid begins p2, p1, and the placeholder stays last.
        super.onTakeSuccess(result)
        result?.let {
            if (it.images.size > 0) {
                for (index in 0 until it.images.size) {
                    val path = it.images[index].compressPath
                    photoItemList.add(0, PhotoItem(0, "", path))
                }
            }
            // The whole grid is redrawn, because items are inserted at the front and every later
            // position shifts.
            mAdapter?.notifyDataSetChanged()
        }
    }


}
