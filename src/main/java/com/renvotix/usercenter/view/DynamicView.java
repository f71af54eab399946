/*
 * View contract for a list of DynamicResp entries, an empty state, and praise, comment and delete
 * results. Each result carries an id and a list position.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;

import java.util.List;

public interface DynamicView extends BaseView {

    void showDynamics(List<DynamicResp> dynamicList);

    void showEmptyState();

    void showPraiseResult(String id, int position);

    void showCommentResult(String id, int number, int position);

    void showDeleteResult(String id, int position);
}
