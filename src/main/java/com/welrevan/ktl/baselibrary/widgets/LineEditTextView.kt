/*
 * Builds a labelled input row: the constructor inflates layout_line_edittext into this
 * LinearLayout and reads the LineEdittextView attributes into fields. applyAttributes then pushes
 * those values onto the children. No child references are cached; every accessor and setter looks
 * its view up by id on each call. The right-hand container is hidden only when neither the right
 * text nor the verify button is requested. Typed input is read back through getContentText, which
 * trims surrounding whitespace.
 */
package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.ext.setEditable
import com.welrevan.ktl.baselibrary.ext.setVisible

class LineEditTextView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {

    private val context: Context
    private var contentText: String = ""

    //左边
    private var leftIconRes = 0
    private var showLeftIcon = false
    private var leftText: String? = null

    //右边
    private var rightText: String? = null
    private var rightTextBackground = 0
    private var rightTextColor = 0
    private var rightTextDrawableRight = 0
    private var showRightText = false

    //edittext
    private var canEdit = false
    private var hintText: String? = null
    private var hintColor = 0

    //根布局
    private var innerRootPaddingLeft = 0

    //分割线
    private var showTopDivider = false
    private var showBottomDivider = false
    private var showVerifyBtn = false

    private var inputType = 0

    /**
     * Each access runs findViewById again, so this and the two getters below always return the
     * view currently in the hierarchy with that id.
     */
    val editTextView: EditText
        get() = findViewById(R.id.mContentEt)

    val rightTextView: TextView
        get() = findViewById(R.id.mRightTv)

    val verifyBtn: VerifyButton
        get() = findViewById(R.id.mVerifyBtn)

    init {
        this.context = mContext

        LayoutInflater.from(context).inflate(R.layout.layout_line_edittext, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LineEdittextView, 0, 0)

        try {
            leftIconRes = ta.getResourceId(R.styleable.LineEdittextView_leftIcon, 0)
            showLeftIcon = ta.getBoolean(R.styleable.LineEdittextView_showLeftIcon, false)
            leftText = ta.getString(R.styleable.LineEdittextView_leftText)
            rightText = ta.getString(R.styleable.LineEdittextView_rightText)
            rightTextBackground = ta.getResourceId(R.styleable.LineEdittextView_rightTextBackground, 0)
            rightTextDrawableRight = ta.getResourceId(R.styleable.LineEdittextView_rightTextDrawableRight, 0)
            rightTextColor = ta.getColor(R.styleable.LineEdittextView_rightTextColor, resources.getColor(R.color.common_white))
            showRightText = ta.getBoolean(R.styleable.LineEdittextView_showRightText, false)
            canEdit = ta.getBoolean(R.styleable.LineEdittextView_canEdit, true)
            hintText = ta.getString(R.styleable.LineEdittextView_hintText)
            hintColor = ta.getColor(R.styleable.LineEdittextView_hintColor, resources.getColor(R.color.text_dark))
            // The fallback 28 is returned unchanged by getDimensionPixelSize, so it is 28 pixels
            // rather than 28 dp.
            innerRootPaddingLeft = ta.getDimensionPixelSize(R.styleable.LineEdittextView_innerRootPaddingLeft, 28)
            showTopDivider = ta.getBoolean(R.styleable.LineEdittextView_showTopDivider, true)
            showBottomDivider = ta.getBoolean(R.styleable.LineEdittextView_showBottomDivider, true)
            showVerifyBtn = ta.getBoolean(R.styleable.LineEdittextView_showVerifyBtn, false)
            // -1 marks the attribute as absent. Any supplied value, including 0, passes the check
            // in applyAttributes.
            inputType = ta.getInteger(R.styleable.LineEdittextView_inputType, -1)
            applyAttributes()
        } finally {
            ta.recycle()
        }

    }

