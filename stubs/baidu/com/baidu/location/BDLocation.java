// Stand-in for the Baidu Location SDK class com.baidu.location.BDLocation (built by the stand-in LocationClient).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;
    public static final int TypeNetWorkLocation = 161;

    double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    float radius;
    String city, cityCode;
    int locType = TypeServerError;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public int getLocType() { return locType; }
}
