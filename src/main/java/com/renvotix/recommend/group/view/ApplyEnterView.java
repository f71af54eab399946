package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

/**
 * The chamber-of-commerce application form.
 */
public interface ApplyEnterView extends BaseView {
    /** The application was filed. */
    void onGroupInfo(GroupInfoResp result);

    /** The URLs of the uploaded pictures, in the order given. */
    void onImagesUploaded(List<String> result);
}
