// Stand-in for ycstatusbarlib's status bar helper (cn.ycbjie.ycstatusbarlib), under the name its callers use.
package cn.ycbjie.ycstatusbarlib.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public final class c_2 {
    private c_2() {
    }

    /** Colours the status bar. */
    public static void a(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Makes the status bar translucent, with the content drawn below it. */
    public static void a(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        a(activity, Color.TRANSPARENT);
    }
}
