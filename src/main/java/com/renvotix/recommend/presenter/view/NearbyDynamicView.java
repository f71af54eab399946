/*
 * Callbacks a nearby-posts presenter makes into its screen: a loaded page, and the results of
 * commenting on or liking the post at a list position.
 */
package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;

import java.util.List;

/**
 * The nearby posts feed.
 */
public interface NearbyDynamicView extends BaseView {
    void onDataLoaded(List<DynamicResp> result);

    void onCommentSuccess(String result, int position);

    void onLikeResult(String result, int position, int likeType);
}
