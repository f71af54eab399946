// Stands in for MobCommons' DeviceAuthorizer (obfuscated com.mob.commons.a.a_2): a(product) is
// authorize(MobProduct), the device id (duid), made once and kept in the app's preferences.
package com.mob.commons.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.UUID;

public class a_2 {
    public static synchronized String a(com.mob.commons.b_2 product) {
        SharedPreferences prefs = MobSDK.b().getSharedPreferences("mob_commons", Context.MODE_PRIVATE);
        String duid = prefs.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("duid", duid).apply();
        }
        return duid;
    }
}
