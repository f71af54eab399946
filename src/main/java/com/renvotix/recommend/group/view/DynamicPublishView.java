package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;

import java.util.List;

/**
 * The post editor.
 */
public interface DynamicPublishView extends BaseView {
    /** The post was published or updated. */
    void onPostSuccess(DynamicResp result);

    /** The URLs of the uploaded pictures, in the order given. */
    void onImagesUploaded(List<String> result);

    /** Publishing failed after the pictures were uploaded; a retry needs no new upload. */
    void markUploadDone();
}
