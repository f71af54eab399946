/*
 * Wraps calls on the service interface imported as UserService so that each one returns an RxJava
 * Observable of BaseResp. Every method gets a fresh proxy from RetrofitFactory.instance.create and
 * passes its arguments on in one of four shapes: a HashMap of string values, a map built by
 * objectToMap from a request object, a JSON RequestBody, or multipart parts. The class keeps no
 * state. The only outside state it reads is the pair of stored coordinates that updateLocation
 * takes from SharedPrefsHelper.
 */
package com.renvotix.usercenter.data.api2

import io.reactivex.Observable

import com.welrevan.ktl.baselibrary.data.net.RetrofitFactory
import com.welrevan.ktl.baselibrary.data.protocol.BaseResp
import com.welrevan.ktl.baselibrary.ext.objectToMap
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.CommentResp
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.data.UserInfo
import com.welrevan.ktl.provider.data.VersionResp
import com.renvotix.usercenter.data.api.UserApi as UserService
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.data.protocol.JobCertificationResp
import com.renvotix.usercenter.data.protocol.LoginOtherReq
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.data.protocol.VipDetailResp
import com.renvotix.usercenter.data.protocol.WalletDetailResp
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Has no fields, so any instance behaves the same, and no proxy is shared between calls because
 * each method creates its own.
 */
class UserApi {

    fun logout(): Observable<BaseResp<String>> {
        // Takes no arguments and passes the service's getUserSig result through unchanged.
        return RetrofitFactory.instance.create(UserService::class.java).getUserSig()
    }

    fun getUnitList(id: Int): Observable<BaseResp<List<UnitInfoResp>>> {
        // The numeric id is sent as its decimal string, so id 12 becomes "12".
        return RetrofitFactory.instance.create(UserService::class.java).getUnits(id.toString())
    }

    fun getDynamicPage(page: Int, size: Int): Observable<BaseResp<List<DynamicResp>>> {
        // Both paging values go out as strings. For example, page 2 and size 20 give
        // {"page":"2","size":"20"}, and no range is checked here.
        val hashMap = HashMap<String, String>()
        hashMap["page"] = page.toString()
        hashMap["size"] = size.toString()
        return RetrofitFactory.instance.create(UserService::class.java).getFriendDynamics(hashMap)
    }

    fun setStatusByType(
        composeId: Int,
        composeType: Int,
        status: Int
    ): Observable<BaseResp<String>> {
        // The map is typed Any, but all three values are converted to strings first. The keys
        // differ from the parameter names: composeId 5, composeType 1 and status 0 are sent as
        // typeId "5", type "1" and status "0" through likeUser.
        val hashMap = HashMap<String, Any>()
        hashMap["typeId"] = composeId.toString()
        hashMap["type"] = composeType.toString()
        hashMap["status"] = status.toString()
        return RetrofitFactory.instance.create(UserService::class.java).likeUser(hashMap)
    }

