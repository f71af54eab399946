package com.chad.library.a.a.c;

import com.chad.library.R;

/**
 * Default layout. f() is non-zero here, so b() depends only on the flag.
 */
public final class b_2 extends a_2 {

    @Override
    public int c() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int d() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int e() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int f() {
        return R.id.load_more_load_end_view;
    }
}
