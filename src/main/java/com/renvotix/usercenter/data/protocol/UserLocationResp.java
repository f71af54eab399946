/*
 * Mutable holder for one user's stored position: a record id, the owning user id, a longitude and
 * latitude pair and two timestamps. Values are kept exactly as given, with no range checks, and
 * each field has a plain getter and setter.
 */
package com.renvotix.usercenter.data.protocol;

public final class UserLocationResp {
    private long createTime;
    private int id;
    private double latitude;
    private double longitude;
    /**
     * createTime and updateTime are independent; no setter here touches updateTime when another
     * field changes.
     */
    private long updateTime;
    private int userId;

    /**
     * The argument order puts longitude before latitude, and both are double, so swapping them at
     * a call site still compiles.
     */
    public UserLocationResp(int id, int userId, double longitude, double latitude, long createTime, long updateTime) {
        this.id = id;
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final int getId() {
        return this.id;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }
}