    private fun applyAttributes() {
        // Only a non-zero id replaces the image, so without leftIcon the ImageView keeps whatever
        // the layout gave it.
        if (leftIconRes != 0) {
            findViewById<ImageView>(R.id.mLeftIv).setImageResource(leftIconRes)
        }
        val leftIv = findViewById<ImageView>(R.id.mLeftIv)
        val leftTv = findViewById<TextView>(R.id.mLeftTv)
        val rightTv = findViewById<TextView>(R.id.mRightTv)
        val mContentEt = findViewById<EditText>(R.id.mContentEt)
        val mRightRl = findViewById<RelativeLayout>(R.id.mRightRl)
        val mBottomV = findViewById<View>(R.id.mBottomV)
        val mTopV = findViewById<View>(R.id.mTopV)
        val verifyBtn = findViewById<VerifyButton>(R.id.mVerifyBtn)

        leftIv.setVisible(showLeftIcon)

        leftTv.text = leftText

        mContentEt.hint = hintText
        mContentEt.setHintTextColor(hintColor)
        // any configured inputType switches the field to a text password
        if (inputType != -1) {
            mContentEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Receiver and argument are the same EditText; the extension's effect comes from the shown
        // setEditable helper.
        mContentEt.setEditable(mContentEt, canEdit)

        // When showRightText is false none of the right-text attributes are applied, and the
        // TextView keeps its layout defaults.
        if (showRightText) {
            rightTv.setVisible(showRightText)
            rightTv.text = rightText
            // A rightTextBackground of 0, the default, removes any background the layout set.
            rightTv.setBackgroundResource(rightTextBackground)
            rightTv.setTextColor(rightTextColor)

            // A 0 id means no drawable on that side, so this call also clears any compound
            // drawables the layout defined.
            rightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightTextDrawableRight, 0)
            // With an end drawable the text is aligned right and padding is zeroed, so the icon
            // sits at the edge. With no drawable (id 0) the layout's gravity and padding stay.
            if (rightTextDrawableRight > 0) {
                rightTv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                rightTv.setPadding(0, 0, 0, 0)
            }
        }
        verifyBtn.setVisible(showVerifyBtn)
        // The container is hidden only when both are off. If either is on, it keeps its layout
        // visibility.
        if (!showRightText && !showVerifyBtn) {
            mRightRl.setVisible(false)
        }

        mTopV.visibility = if (showTopDivider) View.VISIBLE else View.GONE
        mBottomV.visibility = if (showBottomDivider) View.VISIBLE else View.GONE

    }

    /**
     * @return 去除首尾空白后的输入文本
     */
    fun getContentText(): String {
        val mContentEt = findViewById<EditText>(R.id.mContentEt)
        // trim works on the CharSequence before conversion, so "  abc " returns "abc" and
        // whitespace-only input returns "".
        return mContentEt.text.trim().toString()
    }

    /**
     * 设置是否可编辑
     *
     * @param canEdit 是否可编辑
     */
    fun setCanEdit(canEdit: Boolean) {
        val editText = findViewById<EditText>(R.id.mContentEt)
        // Applies the same setEditable call as construction, so it can flip the state set by the
        // canEdit attribute at any time.
        editText.setEditable(editText, canEdit)
    }

    /**
     * 设置控件的文本设
     *
     * @param resourceId 文字资源id
     */
    fun setContent(resourceId: Int) {
        // Resolves the string immediately; an unknown id throws Resources.NotFoundException.
        findViewById<EditText>(R.id.mContentEt).setText(resources.getString(resourceId))
    }

    /**
     * 设置控件的文本设
     *
     * @param content 文字内容
     */
    fun setContent(content: String) {
        findViewById<EditText>(R.id.mContentEt).setText(content)
    }

    /**
     * 保存内容文本（不改变输入框）
     */
    fun setContentText(contentText: String) {
        this.contentText = contentText
    }

    /**
     * 设置左侧图片

     */
    fun setLeftIcon(resId: Int) {
        findViewById<ImageView>(R.id.mLeftIv).setImageResource(resId)
    }


    /**
     * 设置控件的左侧文字

     */
    fun setLeftText(resourceId: Int) {
        // The int overload of setText resolves the string resource itself, so resourceId must be a
        // string resource.
        findViewById<TextView>(R.id.mLeftTv).setText(resourceId)
    }

    /**
     * 设置控件的右侧图片

     */
    fun setRightImage(resId: Int) {
        // Replaces all four compound drawables, which clears any left, top or bottom drawable; it
        // leaves the gravity and padding from applyAttributes unchanged.
        findViewById<TextView>(R.id.mRightTv).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }
}
