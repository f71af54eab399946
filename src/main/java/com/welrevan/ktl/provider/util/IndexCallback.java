/*
 * Single-method callback that receives the chosen index as an int.
 */
package com.welrevan.ktl.provider.util;

public interface IndexCallback {
    void onIndexSelected(int index);
}
