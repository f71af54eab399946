// Stand-in for the Baidu Search SDK class com.baidu.mapapi.search.geocode.GeoCoder: no network; a reverse geocode
// answers with the requested point, the address of the mock location (LocationClient.setMockLocation) and the
// POIs registered with PoiSearch.addPoi within 1 km, nearest first; delivered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng at = option.location;
        result.location = at;
        result.address = LocationClient.getMockAddress();
        result.poiList = PoiSearch.near(at, 1000);
        handler.post(new Runnable() {
            @Override public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
