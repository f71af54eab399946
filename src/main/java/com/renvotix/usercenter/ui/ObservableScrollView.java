/*
 * NestedScrollView that reports vertical scroll changes to at most one optional listener, so
 * callers can react to scroll position without subclassing.
 */
package com.renvotix.usercenter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
    private OnScrollChangedListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the superclass handling first, then forwards only the new and old Y offsets and drops
     * the X values; with no listener set, nothing is forwarded.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(y, oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
