package com.mob.imsdk;

import com.mob.imsdk.impl.IMSDKImpl;

public class ImCore {

    public static UserProvider2 getUserProvider () {
        return sdkInstance.getUserProvider();
    }

    /**
     * Packs the dotted version into two decimal digits per part: "1.1.0" gives 10100. A part of
     * 100 or more would spill into the next part's digits.
     */
    public static final int versionCode;
    static {
        // Holds at most three parts; a version string with a fourth part would throw
        // ArrayIndexOutOfBoundsException.
        int[] ver = {0, 0, 0};
        String vn = "1.1.0";
        String[] arr = vn.split("\\.");
        for (int i = 0, len = arr.length; i < len; i++) {
            int v = Integer.parseInt(arr[i]);
            ver[i] = v;
        }

        int code = 0;
        for (int i = 0, len = ver.length; i < len; i++) {
            code = (code * 100) + ver[i];
        }
        versionCode = code;
    }


    /**
     * The client behind ImCore: message and state listeners, sending, groups and the local
     * conversation list.
     */
    public static IMSDKImpl getClient() {
        return sdkInstance;
    }

    private static IMSDKImpl sdkInstance;

    /**
     * Synchronized so that only one IMSDKImpl is ever created when more than one thread gets here
     * first.
     */
    private static synchronized void ensureInstance() {
        if (sdkInstance == null) {
            sdkInstance = new IMSDKImpl();
        }
    }

    static {
        // Runs after the versionCode block, so the client is created only once versionCode is set.
        ensureInstance();
    }


}
