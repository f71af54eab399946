// Stand-in for the Baidu Location SDK class com.baidu.location.LocationClient: no location service; the fix
// comes from a setting (setMockLocation, or the system properties baidu.lat / baidu.lng / baidu.city /
// baidu.cityCode / baidu.address) and is delivered on the main looper to the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile Object[] mock; // {Double lat, Double lng, String city, String cityCode, String address}

    /** Stand-in setting: the fix every client reports from now on. */
    public static void setMockLocation(double lat, double lng, String city, String cityCode, String address) {
        mock = new Object[]{lat, lng, city, cityCode, address};
    }

    /** Stand-in setting: back to "no fix" (unless the baidu.lat / baidu.lng system properties are set). */
    public static void clearMockLocation() {
        mock = null;
    }

    private static Object[] setting() {
        Object[] m = mock;
        if (m != null) return m;
        String lat = System.getProperty("baidu.lat"), lng = System.getProperty("baidu.lng");
        if (lat == null || lng == null) return null;
        try {
            return new Object[]{Double.parseDouble(lat), Double.parseDouble(lng), System.getProperty("baidu.city", ""),
                    System.getProperty("baidu.cityCode", ""), System.getProperty("baidu.address", "")};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Stand-in setting read by the geocoder: the address of the current mock location, or "". */
    public static String getMockAddress() {
        Object[] m = setting();
        return m == null || m[4] == null ? "" : (String) m[4];
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private final Runnable periodic = new Runnable() {
        @Override public void run() {
            if (!started) return;
            deliver();
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored and no location service runs, unlike the SDK, which runs its own
     * service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(periodic);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(periodic);
    }

    /** Asks for one more fix; 0 when queued, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.post(new Runnable() {
            @Override public void run() {
                if (started) deliver();
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation loc = new BDLocation();
        Object[] m = setting();
        if (m != null) {
            loc.latitude = (Double) m[0];
            loc.longitude = (Double) m[1];
            if (option.isNeedAddress) {
                loc.city = (String) m[2];
                loc.cityCode = (String) m[3];
            }
            loc.locType = BDLocation.TypeNetWorkLocation;
        }
        List<BDAbstractLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener l : copy) l.onReceiveLocation(loc);
    }
}
