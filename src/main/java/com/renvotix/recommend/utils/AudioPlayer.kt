package com.renvotix.recommend.utils

import android.media.MediaPlayer

/**
 * The one player of voice messages.
 */
class AudioPlayer private constructor() {
    private var player: MediaPlayer? = null

    /** Stops and releases what is playing, if anything. */
    fun stop() {
        player?.let {
            // stop() only while playing; release() either way. Clearing the reference then makes a
            // second call do nothing.
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
    }

    companion object {
        private val instance = AudioPlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}
