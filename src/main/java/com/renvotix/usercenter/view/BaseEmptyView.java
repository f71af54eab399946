package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

// 空界面接口
public interface BaseEmptyView extends BaseView {}
