/*
 * Receives one article, fetched by id in ArticlePresenter.loadArticle and passed on unchanged.
 */
package com.renvotix.recommend.group.view;

import com.renvotix.recommend.data.protocol.ArticleResp;
import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

/**
 * An article.
 */
public interface ArticleView extends BaseView {
    void showArticle(ArticleResp result);
}
