// Stand-in for MultiStateView (com.kennyc): shows its content, or the view set for the error, empty or
// loading state (the layouts given by the msv_errorView, msv_emptyView and msv_loadingView attributes).
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import java.util.Arrays;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final SparseArray<View> stateViews = new SparseArray<>();
    /**
     * msv_viewState is ignored here, unlike the library; this always starts at content.
     */
    private int viewState = VIEW_STATE_CONTENT;

    private static final String[] STATE_ATTRS = {"msv_errorView", "msv_emptyView", "msv_loadingView"};
    private final int[] stateLayouts = new int[4];

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] ids = new int[STATE_ATTRS.length];
        for (int i = 0; i < ids.length; i++) ids[i] = getResources().getIdentifier(STATE_ATTRS[i], "attr", context.getPackageName());
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray ta = context.obtainStyledAttributes(attrs, sorted);
        for (int i = 0; i < ids.length; i++) stateLayouts[i + 1] = ta.getResourceId(Arrays.binarySearch(sorted, ids[i]), 0);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int state = VIEW_STATE_ERROR; state <= VIEW_STATE_LOADING; state++) {
            if (stateLayouts[state] != 0) setViewForState(LayoutInflater.from(getContext()).inflate(stateLayouts[state], this, false), state);
        }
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
        // State 0 gives null here; the library returns the content view.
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
