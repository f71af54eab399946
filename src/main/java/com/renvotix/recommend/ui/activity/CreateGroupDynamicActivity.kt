/*
 * A form screen for publishing or updating a group dynamic with an event time, title, content and
 * a grid of photos. onCreate reads the intent extras, builds the photo grid and wires the time
 * picker, the exit popup and the header's publish button. Publishing checks the form, then passes
 * the local photo files to the presenter's upload. submitDynamic, a view callback, joins its list
 * of result strings with commas and sends them with the form fields as a DynamicReq;
 * onPublishSuccess then posts a bus event and closes the screen.
 */
package com.renvotix.recommend.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.common.utils.date.DateUtils
import com.welrevan.ktl.baselibrary.data.protocol.PhotoItem
import com.welrevan.ktl.baselibrary.ext.canScroll
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.adapter.ItemTouchCallback
import com.welrevan.ktl.baselibrary.ui.adapter.PhotoAdapter
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.model.DynamicPublishedEvent
import com.eightbitlab.rxbus.Bus
import com.renvotix.recommend.R
import com.renvotix.recommend.group.GroupDynamicPresenter
import com.renvotix.recommend.group.view.GroupDynamicView
import java.io.File
import kotlinx.android.synthetic.main.activity_create_group_dynamic.*
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.internals.AnkoInternals

/**
 * initView must inject the presenter before it is used, so it runs the injection first and then
 * sets itself as the presenter's view.
 */
class CreateGroupDynamicActivity : BaseTakePhotoActivity<GroupDynamicPresenter>(), GroupDynamicView {

    lateinit var mItemTouchHelper: ItemTouchHelper
    lateinit var finishPopup: ConfirmCancelPopup

