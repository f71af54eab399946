/*
 * Runs the chat screen for a one-to-one (C2C) or group conversation, whose identify, type and name
 * come from the launching intent. It shows messages in a ListView whose adapter reads the shared
 * messages list. Incoming and history messages reach it through ChatView callbacks, but they are
 * added to that list only in onUserProfiles, after FriendshipManagerPresenter returns the senders'
 * profiles. historyMode, historyMessages and lastMessage carry the pending batch or message
 * between those two steps. Outgoing text, voice, image, file and video messages are built from
 * ChatInput actions or activity results and passed to chatPresenter.sendMessage. The draft is
 * saved on pause, and the presenter is released on destroy.
 */
package com.renvotix.recommend.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.ContextMenu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.widgets.VoiceSendingView
import com.welrevan.ktl.provider.data.GroupTag
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageExt
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.renvotix.recommend.R
import com.renvotix.recommend.model.CustomMessage
import com.renvotix.recommend.model.FileMessage
import com.renvotix.recommend.model.FriendshipInfo
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.recommend.model.ImageMessage
import com.renvotix.recommend.model.Message
import com.renvotix.recommend.model.MessageFactory
import com.renvotix.recommend.model.TextMessage
import com.renvotix.recommend.model.UGCMessage
import com.renvotix.recommend.model.VoiceMessage
import com.renvotix.recommend.group.ChatPresenter
import com.renvotix.recommend.group.FriendshipManagerPresenter
import com.renvotix.recommend.group.GroupDetailCallback
import com.renvotix.recommend.group.RecommendActivity
import com.renvotix.recommend.presenter.view.ChatView
import com.renvotix.recommend.presenter.view.FriendshipView
import com.renvotix.recommend.presenter.view.GroupInfoView2
import com.renvotix.recommend.presenter.view.IRecommend
import com.renvotix.recommend.ui.adapter.MessageAdapter
import com.renvotix.recommend.utils.AudioPlayer
import com.renvotix.recommend.utils.FileUtil
import com.renvotix.recommend.utils.VoiceRecorder
import com.renvotix.recommend.widgets.ChatInput
import kotlinx.android.synthetic.main.activity_chat.*
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.TResult
import java.io.File

/**
 * Implements the presenters' view interfaces so their callbacks land here, and
 * TakePhoto.TakeResultListener so camera captures come back through takeSuccess.
 */
class ChatActivity : BaseMvpActivity<RecommendActivity>(), IRecommend, ChatView, FriendshipView, GroupInfoView2, TakePhoto.TakeResultListener {

