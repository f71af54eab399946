/*
 * Drives IM SDK group operations. Instance methods fetch group join pendencies and report them to
 * the GroupManageView given at construction: loadPendencyHead asks for one entry to show the first
 * pendency and the unread count, and loadPendencies asks for a page of a caller-chosen size.
 * Static methods forward apply-to-join, delete, quit and pendency-read reports straight to the
 * SDK, with the caller's TIMCallBack receiving the outcome. Both loads log errors under the tag
 * GroupManagerPresenter and report nothing when groupView is null.
 */
package com.renvotix.recommend.group;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.renvotix.recommend.group.view.GroupJoinView;
import com.renvotix.recommend.group.view.GroupManageView;
import com.renvotix.recommend.presenter.view.GroupInfoView2;

public class GroupManagerPresenter
{
    /**
     * Start timestamp sent with every loadPendencies request; it is 0 at construction.
     */
    private long timestamp = 0;

    private GroupManageView groupView;
    private GroupJoinView joinView;
    private GroupInfoView2 pendencyView;

    /**
     * Convenience form that leaves pendencyView and joinView null.
     */
    public GroupManagerPresenter(GroupManageView groupView)
    {
        this(groupView, null, null);
    }

    public GroupManagerPresenter(GroupManageView groupView, GroupInfoView2 pendencyView,
            GroupJoinView joinView)
    {
        this.groupView = groupView;
        this.pendencyView = pendencyView;
        this.joinView = joinView;
    }

    public void loadPendencyHead()
    {
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        // Requests a single entry with timestamp 0, regardless of the timestamp field.
        param.setNumPerPage(1);
        param.setTimestamp(0);
        TIMGroupManagerExt.getInstance()
                .getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>()
                {
                    @Override
                    public void onError(int code, String desc)
                    {
                        Log.e("GroupManagerPresenter", "onError code" + code + " msg " + desc);
                    }

                    @Override
                    public void onSuccess(TIMGroupPendencyListGetSucc result)
                    {
                        if (groupView != null)
                        {
                            // With an empty list nothing is reported, not even the unread count,
                            // so the view keeps what it last showed.
                            if (result.getPendencies().size() > 0)
                            {
                                groupView.onPendencyReported(result.getPendencies().get(0),
                                        result.getPendencyMeta().getUnReadCount());
                            }
                        }
                    }
                });
    }

    /**
     * numPerPage goes straight into the request, so loadPendencies(20) asks for a page of up to 20
     * entries.
     */
    public void loadPendencies(final int numPerPage)
    {
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setNumPerPage(numPerPage);
        param.setTimestamp(timestamp);
        TIMGroupManagerExt.getInstance()
                .getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>()
                {
                    @Override
                    public void onError(int code, String desc)
                    {
                        Log.e("GroupManagerPresenter", "onError code" + code + " msg " + desc);
                    }

                    @Override
                    public void onSuccess(TIMGroupPendencyListGetSucc result)
                    {
                        if (groupView != null)
                        {
                            // Unlike the head load, the whole list is passed through, including an
                            // empty one.
                            groupView.onPendenciesLoaded(result.getPendencies());
                        }
                    }
                });
    }


    /**
     * The static helpers need no presenter instance; each passes its arguments unchanged to the
     * SDK and reports only through cb.
     */
    public static void applyJoinGroup2(String groupId, String reason, TIMCallBack cb)
    {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, cb);
    }

    public static void deleteGroup(String id, TIMCallBack cb)
    {
        TIMGroupManager.getInstance().deleteGroup(id, cb);
    }

    public static void quitGroup(String id, TIMCallBack cb)
    {
        TIMGroupManager.getInstance().quitGroup(id, cb);
    }

    /**
     * readedSeq is forwarded as is to reportGroupPendency.
     */
    public static void reportPendency(long readedSeq, TIMCallBack cb)
    {
        TIMGroupManagerExt.getInstance().reportGroupPendency(readedSeq, cb);
    }
}
