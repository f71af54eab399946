package com.renvotix.recommend.event

import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt
import java.util.Observable

/**
 * Passes changes to the signed-in user's groups to its observers as a NotifyCmd: a group joined,
 * changed or left, or its members changed.
 */
class GroupEvent private constructor() : Observable(), TIMGroupAssistantListener {

    enum class NotifyType { ADD, UPDATE, DEL, MEMBER_JOIN, MEMBER_QUIT, MEMBER_UPDATE }

    /**
     * data is the TIMGroupCacheInfo (ADD, UPDATE), else the group's id.
     */
    class NotifyCmd(val type: NotifyType, val data: Any)

    /**
     * Returns the config with the group listener added.
     */
    fun init(config: TIMUserConfig): TIMUserConfig {
        val groupConfig = TIMUserConfigGroupExt(config)
        /**
         * The listener is set on the wrapper, so callers have to use the returned config.
         */
        groupConfig.setGroupAssistantListener(this)
        return groupConfig
    }

    /**
     * The member lists are dropped. MEMBER_JOIN, MEMBER_QUIT and MEMBER_UPDATE pass only the group
     * id, and observers fetch members themselves.
     */
    override fun onMemberJoin(groupId: String, members: List<TIMGroupMemberInfo>) = notify(NotifyType.MEMBER_JOIN, groupId)

    override fun onMemberQuit(groupId: String, members: List<String>) = notify(NotifyType.MEMBER_QUIT, groupId)

    override fun onMemberUpdate(groupId: String, members: List<TIMGroupMemberInfo>) = notify(NotifyType.MEMBER_UPDATE, groupId)

    override fun onGroupAdd(groupCacheInfo: TIMGroupCacheInfo) = notify(NotifyType.ADD, groupCacheInfo)

    /**
     * Like the member events, DEL passes a String, while ADD and UPDATE pass TIMGroupCacheInfo.
     * Check type before casting data.
     */
    override fun onGroupDelete(groupId: String) = notify(NotifyType.DEL, groupId)

    override fun onGroupUpdate(groupCacheInfo: TIMGroupCacheInfo) = notify(NotifyType.UPDATE, groupCacheInfo)

    private fun notify(type: NotifyType, data: Any) {
        // Without setChanged, notifyObservers would notify no one.
        setChanged()
        notifyObservers(NotifyCmd(type, data))
    }

    companion object {
        private val instance = GroupEvent()

        @JvmStatic
        fun getInstance() = instance
    }
}
