/*
 * Wraps a group member's profile and role, ordered so that sorting lists the owner first, then
 * admins, then normal members.
 */
package com.renvotix.recommend.data.protocol

import com.tencent.imsdk.TIMGroupMemberRoleType
import com.tencent.imsdk.TIMUserProfile

class GroupMemberResp(var user: TIMUserProfile, var role: TIMGroupMemberRoleType) : Comparable<GroupMemberResp> {
    override fun compareTo(other: GroupMemberResp): Int {
        // Admin against Normal gives -1, while Normal against Admin reaches the last branch and
        // gives 1.
        return if (role == TIMGroupMemberRoleType.Owner) {
            -1
        } else if (other.role == TIMGroupMemberRoleType.Owner) {
            1
        } else if (role == other.role) {
            0
        } else if (role == TIMGroupMemberRoleType.Admin && other.role == TIMGroupMemberRoleType.Normal) {
            -1
        } else {
            1
        }
    }
}
