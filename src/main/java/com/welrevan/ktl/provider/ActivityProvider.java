/*
 * ARouter provider contract that delivers activity and area lists as RxJava Observables.
 */
package com.welrevan.ktl.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.welrevan.ktl.provider.data.ActivityInfoResp;
import com.welrevan.ktl.provider.data.AreaResp;

import io.reactivex.Observable;

import java.util.List;

public interface ActivityProvider extends IProvider {
    /**
     * 拉取活动列表
     */
    Observable<List<ActivityInfoResp>> getActivities(int page, int pageSize, int areaId);
    /**
     * Returns the areas as one list, with no paging parameters.
     */
    Observable<List<AreaResp>> getAreas();
}
