package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;

import java.util.List;

/**
 * The editor of a group's milestone post.
 */
public interface GroupDynamicView extends BaseView {
    /** The post was published or updated. */
    void onPublishSuccess(DynamicResp result);

    /** The URLs of the uploaded pictures; the post can now be sent. */
    void submitDynamic(List<String> result);
}