    companion object ChatLauncher {
        /**
         * initData reads these same three extra keys back, and it casts "type" to
         * TIMConversationType, so callers must pass the enum value.
         */
        fun launch(context: Context, identify: String, type: TIMConversationType, name: String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("identify", identify)
            intent.putExtra("type", type)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    private lateinit var chatPresenter: ChatPresenter
    private var messages: MutableList<Message> = ArrayList()
    private var title: String = ""
    private var identify: String = ""
    private val handler = Handler()
    /**
     * One shared Runnable instance lets onUserProfiles cancel a pending title reset before it
     * schedules a new one.
     */
    private val typingResetTask = Runnable {
        // 输入状态提示超时后恢复标题
        mTitleTv.text = title
    }

    /**
     * These codes choose the branch in onActivityResult; any other request code is passed on to
     * mTakePhoto.
     */
    private val requestCodeTakePhoto = 100
    private val requestCodeAlbum = 200
    private val requestCodeFile = 300
    private val requestCodePreview = 400
    private val requestCodeVideo = 500
    private var peerName = ""
    private var friendPresenter = FriendshipManagerPresenter(this)
    private lateinit var adapter: MessageAdapter
    private val voiceRecorder = VoiceRecorder()
    private lateinit var mTakePhoto: TakePhoto
    private lateinit var voiceSendingView: VoiceSendingView
    /**
     * Holds the latest batch from onHistoryMessages until onUserProfiles turns it into Message
     * objects.
     */
    private var historyMessages: MutableList<TIMMessage> = ArrayList()
    /**
     * Selects the branch in onUserProfiles: onHistoryMessages sets it to true and onNewMessage
     * sets it to false, so it reflects whichever of the two ran last.
     */
    private var historyMode = true
    /**
     * Newest incoming message, kept until its sender's profile arrives.
     */
    private var lastMessage: TIMMessage? = null
    private lateinit var type: TIMConversationType
    private lateinit var groupInfoPresenter: GroupDetailCallback
    private lateinit var info: TIMGroupDetailInfo
    /**
     * Stays empty until showGroupInfo finds the profile-type custom field; getProfileType exposes
     * it.
     */
    private var profileType = ""
    private var inGroup = false

    fun getProfileType() = profileType

    /**
     * 初始化contentView
     */
    override fun getLayoutId() = R.layout.activity_chat


    override fun initView() {
        ActivityComponent
                .builder()
                .setBaseComponent(mActivityComponent)
                .setDataModule(CommunityApiModule())
                .build()
                .inject(this)
        // Points the injected presenter at this activity so its results call back here.
        mPresenter.mView = this
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTakePhoto = TakePhotoImpl(this, this)
        // TakePhotoImpl needs onCreate with the saved state before any capture is started.
        mTakePhoto.onCreate(savedInstanceState)
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        identify = intent.getStringExtra("identify")
        peerName = intent.getStringExtra("name")
        type = intent.getSerializableExtra("type") as TIMConversationType
        // The presenter is created here but started only at the end of initData, after the adapter
        // and list are wired up that its callbacks use.
        chatPresenter = ChatPresenter(this, identify, type)
        input_panel.setChatView(this)
        adapter = MessageAdapter(this, R.layout.item_message, messages)
        list.adapter = adapter
        // With normal transcript mode, the list follows new items to the bottom only when the last
        // item is already visible.
        list.transcriptMode = ListView.TRANSCRIPT_MODE_NORMAL
        mLeftIv.onClick {
            finish()
        }
        // A touch down on the list collapses the input panel; returning false lets the list still
        // scroll and handle long-presses.
        list.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    input_panel.setInputMode(ChatInput.InputMode.NONE)
                }
                return false
            }
        })

        // When scrolling stops with the first row visible, it asks for older history anchored on
        // the oldest loaded message, or on null when the list is empty.
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            private var scrollFirstVisible = 0

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                scrollFirstVisible = firstVisibleItem
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollFirstVisible == 0) {
                    chatPresenter.loadHistory(if (messages.size > 0) messages[0].message else null)
                }
            }
        })
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(list)

        when (type) {
            TIMConversationType.C2C -> {
                // Both branches install the same profile link, which passes identify.toInt() as
                // user_id, so identify must be numeric. The title is the friend's profile name, or
                // else the name extra when it is non-empty, or else identify.
                val name = if (FriendshipInfo.getInstance().isFriend(identify)) {
                    mRightTv.onClick {
                        ARouter.getInstance().build("/userCenter/homePage")
                                .withString("nav_from", "from_other")
                                .withInt("user_id", identify.toInt()).navigation()
                    }
                    FriendshipInfo.getInstance().getProfile(identify)?.name ?: identify
                } else {
                    mRightTv.onClick {
                        ARouter.getInstance().build("/userCenter/homePage")
                                .withString("nav_from", "from_other")
                                .withInt("user_id", identify.toInt()).navigation()
                    }
                    if (peerName.isNotEmpty()) peerName else identify
                }
                title = name
                mTitleTv.text = title
            }
            TIMConversationType.Group -> {
                // Membership is checked first and passed to GroupDetailCallback; its load reports
                // back through showGroupInfo.
                inGroup = GroupInfo.getInstance().isInGroup(identify)
                groupInfoPresenter = GroupDetailCallback(this, listOf(identify), inGroup)
                groupInfoPresenter.load()
                mRightTv.onClick {
                    val intent = Intent(this, GroupProfile2Activity::class.java)
                    intent.putExtra("club_group_id", identify)
                    intent.putExtra("nav_from", "detail")
                    startActivity(intent)
                }
                mTitleTv.text = GroupInfo.getInstance().getGroupName(identify)
            }
            else -> {
            }
        }

        voiceSendingView = findViewById<View>(R.id.voice_sending) as VoiceSendingView
        chatPresenter.start()
    }


    override fun showToast2(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun takeCancel() {
    }


    /**
     * 清空消息
     */
    override fun clearMessages() {
        // Empties the backing list without notifying the adapter.
        messages.clear()
    }

    /**
     * 消息发送失败
     */
    override fun onMessageSendError(errorCode: Int, errorLog: String?, message: TIMMessage) {
        // Matches the failed message by msgUniqueId. Only error 80001 replaces the description
        // text, but the adapter is refreshed in every case so the failed state is redrawn.
        val id = message.msgUniqueId
        for (msg in messages) {
            val msgM = msg.message
            if (msgM.msgUniqueId == id) {
                if (errorCode == 80001) {
                    // 发送内容包含敏感词
                    msg.desc = getString(R.string.chat_content_bad)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * 收到新消息处理
     *
     * @param message 最后一条消息
     */
    override fun onNewMessage(message: TIMMessage?) {
        // A null message only refreshes the list, so existing rows redraw with their current
        // state.
        if (message == null) {
            adapter.notifyDataSetChanged()
            return
        }
        Logger.d(message.sender)
        // The message is not added here; onUserProfiles adds it once the sender's profile has
        // loaded.
        historyMode = false
        lastMessage = message
        // 获取此会话的所有用户资料
        friendPresenter.loadProfiles(message.sender)
    }


    /**
     * 获取会话草稿回调
     */
    override fun onDraftLoaded(draft: TIMMessageDraft) {
        // Appends the draft to whatever is already in the input rather than replacing it.
        input_panel.text.append(TextMessage.getString(draft.elems, this))
    }

    /**
     * 消息修改通知
     *
     * @param locator 修改的消息标识
     */
    override fun onMessageUpdated(locator: TIMMessageLocator) {
        // Refreshes the adapter once for each loaded message that matches the locator.
        for (msg in messages) {
            if (TIMMessageExt(msg.message).checkEquals(locator)) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 加载历史消息
     */
    override fun onHistoryMessages(msgs: List<TIMMessage>) {
        // Keeps a copy of the batch, because onUserProfiles builds the rows from historyMessages
        // and not from this argument.
        historyMode = true
        historyMessages.clear()
        historyMessages.addAll(msgs)
        // 从TIMMessage数组中获取所有的发送者identify
        val senders = mutableListOf<String>()
        for (i in msgs.indices) {
            senders.add(msgs[i].sender)
        }
        // 将发送者identify去重
        val set = HashSet(senders)
        senders.clear()
        senders.addAll(set)
        // 获取此会话的所有用户资料
        friendPresenter.loadProfiles(senders)
    }


    /**
     * 从用户资料获取结果
     */
    override fun onUserProfiles(profiles: List<TIMUserProfile>?) {
        if (historyMode) {
            // Counts only the rows actually inserted, so the scroll position stays correct when
            // entries are skipped.
            var addCount = 0
            // 历史消息
            for (i in 0 until historyMessages.size) {
                val message = MessageFactory.getMessage(historyMessages[i])
                // Null conversions, deleted messages, and TYPING or INVALID custom messages are
                // skipped; skipped entries are not counted.
                if (message != null && historyMessages[i].status() != TIMMessageStatus.HasDeleted) {
                    // 删除的消息不回显
                    if (message is CustomMessage && (message.type == CustomMessage.Type.TYPING
                                    || message.type == CustomMessage.Type.INVALID))
                        continue
                    addCount++
                    if (profiles != null) {
                        for (profile in profiles) {
                            if (message.sender == profile.identifier) {
                                message.name = profile.nickName
                                message.headUrl = profile.faceUrl
                            }
                        }
                    }
                    // 根据时间戳设置消息时间显示
                    if (i != historyMessages.size - 1)
                        // Each message is compared with the next batch entry, which is inserted
                        // just above it; the final entry has no neighbour above it in the batch
                        // and gets null.
                        message.setHasTime(historyMessages[i + 1])
                    else
                        message.setHasTime(null)
                    // Every insert goes to index 0, so rows end up in reverse of batch order:
                    // batch [m3, m2, m1] becomes [m1, m2, m3] ahead of the rows already shown.
                    messages.add(0, message)
                }
            }
            adapter.notifyDataSetChanged()
            // Selecting index addCount keeps the row that was on top before the load in view, so
            // loading history does not jump the list to the top.
            list.setSelection(addCount)
        } else {
            // 新消息
            val message = MessageFactory.getMessage(lastMessage)
            if (message != null) {
                if (message is CustomMessage) {
                    // 处理自定义消息
                    val type = message.type ?: return
                    when (type) {
                        CustomMessage.Type.TYPING -> {
                            // 设置对方输入状态提示
                            mTitleTv.text = getString(R.string.chat_typing)
                            handler.removeCallbacks(typingResetTask)
                            // Each typing notice moves the reset back, so the title returns to
                            // normal 3000 ms after the last notice.
                            handler.postDelayed(typingResetTask, 3000)
                        }
                        else -> {
                        }
                    }
                } else {
                    if (profiles != null) {
                        for (profile in profiles) {
                            if (message.sender == profile.identifier) {
                                message.name = profile.nickName
                                message.headUrl = profile.faceUrl
                            }
                        }
                    }
                    // 根据时间戳设置消息时间显示
                    if (messages.size == 0)
                        // The first row has nothing to compare with; later rows are compared with
                        // the current last row's message.
                        message.setHasTime(null)
                    else
                        message.setHasTime(messages[messages.size - 1].message)
                    this.messages.add(message)
                    adapter.notifyDataSetChanged()
                    // Scrolls to the row just appended.
                    list.setSelection(adapter.count - 1)
                }
            }

        }
    }


    override fun showGroupInfo(groupInfos: List<TIMGroupDetailInfo>) {
        // Reads only the first group; if the profile-type custom field is absent, profileType
        // keeps its current value.
        info = groupInfos[0]
        if (info.custom[GroupTag.Tag_Profile_Type.name] == null) {
            return
        }
        val value = info.custom[GroupTag.Tag_Profile_Type.name]!! as ByteArray
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        profileType = String(value)
    }


    override fun pickImage() {
        // 选择图片
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "image/*"
        startActivityForResult(intent, requestCodeAlbum)
    }

    override fun takePhoto() {
        // 拍照
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        val uri = Uri.fromFile(file)
        mTakePhoto.onPickFromCapture(uri)

    }

    override fun sendText() {
        // Builds the message from the current input and then clears the field.
        val message = TextMessage(input_panel.text)
        chatPresenter.sendMessage(message.message)
        input_panel.setText("")
    }

    override fun pickFile() {
        // 选择文件
        val intent = Intent("android.intent.action.GET_CONTENT")
        // Accepts any MIME type; the result returns under requestCodeFile and goes to sendFile.
        intent.type = "*/*"
        startActivityForResult(intent, requestCodeFile)
    }

    override fun startVoiceRecord() {
        // Shows and starts the recording overlay together with the recorder; onVoiceSend stops
        // both.
        voiceSendingView.visibility = View.VISIBLE
        voiceSendingView.start()
        voiceRecorder.start()
    }

    override fun onVoiceSend() {
        voiceSendingView.stop()
        voiceSendingView.visibility = View.GONE
        voiceRecorder.stop()
        // Only durations from 1 to 60 are sent: for example 0 is rejected as too short, 60 is sent
        // and 61 is rejected as too long.
        if (voiceRecorder.duration() < 1) {
            Toast.makeText(this, resources.getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show()
        } else if (voiceRecorder.duration() <= 60) {
            val message = VoiceMessage(voiceRecorder.duration(), voiceRecorder.filePath())
            chatPresenter.sendMessage(message.message)
        } else {
            Toast.makeText(this, resources.getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show()
        }
    }


    override fun openVideoRecord() {
        // The recorder screen returns videoPath, coverPath and duration extras, which the
        // requestCodeVideo branch reads.
        startActivityForResult(Intent(this, TCVideoRecordActivity::class.java), requestCodeVideo)
    }


    override fun sendTypingStatus() {
        // Typing notices are sent only in one-to-one chats.
        if (type == TIMConversationType.C2C) {
            val message = CustomMessage(CustomMessage.Type.TYPING)
            chatPresenter.sendTyping(message.message)
        }
    }

    override fun takeSuccess(result: TResult?) {
        // A successful capture goes to the same preview step as an album pick.
        result?.let { openImagePreview(it.image.originalPath) }
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestCodeTakePhoto -> {
            }
            requestCodeAlbum -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val path = FileUtil.getFilePath(this, data.data)
                    this.openImagePreview(path)
                }
            }
            requestCodeFile -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val path = FileUtil.getFilePath(this, data.data)
                    sendFile(path)
                }
            }
            requestCodePreview -> {
                // The preview screen returns the chosen path and an isOri flag, which is passed to
                // ImageMessage.
                if (resultCode != Activity.RESULT_OK || data == null) return
                val isOri = data.getBooleanExtra("isOri", false)
                val path = data.getStringExtra("path")
                val file = File(path)
                if (!file.exists()) {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show()
                    return
                }
                val opts = BitmapFactory.Options()
                // inJustDecodeBounds reads only the image size and allocates no pixels. The image
                // is rejected here only when the file is empty and no width could be decoded.
                opts.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, opts)
                if (file.length() == 0L && opts.outWidth == 0) {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show()
                    return
                }
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, the same limit sendFile uses.
                if (file.length() > 10 * 1024 * 1024) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show()
                    return
                }
                val message = ImageMessage(path, isOri)
                chatPresenter.sendMessage(message.message)
            }
            requestCodeVideo -> {
                if (resultCode != Activity.RESULT_OK || data == null) return
                val videoPath = data.getStringExtra("videoPath")
                val coverPath = data.getStringExtra("coverPath")
                val duration = data.getLongExtra("duration", 0)
                val message = UGCMessage(videoPath, coverPath, duration)
                chatPresenter.sendMessage(message.message)
            }
            else -> mTakePhoto.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 打开图片预览界面
     */
    private fun openImagePreview(path: String?) {
        // 打开预览
        path ?: return
        // The preview result comes back under requestCodePreview, where it is checked and sent.
        val intent = Intent(this@ChatActivity, ImagePreviewActivity::class.java)
        intent.putExtra("path", path)
        startActivityForResult(intent, requestCodePreview)
    }

    /**
     * 发送文件
     *
     * @param path 发文件路径
     */
    private fun sendFile(path: String?) {
        // 发文件
        path ?: return
        val file = File(path)
        if (file.exists()) {
            // Files larger than 10,485,760 bytes are refused; a missing file shows the not-exist
            // toast instead.
            if (file.length() > 10 * 1024 * 1024) {
                // 文件不能超过10M
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show()
                return
            }
            val message = FileMessage(path)
            chatPresenter.sendMessage(message.message)
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * 长按消息列表
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Menu item ids 1 (delete), 2 (resend), 3 (save) and 4 (revoke) are matched in
        // onContextItemSelected. Resend appears only for failed messages, revoke only for the
        // user's own messages that did not fail, and save only for image or file messages.
        menuInfo as AdapterView.AdapterContextMenuInfo
        // 处理长按菜单
        val message = messages[menuInfo.position]
        menu.add(0, 1, 0, getString(R.string.chat_del))
        if (message.isSendFail) {
            menu.add(0, 2, 0, getString(R.string.chat_resend))
        } else if (message.message.isSelf) {
            menu.add(0, 4, 0, getString(R.string.chat_pullback))
        }
        if (message is ImageMessage || message is FileMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save))
        }

    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val message = messages[info.position]
        when (item.itemId) {
            1 -> {
                // The message is removed through Message.remove and also from the list, and the
                // list is refreshed.
                message.remove()
                messages.removeAt(info.position)
                adapter.notifyDataSetChanged()
            }
            2 -> {
                // Resend removes the old row without notifying the adapter and then sends the same
                // TIMMessage again.
                messages.remove(message)
                chatPresenter.sendMessage(message.message)
            }
            3 -> message.save()
            4 -> {
                chatPresenter.revokeMessage(message.message)
            }
        }
        // Returns the superclass result, not a value set by these branches.
        return super.onContextItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base class teardown.
        chatPresenter.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only replaces the stored intent; nothing here reloads the conversation.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Non-empty input is saved as a text draft and empty input clears the draft with null. The
        // presenter is then paused and the shared audio player stopped, so voice playback does not
        // continue off-screen.
        if (input_panel.text.isNotEmpty()) {
            val draft = TextMessage(input_panel.text)
            chatPresenter.saveDraft(draft.message)
        } else {
            chatPresenter.saveDraft(null)
        }
        chatPresenter.pause()
        AudioPlayer.getInstance().stop()
    }
}
