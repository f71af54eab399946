/*
 * View contract for a single JobCertificationResp, a list of certification strings, a text message
 * and an empty state.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.usercenter.data.protocol.JobCertificationResp;

import java.util.List;

public interface JobCertificationView extends BaseView {

    void showJobCertification(JobCertificationResp jobCertification);
    void showCertificationList(List<String> certificationList);

    void showMessage(String msg);

    void showEmptyState();
}
