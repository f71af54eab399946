// Stand-in for SmartRefreshLayout's MaterialHeader (com.scwang.smartrefresh.header): a spinner header
// in the given colours.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    private int[] colors = new int[0];

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        // Only stored; the library's header tints its spinner with these colours.
        this.colors = colors;
        return this;
    }

    public void setPrimaryColors(int... colors) {
        setColorSchemeColors(colors);
    }

    @Override
    public View getView() {
        return this;
    }
}
