/*
 * Receives row taps with the tapped holder and its adapter position.
 */
package com.welrevan.ktl.baselibrary.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    /**
     * 条目被点击
     */
    void onItemClick(RecyclerView.ViewHolder v,int index);
}
