/*
 * Drives long-press drag reordering for a RecyclerView with swiping turned off. Only holders whose
 * view type is above zero may be dragged, in any direction. Each accepted move is handed to the
 * ItemMoveListener as a from/to adapter position pair. When a drag starts and when the interaction
 * ends, holders above type zero are cast to DragAnimationListener, so any such holder must
 * implement it.
 */
package com.welrevan.ktl.baselibrary.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的ItemTouchHelper的Callback封装
**/
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 照片可以向各个方向拖动，拍照按钮不可拖动
        if (viewHolder.getItemViewType() > 0) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(0, 0);
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // 不同类型ViewHolder之间不交互
        if (current.getItemViewType() != target.getItemViewType()) {
            // Refusing a move between different types keeps a photo from swapping places with the
            // fixed camera cell.
            return false;
        }
        // 交换数据到指定索引位置
        listener.onItemMove(current.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder in the idle state, so this check also keeps the
        // cast away from null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 在非空闲模式（处于拖动和滑动状态)) 设置ViewHolder的动画效果进行正在拖动的交互
            if (viewHolder.getItemViewType() > 0) {
                ((DragAnimationListener) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super first resets the view's drag state, then the end animation is played.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder.getItemViewType() > 0) {
            ((DragAnimationListener) viewHolder).onDragEnd();
        }
    }





}
