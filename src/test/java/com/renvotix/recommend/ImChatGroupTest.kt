/*
 * Runs the app's IM code paths against the IM SDK, using accounts made on the REST server through
 * ImTestKit: sign-in wiring, friendship and group events, a one-to-one text, and a group join
 * request. Each test signs users in on the REST side first, which also sets the stored session. It
 * then signs one user in on the IM side with a userSig fetched for that account. The tests sign
 * out of IM before signing the next user in. Results arrive through callbacks, so every check
 * waits with waitFor, which pumps the main looper for up to ten seconds.
 */
package com.renvotix.recommend

import android.text.SpannableStringBuilder
import com.renvotix.recommend.ImTestKit.community
import com.renvotix.recommend.ImTestKit.imSignIn
import com.renvotix.recommend.ImTestKit.restSignIn
import com.renvotix.recommend.ImTestKit.userSig
import com.renvotix.recommend.ImTestKit.waitFor
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.group.ChatPresenter
import com.renvotix.recommend.group.GroupManagerPresenter
import com.renvotix.recommend.group.GroupRecommendPresenter
import com.renvotix.recommend.group.view.ClubApplyView
import com.renvotix.recommend.group.view.GroupManageView
import com.renvotix.recommend.model.FriendshipInfo
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.recommend.model.TextMessage
import com.renvotix.recommend.presenter.view.ChatView
import com.renvotix.recommend.utils.UserStateManager
import com.renvotix.usercenter.session.UserSessionStore
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupMemberRoleType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.im.ImAuth
import com.tencent.imsdk.TIMCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Observer

/** The IM sign-in chain, chat and join requests, from the app's classes to the IM stand-in and back. */
@RunWith(RobolectricTestRunner::class)
class ImChatGroupTest {
    /**
     * Groups the presenter reports as created, kept across calls within one test.
     */
    private val groups = ArrayList<GroupInfoResp>()
    /**
     * The view only records created groups; it ignores every other callback.
     */
    private val groupView = object : ClubApplyView {
        override fun onCreateSuccess(result: GroupInfoResp) { groups.add(result) }
        override fun onImagesUploaded(result: List<String>) {}
        override fun markFinished() {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showToast(text: String) {}
    }

    /** Founds a community group through the creating screen's presenter, as the signed-in REST user. */
    private fun createGroup(name: String): String {
        // The presenter gets the service, a context and a lifecycle that never ends, so closing a
        // screen cannot cut off its requests.
        val presenter = GroupRecommendPresenter().apply {
            recommendService = community; context = RuntimeEnvironment.getApplication(); lifecycleProvider = ImTestKit.lifecycle
            view = groupView
        }
        // Every field of the request except the name is fixed; the founder is whoever the stored
        // session holds.
        presenter.loadGroupInfo(toJson2(ApplyEnterGroupReq("Beijing", "", 1, "No. 1", name, "", 39.9, 116.4, "", "110000", 0)))
        // Waits for the create callback, then returns the new group's id.
        waitFor { groups.any { it.groupName == name } }
        return groups.first { it.groupName == name }.groupId
    }

    private fun signOut() {
        // The callback's result is ignored; the wait below decides when sign-out is done.
        ImAuth.logout2(object : TIMCallBack { override fun onError(code: Int, desc: String?) {}; override fun onSuccess() {} })
        // An empty login user means no one is signed in.
        waitFor { TIMManager.getInstance().loginUser.isEmpty() }
    }

    @Test
    fun signInChainInstallsEveryListenerAndSignsIn() {
        // friend signs in first and me last, so the stored session belongs to me afterwards.
        val friend = restSignIn("13900000101")
        val me = restSignIn("13900000102")
        // The recorder is both the login callback and the connection listener, so its list holds
        // the login result followed by the connection event.
        val recorder = imSignIn("${me.user.userId}", userSig(me))
        assertEquals(listOf("success", "connected"), recorder.events)
        assertEquals("${me.user.userId}", TIMManager.getInstance().loginUser)
        // The config set before login must be the one in effect, with this same recorder as its
        // status listener.
        assertTrue(TIMManager.getInstance().userConfig.userStatusListener === recorder)
        UserStateManager.onLogin()
        // friendship: mutual follows on the REST server become IM friends, pushed to FriendshipEvent
        ARouter.getInstance().navigation(UserProvider::class.java).follow(friend.user.userId).blockingFirst()
        UserSessionStore.INSTANCE.saveUserInfo(friend)
        ARouter.getInstance().navigation(UserProvider::class.java).follow(me.user.userId).blockingFirst()
        // The friendship reaches FriendshipInfo only after both follows.
        waitFor { FriendshipInfo.getInstance().isFriend("${friend.user.userId}") }
        // groups: a group founded through REST reaches GroupEvent with the owner's role
        UserSessionStore.INSTANCE.saveUserInfo(me)
        val groupId = createGroup("chain club")
        waitFor { GroupInfo.getInstance().isInGroup(groupId) }
        assertEquals(TIMGroupMemberRoleType.Owner, GroupInfo.getInstance().getRole(groupId))
        assertEquals("chain club", GroupInfo.getInstance().getGroupName(groupId))
    }

    @Test
    fun wrongSignatureFailsWithTheHandledCode() {
        val other = restSignIn("13900000201")
        val me = restSignIn("13900000202")
        // Ensures no IM user is signed in before the failing attempts.
        signOut()
        // another user's signature, then one that is no signature: the screens' "登录失败,请稍后重试" branch
        assertEquals(listOf("error:70013"), imSignIn("${me.user.userId}", userSig(other)).events)
        assertEquals(listOf("error:70003"), imSignIn("${me.user.userId}", "not-a-sig").events)
        // Neither attempt leaves a user signed in.
        assertEquals("", TIMManager.getInstance().loginUser)
    }

    @Test
    fun textSentThroughChatPresenterReachesTheOtherPartyAndItsUnreadCount() {
        val alice = restSignIn("13900000301")
        val bob = restSignIn("13900000302")
        // Only alice is signed in on IM while sending; bob receives after his own sign-in later.
        imSignIn("${alice.user.userId}", userSig(alice))
        val shown = ArrayList<String>()
        // The view records each new message's text, and records a null message as refresh.
        val chat = ChatPresenter(object : ChatView {
            override fun onNewMessage(message: TIMMessage?) {
                shown.add(if (message == null) "refresh" else (message.getElement(0) as TIMTextElem).text)
            }
            override fun onMessageSendError(errorCode: Int, errorLog: String?, message: TIMMessage) { shown.add("error:$errorCode") }
            override fun showToast2(msg: String) {}
            override fun clearMessages() {}
            override fun onHistoryMessages(messages: List<TIMMessage>) {}
            override fun onMessageUpdated(locator: TIMMessageLocator) {}
            override fun onDraftLoaded(draft: TIMMessageDraft) {}
            override fun sendText() {}
            override fun pickImage() {}
            override fun takePhoto() {}
            override fun pickFile() {}
            override fun startVoiceRecord() {}
            override fun onVoiceSend() {}
            override fun openVideoRecord() {}
            override fun sendTypingStatus() {}
        }, "${bob.user.userId}", TIMConversationType.C2C)
        // start comes before sending, so the view receives the sent message.
        chat.start()
        chat.sendMessage(TextMessage(SpannableStringBuilder("hello bob")).message)
        // The wait needs exactly this sequence: the sent text, then a null message.
        waitFor { shown == listOf("hello bob", "refresh") }
        // Releases the presenter before alice signs out.
        chat.release()
        signOut()

        val received = ArrayList<TIMMessage>()
        val observer = Observer { _, arg -> if (arg is TIMMessage) received.add(arg) }
        // The observer is added before bob signs in, so messages delivered during his login are
        // caught.
        MessageEvent.getInstance().addObserver(observer)
        imSignIn("${bob.user.userId}", userSig(bob))
        waitFor { received.isNotEmpty() }
        // Removed again, since MessageEvent is a shared instance that later tests use.
        MessageEvent.getInstance().deleteObserver(observer)
        assertEquals("${alice.user.userId}", received[0].sender)
        // getString rebuilds the text from the message's first element.
        assertEquals("hello bob", TextMessage.getString(listOf(received[0].getElement(0)), RuntimeEnvironment.getApplication()))
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "${alice.user.userId}")
        // The one message from alice counts as unread in bob's conversation with her.
        assertEquals(1L, TIMConversationExt(conversation).unreadMessageNum)
    }

