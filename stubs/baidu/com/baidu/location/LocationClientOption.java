// Stand-in for the Baidu Location SDK class com.baidu.location.LocationClientOption (stores its options).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress, openGps, locationNotify, isNeedLocationDescribe, isNeedLocationPoiList;
    boolean ignoreKillProcess = true, ignoreCacheException, enableSimulateGps;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String type) { coorType = type; }
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setIsNeedAddress(boolean b) { isNeedAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIsNeedLocationDescribe(boolean b) { isNeedLocationDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { isNeedLocationPoiList = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }
    public void setEnableSimulateGps(boolean b) { enableSimulateGps = b; }
}
