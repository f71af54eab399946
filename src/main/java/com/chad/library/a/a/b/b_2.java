package com.chad.library.a.a.b;

/**
 * Items implement this so that each one reports its own integer type.
 */
public interface b_2 {
    int getItemType();
}