    @Test
    fun joinRequestReachesTheGroupManagerView() {
        // owner's REST sign-in sets the session, so createGroup founds the group as owner.
        val owner = restSignIn("13900000401")
        val groupId = createGroup("join club")
        // The applicant's sign-in replaces the stored session.
        val applicant = restSignIn("13900000402")
        imSignIn("${applicant.user.userId}", userSig(applicant))
        val applied = ImTestKit.Recorder()
        // The recorder serves as the callback; the apply's success is recorded like a login
        // result.
        GroupManagerPresenter.applyJoinGroup2(groupId, "let me in", applied)
        waitFor { applied.events == listOf("success") }
        // Signs the applicant out of IM so the owner can sign in.
        signOut()

        imSignIn("${owner.user.userId}", userSig(owner))
        val loaded = ArrayList<TIMGroupPendencyItem>()
        var head: Pair<TIMGroupPendencyItem?, Long>? = null
        val manager = GroupManagerPresenter(object : GroupManageView {
            // The head callback keeps the reported pendency with its red dot count; the list
            // callback collects every loaded pendency.
            override fun onPendencyReported(pendency: TIMGroupPendencyItem?, alertRedDot: Long) { head = pendency to alertRedDot }
            override fun onPendenciesLoaded(pendencies: MutableList<TIMGroupPendencyItem>?) { loaded.addAll(pendencies!!) }
        })
        manager.loadPendencies(20)
        manager.loadPendencyHead()
        // Both callbacks must have run before the checks.
        waitFor { loaded.isNotEmpty() && head != null }
        assertEquals(listOf("${applicant.user.userId}" to "let me in"), loaded.map { it.fromUser to it.requestMsg })
        assertEquals(groupId, head!!.first!!.groupId)
        // The count reported with the head is 1, matching the single request.
        assertEquals(1L, head!!.second)
    }
}
