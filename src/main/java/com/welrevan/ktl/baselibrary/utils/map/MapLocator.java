/*
 * Puts a Baidu map view, location client, geocoder and POI search behind one shared instance and
 * passes their events to a single MapLocationCallback. init must run first: it binds the view,
 * starts location, and registers this object as the listener for map clicks, map status changes,
 * geocoding and POI results. Each accepted location fix is drawn as the my-location marker and
 * saved to shared preferences, and then the client is stopped. The first fix after init or release
 * also centres the map and starts a reverse geocode. Sensor readings redraw the marker's direction
 * at the last saved coordinates, and release tears all of it down.
 */
package com.welrevan.ktl.baselibrary.utils.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper;
import com.orhanobut.logger.Logger;

/**
 * The class implements every listener itself, so one object is the target of each SDK registration
 * made in init. The forwarding methods call the callback field without a null check, so init must
 * have set it before any event arrives.
 */
public class MapLocator implements SensorEventListener, BaiduMap.OnMapClickListener
        , BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener
        , OnGetSuggestionResultListener {
    //定位客户端
    private LocationClient locationClient = null;
    //实例
    private static MapLocator instance;
    //首次定位
    boolean firstLocate = true;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private boolean sensorRegistered = false;
    /**
     * Heading last pushed to the map. New readings are compared against it, and a change of one
     * unit or less is skipped.
     */
    private Double lastHeading = 0.0;
    /**
     * Direction shown on the marker, truncated to a whole number from the sensor value. Both
     * location updates and sensor updates use it, so neither resets the direction the other set.
     */
    private int heading = 0;
    /**
     * Coordinates of the last accepted fix, with accuracy below. onSensorChanged reuses them, and
     * they stay 0 until the first fix arrives.
     */
    private double latitude = 0;
    private double longitude = 0;
    private float accuracy;
    private Context context;
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coorType = "bd09ll";
    //我的位置数据
    private MyLocationData myLocationData;
    private GeoCoder geoCoder;
    private MapLocationCallback callback;
    /**
     * Created only on the first accepted fix; until then reverseGeocode does nothing.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption;
    private SuggestionSearch suggestionSearch = null;
    private PoiSearch poiSearch;

    private MapLocator() {

    }

    /**
     * Creates the single shared instance on first use. The method is synchronized, so two
     * concurrent first calls cannot create two instances. State set by init stays in place for
     * every caller until release.
     */
    public static synchronized MapLocator getInstance() {
        if (instance == null) {
            instance = new MapLocator();
        }
        return instance;
    }

    /**
     * Replaces any existing client with one bound to the application context rather than the given
     * context. It then configures the client and starts requesting fixes every 5000 ms.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(context.getApplicationContext());//声明LocationClient类
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
        locationClientOption.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        locationClientOption.setScanSpan(5000);//可选，设置发起定位请求的间隔，int类型，单位ms
        locationClientOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        locationClientOption.setOpenGps(true);//可选，默认false,设置是否使用gps
        locationClientOption.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        locationClientOption.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        locationClientOption.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        locationClientOption.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationClientOption.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        locationClientOption.setEnableSimulateGps(true);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    /**
     * 地图初始化
     */
    public MapLocator init(Context context, TextureMapView mapView, MapLocationCallback callback) {
        this.mapView = mapView;
        // mapView must be non-null. Its map is cached here and used for every later marker and
        // camera update.
        this.baiduMap = this.mapView.getMap();
        this.context = context;
        this.callback = callback;
        this.baiduMap.setMyLocationEnabled(true);//开启定位图层
        // Turns on onSensorChanged; sensor events that arrive before init are ignored.
        sensorRegistered = true;
        //初始化
        LocationReceiver locationReceiver = new LocationReceiver();
        //定位客户端
        locationClient = new LocationClient(context);
        //设置相关配置
        initLocationClient();
        //Geo编码器
        geoCoder = GeoCoder.newInstance();
        // Reverse geocoding results come back through onGetReverseGeoCodeResult and go on to the
        // callback.
        geoCoder.setOnGetGeoCodeResultListener(MapLocator.this);
        //位置监听
        locationClient.registerLocationListener(locationReceiver);
        this.baiduMap.setOnMapClickListener(MapLocator.this);
        this.baiduMap.setOnMapStatusChangeListener(MapLocator.this);
        // Search results arrive through onGetPoiResult and onGetPoiDetailResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(MapLocator.this);
        // Returns the same instance so callers can chain further calls.
        return MapLocator.this;
    }

    /**
     * Called for each non-null fix that LocationReceiver passes on. Only GPS, network and offline
     * fixes are accepted. Any other type returns early, before the client is stopped, so requests
     * keep coming every 5000 ms until an acceptable fix arrives. An accepted fix stops the client
     * at the end of this method.
     */
    public void onLocationReceived(BDLocation location) {
        int locType = location.getLocType();
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                && locType != BDLocation.TypeOffLineLocation) {
            return;
        }
        //MyLocationData定位数据建造器
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getRadius();
        //设置配置
        myLocationData = new MyLocationData.Builder()
                //定位精度
                .accuracy(this.accuracy)
                //设置方向
                .direction(heading)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        //设置定位数据
        baiduMap.setMyLocationData(myLocationData);
        //保存我的位置信息
        SharedPrefsHelper.instance.putString("key_sp_longitude", String.valueOf(longitude));
        SharedPrefsHelper.instance.putString("key_sp_latitude", String.valueOf(latitude));
        SharedPrefsHelper.instance.putString("key_sp_city", location.getCity());
        //城市码为空时保存
        if (SharedPrefsHelper.instance.getString2("key_sp_city_code").isEmpty()) {
            // Stored only when the saved code is empty, so the first saved code stays in place
            // over later fixes, even if the city changes.
            SharedPrefsHelper.instance.putString("key_sp_city_code", location.getCityCode());
        }
        // Only the first accepted fix after init or release moves the camera, so later fixes do
        // not pull the map away from where it has been panned.
        if (firstLocate) {
            firstLocate = false;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();//更新到当前位置
            // Zoom 18 brings the camera in close around the fix.
            builder.target(ll).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            //更新逆地理编码数据
            reverseGeoCodeOption = new ReverseGeoCodeOption();
            // Creating the shared option here is what lets later reverseGeocode calls run. The
            // result arrives in onGetReverseGeoCodeResult.
            geoCoder.reverseGeoCode(reverseGeoCodeOption.location(ll));
        }
        //停止定位
        locationClient.stop();
    }

    /**
     * 逆地址编码
     */
    public void reverseGeocode(LatLng latLng) {
        //更新数据
        if (reverseGeoCodeOption != null) {
            // Reuses the option created by the first fix and changes only its location. Before the
            // first fix, the call is silently skipped.
            reverseGeoCodeOption.location(latLng);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    /**
     * Poi搜索
     */
    public void searchPoi(String city, String key, int cap, int pageNum) {
        //POI查询条件类
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        //设置检索城市
        poiCitySearchOption.city(city);
        //关键字
        poiCitySearchOption.keyword(key);
        //设置容量
        poiCitySearchOption.pageCapacity(cap);
        //设置页码
        poiCitySearchOption.pageNum(pageNum);
        // Runs asynchronously, and matches arrive in onGetPoiResult. poiSearch exists only after
        // init has run.
        poiSearch.searchInCity(poiCitySearchOption);
    }

    /**
     * Null until init has run.
     */
    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public void release() {
        // Resetting firstLocate lets the next init recentre the map on its first fix.
        this.firstLocate = true;
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
        // geoCoder and poiSearch are destroyed but keep their references, so init must run again
        // before another search.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (this.suggestionSearch != null) {
            this.suggestionSearch.destroy();
            suggestionSearch = null;
        }
        if (this.locationClient != null) {
            //停止定位服务
            this.locationClient.stop();
        }
        if (this.baiduMap != null) {
            //关闭定位图层
            this.baiduMap.setMyLocationEnabled(false);
        }
        if (this.mapView != null) {
            //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
            this.mapView.onDestroy();
            // Clearing mapView makes LocationReceiver drop any fix that still arrives. It also
            // turns onResume and onPause into no-ops.
            this.mapView = null;
        }
    }

    public void onResume() {
        //在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        //在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Acts only after init, since it writes to baiduMap. values[0] is taken as the heading.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorRegistered) {
            double x = event.values[0];
            // Example: with lastHeading at 10.0, a reading of 10.8 is ignored. A reading of 11.5
            // sets heading to 11 and redraws the marker at the last saved coordinates.
            if (Math.abs(x - lastHeading) > 1.0) {
                heading = (int) x;
                //设置配置
                myLocationData = new MyLocationData.Builder()
                        .accuracy(this.accuracy)
                        .direction(heading)
                        .latitude(latitude)
                        .longitude(longitude)
                        .build();
                //设置定位数据
                baiduMap.setMyLocationData(myLocationData);
                // Updated only when applied, so the threshold compares against the last heading
                // applied rather than the latest reading.
                lastHeading = x;
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        callback.onGeoCodeResult(geoCodeResult);
    }

    /**
     * This overload only logs. The callback gets detail results through the PoiDetailSearchResult
     * overload.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        Logger.d("onGetPoiDetailResult()");
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        Logger.d("onGetPoiDetailResult()");
        callback.onPoiDetailResult(poiDetailSearchResult);
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        Logger.d("onGetPoiIndoorResult()");
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        Logger.d("onGetPoiResult()");
        callback.onPoiResult(poiResult);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        callback.onReverseGeoCodeResult(reverseGeoCodeResult);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        callback.onSuggestionResult(suggestionResult);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        callback.onLatLng(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Forwards every tapped map POI, then returns false.
        callback.onMapPoi(mapPoi);
        return false;
    }

    /**
     * Only the finished status goes to the callback; the start and in-progress changes are
     * ignored.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        callback.onMapStatus(mapStatus);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }

    //异步接收位置消息
    class LocationReceiver extends BDAbstractLocationListener {
        //接收定位结果
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            //必要条件
            if (bdLocation != null && mapView != null) {
                // The callback sees every non-null fix, including types that onLocationReceived
                // then rejects. It sees each fix before the marker and the saved values are
                // updated.
                callback.onLocation(bdLocation);
                onLocationReceived(bdLocation);
            }
        }
    }

}
