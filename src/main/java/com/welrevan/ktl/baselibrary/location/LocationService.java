/*
 * Wraps a Baidu LocationClient that the constructor builds with the options from
 * getLocationOption. Callers register BDAbstractLocationListener objects, then call start to begin
 * updates and stop to end them. start and stop check isStarted under the lock, so repeated calls
 * do nothing. Listeners can be added or removed at any time, but only non-null ones reach the
 * client.
 */
package com.welrevan.ktl.baselibrary.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * <p>Description: 定位</p>
 */
public class LocationService {

    private LocationClient locationClient = null;
    private LocationClientOption locationOption;
    private Object lock = new Object();

    public LocationService(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getLocationOption());
            }
        }
    }

    /**
     * Builds the options on the first call and returns the same object afterwards. They set
     * high-accuracy mode, bd09ll coordinates, a 1000 ms scan span and GPS on, and request the
     * address, location description and POI list.
     */
    public LocationClientOption getLocationOption() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationOption.setCoorType("bd09ll");
            locationOption.setCoorType("bd09ll");
            locationOption.setCoorType("bd09ll");
            locationOption.setScanSpan(1000);
            locationOption.setIsNeedAddress(true);
            locationOption.setOpenGps(true);
            locationOption.setLocationNotify(true);
            locationOption.setIsNeedLocationDescribe(true);
            locationOption.setIsNeedLocationPoiList(true);
            locationOption.setIgnoreKillProcess(false);
            locationOption.SetIgnoreCacheException(false);
            locationOption.setEnableSimulateGps(false);
        }
        return locationOption;
    }

    /**
     * Returns false only for a null listener; otherwise it registers the listener and reports true
     * without any further check on the client.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Calling start twice is harmless because the client is started only when isStarted reports
     * false; stop mirrors this.
     */
    public void start() {
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    public void stop() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }
}
