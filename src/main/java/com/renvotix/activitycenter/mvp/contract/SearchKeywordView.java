/*
 * One callback that hands the keyword screen its list of search keyword strings.
 */
package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

import java.util.List;

/**
 * describe：活动搜索关键字界面
 */
public interface SearchKeywordView extends BaseView {

    void showKeywords(List<String> data);

}
