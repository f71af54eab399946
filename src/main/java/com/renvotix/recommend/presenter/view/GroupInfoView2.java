package com.renvotix.recommend.presenter.view;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

/**
 * Takes the IM profiles of groups.
 */
public interface GroupInfoView2 {
    /**
     * Gets the loaded IM group profiles as one list.
     */
    void showGroupInfo(List<TIMGroupDetailInfo> groupInfos);
}
