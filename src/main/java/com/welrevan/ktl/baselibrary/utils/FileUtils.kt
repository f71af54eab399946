/*
 * Builds paths under external storage, creates directories and files there, and writes bitmaps as
 * PNG. saveBitmap runs the chain in order: ensure the directory, create the file, compress into
 * it, then broadcast a media-scan request. Paths are plain concatenations of the storage root, a
 * directory name and a file name.
 */
package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.welrevan.ktl.baselibrary.common.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件管理类
 */
object FileUtils {
    @JvmField
    val instance = this

    /**
     * This is computed once when the object is first used, with a trailing slash so directory
     * names can be appended directly.
     */
    private val rootPath = Environment.getExternalStorageDirectory().toString() + "/";
    private val bufferSize = 4096;
    /**
     * Only getFolderName reads this value. Nothing in this object changes it.
     */
    private var folderName = "yhs"

    /**
     * @function 获取或者创建本地目录
     *
     * @param dirName 目录名字（不包括全路径）
     *
     * @return 目录文件对象
     */
    fun getOrCreateDir(dirName: String): File {
        val file = File(rootPath + dirName)
        if (!file.exists()) {
            // mkdir creates only the last path segment, and its result is ignored. A dirName with
            // missing parent folders leaves no directory.
            file.mkdir()
        }
        return file
    }

    fun getRootPath(): String {
        return rootPath
    }

    /**
     * @function 拼接指定目录下文件的完整路径
     *
     * @param path 目录名字（不包括全路径）
     *
     * @param fileName 文件名
     *
     * @return 文件完整路径
     */
    fun buildFilePath(path: String, fileName: String): String {
        // This rebuilds the same root prefix as rootPath and adds "/" between the directory and
        // file names.
        return Environment.getExternalStorageDirectory().toString() + "/" + path + "/" + fileName
    }

    /**
     * @function 通知Android 图库更新
     * @param file 要扫描的文件
     */
    fun notifyMediaScanner(file: File, context: Context) {
        var intent = Intent();
        // This broadcast asks the media scanner to index the file so gallery apps can see it.
        intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * @function 保持图片文件到指定目录
     *
     * @param bitmap 要保存的图片
     *
     * @param dirName 目录名字（不包括全路径）
     */
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, dirName: String, fileName: String): Boolean {
        // The directory must exist before createFile, or createNewFile throws an IOException.
        getOrCreateDir(dirName)
        var file: File = createFile(dirName, fileName)

        // 保存
        var fos = FileOutputStream(file)
        // PNG is lossless, and the quality value 100 has no effect for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        notifyMediaScanner(file, BaseApplication.context)
        // The method returns true whenever it returns at all. Failures surface as the declared
        // IOException instead.
        return true
    }


    /**
     * @function 在指定目录下创建指定文件
     *
     * @param dirName 目录名字（不包括全路径）
     *
     * @param fileName 文件名
     *
     * @return 文件对象
     */
    @Throws(IOException::class)
    fun createFile(dirName: String, fileName: String): File {
        var file: File = File(buildFilePath(dirName, fileName))
        // createNewFile returns false for an existing file. That file is still returned, and
        // saveBitmap then overwrites it.
        file.createNewFile();
        return file
    }

    fun getFolderName(): String {
        return folderName
    }

}
