// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MyLocationData.
package com.baidu.mapapi.map;

public final class MyLocationData {
    public final double latitude, longitude;
    public final float accuracy, direction;

    MyLocationData(double latitude, double longitude, float accuracy, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
    }

    public static final class Builder {
        private double latitude, longitude;
        private float accuracy, direction;

        public Builder accuracy(float a) { accuracy = a; return this; }
        public Builder direction(float d) { direction = d; return this; }
        public Builder latitude(double lat) { latitude = lat; return this; }
        public Builder longitude(double lng) { longitude = lng; return this; }
        public MyLocationData build() { return new MyLocationData(latitude, longitude, accuracy, direction); }
    }
}
