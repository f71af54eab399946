/*
 * Lets the user edit rich HTML text and returns it to the screen that opened it. The caller
 * supplies the starting HTML in the "content" extra and can hide the picture bar with "hide_pic".
 * Toolbar taps either open a popup or act on mEditor directly, and the popups' buttons apply
 * formatting. A picked photo is uploaded through mPresenter, and the presenter's showKeywords
 * callback inserts the returned address as an image. mPresenter is usable only after initView has
 * run the component injection and attached this view.
 */
package com.renvotix.activitycenter.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.orhanobut.logger.Logger
import com.renvotix.activitycenter.PopupHelper
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.ImageUploadPresenter
import com.renvotix.activitycenter.mvp.contract.SearchKeywordView
import kotlinx.android.synthetic.main.activity_rich_text.*
import org.devio.takephoto.model.TResult
import java.io.File

class RichTextActivity : BaseTakePhotoActivity<ImageUploadPresenter>(), View.OnClickListener, SearchKeywordView {

    private var hidePic: Boolean = false  // 是否隐藏图片栏
    private val requestCode = 11101
    //设置弹窗视图
    lateinit var mViewStyle: View
    lateinit var mViewTypeface: View
    lateinit var mViewColor: View

    override fun getLayoutId(): Int {
        return R.layout.activity_rich_text
    }

    override fun initView() {
        ActivityCenterComponent
                .builder()
                .setComponent(mActivityComponent)
                .setModule(AppModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun initViews() {
        // When the caller omits the extra, this defaults to false, so the picture bar stays
        // visible.
        hidePic = intent.getBooleanExtra("hide_pic", false)

        //保存内容
        mHeaderBar.rightView.text = "保存"
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        // Saving hands back the editor's current HTML in the "content" extra with result code
        // 2001, then closes the screen.
        mHeaderBar.rightView.onClick {
            Logger.d("mEditor.html %s", mEditor.html)
            val intent = Intent()
            intent.putExtra("content", mEditor.html)
            setResult(2001, intent)
            finish()
        }

        mPicLl.setVisible(!hidePic)
        //设置字体样式
        tv_a.onClick(this)
        //设置字体类型
        ly_h.onClick(this)
        //设置字体颜色
        img_palette.onClick(this)
        //设置标记
        ly_mark.onClick(this)
        //插入图片
        img_inset.onClick(this)
        action_undo.onClick(this)

        mViewStyle = View.inflate(this, R.layout.item_popup_style, null)
        mViewTypeface = View.inflate(this, R.layout.item_popup_typeface, null)
        mViewColor = View.inflate(this, R.layout.item_popup_color, null)

        // These defaults set the editor's base look before the caller's HTML is loaded into it.
        mEditor.setEditorFontSize(16)
        mEditor.setEditorFontColor(Color.BLACK)
        mEditor.setPadding(10, 10, 10, 10)
        mEditor.setPlaceholder("请描述相关内容...")

        mEditor.setInputEnabled(true)
        //设置原数据
        mEditor.setHtml(intent.getStringExtra("content"))

    }

    /**
     * The three popup triggers anchor their popup to the tapped view and share popupClickListener.
     * The other buttons act at once, and img_inset starts the photo picker whose result arrives in
     * takeSuccess.
     */
    override fun onClick(v: View) {
        //弹窗
        when (v.id) {
            R.id.tv_a   //设置字体样式
            -> PopupHelper.show(this, mViewStyle, v, Gravity.CENTER_HORIZONTAL, popupClickListener)

            R.id.ly_h   //设置字体类型
            -> PopupHelper.show(this, mViewTypeface, v, Gravity.CENTER_HORIZONTAL, popupClickListener)

            R.id.img_palette   //设置字体颜色
            -> PopupHelper.show(this, mViewColor, v, Gravity.CENTER_HORIZONTAL, popupClickListener)

            R.id.ly_mark        //设置标记
            -> mEditor.setBlockquote()

        // 撤销上一步操作
            R.id.action_undo -> mEditor.undo()

        //插入图片
            R.id.img_inset -> showImagePicker(1, false)
        }
    }

    /**
     * One listener serves the buttons of all three popups. Bold, italic, underline and
     * strike-through focus the editor first so the style applies where the cursor is. Any handled
     * id then dismisses the shared PopupHelper.popupWindow, while an unmatched id returns early
     * and leaves the popup open.
     */
    private val popupClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_b -> {
                mEditor.focusEditor()
                mEditor.setBold()
            }
            R.id.img_t -> {
                mEditor.focusEditor()
                mEditor.setItalic()
            }
            R.id.img_u -> {
                mEditor.focusEditor()
                mEditor.setUnderline()
            }
            R.id.tv_l -> {
                mEditor.focusEditor()
                mEditor.setStrikeThrough()
            }
            R.id.ly_point -> mEditor.setBullets()
            R.id.img_h1 -> mEditor.setHeading(1)
            R.id.img_h2 -> mEditor.setHeading(2)
            R.id.img_h3 -> mEditor.setHeading(3)
            R.id.img_zw -> mEditor.setHeading(3)

            R.id.ly_red -> mEditor.setTextColor(Color.RED)
            R.id.ly_orange -> mEditor.setTextColor(resources.getColor(R.color.orange))
            R.id.ly_yellow -> mEditor.setTextColor(Color.YELLOW)
            R.id.ly_violet -> mEditor.setTextColor(resources.getColor(R.color.violet))
            R.id.ly_blue -> mEditor.setTextColor(resources.getColor(R.color.blue))
            R.id.ly_black -> mEditor.setTextColor(resources.getColor(R.color.black))
            R.id.ly_white -> mEditor.setTextColor(resources.getColor(R.color.white))
            // 未知控件不关闭弹窗
            else -> return@OnClickListener
        }
        PopupHelper.popupWindow.dismiss()
    }

    /**
     * Expects at least one address and uses only the first. The second argument closes the alt
     * attribute's quote and appends a style, so for "a.jpg" the alt text becomes a.jpg"
     * style="max-width:100%, which limits the image to the editor's width.
     */
    override fun showKeywords(result: List<String>) {
        mEditor.focusEditor()
        mEditor.insertImage(result[0], result[0] + "\" style=\"max-width:100%")
    }

    /**
     * A null result is ignored. Otherwise the compressed image's path must be non-null for the
     * String cast to succeed, and that one file is uploaded under the "activity_info" tag.
     */
    override fun takeSuccess(result: TResult?) {
        if (result != null) {
            // 上传文件
            val files = ArrayList<File>()
            files.add(File(result.image?.compressPath as String))
            mPresenter.uploadFiles(files, "activity_info")
        }
    }
}
