/*
 * Shows a popup with a four-column grid of industry categories and reports which one was tapped.
 * Construction inflates the layout, gives the adapter a copy of the list, and sets item clicks to
 * dismiss the popup, then pass the item from data and its position to the listener. Set the
 * listener before any tap, or the selection only closes the popup.
 */
package com.renvotix.chance.ui.category

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.renvotix.chance.R
import com.renvotix.chance.ui.adapter.IndustryCategoryAdapter
import razerdp.basepopup.BasePopupWindow

class IndustryCategoryPopup(private val activity: FragmentActivity, mData:List<IndustryCategoryResp>) : BasePopupWindow(activity), View.OnClickListener {

    var listener: OnCategorySelectedListener?=null
    val data=mData
    private var recyclerView: RecyclerView
     lateinit var mAdapter: IndustryCategoryAdapter

    init {
        setContentView(R.layout.popup_category_list)
        recyclerView= findViewById(R.id.mPopupList) as RecyclerView
        // The adapter holds a mutable copy, but the click handler reads from data, so positions
        // match only while the adapter's list is left unchanged.
        mAdapter= IndustryCategoryAdapter(data.toMutableList())
        recyclerView.layoutManager= GridLayoutManager(activity,4)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            listener?.onCategorySelected(data[position],position)
        }
    }




    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
        }
    }



    interface OnCategorySelectedListener{
        fun onCategorySelected(item: IndustryCategoryResp, position: Int)
    }


}
