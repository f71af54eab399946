/*
 * View contract for a plain list of strings plus a text message callback.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

import java.util.List;

public interface StringListView extends BaseView {

    void showStringList(List<String> stringList);

    void showMessage(String msg);
}
