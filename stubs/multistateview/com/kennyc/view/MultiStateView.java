// Stand-in for MultiStateView (com.kennyc): shows its content, or the view set for the error, empty or
// loading state.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final SparseArray<View> stateViews = new SparseArray<>();
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childState = stateViews.indexOfValue(child) >= 0 ? stateViews.keyAt(stateViews.indexOfValue(child)) : VIEW_STATE_CONTENT;
            child.setVisibility(childState == state ? VISIBLE : GONE);
        }
    }

    public View getView(int state) {
        return stateViews.get(state);
    }

    public void setViewForState(View view, int state) {
        View old = stateViews.get(state);
        if (old != null) removeView(old);
        stateViews.put(state, view);
        addView(view);
        setViewState(viewState);
    }
}
