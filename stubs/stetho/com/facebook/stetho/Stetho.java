// Stand-in for Stetho (com.facebook.stetho), the debug bridge to Chrome's inspector: there is no inspector
// to serve here, so initialising records only that it happened.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private static Context context;

    private Stetho() {
    }

    /**
     * Only records the context; real Stetho starts the inspector.
     */
    public static void initializeWithDefaults(Context context) {
        Stetho.context = context.getApplicationContext();
    }
}
