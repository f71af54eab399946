// Stand-in for LitePal (org.litepal), the ORM: only its start-up call is made by the app, which keeps
// the context the database would be opened with.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
