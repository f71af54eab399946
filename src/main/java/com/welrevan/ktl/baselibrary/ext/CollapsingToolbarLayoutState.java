package com.welrevan.ktl.baselibrary.ext;

/**
 * Three layout states of a collapsing toolbar; INTERNEDIATE covers any position between fully
 * expanded and fully collapsed.
 */
public  enum  CollapsingToolbarLayoutState{
    EXPANDED, // 展开的
    COLLAPSED, // 折叠的
    INTERNEDIATE // 中间的
}
