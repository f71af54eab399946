/*
 * Caches views looked up by id in the fragment's root view, so repeated calls skip findViewById.
 * The map is created on first use and emptied in onDestroyView, because the cached views belong to
 * the destroyed hierarchy.
 */
package com.welrevan.ktl.baselibrary.ui.fragment;

import android.view.View;

import java.util.HashMap;

/**
 * Fragment基类
**/

public  abstract  class BaseFragment extends com.trello.rxlifecycle3.components.support.RxFragment {

    private HashMap viewCache;

    public View getCachedView(int res) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View)this.viewCache.get(res);
        if (result == null) {
            View rootView = this.getView();
            // Before the view exists or after it is destroyed, nothing is cached and null is
            // returned.
            if (rootView == null) {
                return null;
            }

            result = rootView.findViewById(res);
            this.viewCache.put(res, result);
        }

        return result;
    }
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
