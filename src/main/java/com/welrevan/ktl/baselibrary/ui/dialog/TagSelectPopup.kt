/*
 * A bottom popup listing the given strings as selectable tags in a flow layout, reporting the
 * chosen positions through OnTagSelectListener on confirm. The flow layout's select listener keeps
 * selectedTags current, and onClick reads it when the sure button is pressed. Selection is by
 * index into the constructor array, not by tag text.
 */
package com.welrevan.ktl.baselibrary.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.ext.onClick
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow

class TagSelectPopup(private val activity: FragmentActivity?, mData: Array<String>): BasePopupWindow(activity), View.OnClickListener {

    private val tags = mData

    var flowLayout: TagFlowLayout
        private set

    private var listener: OnTagSelectListener? = null

    /**
     * Stays null until the user changes a selection or setSelectedTags is called.
     */
    private  var selectedTags: Set<Int>? = null

    init {
        setContentView(R.layout.popup_bottom_flow)
    }

    init {
        flowLayout = findViewById<View>(R.id.mFlowLayout) as TagFlowLayout
        findViewById<TextView>(R.id.mCancelTv).onClick(this)
        findViewById<TextView>(R.id.mSureTv).onClick(this)
        flowLayout.apply {
            adapter = object : TagAdapter<String>(tags) {
                override fun getView(parent: FlowLayout, position: Int, ic: String): View {
                    val tv = LayoutInflater.from(activity).inflate(R.layout.item_tag, flowLayout, false) as TextView
                    tv.text = ic
                    return tv
                }

            }
            setOnSelectListener {
                selectedTags = it
            }
        }
    }

    fun setMaxSelectCount(count: Int) {
        flowLayout.setMaxSelectCount(count)
    }


    fun setListener(selectListener: OnTagSelectListener) {
        listener = selectListener
    }

    fun setSelectedTags(selected: Set<Int>) {
        selectedTags = selected
    }

    /**
     * Changes which tags appear checked, whereas setSelectedTags changes only what confirm
     * reports; calling both keeps the two in step.
     */
    fun setCheckedTags(poses: Set<Int>) {
        flowLayout.adapter.setSelectedList(poses)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mSureTv -> {
                // When this is null, confirm silently does nothing. With an empty set, a toast
                // asks for at least one choice and the popup stays open. A selection such as {0,
                // 2} goes to the listener, and then the popup closes.
                val tags = selectedTags ?: return
                if (tags.isEmpty()) {
                    Toast.makeText(activity, "至少选择一项", Toast.LENGTH_SHORT).show()
                    return
                }
                listener?.let {
                    it.onTagsSelected(tags)
                }

                dismiss()
            }

            R.id.mCancelTv -> {
                dismiss()
            }
        }
    }

    public  interface OnTagSelectListener {

        fun onTagsSelected(selectedTags: Set<Int>)
    }
}
