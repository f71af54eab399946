package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;

import java.util.List;

/**
 * The group posts feed.
 */
public interface DynamicView extends BaseView {
    void onDataLoaded(List<DynamicResp> result);

    /**
     * position is the commented post's index in the feed.
     */
    void onCommentSucceeded(String result, int position);

    /**
     * position is the post's index in the feed; likeType is passed back as it was given.
     */
    void onLikeSucceeded(String result, int position, int likeType);

    /** A page failed to load. */
    void showLoading2();
}
