/*
 * Declares user-center operations that each return an RxJava Observable: units, tokens, users with
 * their dynamics and comments, login, loginOther and registration, profile updates, file uploads,
 * wallet details, banks, follows, VIP and job-certification data, and user groups. Checks such as
 * checkPhone, checkPassword and isRegistered emit a Boolean, while many lookups emit a bare
 * String.
 */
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

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface UserCenterApi {

    Observable<List<UnitInfoResp>> listUnits(int id);

    Observable<String> getToken();

    Observable<User> getUser(int id);

    Observable<List<DynamicResp>> listUserDynamics(int magnification, int pageSize);

    Observable<String> getUserText(int id, int magnification, int name);

    /**
     * id first, then magnification and name, with pageSize last.
     */
    Observable<List<CommentResp>> listComments(int id, int magnification, int name, int pageSize);

    Observable<String> getUserTextById(int id, String keyword);

    Observable<String> getUserTextByKey(int keyword, String id, String member);

    Observable<DynamicResp> postDynamic(DynamicReq dynamicReq);

    /**
     * loginOther, updateUserInfo, login and register all emit a UserInfo.
     */
    Observable<UserInfo> loginOther(LoginOtherReq loginOtherReq);

    Observable<UserInfo> updateUserInfo(UpdateUserInfoReq updateUserInfoReq);

    Observable<String> getCodeText(String id, int body);

    Observable<Boolean> checkPhone(String phone);

    Observable<UserInfo> login(String address, String phone);

    /**
     * Sends a List of File with a type string and emits a List of String in return.
     */
    Observable<List<String>> uploadFiles(List<File> files, String type);

    Observable<String> getLogoutText();

    /**
     * Four ints in the order type, magnification, pageSize, page.
     */
    Observable<List<WalletDetailResp>> listWalletDetails(int type, int magnification, int pageSize, int page);

    Observable<String> getBindText(String value);

    Observable<List<BankInfoResp>> listBanks();

    Observable<FollowResp> getFollow(int id);

    Observable<String> getPhoneText(String response);

    /**
     * password is the first argument and phone the second.
     */
    Observable<Boolean> checkPassword(String password, String phone);

    Observable<UserInfo> register(String body, String url);

    Observable<VersionResp> getVersion();

    /**
     * Emits the same FollowResp as getFollow, keyed by an int memberByPrice instead of id.
     */
    Observable<FollowResp> getFollowCount(int memberByPrice);

    Observable<UnitInfoResp> getUnitInfo(String newRtmpURL);

    Observable<List<VipDetailResp>> listVips();

    Observable<JobCertificationResp> getJobCertification(int status);

    Observable<String> getEmailText(String address);

    Observable<String> getSmsText(int status);

    /**
     * Matches checkPhone in shape: one phone String in, one Boolean out.
     */
    Observable<Boolean> isRegistered(String phone);

    Observable<String> getNameText(String price);

    Observable<BankInfoResp> getBankInfo(String number);

    Observable<List<GroupInfoResp>> listGroupsOfUser(String id);

}
