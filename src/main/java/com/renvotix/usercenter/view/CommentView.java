/*
 * View contract for a list of CommentResp comments and for the outcomes of comment, praise and
 * delete actions.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.CommentResp;

import java.util.List;

public interface CommentView extends BaseView {

    void showComments(List<CommentResp> comments);

    /**
     * Each result callback gets the affected id and a list position.
     */
    void showCommentResult(String id, int type, int position);

    void showPraiseResult(String id, int position);

    void showDeleteResult(String id, int position);
}
