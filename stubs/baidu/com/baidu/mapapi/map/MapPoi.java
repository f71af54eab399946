// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapPoi (a base-map POI; the stand-in map shows none).
package com.baidu.mapapi.map;

public final class MapPoi {
}
