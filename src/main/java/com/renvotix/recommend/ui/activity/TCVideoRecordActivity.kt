/*
 * Records a clip with the system camera app into a new cache file. On success it reads the clip's
 * length, writes a JPEG frame beside it and returns both paths with the length. The file path
 * survives recreation, so the result can still find the recording.
 */
package com.renvotix.recommend.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.renvotix.recommend.R
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import java.io.File

/**
 * Records a video with the camera app into a file of its own and hands back "videoPath",
 * "coverPath" (a frame of it) and "duration" in seconds.
 */
class TCVideoRecordActivity : BaseActivity() {
    private lateinit var video: File

    override fun getLayoutId() = R.layout.activity_tc_video_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val savedPath = savedInstanceState?.getString("video")
        if (savedPath != null) {
            video = File(savedPath)
            // Recreated while the camera is open: the saved path is reused and no second capture
            // is started.
            return
        }
        video = File(cacheDir, "video_${System.currentTimeMillis()}.mp4")
        // The authority must match a FileProvider that the app declares.
        val target = FileProvider.getUriForFile(this, "$packageName.fileprovider", video)
        // The write grant lets the camera app write into the cache file.
        startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("video", video.path)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the capture was cancelled or no file was written, the screen finishes without setting
        // a result, so the caller gets RESULT_CANCELED.
        if (resultCode == Activity.RESULT_OK && video.exists()) {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(video.path)
            // Milliseconds are cut down to whole seconds, so 12500 gives 12, and missing metadata
            // gives 0.
            val seconds = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0) / 1000
            val cover = File(cacheDir, video.nameWithoutExtension + ".jpg")
            // When no frame can be read, the cover file is not written, yet its path is still
            // returned.
            retriever.frameAtTime?.let { frame -> cover.outputStream().use { frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it) } }
            retriever.release()
            setResult(Activity.RESULT_OK, Intent().putExtra("videoPath", video.path).putExtra("coverPath", cover.path).putExtra("duration", seconds))
        }
        finish()
    }
}
