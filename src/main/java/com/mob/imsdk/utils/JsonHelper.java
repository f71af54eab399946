package com.mob.imsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * JSON for the database columns. Models go through Gson; plain maps and lists come back as HashMap
 * and ArrayList (whole numbers as Integer or Long). Unreadable text gives null.
 */
public class JsonHelper {

    public static final JsonHelper INSTANCE = new JsonHelper();

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Class<T> type) {
        // Null or empty text returns null without logging; only parse failures are logged.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            if (type == HashMap.class || type == ArrayList.class) {
                // The text is parsed as the value of key v: "[1,2]" becomes {"v":[1,2]}, and
                // get("v") returns that value.
                return (T) new com.mob.tools.c.f().fromJson("{\"v\":" + json + "}").get("v");
            }
            return gson.fromJson(json, type);
        } catch (Throwable t) {
            ImLog.getInstance().log(t);
            return null;
        }
    }

}
