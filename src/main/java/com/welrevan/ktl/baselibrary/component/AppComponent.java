/*
 * Contract for a component whose only job is to hand out a Context.
 */
package com.welrevan.ktl.baselibrary.component;

import android.content.Context;

public interface AppComponent {
    Context getContext();
}
