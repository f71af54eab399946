/*
 * An expandable list that can act as a nested-scrolling child and measures itself tall enough to
 * show every row. All NestedScrollingChild methods delegate to one NestedScrollingChildHelper. The
 * helper holds the enabled flag and the current parent between startNestedScroll and
 * stopNestedScroll. Because onMeasure removes the height limit, the list lays out all its rows at
 * once, and scrolling is left to whatever contains it.
 */
package com.welrevan.ktl.baselibrary.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 评论控件
 */
public class CommentExpandableListView extends ExpandableListView implements NestedScrollingChild {

    // 嵌套滑动帮助类
    private NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);

    /**
     * Nested scrolling is switched on only from API 21. On older versions this constructor leaves
     * the helper's flag unchanged.
     */
    public CommentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    // 实现 NestedScrollingChild

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Overrides the View method so that the enabled flag lives in the helper, which the
        // dispatch methods read.
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed,
                                        int dyConsumed,
                                        int dxUnconsumed,
                                        int dyUnconsumed,
                                        int[] offsetInWindow) {
        // Tells the parent how much scroll this view used and how much is left over. Returns
        // whether a parent received it.
        return nestedHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx,
                                           int dy,
                                           int[] consumed,
                                           int[] offsetInWindow) {
        // Offers the scroll to the parent first; the parent's share is written into consumed.
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX,
                                       float velocityY,
                                       boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX,
                                          float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    //end nested scrolling child

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，展开全部内容
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so shifting right by 2 gives the largest
        // size that fits. With AT_MOST, the list measures the full height of its rows instead of
        // being capped at the parent's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
