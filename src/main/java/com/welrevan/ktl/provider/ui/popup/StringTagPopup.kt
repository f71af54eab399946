/*
 * Shows each string in data as a tag in the popup's flow layout, and a tap passes that string and
 * its index to listener before closing the popup. Kotlin runs the init blocks and property
 * initializers in declaration order. The second init block therefore runs after flowLayout is
 * found, which is why it can attach the adapter and the click listener there. Reordering these
 * declarations would break that chain.
 */
package com.welrevan.ktl.provider.ui.popup

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.provider.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow

class StringTagPopup(private val activity: BaseActivity?, val data: Array<String>) : BasePopupWindow(activity),
    View.OnClickListener {

    init {
        setContentView(R.layout.popup_search_tag)
    }

    /**
     * Looked up at construction, after the init block above has inflated the content view.
     */
    val flowLayout = findViewById<View>(R.id.mFlowLayout) as TagFlowLayout

    /**
     * Optional; when null, a tag tap only dismisses the popup.
     */
    var listener: OnTagSelectListener? = null

    interface OnTagSelectListener {
        fun onTagSelected(tag: String, position: Int)
    }

    init {
        flowLayout.adapter = object : TagAdapter<String>(data) {
            override fun getView(parent: FlowLayout, position: Int, ic: String): View {
                // Each tag is a new TextView inflated with attachToRoot false, so the flow layout
                // adds it to itself.
                return (LayoutInflater.from(activity).inflate(
                    R.layout.item_industry_category_tag, flowLayout, false
                ) as TextView)
                    .apply {
                        text = ic
                    }
            }
        }

        flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {

                // position indexes the same array given to the TagAdapter, so the reported string
                // always matches the tapped tag.
                listener?.onTagSelected(data[position], position)
                dismiss()
                return false
            }

        })
    }

    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
        }
    }
}
