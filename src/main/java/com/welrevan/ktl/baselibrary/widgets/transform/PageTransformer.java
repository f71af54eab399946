/*
 * Contract for changing a page view based on its float position.
 */
package com.welrevan.ktl.baselibrary.widgets.transform;

import android.view.View;

public interface PageTransformer {
    void transform(View view, float position);
}
