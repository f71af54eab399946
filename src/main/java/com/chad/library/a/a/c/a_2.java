package com.chad.library.a.a.c;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * LoadMore 样式和做一些关于 LoadMore 的重要操作
 */
public abstract class a_2 {
    /**
     * Run state read by a(holder). It starts at 1, which hides the views of d() and e() and any
     * end view.
     */
    private int a = 1;
    /**
     * Set through a(boolean) and read by b().
     */
    private boolean b = false;

    /**
     * @return Layout id
     */
    public abstract int c();

    protected abstract int d();

    protected abstract int e();

    protected abstract int f();

    /**
     * Forwards the d() view id and the flag to the holder.
     */
    private void a(BaseViewHolder holder, boolean visible) {
        holder.setGone(d(), visible);
    }

    /**
     * Forwards the e() view id and the flag to the holder.
     */
    private void b(BaseViewHolder holder, boolean visible) {
        holder.setGone(e(), visible);
    }

    private void c(BaseViewHolder holder, boolean visible) {
        // An id of 0 means the layout has no end view, so the holder is never given 0.
        int id = f();
        if (id != 0) {
            holder.setGone(id, visible);
        }
    }

    /**
     * 返回 LoadMoreView 的运行状态
     *
     * @return 返回LoadMore运行状态
     */
    public int a() {
        return a;
    }

    /**
     * 设置加载更多布局运行状态
     *
     * @param status
     */
    public void a(int status) {
        this.a = status;
    }

    /**
     * @param holder 给一个 BRVAH 的 ViewHolder
     */
    public void a(BaseViewHolder holder) {
        // Only states 1 to 4 change views. Any other value returns early and leaves every view as
        // it was.
        switch (a) {
            case 1:
                a(holder, false);
                b(holder, false);
                break;
            case 2:
                a(holder, true);
                b(holder, false);
                break;
            case 3:
                a(holder, false);
                b(holder, true);
                break;
            // The end view is shown here. The return below skips the shared c(holder, false).
            case 4:
                a(holder, false);
                b(holder, false);
                c(holder, true);
                return;
            default:
                return;
        }
        // States 1 to 3 always hide the end view, if there is one.
        c(holder, false);
    }

    public final void a(boolean gone) {
        b = gone;
    }

    public final boolean b() {
        // True when there is no end view (f() is 0) or the flag was set through a(true).
        return f() == 0 || b;
    }
}