    /**
     * Passed to DynamicReq with !!, so a null here makes submitDynamic throw.
     */
    private var groupIdentify: String? = ""
    private var categoryType: Int = 1
    /**
     * Millisecond timestamp set only by the time picker through setEventTime; it stays 0 until a
     * time is chosen.
     */
    private var eventTime: Long = 0
    /**
     * Photo items with one trailing -1 placeholder that is always kept last, so every real photo
     * sits at an index below size - 1.
     */
    lateinit var photoItemList: MutableList<PhotoItem>
    /**
     * Holds a width and a height in pixels. For example, a 1080 px screen at density 3 gives (1080
     * - 60) / 3 - 30 = 310 for the width and 330 for the 110 dp height.
     */
    protected lateinit var photoLayout: IntArray
    /**
     * Starts at 9 and is recomputed before each picker launch as the number of photos still
     * allowed.
     */
    private var maxPhotoCount: Int = 9
    lateinit var mAdapter: PhotoAdapter
    /**
     * Read from the intent extra "action". The value "public" publishes; any other value updates
     * editingDynamic.
     */
    lateinit var action: String
    private var editingDynamic: DynamicResp? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_create_group_dynamic
    }

    override fun initView() {
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this)
        presenter.mView = this
    }

    /**
     * Back does not close the screen directly. Only onConfirm in the popup calls finish, and
     * onCancel leaves the form open.
     */
    override fun onBackPressed() {
        finishPopup.showPopupWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "action" extra is required, since getStringExtra returns null when it is absent and
        // a lateinit String cannot take null.
        action = intent.getStringExtra("action")
        categoryType = intent.getIntExtra("category_type", 1)
        groupIdentify = intent.getStringExtra("identify")
        initRecyclerView()
        finishPopup = ConfirmCancelPopup(this)
        finishPopup.setMessage("提示")
        finishPopup.setTipText("是否退出发布里程碑事件？")
        finishPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
            override fun onConfirm() {
                finish()
            }

            override fun onCancel() {
            }
        })

        findViewById<TextView>(R.id.mEventTimeTv).onClick {
            val picker: TimePickerBuilder = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                setEventTime(DateUtils.dateToTimestamp(date))
                findViewById<TextView>(R.id.mEventTimeTv).text = DateUtils.formatDate(date, DateUtils.getDatePattern())
            })
                    .setTitleText("开始时间")
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
            // The boolean flags pick the picker columns: year, month, day, hour and minute are
            // shown and seconds are hidden.
            picker.setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .build().show()
        }

        findViewById<HeaderBar>(R.id.mHeaderBar).rightView.text = "发布"
        findViewById<HeaderBar>(R.id.mHeaderBar).rightView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        findViewById<HeaderBar>(R.id.mHeaderBar).leftView.onClick {
            finishPopup.showPopupWindow()
        }
        findViewById<HeaderBar>(R.id.mHeaderBar).rightView.onClick {
            // Each check shows a toast and returns early, so the upload starts only when time,
            // title, content and at least one photo are present.
            if (findViewById<TextView>(R.id.mEventTimeTv).text.toString().isEmpty()) {
                Toast.makeText(this, "时间不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (findViewById<EditText>(R.id.mTitleEt).text.toString().isEmpty()) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (findViewById<EditText>(R.id.mContentEt).text.toString().isEmpty()) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            // A size of exactly 1 counts as no photos, because the grid list always holds the -1
            // placeholder.
            if (mAdapter.getPhotos().size == 1) {
                Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            val photoList = ArrayList<File>()
            mAdapter.getPhotos().forEach {
                // Only type 0 items become files, which leaves out the -1 placeholder.
                if (it.type == 0) {
                    photoList.add(File(it.path))
                }
            }
            presenter.uploadPictures(photoList, "dynamic")


        }

        findViewById<EditText>(R.id.mContentEt).setOnTouchListener { v, event ->
            if (v?.id == R.id.mContentEt) {
                // While the content field can scroll, its parent is asked not to intercept the
                // touch so the text scrolls itself. The request is released on ACTION_UP, and
                // returning false still lets the EditText handle the event.
                if (findViewById<EditText>(R.id.mContentEt).canScroll(findViewById(R.id.mContentEt))) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event?.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            false
        }

    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        photoItemList = ArrayList()
        // The placeholder goes in first, and later photos are inserted at index 0, so it stays at
        // the end.
        photoItemList.add(PhotoItem(-1, "", ""))
        editingDynamic?.apply {
            // When editingDynamic is set, its comma-separated picture URLs are prepended one by
            // one, which reverses their order.
            CollectionCodec.splitToList(picture, ",")?.forEach {
                photoItemList.add(0, PhotoItem(0, "", it))
            }
        }
        photoLayout = IntArray(2)
        photoLayout[0] = (DensityUtils.getScreenWidth(this) - DensityUtils.dipToPx(this, 20)) / 3 - DensityUtils.dipToPx(this, 10)
        photoLayout[1] = DensityUtils.dipToPx(this, 110)
        mAdapter = PhotoAdapter(mRecyclerView, photoItemList, maxPhotoCount, true)
        mRecyclerView.adapter = mAdapter
        mItemTouchHelper = ItemTouchHelper(ItemTouchCallback(mAdapter))
        mItemTouchHelper.attachToRecyclerView(mRecyclerView)
        // A view type 0 on the last position opens the picker; any other tap opens the viewer.
        mAdapter.setOnItemClickListener { holder, position ->
            if (holder.itemViewType == 0 && position == photoItemList.size - 1) {
                //修改图片数量
                maxPhotoCount = 9 - (photoItemList.size - 1)
                // The picker limit is what remains of 9. For example, 3 photos plus the
                // placeholder gives a size of 4, so 9 - 3 = 6 more can be picked.
                showImagePicker(maxPhotoCount)
            } else {
                // The viewer gets every path except the trailing placeholder, and position indexes
                // straight into that list.
                val itemList = ArrayList<String>()
                photoItemList.forEachIndexed { index, photoItem ->
                    if (index != photoItemList.size - 1) {
                        itemList.add(photoItem.path)
                    }
                }
                AnkoInternals.internalStartActivity(this, PhotoViewPagerActivity::class.java, arrayOf(Pair("image_list", itemList), Pair("selected_position", position)))
            }
        }
    }


    //发布成功
    override fun onPublishSuccess(result: DynamicResp) {
        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
        // Listeners on the event bus hear about the new dynamic before this screen closes.
        Bus.send(DynamicPublishedEvent())
        finish()
    }

    //提交动态
    override fun submitDynamic(result: List<String>) {
        // Both branches build the same request. Publish passes 0 in the id slot, while update
        // passes editingDynamic's id, and that !! throws if editingDynamic is null.
        if (action == "public") {
            val dynamicReq = DynamicReq(findViewById<EditText>(R.id.mContentEt).text.toString(), CollectionCodec.joinList(result, ","), "",
                    findViewById<EditText>(R.id.mTitleEt).text.toString(), groupIdentify!!, categoryType, 0, eventTime, 0.0, 0.0)
            presenter.publishDynamic(dynamicReq)
        } else {
            val dynamicReq = DynamicReq(findViewById<EditText>(R.id.mContentEt).text.toString(), CollectionCodec.joinList(result, ","), "",
                    findViewById<EditText>(R.id.mTitleEt).text.toString(), groupIdentify!!, categoryType, editingDynamic?.id!!, eventTime, 0.0, 0.0)
            presenter.updateDynamic(dynamicReq)
        }
    }

    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        result?.let {
            // Each compressed image is inserted at index 0, so a pick of [a, b] ends up as [b, a,
            // …] ahead of earlier photos, with the placeholder still last.
            if (it.images.size > 0) {
                it.images.forEach { photoItem ->
                    photoItemList.add(0, PhotoItem(0, "", photoItem.compressPath))
                }
            }
            mAdapter.notifyDataSetChanged()
        }

    }

    companion object

    /**
     * Called from the time picker callback with the chosen date as milliseconds.
     */
    fun setEventTime(m: Long) {
        eventTime = m
    }

}
