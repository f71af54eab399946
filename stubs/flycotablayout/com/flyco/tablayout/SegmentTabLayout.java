// Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout): a row of text tabs, one selected;
// tapping one selects it and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {
    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        // An empty array just clears the tabs here. The library throws IllegalStateException for a
        // null or empty array.
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                boolean reselect = position == currentTab;
                setCurrentTab(position);
                if (listener != null) {
                    if (reselect) listener.onTabReselect(position); else listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == currentTab);
    }
}
