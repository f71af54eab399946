/*
 * Receives the whole list of articles for the type RecommendPresenter requested, in one call with
 * no paging.
 */
package com.renvotix.recommend.group.view;

import com.renvotix.recommend.data.protocol.ArticleResp;
import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

import java.util.List;

/**
 * The home tab's article list.
 */
public interface ArticleListView extends BaseView {
    void showArticles(List<ArticleResp> result);
}
