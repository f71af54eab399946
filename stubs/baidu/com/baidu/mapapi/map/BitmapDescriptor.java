// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptor.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }
}
