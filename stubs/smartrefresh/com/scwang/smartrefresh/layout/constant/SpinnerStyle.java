// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh): how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle { Translate, Scale, FixedBehind, FixedFront, MatchLayout }
