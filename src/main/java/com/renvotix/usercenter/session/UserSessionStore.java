/*
 * Persists the logged-in session to shared preferences through SharedPrefsHelper. saveUserInfo
 * stores the token and then hands the nested user to saveUser, which writes a login flag and one
 * key per profile field. Defaults replace null objects and null fields, so every key in saveUser
 * is written on each save. Values from an earlier user are therefore overwritten rather than left
 * behind.
 */
package com.renvotix.usercenter.session;

import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper;
import com.welrevan.ktl.provider.data.User;
import com.welrevan.ktl.provider.data.UserInfo;

public final class UserSessionStore {

    /**
     * This is the single shared instance, and the private constructor stops any other from being
     * made.
     */
    public static final UserSessionStore INSTANCE = new UserSessionStore();

    private UserSessionStore() {}

    public final void saveUserInfo(UserInfo userInfo) {
        // A null info or a null token stores an empty string, so the token key is always written
        // by this call.
        SharedPrefsHelper.INSTANCE.putString("token", userInfo != null && userInfo.getToken() != null ? userInfo.getToken() : "");
        saveUser(userInfo != null ? userInfo.getUser() : null);
    }

    public final void saveUser(User user) {
        // The flag is set to true whether or not user is null. A null user still marks the session
        // as logged in, with every other field at its default.
        SharedPrefsHelper.INSTANCE.putBoolean("sp_is_login", true);
        SharedPrefsHelper.INSTANCE.putInt("sp_user_id", user != null ? user.getUserId() : 0);
        SharedPrefsHelper.INSTANCE.putInt("sp_unit_id", user != null ? user.getUnitId() : 0);
        SharedPrefsHelper.INSTANCE.putInt("sp_show_state", user != null ? user.getShowState() : 0);
        SharedPrefsHelper.INSTANCE.putInt("sp_vip", user != null ? user.getVipLevel() : 0);
        SharedPrefsHelper.INSTANCE.putInt("sp_phone_verified", user != null ? user.getVerified() : 0);
        SharedPrefsHelper.INSTANCE.putInt("sp_is_real_name", user != null ? user.isRealName() : 0);
        // These two keys lack the sp_ prefix used elsewhere, so readers must look them up by these
        // exact names.
        SharedPrefsHelper.INSTANCE.putInt("isInitiateVip", user != null ? user.isInitiateVip() : 0);
        // Unlike the other int fields, sex falls back to 2 rather than 0 when there is no user.
        SharedPrefsHelper.INSTANCE.putInt("sp_sex", user != null ? user.getSex() : 2);
        SharedPrefsHelper.INSTANCE.putInt("isComplete", user != null ? user.isComplete() : 0);
        SharedPrefsHelper.INSTANCE.putString("sp_user_name", user != null && user.getNickName() != null ? user.getNickName() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_real_name", user != null && user.getRealName() != null ? user.getRealName() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_phone", user != null && user.getPhone() != null ? user.getPhone() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_wechat_no", user != null && user.getWechatNo() != null ? user.getWechatNo() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_head_url", user != null && user.getHeadUrl() != null ? user.getHeadUrl() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_company_name", user != null && user.getCompanyName() != null ? user.getCompanyName() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_company_short_name", user != null && user.getCpShortName() != null ? user.getCpShortName() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_post_name", user != null && user.getPostName() != null ? user.getPostName() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_business_scope", user != null && user.getBusinessScope() != null ? user.getBusinessScope() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_referral_code", user != null && user.getReferralCode() != null ? user.getReferralCode() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_address", user != null && user.getAddress() != null ? user.getAddress() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_area_code", user != null && user.getAreaCode() != null ? user.getAreaCode() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_official_url", user != null && user.getOfficialUrl() != null ? user.getOfficialUrl() : "");
        SharedPrefsHelper.INSTANCE.putString("sp_idcard", user != null && user.getIdCard() != null ? user.getIdCard() : "");
        // The expiration time is stored as a long and falls back to 0L when there is no user.
        SharedPrefsHelper.INSTANCE.putLong("sp_expiration_time", user != null ? user.getExpirationTime() : 0L);
    }
}
