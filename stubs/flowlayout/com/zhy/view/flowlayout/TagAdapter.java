// Stand-in for FlowLayout's TagAdapter (com.zhy): the tags of a TagFlowLayout and which are selected.
package com.zhy.view.flowlayout;

import android.view.View;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public TagAdapter(T[] data) {
        this(Arrays.asList(data));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        // A null list throws here, while the library's adapter counts it as zero tags.
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setSelectedList(int... positions) {
        Set<Integer> set = new java.util.HashSet<>();
        for (int p : positions) set.add(p);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        if (positions != null) selected.addAll(positions);
        if (layout != null) layout.refreshChecked();
    }
}
