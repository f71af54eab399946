// Stand-in for the Baidu Search SDK class com.baidu.mapapi.search.poi.PoiSearch: no network; searches run over the
// POIs registered with the stand-in setting addPoi (name or address containing the keyword, in the city when both
// name one), paged by pageCapacity / pageNum, and are delivered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final List<PoiInfo> POIS = new ArrayList<>();

    /** Stand-in setting: registers a POI that searches and reverse geocodes can return. */
    public static PoiInfo addPoi(String name, String address, String city, double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.address = address;
        p.city = city;
        p.location = new LatLng(lat, lng);
        synchronized (POIS) {
            POIS.add(p);
        }
        return p;
    }

    /** Stand-in setting: forgets every registered POI. */
    public static void clearPois() {
        synchronized (POIS) {
            POIS.clear();
        }
    }

    /** Stand-in helper for the geocoder: registered POIs within radius metres of at, nearest first. */
    public static List<PoiInfo> near(final LatLng at, double radius) {
        List<PoiInfo> out = new ArrayList<>();
        synchronized (POIS) {
            for (PoiInfo p : POIS) if (metres(at, p.location) <= radius) out.add(p);
        }
        Collections.sort(out, new Comparator<PoiInfo>() {
            @Override public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(metres(at, a.location), metres(at, b.location));
            }
        });
        return out;
    }

    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        String key = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        List<PoiInfo> hits = new ArrayList<>();
        synchronized (POIS) {
            for (PoiInfo p : POIS) {
                boolean inCity = isEmpty(option.city) || isEmpty(p.city)
                        || p.city.contains(option.city) || option.city.contains(p.city);
                if (inCity && (contains(p.name, key) || contains(p.address, key))) hits.add(p);
            }
        }
        final PoiResult result = new PoiResult();
        if (hits.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int cap = Math.max(1, option.pageCapacity), from = Math.max(0, option.pageNum) * cap;
            result.allPoi = new ArrayList<>(hits.subList(Math.min(from, hits.size()), Math.min(from + cap, hits.size())));
        }
        handler.post(new Runnable() {
            @Override public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean contains(String s, String key) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(key);
    }
}
