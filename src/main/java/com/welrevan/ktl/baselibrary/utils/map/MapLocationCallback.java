/*
 * Declares the listener through which map, location and search events are passed back to the
 * caller. MapLocator hands each SDK event it receives to one of these methods without checking it,
 * so an implementation gets the raw SDK result objects and must check their error state itself.
 */
package com.welrevan.ktl.baselibrary.utils.map;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * None of the nine methods has a default body, so an implementation must define every one, even if
 * it leaves some empty.
 */
public interface MapLocationCallback {
    /**
     * 定位回调
     */
    void onLocation(BDLocation bdLocation);

    /**
     * 点击Poi回调
     */
    void onMapPoi(MapPoi mapPoi);

    /**
     * 地图位置变换回调
     */
    void onMapStatus(MapStatus mapStatus);

    /**
     * 地图点击位置回调
     */
    void onLatLng(LatLng latLng);

    /**
     * 地址转经纬度回调
     */
    void onGeoCodeResult(GeoCodeResult geoCodeResult);

    /**
     * 经纬度转地址回调
     */
    void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);

    /**
     * Poi详细回调
     */
    void onPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult);

    /**
     * Poi搜索查询回调
     */
    void onPoiResult(PoiResult poiResult);

    /**
     * 搜索建议查询回调
     */
    void onSuggestionResult(SuggestionResult suggestionResult);
}
