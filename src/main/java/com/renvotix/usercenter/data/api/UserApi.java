package com.renvotix.usercenter.data.api;

import c.a.a_2;
import c.a.b_2;
import c.a.d;
import c.a.e;
import c.a.f;
import c.a.l;
import c.a.o;
import c.a.p;
import c.a.r;
import c.a.s;
import c.a.u;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import com.welrevan.ktl.provider.data.CommentResp;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.FollowResp;
import com.welrevan.ktl.provider.data.GroupInfoResp;
import com.welrevan.ktl.provider.data.User;
import com.welrevan.ktl.provider.data.UserInfo;
import com.welrevan.ktl.provider.data.VersionResp;
import com.renvotix.usercenter.data.protocol.BankInfoResp;
import com.renvotix.usercenter.data.protocol.JobCertificationResp;
import com.renvotix.usercenter.data.protocol.UnitInfoResp;
import com.renvotix.usercenter.data.protocol.VipDetailResp;
import com.renvotix.usercenter.data.protocol.WalletDetailResp;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Account, login, profile, wallet and certification endpoints. All three login calls return
 * UserInfo, which UserSessionStore.saveUserInfo persists.
 */
public interface UserApi {
    @f(a = "im/userSig")
    io.reactivex.f<BaseResp<String>> getUserSig();

    @o(a = "user/attention/{toUserId}")
    io.reactivex.f<BaseResp<FollowResp>> attentionUser(@s(a = "toUserId") int toUserId);

    /**
     * walletType and operateType both go into the path and are ints. Paging and other filters go
     * into params.
     */
    @f(a = "integral/{walletType}/{operateType}")
    io.reactivex.f<BaseResp<List<WalletDetailResp>>> getIntegralDetails(
            @s(a = "walletType") int walletType,
            @s(a = "operateType") int operateType,
            @u Map<String, String> params);

    @f(a = "user/{userId}")
    io.reactivex.f<BaseResp<User>> getUser(@s(a = "userId") String userId);

    @p(a = "act/activities/{id}")
    io.reactivex.f<BaseResp<String>> updateActivityState(
            @s(a = "id") String id,
            @u Map<String, String> params);

    /**
     * Phone login sends its credentials as params. The code login uses the versioned path v1.0.1.
     */
    @f(a = "user/loginPhone")
    io.reactivex.f<BaseResp<UserInfo>> loginByPhone(@u Map<String, String> params);

    @o(a = "user/units")
    io.reactivex.f<BaseResp<UnitInfoResp>> addUnit(@a_2 RequestBody body);

    @f(a = "user/latestVersion")
    io.reactivex.f<BaseResp<VersionResp>> getLatestVersion();

    @o(a = "user/cancelAttention/{toUserId}")
    io.reactivex.f<BaseResp<FollowResp>> cancelAttention(@s(a = "toUserId") int toUserId);

    @f(a = "user/units/{userId}")
    io.reactivex.f<BaseResp<List<UnitInfoResp>>> getUnits(@s(a = "userId") String userId);

    @f(a = "user/v1.0.1/loginCode")
    io.reactivex.f<BaseResp<UserInfo>> loginByCode(@u Map<String, String> params);

    @o(a = "user/commments")
    io.reactivex.f<BaseResp<String>> addComment(@a_2 RequestBody body);

    @b_2(a = "user/personageDynamics/{id}")
    io.reactivex.f<BaseResp<String>> deleteDynamic(@s(a = "id") int id);

    /**
     * The phone number goes into the path, so it must already be in a form that fits in a URL
     * segment. The change-phone call below works the same way.
     */
    @f(a = "sms/loginMsg/{phoneNumber}")
    io.reactivex.f<BaseResp<String>> sendLoginSms(@s(a = "phoneNumber") String phoneNumber);

    /**
     * Third-party login posts Object-valued params to the v1.0.2 path. It returns the same
     * UserInfo as the other logins.
     */
    @o(a = "user/v1.0.2/loginWithOther")
    io.reactivex.f<BaseResp<UserInfo>> loginWithOther(@u Map<String, Object> params);

    @o(a = "user/replys")
    io.reactivex.f<BaseResp<String>> addReply(@a_2 RequestBody body);

    @f(a = "unit/certifications/{unitId}")
    io.reactivex.f<BaseResp<JobCertificationResp>> getJobCertification(@s(a = "unitId") int unitId);

    @f(a = "sms/changePhone/{phoneNumber}")
    io.reactivex.f<BaseResp<String>> sendChangePhoneSms(@s(a = "phoneNumber") String phoneNumber);

    /**
     * Uploads several parts keyed by name. The response lists one string per stored file.
     */
    @l
    @o(a = "file/upload")
    io.reactivex.f<BaseResp<List<String>>> uploadFiles(@r Map<String, RequestBody> params);

    @o(a = "user/certification")
    io.reactivex.f<BaseResp<String>> submitCertification(@a_2 RequestBody body);

    /**
     * Profile and phone updates return a fresh UserInfo. After a change, save it again so the
     * stored session matches the server.
     */
    @e
    @p(a = "user")
    io.reactivex.f<BaseResp<UserInfo>> updateUser(@d Map<String, Object> map);

    @o(a = "bank/auth")
    io.reactivex.f<BaseResp<BankInfoResp>> authBank(@a_2 RequestBody body);

    @e
    @p(a = "user/phone")
    io.reactivex.f<BaseResp<UserInfo>> updatePhone(@d Map<String, Object> map);

    @e
    @p(a = "user/officialUrl")
    io.reactivex.f<BaseResp<String>> updateOfficialUrl(@d Map<String, Object> map);

    @f(a = "im/accountImport")
    io.reactivex.f<BaseResp<String>> importImAccount(@u Map<String, String> params);

    @f(a = "im/myGroups")
    io.reactivex.f<BaseResp<List<GroupInfoResp>>> getMyGroups(@u Map<String, String> params);

    @f(a = "user/comments")
    io.reactivex.f<BaseResp<List<CommentResp>>> getComments(@u Map<String, String> params);

    /**
     * Like and location calls post their data as Object-valued params rather than as a body.
     */
    @o(a = "user/likes")
    io.reactivex.f<BaseResp<String>> likeUser(@u Map<String, Object> params);

    @o(a = "user/userLocations")
    io.reactivex.f<BaseResp<String>> uploadLocation(@u Map<String, Object> params);

    @e
    @p(a = "user/personageDynamics")
    io.reactivex.f<BaseResp<DynamicResp>> updateDynamic(@d Map<String, Object> map);

    /**
     * Not the same as submitCertification: this one uses the "unit/" prefix and params, while the
     * other uses "user/" and a body.
     */
    @o(a = "unit/certification")
    io.reactivex.f<BaseResp<String>> updateCertification(@u Map<String, Object> params);

    @f(a = "bank/my")
    io.reactivex.f<BaseResp<List<BankInfoResp>>> getMyBanks(@u Map<String, Object> params);

    /**
     * Lists all VIP levels. The user's own level is stored separately in the session under
     * "sp_vip".
     */
    @f(a = "vip/all")
    io.reactivex.f<BaseResp<List<VipDetailResp>>> getVipDetails(@u Map<String, Object> params);

    @f(a = "user/dynamics/friend")
    io.reactivex.f<BaseResp<List<DynamicResp>>> getFriendDynamics(@u Map<String, String> params);
}
