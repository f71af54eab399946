package com.renvotix.usercenter.service;

import com.welrevan.ktl.provider.data.CommentResp;
import com.welrevan.ktl.provider.data.DynamicReq;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.FollowResp;
import com.welrevan.ktl.provider.data.GroupInfoResp;
import com.welrevan.ktl.provider.data.User;
import com.welrevan.ktl.provider.data.UserInfo;
import com.welrevan.ktl.provider.data.VersionResp;
import com.renvotix.usercenter.data.protocol.BankInfoResp;
import com.renvotix.usercenter.data.protocol.JobCertificationResp;
import com.renvotix.usercenter.data.protocol.LoginOtherReq;
import com.renvotix.usercenter.data.protocol.UnitInfoResp;
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq;
import com.renvotix.usercenter.data.protocol.VipDetailResp;
import com.renvotix.usercenter.data.protocol.WalletDetailResp;

import io.reactivex.f;

import java.io.File;
import java.util.List;

/**
 * Account, profile, wallet and login endpoints, all returned as reactive streams.
 */
public interface UserCenterApi {

    f<List<UnitInfoResp>> listUnits(int id);

    f<String> getToken();

    f<User> getUser(int id);

    f<List<DynamicResp>> listUserDynamics(int magnification, int pageSize);

    f<String> getUserText(int id, int magnification, int name);

    f<List<CommentResp>> listComments(int id, int magnification, int name, int pageSize);

    f<String> getUserTextById(int id, String keyword);

    f<String> getUserTextByKey(int keyword, String id, String member);

    f<DynamicResp> postDynamic(DynamicReq dynamicReq);

    f<UserInfo> loginOther(LoginOtherReq loginOtherReq);

    f<UserInfo> updateUserInfo(UpdateUserInfoReq updateUserInfoReq);

    f<String> getCodeText(String id, int body);

    f<Boolean> checkPhone(String phone);

    /**
     * Argument order is address then phone.
     */
    f<UserInfo> login(String address, String phone);

    /**
     * Uploads the given files in one call and emits a list of strings for them.
     */
    f<List<String>> uploadFiles(List<File> files, String type);

    f<String> getLogoutText();

    f<List<WalletDetailResp>> listWalletDetails(int type, int magnification, int pageSize, int page);

    f<String> getBindText(String value);

    f<List<BankInfoResp>> listBanks();

    f<FollowResp> getFollow(int id);

    f<String> getPhoneText(String response);

    /**
     * Argument order is password then phone, the reverse of login's phone position.
     */
    f<Boolean> checkPassword(String password, String phone);

    f<UserInfo> register(String body, String url);

    f<VersionResp> getVersion();

    f<FollowResp> getFollowCount(int memberByPrice);

    f<UnitInfoResp> getUnitInfo(String newRtmpURL);

    f<List<VipDetailResp>> listVips();

    f<JobCertificationResp> getJobCertification(int status);

    f<String> getEmailText(String address);

    f<String> getSmsText(int status);

    /**
     * Emits a Boolean, like checkPhone.
     */
    f<Boolean> isRegistered(String phone);

    f<String> getNameText(String price);

    f<BankInfoResp> getBankInfo(String number);

    f<List<GroupInfoResp>> listGroupsOfUser(String id);

}
