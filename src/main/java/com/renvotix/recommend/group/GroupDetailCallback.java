/*
 * Loads group info for a fixed list of ids through the IM SDK and hands the resulting list to a
 * GroupInfoView2. The constructor fixes view, ids and mode; load sends either the full-detail or
 * the public-info request with this object as the callback, and onSuccess routes the list to
 * showGroupInfo via onDetailsLoaded.
 */
package com.renvotix.recommend.group;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.renvotix.recommend.presenter.view.GroupInfoView2;

import java.util.List;

public class GroupDetailCallback implements TIMValueCallBack<List<TIMGroupDetailInfo>>
{
    // true: full group profile, false: public group info only
    private boolean detailed;
    private GroupInfoView2 presenter;
    private List<String> groupIds;

    public GroupDetailCallback(GroupInfoView2 presenter, List<String> ids, boolean detailed)
    {
        this.presenter = presenter;
        this.detailed = detailed;
        this.groupIds = ids;
    }

    /**
     * Nothing happens until this is called; the view update comes later, through onSuccess.
     */
    public void load()
    {
        if (detailed)
        {
            TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, this);
        }
        else
        {
            TIMGroupManagerExt.getInstance().getGroupPublicInfo(groupIds, this);
        }
    }

    @Override
    public void onError(int code, String desc)
    {
    }

    @Override
    public void onSuccess(List<TIMGroupDetailInfo> result)
    {
        onDetailsLoaded(result);
    }

    public void onDetailsLoaded(List<TIMGroupDetailInfo> result)
    {
        presenter.showGroupInfo(result);
    }
}
