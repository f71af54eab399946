package com.welrevan.ktl.baselibrary.ui.adapter;

/**
 * 空间移动的时监听器（用于监听RecyclerView的ItemTouchHelper事件）
 */

public interface ItemMoveListener {
    /**
     * 拖动后交换位置
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
