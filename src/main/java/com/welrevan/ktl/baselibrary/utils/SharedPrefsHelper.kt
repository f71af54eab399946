/*
 * Wraps a private preferences file "Kotlin_mall" for primitive values. It also stores
 * Java-serialized objects as Base64 text in caller-named preference files. saveObject serializes,
 * Base64-encodes and commits. loadObject reverses those steps and returns null on an empty value
 * or any failure. The file, and the single editor that all put methods share, are opened once when
 * the object is first used.
 */
package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import android.util.Base64
import com.welrevan.ktl.baselibrary.common.BaseApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * 偏好设置类
 */
object SharedPrefsHelper {
    @JvmField
    val instance = this


    private var prefs = BaseApplication.context.getSharedPreferences("Kotlin_mall", Context.MODE_PRIVATE)
    /**
     * All put methods share this one editor, and each commits right after its single write.
     */
    private var editor = prefs.edit()

    fun getString2(key: String): String {
        // A missing key reads as "".
        return prefs.getString(key, "")
    }

    fun putInt(key: String, i: Int) {
        editor.putInt(key, i)
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    fun putLong(key: String, l: Long) {
        editor.putLong(key, l)
        editor.commit()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value)
        editor.commit()
    }

    fun putBoolean(key: String, z: Boolean) {
        editor.putBoolean(key, z)
        editor.commit()
    }

    /**
     * 保存对象的方法
     *
     * @param fileName 保存对象的文件名
     * @param key    保存对象的键
     * @param obj    要保存的对象，只能保存实现了serializable的对象
     */
    fun saveObject(fileName: String, key: String, obj: Any?): Boolean {
        // A null object returns false without touching storage.
        if (obj == null) return false
        var mByteArrayOutputStream = ByteArrayOutputStream()
        val mObjectOutputStream: ObjectOutputStream
        try {
            mObjectOutputStream = ObjectOutputStream(mByteArrayOutputStream)
            // Objects that are not Serializable throw NotSerializableException, an IOException, so
            // the method returns false.
            mObjectOutputStream.writeObject(obj)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        // The serialized bytes become Base64 text, because preferences store only strings.
        val bytes = Base64.encode(mByteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        val objectVal = String(bytes)
        try {
            mByteArrayOutputStream.close()
            mObjectOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        // Objects go to the preferences file named fileName, not to "Kotlin_mall". loadObject must
        // be given the same fileName and key.
        var mEditor = BaseApplication.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        mEditor.putString(key, objectVal);
        mEditor.commit();
        return true

    }

    fun getInt(key: String): Int {
        // A missing key reads as 0.
        return prefs.getInt(key, 0)
    }


    /**
     * 加载对象的方法
     *
     * @param fileName 保存对象的文件名
     * @param key    要加载对象的键
     * @return 存储的对象或null
     */
    fun loadObject(fileName: String, key: String): Any? {
        try {
            val objectVal = BaseApplication.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "")
            if (objectVal == null || objectVal == "") {
                return null
            }
            // This reverses saveObject: string bytes, then Base64 decode, then Java
            // deserialization.
            val preferencesVal = objectVal.toByteArray()
            val mBase64 = Base64.decode(preferencesVal, Base64.DEFAULT)
            val mByteArrayInputStream = ByteArrayInputStream(mBase64)
            val mObjectInputStream = ObjectInputStream(mByteArrayInputStream)
            val obj: Any? = mObjectInputStream.readObject()
            mByteArrayInputStream.close();
            mObjectInputStream.close();
            return obj
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

}
