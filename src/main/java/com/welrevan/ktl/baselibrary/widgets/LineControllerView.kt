/*
 * Builds a settings-style row by inflating view_line_controller into this LinearLayout and
 * configuring its children from the LineControllerView XML attributes. The init block reads every
 * attribute into fields, with defaults for any left out, and only then calls applyAttributes.
 * applyAttributes copies those cached values onto the child views and keeps references to the left
 * text, right icon, right text, tag and switch. The public setters act through those stored
 * references, so they only work once construction has finished. The right icon, right text, tag
 * and switch are also exposed for callers to change directly.
 */
package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.kyleduo.switchbutton.SwitchButton

class LineControllerView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * Shadows the inherited getContext() with the constructor's context; it is the same object
     * handed to the LinearLayout superclass, so either name works in applyAttributes.
     */
    private val context: Context
    private var mLeftIconRes = 0
    private var mLeftIconSize = 0
    private var mShowLeftIcon = false

    private var leftTextView: TextView? = null
    /**
     * This and the other uninitialised Boolean flags below get their only value from the attribute
     * reads in init, which must run before applyAttributes reads them.
     */
    private var mShowSwitch: Boolean
    /**
     * Assigned once in applyAttributes; the private setter stops outside code from replacing the
     * reference, but callers can still change the SwitchButton it points to.
     */
    var switch: SwitchButton? = null
        private set

    private var mLeftText: String? = null
    private var mLeftTextSize = 0
    private var mLeftTextColor = 0

    /**
     * Unlike the other exposed views, this one has a public setter. rightIcon reads the same
     * field, so reassigning it changes what rightIcon returns.
     */
    var ivRight: ImageView? = null
    var rigthView: TextView? = null
        private set
    private var mRightIconRes = 0
    private var mRightIconWidth = 0
    private var mRightIconHeight = 0
    private var mShowRightIcon = false
    private var mRightText: String? = null
    private var mRightHintText: String? = null
    private var mRightTextSize = 0
    private var mRightTextColor = 0

    private var mTopDivider = 0
    private var mShowTopDivider: Boolean
    private var mBottomDivider = 0
    private var mShowBottomDivider: Boolean

    var tagView: TextView? = null
        private set
    private var mTagTextSize = 0
    private var mTagTextColor = 0
    private var mTagText: String? = null
    private var mShowTagText: Boolean
    private var mTagBackground = 0


    val rightIcon: ImageView?
        get() = ivRight

    init {
        this.context = mContext

        // Passing this as root attaches the layout's children directly to this view; findViewById
        // in applyAttributes depends on that happening first.
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0)

        try {
            mLeftIconRes = ta.getResourceId(R.styleable.LineControllerView_leftIcon, 0)
            // getDimensionPixelSize returns XML dimensions already in pixels, so each fallback is
            // converted to pixels too, keeping one unit whether or not the attribute is set.
            mLeftIconSize = ta.getDimensionPixelSize(R.styleable.LineControllerView_leftIconSize, DensityUtils.instance.dipToPx(context, 20))
            mShowLeftIcon = ta.getBoolean(R.styleable.LineControllerView_showLeftIcon, true)
            mShowSwitch = ta.getBoolean(R.styleable.LineControllerView_showSwitch, false)
            mLeftText = ta.getString(R.styleable.LineControllerView_leftText)
            mLeftTextSize = ta.getDimensionPixelSize(R.styleable.LineControllerView_leftTextSize, DensityUtils.instance.spToPx(context, 14f))
            mLeftTextColor = ta.getColor(R.styleable.LineControllerView_leftTextColor, resources.getColor(R.color.dark_11304c))
            // Without a rightIcon attribute, the row shows the gray arrow image, since
            // showRightIcon also defaults to true.
            mRightIconRes = ta.getResourceId(R.styleable.LineControllerView_rightIcon, R.mipmap.ic_right_arrow_gray)
            mRightIconWidth = ta.getDimensionPixelSize(R.styleable.LineControllerView_rightIconWidth, DensityUtils.instance.dipToPx(context, 7))
            mRightIconHeight = ta.getDimensionPixelSize(R.styleable.LineControllerView_rightIconHeight, DensityUtils.instance.dipToPx(context, 12))
            mShowRightIcon = ta.getBoolean(R.styleable.LineControllerView_showRightIcon, true)
            mRightText = ta.getString(R.styleable.LineControllerView_rightText)
            mRightHintText = ta.getString(R.styleable.LineControllerView_rightHintText)
            mRightTextSize = ta.getDimensionPixelSize(R.styleable.LineControllerView_rightTextSize, DensityUtils.instance.spToPx(context, 14f))
            mRightTextColor = ta.getColor(R.styleable.LineControllerView_rightTextColor, resources.getColor(R.color.common_white))
            mTopDivider = ta.getColor(R.styleable.LineControllerView_topDividerColor, resources.getColor(R.color.common_divider))
            mShowTopDivider = ta.getBoolean(R.styleable.LineControllerView_showTopDivider, false)
            mBottomDivider = ta.getColor(R.styleable.LineControllerView_bottomDividerColor, resources.getColor(R.color.common_divider))
            mShowBottomDivider = ta.getBoolean(R.styleable.LineControllerView_showBottomDivider, true)
            mTagText = ta.getString(R.styleable.LineControllerView_tagText)
            mTagTextColor = ta.getColor(R.styleable.LineControllerView_tagTextColor, resources.getColor(R.color.orange_f86774))
            mTagTextSize = ta.getDimensionPixelSize(R.styleable.LineControllerView_tagTextSize, DensityUtils.instance.spToPx(context, 12f))
            // Although named a background, this resource is drawn as the tag's left compound
            // drawable in applyAttributes.
            mTagBackground = ta.getResourceId(R.styleable.LineControllerView_tagBackground, R.drawable.btn_nav_assets_normal)
            mShowTagText = ta.getBoolean(R.styleable.LineControllerView_showTagText, false)

            applyAttributes()
        } finally {
            // Returns the TypedArray to the system even if a read or applyAttributes throws; ta
            // must not be touched after this.
            ta.recycle()
        }


    }

    private fun applyAttributes() {
        //设置左侧图标
        val leftIconView = findViewById<ImageView>(R.id.mLeftIv)

        // With no leftIcon attribute the id is 0, which leaves the ImageView empty yet still
        // VISIBLE, because showLeftIcon defaults to true.
        leftIconView.setImageResource(mLeftIconRes)
        leftIconView.visibility = if (mShowLeftIcon) View.VISIBLE else View.GONE

        //设置右侧小箭头
        ivRight = findViewById(R.id.iv_right)
        // LayoutParams resolves to LinearLayout.LayoutParams through this class's supertype.
        // Assigning it replaces the XML size and any margins of iv_right with the configured width
        // and height.
        val params = LayoutParams(mRightIconWidth, mRightIconHeight)
        ivRight?.layoutParams = params
        ivRight!!.setImageResource(mRightIconRes)
        ivRight!!.visibility = if (mShowRightIcon) View.VISIBLE else View.GONE


        //左侧文字
        leftTextView = findViewById<TextView>(R.id.mLeftTv)
        leftTextView!!.text = mLeftText
        // TextView.textSize is read as sp, so the pixel size cached from attributes is turned back
        // into sp here, and likewise for the right and tag text.
        leftTextView!!.textSize = DensityUtils.instance.pxToSp(context, mLeftTextSize.toFloat())
        leftTextView!!.setTextColor(mLeftTextColor)

        //右侧文字
        rigthView = findViewById(R.id.mRightTv)
        rigthView!!.text = mRightText
        rigthView?.hint = mRightHintText
        rigthView!!.textSize = DensityUtils.instance.pxToSp(context, mRightTextSize.toFloat())

        //顶部横线
        val topDividerView = findViewById<View>(R.id.mTopV)
        topDividerView.visibility = if (mShowTopDivider) View.VISIBLE else View.GONE
        //底部横线
        val bottomDividerView = findViewById<View>(R.id.mBottomV)
        bottomDividerView.visibility = if (mShowBottomDivider) View.VISIBLE else View.GONE

        tagView = findViewById<TextView>(R.id.tv_tag)
        tagView!!.visibility = if (mShowTagText) View.VISIBLE else View.GONE
        // Uses intrinsic bounds, so the drawable keeps its own size at the start of the tag text.
        tagView!!.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), mTagBackground), null, null, null)
        tagView!!.text = mTagText
        tagView!!.textSize = DensityUtils.instance.pxToSp(context, mTagTextSize.toFloat())

        tagView!!.setTextColor(mTagTextColor)

        switch = findViewById(R.id.switch_btn)
        switch!!.visibility = if (mShowSwitch) View.VISIBLE else View.GONE
    }

    /**
     * 设置控件的左侧文字
     *
     * @param txt 文字内容
     */
    fun setLeftText(txt: String) {
        leftTextView!!.text = txt
    }


    /**
     * This and the setters below dereference views stored by applyAttributes, so they throw if
     * called before init has completed.
     */
    fun setSwitchChecked(checked: Boolean) {
        switch!!.isChecked = checked
    }

    /**
     * Sets the view background, which is separate from the compound drawable placed in
     * applyAttributes, so both can show at once.
     */
    fun setTagBackground(resId: Int) {
        tagView!!.setBackgroundResource(resId)
    }

    fun setTagText(resId: Int) {
        tagView!!.text = resources.getString(resId)
    }

    fun setTagText(content: String) {
        tagView!!.text = content
    }

    fun setTagTextColor(colorRes: Int) {
        // colorRes must be a color resource id, not an ARGB value; an unknown id makes getColor
        // throw Resources.NotFoundException.
        tagView!!.setTextColor(resources.getColor(colorRes))
    }
}
