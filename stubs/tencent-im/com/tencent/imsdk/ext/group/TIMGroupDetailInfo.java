// Stand-in for the Tencent IM SDK's TIMGroupDetailInfo: a group's profile, custom fields and member count.
package com.tencent.imsdk.ext.group;

import java.util.Map;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;
    private final long memberNum;
    private final Map<String, byte[]> custom;

    /** Built by the stand-in from the IM service's group. */
    public TIMGroupDetailInfo(String groupId, String groupName, String groupType, long memberNum, Map<String, byte[]> custom) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.memberNum = memberNum;
        this.custom = custom;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
