/*
 * Declares the Retrofit endpoints for the signed-in user and their account. They cover login by
 * phone, code or another account, SMS codes, profile, phone and official URL updates, follows,
 * comments and replies, dynamics, units and certifications, banks, wallet details, VIP tiers, file
 * upload, location, the version check, and the IM signature, account import and group listing.
 * Every method returns a cold RxJava Observable of BaseResp. Data reaches the server in four
 * shapes, as each annotation shows: path segments, query maps, form fields, and multipart parts or
 * a raw RequestBody.
 */
package com.renvotix.usercenter.data.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import io.reactivex.Observable;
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

public interface UserApi {
    @GET("im/userSig")
    Observable<BaseResp<String>> getUserSig();

    /**
     * The toUserId is an int path segment, and cancelAttention uses the same shape on its own
     * path. Both reply with a FollowResp.
     */
    @POST("user/attention/{toUserId}")
    Observable<BaseResp<FollowResp>> attentionUser(@Path("toUserId") int toUserId);

    /**
     * Both walletType and operateType are int path segments, and params add any further query
     * parameters.
     */
    @GET("integral/{walletType}/{operateType}")
    Observable<BaseResp<List<WalletDetailResp>>> getIntegralDetails(
            @Path("walletType") int walletType,
            @Path("operateType") int operateType,
            @QueryMap Map<String, String> params);

    @GET("user/{userId}")
    Observable<BaseResp<User>> getUser(@Path("userId") String userId);

    @PUT("act/activities/{id}")
    Observable<BaseResp<String>> updateActivityState(
            @Path("id") String id,
            @QueryMap Map<String, String> params);

    /**
     * Login parameters go in the query string of a GET, so they appear in the request URL.
     */
    @GET("user/loginPhone")
    Observable<BaseResp<UserInfo>> loginByPhone(@QueryMap Map<String, String> params);

    @POST("user/units")
    Observable<BaseResp<UnitInfoResp>> addUnit(@Body RequestBody body);

    @GET("user/latestVersion")
    Observable<BaseResp<VersionResp>> getLatestVersion();

    @POST("user/cancelAttention/{toUserId}")
    Observable<BaseResp<FollowResp>> cancelAttention(@Path("toUserId") int toUserId);

    @GET("user/units/{userId}")
    Observable<BaseResp<List<UnitInfoResp>>> getUnits(@Path("userId") String userId);

    @GET("user/v1.0.1/loginCode")
    Observable<BaseResp<UserInfo>> loginByCode(@QueryMap Map<String, String> params);

    @POST("user/commments")
    Observable<BaseResp<String>> addComment(@Body RequestBody body);

    @DELETE("user/personageDynamics/{id}")
    Observable<BaseResp<String>> deleteDynamic(@Path("id") int id);

    @GET("sms/loginMsg/{phoneNumber}")
    Observable<BaseResp<String>> sendLoginSms(@Path("phoneNumber") String phoneNumber);

    /**
     * This is a POST whose parameters go only in the query string, and Retrofit turns the Object
     * values into strings.
     */
    @POST("user/v1.0.2/loginWithOther")
    Observable<BaseResp<UserInfo>> loginWithOther(@QueryMap Map<String, Object> params);

    @POST("user/replys")
    Observable<BaseResp<String>> addReply(@Body RequestBody body);

    @GET("unit/certifications/{unitId}")
    Observable<BaseResp<JobCertificationResp>> getJobCertification(@Path("unitId") int unitId);

    @GET("sms/changePhone/{phoneNumber}")
    Observable<BaseResp<String>> sendChangePhoneSms(@Path("phoneNumber") String phoneNumber);

    /**
     * With Multipart, each entry of params becomes one part named by its key, and its RequestBody
     * supplies that part's content and type.
     */
    @Multipart
    @POST("file/upload")
    Observable<BaseResp<List<String>>> uploadFiles(@PartMap Map<String, RequestBody> params);

    @POST("user/certification")
    Observable<BaseResp<String>> submitCertification(@Body RequestBody body);

    /**
     * Each entry of map is sent as a form field in a PUT body, and updatePhone, updateOfficialUrl
     * and updateDynamic use the same form shape.
     */
    @FormUrlEncoded
    @PUT("user")
    Observable<BaseResp<UserInfo>> updateUser(@FieldMap Map<String, Object> map);

    @POST("bank/auth")
    Observable<BaseResp<BankInfoResp>> authBank(@Body RequestBody body);

    @FormUrlEncoded
    @PUT("user/phone")
    Observable<BaseResp<UserInfo>> updatePhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @PUT("user/officialUrl")
    Observable<BaseResp<String>> updateOfficialUrl(@FieldMap Map<String, Object> map);

    @GET("im/accountImport")
    Observable<BaseResp<String>> importImAccount(@QueryMap Map<String, String> params);

    @GET("im/myGroups")
    Observable<BaseResp<List<GroupInfoResp>>> getMyGroups(@QueryMap Map<String, String> params);

    @GET("user/comments")
    Observable<BaseResp<List<CommentResp>>> getComments(@QueryMap Map<String, String> params);

    /**
     * Like uploadLocation and updateCertification, this POST sends no body and puts Object-valued
     * params in the query string.
     */
    @POST("user/likes")
    Observable<BaseResp<String>> likeUser(@QueryMap Map<String, Object> params);

    @POST("user/userLocations")
    Observable<BaseResp<String>> uploadLocation(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT("user/personageDynamics")
    Observable<BaseResp<DynamicResp>> updateDynamic(@FieldMap Map<String, Object> map);

    @POST("unit/certification")
    Observable<BaseResp<String>> updateCertification(@QueryMap Map<String, Object> params);

    /**
     * This is a GET with an Object-valued query map, so each value reaches the URL in its string
     * form.
     */
    @GET("bank/my")
    Observable<BaseResp<List<BankInfoResp>>> getMyBanks(@QueryMap Map<String, Object> params);

    @GET("vip/all")
    Observable<BaseResp<List<VipDetailResp>>> getVipDetails(@QueryMap Map<String, Object> params);

    @GET("user/dynamics/friend")
    Observable<BaseResp<List<DynamicResp>>> getFriendDynamics(@QueryMap Map<String, String> params);
}
