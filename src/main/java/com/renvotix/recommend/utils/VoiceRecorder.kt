package com.renvotix.recommend.utils

import android.media.MediaRecorder
import com.welrevan.ktl.baselibrary.common.BaseApplication
import java.io.File

/**
 * Records a voice message from the microphone into a new file in the app's cache.
 */
class VoiceRecorder {
    private var recorder: MediaRecorder? = null
    private var path = ""
    private var startTime = 0L
    private var stopTime = 0L

    fun start() {
        // Any recording in progress is finished first, so at most one recorder is open; its file
        // is left in place.
        stop()
        path = File(BaseApplication.context.cacheDir, "voice_${System.currentTimeMillis()}.amr").path
        recorder = MediaRecorder().apply {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare(),
            // start(). Otherwise it throws IllegalStateException.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(path)
            prepare()
            start()
        }
        startTime = System.currentTimeMillis()
        // duration() reads 0 until stop() runs.
        stopTime = startTime
    }

    fun stop() {
        val current = recorder ?: return
        // Cleared before stopping, so a repeated stop() returns early even if this one throws.
        recorder = null
        // duration() uses whole-second division: 2,999 ms gives 2.
        stopTime = System.currentTimeMillis()
        try {
            current.stop()
        } catch (e: RuntimeException) {
            // stop() throws when nothing was recorded; the clip is then too short anyway
        }
        // The recorder is released even when stop() threw.
        current.release()
    }

    /** The length of the last recording in whole seconds. */
    fun duration(): Long = (stopTime - startTime) / 1000

    fun filePath(): String = path
}
