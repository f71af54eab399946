package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * LoadMore 样式和做一些关于 LoadMore 的重要操作
 */
public abstract class LoadMoreView {
    /**
     * Run state read by convert(holder). It starts at 1, which hides the loading and fail views
     * and any end view.
     */
    private int mLoadMoreStatus = 1;
    /**
     * Set through setLoadMoreEndGone and read by isLoadEndGone.
     */
    private boolean mLoadMoreEndGone = false;

    /**
     * @return Layout id
     */
    public abstract int getLayoutId();

    /**
     * Unlike the end view id, this id and the fail view id go to the holder without a check for 0.
     */
    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    /**
     * May return 0 for a layout without an end view. visibleLoadEnd and isLoadEndGone both treat 0
     * as absent.
     */
    protected abstract int getLoadEndViewId();

    /**
     * Forwards the loading view id and the flag to the holder.
     */
    private void visibleLoading(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadingViewId(), visible);
    }

    /**
     * Forwards the fail view id and the flag to the holder.
     */
    private void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadFailViewId(), visible);
    }

    private void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        // An id of 0 means the layout has no end view, so the holder is never given 0.
        int id = getLoadEndViewId();
        if (id != 0) {
            holder.setGone(id, visible);
        }
    }

    /**
     * 返回 LoadMoreView 的运行状态
     *
     * @return 返回LoadMore运行状态
     */
    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * 设置加载更多布局运行状态
     *
     * @param status
     */
    public void setLoadMoreStatus(int status) {
        // Any int is stored. convert acts only on 1 to 4 and ignores other values.
        this.mLoadMoreStatus = status;
    }

    /**
     * @param holder 给一个 BRVAH 的 ViewHolder
     */
    public void convert(BaseViewHolder holder) {
        // Only states 1 to 4 change views. Any other value returns early and leaves every view as
        // it was.
        switch (mLoadMoreStatus) {
            case 1:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                break;
            // 2 shows only the loading view and 3 only the fail view. Both break out to the
            // end-view hiding below.
            case 2:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                break;
            case 3:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                break;
            // The end view is shown here. The return below skips the shared visibleLoadEnd(holder, false).
            case 4:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                return;
            default:
                return;
        }
        // States 1 to 3 always hide the end view, if there is one.
        visibleLoadEnd(holder, false);
    }

    /**
     * convert never reads this flag; only isLoadEndGone does.
     */
    public final void setLoadMoreEndGone(boolean gone) {
        mLoadMoreEndGone = gone;
    }

    public final boolean isLoadEndGone() {
        // True when there is no end view (getLoadEndViewId() is 0) or the flag was set through
        // setLoadMoreEndGone(true).
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }
}
