package com.welrevan.ktl.baselibrary.ui.adapter;

/**
 * 在ItemTouchHierper中开始拖动和拖动结束时执行动画的监听器
**/
public interface DragAnimationListener {
    /**
     * 开始拖动
     */
    void onDragStart() ;

    /**
     * 结束拖动
     */
    void onDragEnd();
}