    fun getCommentPage(
        composeId: Int,
        composeType: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<CommentResp>>> {
        // Unlike setStatusByType, the keys here match the parameter names, and the result is the
        // list from getComments.
        val hashMap = HashMap<String, String>()
        hashMap["composeId"] = composeId.toString()
        hashMap["composeType"] = composeType.toString()
        hashMap["page"] = page.toString()
        hashMap["size"] = size.toString()
        return RetrofitFactory.instance.create(UserService::class.java).getComments(hashMap)
    }

    fun submitUnitAuth(id: Int, authUrl: String): Observable<BaseResp<String>> {
        // The id goes out under the key "unitId", and authUrl is passed through as given.
        val hashMap = HashMap<String, Any>()
        hashMap["unitId"] = id.toString()
        hashMap["authUrl"] = authUrl
        return RetrofitFactory.instance.create(UserService::class.java).updateCertification(hashMap)
    }

    fun updateUserProfile(
        userId: Int,
        nickName: String,
        headUrl: String
    ): Observable<BaseResp<String>> {
        // All three values are sent as strings through importImAccount, with userId converted from
        // Int.
        val hashMap = HashMap<String, String>()
        hashMap["userId"] = userId.toString()
        hashMap["nickName"] = nickName
        hashMap["headUrl"] = headUrl
        return RetrofitFactory.instance.create(UserService::class.java).importImAccount(hashMap)
    }

    fun createDynamic(req: DynamicReq): Observable<BaseResp<DynamicResp>> {
        // objectToMap builds the map from the request's fields, so the keys sent follow that
        // helper and nothing fixed in this method.
        return RetrofitFactory.instance.create(UserService::class.java).updateDynamic(objectToMap(req))
    }

    fun loginByOther(request: LoginOtherReq): Observable<BaseResp<UserInfo>> {
        return RetrofitFactory.instance.create(UserService::class.java).loginWithOther(objectToMap(request))
    }

    fun updateUserInfo(req: UpdateUserInfoReq): Observable<BaseResp<UserInfo>> {
        return RetrofitFactory.instance.create(UserService::class.java).updateUser(objectToMap(req))
    }

    fun submitOfficialUrl(url: String): Observable<BaseResp<String>> {
        val hashMap = HashMap<String, Any>()
        hashMap["officialUrl"] = url
        return RetrofitFactory.instance.create(UserService::class.java).updateOfficialUrl(hashMap)
    }

    /**
     * Only status goes into the map; id travels as a separate argument of updateActivityState.
     */
    fun updateStatusById(id: String, status: Int): Observable<BaseResp<String>> {
        val hashMap = HashMap<String, String>()
        hashMap["status"] = status.toString()
        return RetrofitFactory.instance.create(UserService::class.java).updateActivityState(id, hashMap)
    }

    fun loginByPassword(phone: String, password: String): Observable<BaseResp<UserInfo>> {
        val hashMap = HashMap<String, String>()
        hashMap["phone"] = phone
        hashMap["password"] = password
        return RetrofitFactory.instance.create(UserService::class.java).loginByPhone(hashMap)
    }

    fun uploadFiles(
        files: List<File>,
        dirPath: String
    ): Observable<BaseResp<List<String>>> {
        // Every part shares one map, with "dirPath" sent as a text/plain part ahead of the files.
        val hashMap = HashMap<String, RequestBody>()
        val requestBody = RequestBody.create(MediaType.parse("text/plain"), dirPath)
        hashMap["dirPath"] = requestBody
        // Each file is added under a key built from its name. Two files with the same name produce
        // the same key, so the later one replaces the earlier one. An empty list sends only the
        // dirPath part.
        for (it in files) {
            val requestBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), it)
            // the part name carries the file name into the Content-Disposition header
            hashMap["file\"; filename=\"${it.name}"] = requestBody2
        }
        return RetrofitFactory.instance.create(UserService::class.java).uploadFiles(hashMap)
    }

    fun updateLocation(): Observable<BaseResp<String>> {
        val hashMap = HashMap<String, Any>()
        // a missing stored coordinate is sent as "0.0"
        hashMap["lng"] = if (SharedPrefsHelper.instance.getString2("key_sp_longitude").isNullOrEmpty()) {
            "0.0"
        } else {
            SharedPrefsHelper.instance.getString2("key_sp_longitude")
        }
        hashMap["lat"] = if (SharedPrefsHelper.instance.getString2("key_sp_latitude").isNullOrEmpty()) {
            "0.0"
        } else {
            SharedPrefsHelper.instance.getString2("key_sp_latitude")
        }
        return RetrofitFactory.instance.create(UserService::class.java).uploadLocation(hashMap)
    }

    fun getUserById(userId: Int): Observable<BaseResp<User>> {
        return RetrofitFactory.instance.create(UserService::class.java).getUser(userId.toString())
    }

    fun getWalletDetails(
        userType: Int,
        tradeType: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<WalletDetailResp>>> {
        // Only page and size go into the map; userType and tradeType are passed to
        // getIntegralDetails as separate arguments.
        val hashMap = HashMap<String, String>()
        hashMap["page"] = page.toString()
        hashMap["size"] = size.toString()
        return RetrofitFactory.instance.create(UserService::class.java)
            .getIntegralDetails(userType, tradeType, hashMap)
    }

    fun addUnitInfo(json: String): Observable<BaseResp<UnitInfoResp>> {
        // The JSON text is sent as the body unchanged and is not checked or parsed here. The
        // declared charset is the one OkHttp uses to encode the string.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(UserService::class.java).addUnit(requestBody)
    }

    fun loginByCode(phone: String, code: String): Observable<BaseResp<UserInfo>> {
        // Sends the phone and the code under those two keys through loginByCode.
        val hashMap = HashMap<String, String>()
        hashMap["phone"] = phone
        hashMap["code"] = code
        return RetrofitFactory.instance.create(UserService::class.java).loginByCode(hashMap)
    }

    fun getVersion(): Observable<BaseResp<VersionResp>> {
        return RetrofitFactory.instance.create(UserService::class.java).getLatestVersion()
    }

    fun getFollowInfo(id: Int): Observable<BaseResp<FollowResp>> {
        return RetrofitFactory.instance.create(UserService::class.java).attentionUser(id)
    }

    fun getGroupInfo(groupIds: String): Observable<BaseResp<List<GroupInfoResp>>> {
        // groupIds is passed as one string, so the caller decides how several ids are joined.
        val hashMap = HashMap<String, String>()
        hashMap["groupIds"] = groupIds
        return RetrofitFactory.instance.create(UserService::class.java).getMyGroups(hashMap)
    }

    fun registerByCode(phone: String, code: String): Observable<BaseResp<UserInfo>> {
        // Sends phone and code under those keys, but through the service's updatePhone call.
        val hashMap = HashMap<String, Any>()
        hashMap["phone"] = phone
        hashMap["code"] = code
        return RetrofitFactory.instance.create(UserService::class.java).updatePhone(hashMap)
    }

    fun getBankList(): Observable<BaseResp<List<BankInfoResp>>> {
        // Sends an empty map, so no query values go with getMyBanks.
        val hashMap = HashMap<String, Any>()
        return RetrofitFactory.instance.create(UserService::class.java).getMyBanks(hashMap)
    }

    fun getFansInfo(id: Int): Observable<BaseResp<FollowResp>> {
        // Passes the Int id straight to cancelAttention, which returns a FollowResp.
        return RetrofitFactory.instance.create(UserService::class.java).cancelAttention(id)
    }

    fun updateCertification(json: String): Observable<BaseResp<String>> {
        // Wraps the JSON as the body of the service's addComment call.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(UserService::class.java).addComment(requestBody)
    }

    fun getVipDetails(): Observable<BaseResp<List<VipDetailResp>>> {
        // Like getBankList, this sends an empty map.
        val hashMap = HashMap<String, Any>()
        return RetrofitFactory.instance.create(UserService::class.java).getVipDetails(hashMap)
    }

    fun getJobCertification(userId: Int): Observable<BaseResp<JobCertificationResp>> {
        return RetrofitFactory.instance.create(UserService::class.java).getJobCertification(userId)
    }

    fun submitCertification(json: String): Observable<BaseResp<String>> {
        // Wraps the JSON as the body of the service's addReply call.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(UserService::class.java).addReply(requestBody)
    }

    fun removeFollow(id: Int): Observable<BaseResp<String>> {
        // Passes the id straight to deleteDynamic and returns its string response.
        return RetrofitFactory.instance.create(UserService::class.java).deleteDynamic(id)
    }

    fun sendSmsCode(phoneNumber: String): Observable<BaseResp<String>> {
        // The phone number is passed unchanged to sendLoginSms, with no formatting or checks here.
        return RetrofitFactory.instance.create(UserService::class.java).sendLoginSms(phoneNumber)
    }

    fun checkPhone(phoneNumber: String): Observable<BaseResp<String>> {
        // The phone number is passed unchanged to sendChangePhoneSms.
        return RetrofitFactory.instance.create(UserService::class.java).sendChangePhoneSms(phoneNumber)
    }

    fun updateWallet(json: String): Observable<BaseResp<String>> {
        // Wraps the JSON as the body of the service's submitCertification call.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(UserService::class.java).submitCertification(requestBody)
    }

    fun addBankCard(json: String): Observable<BaseResp<BankInfoResp>> {
        // Wraps the JSON for authBank, which returns the resulting BankInfoResp.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(UserService::class.java).authBank(requestBody)
    }

}
