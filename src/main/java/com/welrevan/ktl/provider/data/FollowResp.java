/*
 * Mutable holder for one follow record, read and written through its getters and setters.
 */
package com.welrevan.ktl.provider.data;

/**
 * 关注信息
 */
public final class FollowResp {
    /**
     * 关注表id
     */
    private int id;
    /**
     * 当前用户id
     */
    private int fromUserId;
    /**
     * 被关注用户id
     */
    private int toUserId;
    /**
     * 关注状态
     */
    private int fStatus;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 上次更新时间
     */
    private long updateTime;

    /**
     * Stores each argument as given with no checks, so ids, status and times may hold any value,
     * including zero or negative.
     */
    public FollowResp(int id, int fromUserId, int toUserId, int fStatus, long createTime, long updateTime) {
        this.id = id;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.fStatus = fStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Times are kept as long values; this class fixes neither their unit nor their epoch.
     */
    public final long getCreateTime() {
        return this.createTime;
    }

    /**
     * The follow status is a plain int code; this class defines none of its values.
     */
    public final int getFStatus() {
        return this.fStatus;
    }

    public final int getFromUserId() {
        return this.fromUserId;
    }

    public final int getId() {
        return this.id;
    }

    public final int getToUserId() {
        return this.toUserId;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Each setter replaces one field, so every holder of the same instance sees the change at
     * once.
     */
    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setFStatus(int fStatus) {
        this.fStatus = fStatus;
    }

    public final void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
