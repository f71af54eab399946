/*
 * Three callbacks a view implements: start, a text message, and finish.
 */
package com.welrevan.ktl.baselibrary.listener;

public interface BaseView
{
    void onStart();

    void onMessage(String msg);

    void onFinish();
}
