// Stand-in for FlowLayout's TagFlowLayout (com.zhy): tags from a TagAdapter, tapped to select them.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> onTagTapped(v, position));
            addView(tag);
        }
        refreshChecked();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    void refreshChecked() {
        // This stub calls setSelected on each tag view. The library wraps each tag in a checkable
        // TagView and sets its checked state instead.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(adapter.selected.contains(i));
    }

    private void onTagTapped(View view, int position) {
        if (maxSelectCount != 0) {
            if (!adapter.selected.remove(position)) {
                if (maxSelectCount == 1) adapter.selected.clear();
                // At the limit a tap changes nothing, yet onSelected still fires below. The
                // library returns without calling it.
                if (maxSelectCount < 0 || adapter.selected.size() < maxSelectCount) adapter.selected.add(position);
            }
            refreshChecked();
            if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(adapter.selected));
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
    }
}
