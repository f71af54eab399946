package com.welrevan.ktl.baselibrary.mvp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Base of every presenter: the screen attaches itself as the view, and the Dagger injectors set the
 * lifecycle the requests are bound to and the context. The presenters read the view and the
 * lifecycle as view / mView and lifecycleProvider / mLifeCycleProvider, and the screens attach
 * with setView or attachView: each pair is one value.
 */
public class BasePresenter<V extends BaseView> {
    /**
     * One field backs view and mView. setView, setMView and attachView all replace the same
     * screen.
     */
    private V view;

    public LifecycleProvider<?> lifecycleProvider;

    public Context context;

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public V getMView() {
        return view;
    }

    public void setMView(V view) {
        this.view = view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public LifecycleProvider<?> getMLifeCycleProvider() {
        return lifecycleProvider;
    }

    /**
     * True when the device has a connected network; otherwise the view is told, and presenters
     * skip their request.
     */
    public boolean isNetworkAvailable() {
        // Needs context, which the injectors set. Called before injection, context is null and
        // this throws.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // A view must be attached before this check fails, because the message goes to the view's
        // onError.
        view.onError("网络不可用");
        return false;
    }
}
