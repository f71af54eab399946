/*
 * Declares the injection entry points for the user-centre screens: twenty-one activities and two
 * fragments, each with an inject overload. DaggerUserCenterComponent in this package implements it
 * and routes every call to a matching members injector.
 */
package com.welrevan.ktl.activitycenter.di;

import com.renvotix.usercenter.ui.activity.ActivityManagerActivity;
import com.renvotix.usercenter.ui.activity.AddCompany2Activity;
import com.renvotix.usercenter.ui.activity.AddCompanyActivity;
import com.renvotix.usercenter.ui.activity.BankListActivity;
import com.renvotix.usercenter.ui.activity.BoundBankActivity;
import com.renvotix.usercenter.ui.activity.ChangePhoneActivity;
import com.renvotix.usercenter.ui.activity.DynamicDetailActivity;
import com.renvotix.usercenter.ui.activity.EditOfficialLinkActivity;
import com.renvotix.usercenter.ui.activity.FriendDynamicActivity;
import com.renvotix.usercenter.ui.activity.HomePageActivity;
import com.renvotix.usercenter.ui.activity.HuoDongListActivity;
import com.renvotix.usercenter.ui.activity.JobIdentityRealActivity;
import com.renvotix.usercenter.ui.activity.MyClubActivity;
import com.renvotix.usercenter.ui.activity.MyShangXieActivity;
import com.renvotix.usercenter.ui.activity.RealAuthActivity;
import com.renvotix.usercenter.ui.activity.RegisterInfoActivity;
import com.renvotix.usercenter.ui.activity.RegisterPhoneActivity;
import com.renvotix.usercenter.ui.activity.SelectBankActivity;
import com.renvotix.usercenter.ui.activity.UpdateUserInfoActivity;
import com.renvotix.usercenter.ui.activity.VipCenterActivity;
import com.renvotix.usercenter.ui.activity.VisitorListActivity;
import com.renvotix.usercenter.ui.fragment.MineFragment;
import com.renvotix.usercenter.ui.fragment.WalletDetailFragment;

/**
 * DaggerUserCenterComponent.Builder.build returns this type. Holders of that reference can
 * therefore only call these overloads, each taking the concrete screen whose members are to be
 * filled.
 */
public interface UserCenterInjector {

    /**
     * In the implementing component the two registration screens share one presenter provider. So
     * do AddCompany and AddCompany2, and the bank list and bank selection screens.
     */
    void inject(RegisterInfoActivity workActivity);

    void inject(RegisterPhoneActivity workActivity);

    void inject(UpdateUserInfoActivity workActivity);

    void inject(DynamicDetailActivity workActivity);

    void inject(FriendDynamicActivity workActivity);

    void inject(HomePageActivity workActivity);

    void inject(MyShangXieActivity workActivity);

    void inject(MyClubActivity workActivity);

    void inject(HuoDongListActivity workActivity);

    void inject(AddCompanyActivity workActivity);

    void inject(AddCompany2Activity workActivity);

    void inject(VisitorListActivity workActivity);

    void inject(ActivityManagerActivity workActivity);

    void inject(VipCenterActivity workActivity);

    void inject(RealAuthActivity workActivity);

    void inject(JobIdentityRealActivity workActivity);

    void inject(ChangePhoneActivity workActivity);

    void inject(BoundBankActivity workActivity);

    void inject(EditOfficialLinkActivity workActivity);

    void inject(BankListActivity workActivity);

    void inject(SelectBankActivity workActivity);

    /**
     * Fragments go through the same interface as activities. Only the parameter name changes, and
     * the rule is the same: pass the concrete type.
     */
    void inject(MineFragment fragment);

    void inject(WalletDetailFragment fragment);
}
