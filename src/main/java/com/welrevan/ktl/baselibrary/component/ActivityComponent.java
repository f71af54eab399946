/*
 * Contract for handing out a Context and an RxLifecycle LifecycleProvider of unknown event type.
 */
package com.welrevan.ktl.baselibrary.component;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

public interface ActivityComponent {

    Context getContext();

    LifecycleProvider<?> getLifecycle();
}
