/*
 * Caches the user's IM groups by group id, so role, name and message-option lookups need no SDK
 * call. A full reload reads TIMGroupAssistant's cached groups when the singleton is created and
 * when ProfileEvent reports with null; between reloads, GroupEvent's add, update and delete
 * notices patch single entries. The singleton is created lazily on the first getInstance call, and
 * only then does it start listening.
 */
package com.renvotix.recommend.model

import com.tencent.imsdk.TIMGroupMemberRoleType
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.ext.group.TIMGroupAssistant
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo
import com.welrevan.ktl.provider.data.GroupProfile
import com.welrevan.ktl.provider.data.GroupTag
import com.renvotix.recommend.event.GroupEvent
import com.renvotix.recommend.event.ProfileEvent
import java.util.Observable
import java.util.Observer

/**
 * The IM groups the signed-in user is in, with the user's role and message option in each; kept up
 * to date from GroupEvent and reloaded when the sign-in sync is ready.
 */
class GroupInfo private constructor() : Observer {
    /**
     * The keys are group ids, and a LinkedHashMap keeps the order the SDK returned.
     */
    private val groups = LinkedHashMap<String, TIMGroupCacheInfo>()

    init {
        GroupEvent.getInstance().addObserver(this)
        ProfileEvent.getInstance().addObserver(this)
        refresh()
    }

    fun refresh() {
        groups.clear()
        for (info in TIMGroupAssistant.getInstance().getGroups(null)) groups[info.groupInfo.groupId] = info
    }

    fun isInGroup(id: String): Boolean = groups.containsKey(id)

    /**
     * A group missing from the map, or one without self info, reads as NotMember rather than null.
     */
    fun getRole(id: String): TIMGroupMemberRoleType = groups[id]?.selfInfo?.role ?: TIMGroupMemberRoleType.NotMember

    /**
     * An unknown group gives an empty name.
     */
    fun getGroupName(id: String): String = groups[id]?.groupInfo?.groupName ?: ""

    fun getMessageOpt(id: String): TIMGroupReceiveMessageOpt? = groups[id]?.selfInfo?.recvMsgOption

    /**
     * The public groups whose custom field Tag_Profile_Type holds the tag's code.
     */
    fun getPublicGroupListByType(tag: GroupTag): MutableList<GroupProfile> {
        val list = ArrayList<GroupProfile>()
        for ((id, info) in groups) {
            // The custom value is bytes; the bytes of "3" become "3", which matches a tag whose
            // code is 3.
            val type = info.groupInfo.custom[GroupTag.Tag_Profile_Type.name]?.let { String(it) }
            // Both conditions must hold; a group without the field has a null type and is skipped.
            if (info.groupInfo.groupType == "Public" && type == tag.code.toString()) list.add(GroupProfile(id))
        }
        return list
    }

    override fun update(o: Observable?, arg: Any?) {
        when {
            // The conversations report of ProfileEvent carries a list and is ignored here.
            o is ProfileEvent && arg == null -> refresh()
            arg is GroupEvent.NotifyCmd -> when (arg.type) {
                GroupEvent.NotifyType.ADD, GroupEvent.NotifyType.UPDATE -> {
                    // ADD and UPDATE both write by id, so an add for a group already known just
                    // replaces its entry.
                    val info = arg.data as TIMGroupCacheInfo
                    groups[info.groupInfo.groupId] = info
                }
                // DEL carries only the group id; removing an unknown id changes nothing.
                GroupEvent.NotifyType.DEL -> groups.remove(arg.data as String)
                else -> {
                }
            }
        }
    }

    companion object {
        private val single by lazy { GroupInfo() }

        @JvmStatic
        fun getInstance() = single
    }
}
