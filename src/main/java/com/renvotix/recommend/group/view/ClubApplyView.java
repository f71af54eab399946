package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

/**
 * The forms that found a group, club or chamber.
 */
public interface ClubApplyView extends BaseView {
    /** The group was created. */
    void onCreateSuccess(GroupInfoResp result);

    /** The URLs of the uploaded pictures, in the order given. */
    void onImagesUploaded(List<String> result);

    /** Creating the group failed after the pictures were uploaded; a retry needs no new upload. */
    void markFinished();
}
