/*
 * Shows the industry categories as tags in a flow layout inside a popup, and a tap on a tag
 * reports that category's name and index to listener and then closes the popup. Kotlin runs the
 * init blocks and property initializers in declaration order: the first init block inflates the
 * content, flowLayout is then looked up in it, and the second init block fills it. Reordering them
 * would run findViewById before the content view exists.
 */
package com.welrevan.ktl.provider.ui.popup

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.provider.R
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow

class IndustryTagPopup(private val activity: BaseActivity?, val data: List<IndustryCategoryResp>) :
    BasePopupWindow(activity), View.OnClickListener {

    init {
        setContentView(R.layout.popup_search_tag)
    }

    val flowLayout = findViewById<View>(R.id.mFlowLayout) as TagFlowLayout

    /**
     * Optional; when null, a tag tap only dismisses the popup.
     */
    var listener: OnIndustrySelectListener? = null

    interface OnIndustrySelectListener {
        fun onIndustrySelected(name: String, position: Int)
    }

    init {
        flowLayout.adapter = object : TagAdapter<IndustryCategoryResp>(data) {
            override fun getView(parent: FlowLayout, position: Int, ic: IndustryCategoryResp): View {
                return (LayoutInflater.from(activity).inflate(
                    R.layout.item_industry_category_tag, flowLayout, false
                ) as TextView)
                    .apply {
                        text = ic.name
                    }
            }
        }

        flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {

                // position indexes the same data list given to the TagAdapter, so the name always
                // matches the tapped tag.
                listener?.onIndustrySelected(data[position].name, position)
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
