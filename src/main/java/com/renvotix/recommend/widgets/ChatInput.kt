/*
 * Inflates layout_chat_input into this vertical layout and routes every button and the text field
 * to the ChatView given by setChatView. The view keeps no messages of its own: sending, picking
 * and recording all happen in ChatView. ChatView reads the typed text through text and can replace
 * it with setText. setChatView must be called before the user types or taps, because every handler
 * reads chatView.
 */
package com.renvotix.recommend.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.renvotix.recommend.R
import com.renvotix.recommend.presenter.view.ChatView

/**
 * The chat's input panel: the text field with its send button, a hold-to-talk button, and a panel
 * of more ways to send (picture, photo, file, video); each asks the chat view to act.
 */
class ChatInput(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class InputMode { NONE, TEXT, MORE }

    private lateinit var chatView: ChatView
    private val input: EditText
    private val morePanel: View

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this)
        input = findViewById(R.id.mInputEt)
        morePanel = findViewById(R.id.mMorePanel)
        input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Fires on every non-empty edit, including text put in by setText; clearing the
                // field sends nothing.
                if (!s.isNullOrEmpty()) chatView.sendTypingStatus()
            }
        })
        // An empty field does nothing, and the field is not cleared here.
        findViewById<View>(R.id.mSendBtn).setOnClickListener { if (input.text.isNotEmpty()) chatView.sendText() }
        findViewById<View>(R.id.mMoreBtn).setOnClickListener {
            setInputMode(if (morePanel.visibility == View.VISIBLE) InputMode.NONE else InputMode.MORE)
        }
        findViewById<View>(R.id.mImageBtn).setOnClickListener { chatView.pickImage() }
        findViewById<View>(R.id.mPhotoBtn).setOnClickListener { chatView.takePhoto() }
        findViewById<View>(R.id.mFileBtn).setOnClickListener { chatView.pickFile() }
        findViewById<View>(R.id.mVideoBtn).setOnClickListener { chatView.openVideoRecord() }
        // Touching down starts recording, and up or cancel ends it with a send. Returning true
        // claims the gesture, so the up event arrives here.
        findViewById<View>(R.id.mVoiceBtn).setOnTouchListener(VoiceTouch())
    }

    @SuppressLint("ClickableViewAccessibility")
    private inner class VoiceTouch : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> chatView.startVoiceRecord()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> chatView.onVoiceSend()
            }
            return true
        }
    }

    fun setChatView(chatView: ChatView) {
        this.chatView = chatView
    }

    fun setInputMode(mode: InputMode) {
        // NONE and TEXT both just hide the more panel.
        morePanel.visibility = if (mode == InputMode.MORE) View.VISIBLE else View.GONE
    }

    val text: Editable
        get() = input.text

    fun setText(text: CharSequence) {
        input.setText(text)
    }
}
