package com.renvotix.usercenter.data.api2;

import io.reactivex.Observable;

import com.welrevan.ktl.baselibrary.data.net.RetrofitFactory;
import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper;
import com.welrevan.ktl.provider.data.User;
import com.renvotix.usercenter.data.api.CommunityApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NearbyUserRepository {

    /**
     * Builds the query for one page of nearby users from the stored coordinates and sends it
     * through CommunityApi, returning the call's reactive stream.
     */
    public final Observable<BaseResp<List<User>>> loadNearbyUsers(int page, int size) {
        Map<String, String> map = new HashMap<String, String>();
        // A missing or empty stored coordinate is sent as "0.0"
        CharSequence longitude = SharedPrefsHelper.INSTANCE.getString2("key_sp_longitude");
        // The stored value is read a second time rather than reusing longitude, so a write between
        // the two reads would be sent as-is.
        map.put("lng", longitude == null || longitude.length() == 0 ? "0.0" : SharedPrefsHelper.INSTANCE.getString2("key_sp_longitude"));
        CharSequence latitude = SharedPrefsHelper.INSTANCE.getString2("key_sp_latitude");
        // Latitude follows the same rule as longitude: a null or empty stored value becomes "0.0".
        map.put("lat", latitude == null || latitude.length() == 0 ? "0.0" : SharedPrefsHelper.INSTANCE.getString2("key_sp_latitude"));
        // Page and size are passed through unchecked; zero or negative values reach the server
        // unchanged.
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return RetrofitFactory.Companion.getInstance().create(CommunityApi.class).getNearbyUsers(map);
    }

}
