// Stand-in for the Tencent QAL SDK's QalService: the SDK's service, whose static context the app borrows.
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {
    public static Context context;
}
