package com.renvotix.recommend.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns what a picker hands back into a file path.
 */
object FileUtil {
    /**
     * A file: URI gives its path; content from a provider is copied into the app's cache under its
     * display name. Null when there is nothing to read.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        // A URI without a scheme is treated as a plain path.
        if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) return uri.path
        var name = "file_${System.currentTimeMillis()}"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // Only the last path segment is kept, so "dir/x.jpg" becomes "x.jpg" directly in
            // cacheDir. An empty name, "." or ".." keeps the timestamp name instead. A file with
            // the same name is overwritten.
            if (it.moveToFirst() && !it.isNull(0)) name = File(it.getString(0)).name.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." } ?: name
        }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, name)
        // Both streams are closed even if the copy throws; the exception propagates.
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.path
    }
}
