/*
 * Exposes the user-center operations by forwarding each call to a UserApi held in the shared
 * repository field and returning its result through flatMapBase, or through flatMapBoolean where
 * the answer is a Boolean. Some methods put a new UserApi in the field before forwarding, and the
 * rest use whatever instance is already there. So the methods that do not assign need an earlier
 * call to one that does; reading the lateinit field before then throws
 * UninitializedPropertyAccessException.
 */
package com.renvotix.usercenter.impl

import com.welrevan.ktl.baselibrary.ext.flatMapBase
import com.welrevan.ktl.baselibrary.ext.flatMapBoolean
import com.welrevan.ktl.provider.data.CommentResp
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.data.UserInfo
import com.welrevan.ktl.provider.data.VersionResp
import com.renvotix.usercenter.service.UserCenterApi
import com.renvotix.usercenter.data.api2.UserApi
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.data.protocol.JobCertificationResp
import com.renvotix.usercenter.data.protocol.LoginOtherReq
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.data.protocol.VipDetailResp
import com.renvotix.usercenter.data.protocol.WalletDetailResp
import io.reactivex.Observable
import java.io.File

class UserCenterServiceImpl : UserCenterApi {
    /**
     * The new UserApi becomes the shared repository, so later calls that skip assigning use this
     * instance. The Observable returned here is built from the instance read at this moment, even
     * if another call replaces the field afterwards.
     */
    override fun getPhoneText(json: String): Observable<String> {
        repository = UserApi()
        return repository.submitCertification(json).flatMapBase()
    }

    /**
     * This method reads the field without assigning it first. It works only after a call such as
     * getPhoneText or getVersion; otherwise it throws before any Observable is created.
     */
    override fun getEmailText(phoneNumber: String): Observable<String> {
        return repository.sendSmsCode(phoneNumber).flatMapBase()
    }

    override fun getVersion(): Observable<VersionResp> {
        repository = UserApi()
        return repository.getVersion().flatMapBase()
    }


    // Several calls below replace this with a fresh instance before use.
    lateinit var repository: UserApi
    /**
     * The phone and password are forwarded unchanged and in the same order, with the same
     * precondition on the repository as getEmailText.
     */
    override fun login(phone: String, password: String): Observable<UserInfo> {
        return repository.loginByPassword(phone, password).flatMapBase()
    }

    override fun register(phone: String, code: String): Observable<UserInfo> {
        return repository.loginByCode(phone, code).flatMapBase()
    }

    /**
     * Because this goes through flatMapBoolean instead of flatMapBase, the result is typed
     * Observable<Boolean> whatever registerByCode yields.
     */
    override fun checkPassword(phone: String, code: String): Observable<Boolean> {
        return repository.registerByCode(phone, code).flatMapBoolean()
    }

    override fun loginOther(request: LoginOtherReq): Observable<UserInfo> {
        return repository.loginByOther(request).flatMapBase()
    }

    override fun getUser(id: Int): Observable<User> {
        return repository.getUserById(id).flatMapBase()
    }

    override fun isRegistered(phoneNumber: String): Observable<Boolean> {
        return repository.checkPhone(phoneNumber).flatMapBoolean()
    }

    override fun getSmsText(id: Int): Observable<String> {
        return repository.removeFollow(id).flatMapBase()
    }

    override fun getNameText(json: String): Observable<String> {
        return repository.updateWallet(json).flatMapBase()
    }

    /**
     * The three Int values reach setStatusByType in the same order (id, type, status), after a
     * fresh UserApi is assigned.
     */
    override fun getUserText(id: Int, type: Int, status: Int): Observable<String> {
        repository = UserApi()
        return repository.setStatusByType(id, type, status).flatMapBase()
    }

    override fun getFollow(id: Int): Observable<FollowResp> {
        repository = UserApi()
        return repository.getFollowInfo(id).flatMapBase()
    }

    override fun getFollowCount(id: Int): Observable<FollowResp> {
        repository = UserApi()
        return repository.getFansInfo(id).flatMapBase()
    }

    /**
     * page and pageSize are passed through untouched, so paging base and bounds are whatever
     * getCommentPage accepts.
     */
    override fun listComments(id: Int, type: Int, page: Int, pageSize: Int): Observable<List<CommentResp>> {
        repository = UserApi()
        return repository.getCommentPage(id, type, page, pageSize).flatMapBase()
    }

    override fun getUserTextByKey(id: Int, nickName: String, headUrl: String): Observable<String> {
        return repository.updateUserProfile(id, nickName, headUrl).flatMapBase()
    }

    override fun getLogoutText(): Observable<String> {
        repository = UserApi()
        return repository.updateLocation().flatMapBase()
    }

    override fun listBanks(): Observable<List<BankInfoResp>> {
        return repository.getBankList().flatMapBase()
    }

    override fun getBindText(json: String): Observable<String> {
        repository = UserApi()
        return repository.updateCertification(json).flatMapBase()
    }

    /**
     * Unlike the other calls, the id here is a String, and it is forwarded as is.
     */
    override fun getCodeText(id: String, status: Int): Observable<String> {
        return repository.updateStatusById(id, status).flatMapBase()
    }

    override fun postDynamic(req: DynamicReq): Observable<DynamicResp> {
        repository = UserApi()
        return repository.createDynamic(req).flatMapBase()
    }

    override fun listWalletDetails(id: Int, type: Int, page: Int, pageSize: Int): Observable<List<WalletDetailResp>> {
        return repository.getWalletDetails(id, type, page, pageSize).flatMapBase()
    }

    override fun listVips(): Observable<List<VipDetailResp>> {
        return repository.getVipDetails().flatMapBase()
    }

    override fun listUserDynamics(id: Int, page: Int): Observable<List<DynamicResp>> {
        return repository.getDynamicPage(id, page).flatMapBase()
    }

    override fun getUserTextById(id: Int, authUrl: String): Observable<String> {
        return repository.submitUnitAuth(id, authUrl).flatMapBase()
    }

    override fun updateUserInfo(req: UpdateUserInfoReq): Observable<UserInfo> {
        return repository.updateUserInfo(req).flatMapBase()
    }

    /**
     * groupIds is sent as one whole String; nothing here splits or checks it.
     */
    override fun listGroupsOfUser(groupIds: String): Observable<List<GroupInfoResp>> {
        return repository.getGroupInfo(groupIds).flatMapBase()
    }

    override fun checkPhone(url: String): Observable<Boolean> {
        return repository.submitOfficialUrl(url).flatMapBoolean()
    }

    override fun getToken(): Observable<String> {
        return repository.logout().flatMapBase()
    }

    /**
     * The file list and dirPath go straight to UserApi, and an empty list is not rejected here;
     * each result is a List<String>.
     */
    override fun uploadFiles(file: List<File>, dirPath: String): Observable<List<String>> {
        repository = UserApi()
        return repository.uploadFiles(file, dirPath).flatMapBase()
    }

    override fun listUnits(id: Int): Observable<List<UnitInfoResp>> {
        return repository.getUnitList(id).flatMapBase()
    }

    override fun getJobCertification(id: Int): Observable<JobCertificationResp> {
        return repository.getJobCertification(id).flatMapBase()
    }

    override fun getUnitInfo(json: String): Observable<UnitInfoResp> {
        return repository.addUnitInfo(json).flatMapBase()
    }

    /**
     * Like the other non-assigning methods, this relies on an earlier call having set the
     * repository, and it forwards the json without parsing it.
     */
    override fun getBankInfo(json: String): Observable<BankInfoResp> {
        return repository.addBankCard(json).flatMapBase()
    }
}
