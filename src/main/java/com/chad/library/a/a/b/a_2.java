/*
 * Generic interface with three methods returning a boolean, a list of T and an int.
 */
package com.chad.library.a.a.b;

import java.util.List;

public interface a_2<T> {
    boolean a();
    List<T> b();
    int c();
}
