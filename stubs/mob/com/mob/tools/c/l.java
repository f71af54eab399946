// Stands in for MobTools' SharePrefrenceHelper (obfuscated com.mob.tools.c.l) on SharedPreferences:
// a(name, version) is open, a(key, value) put, d(key) getLong, f(key) get, g(key) remove. Values are
// kept Java-serialized, Base64 encoded.
package com.mob.tools.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class l {
    private final Context context;
    private SharedPreferences prefs;

    public l(Context context) {
        this.context = context;
    }

    public void a(String name, int version) {
        prefs = context.getSharedPreferences(name + "_" + version, Context.MODE_PRIVATE);
    }

    public void a(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Throwable t) {
            throw new IllegalArgumentException("not serializable: " + key, t);
        }
    }

    public long d(String key) {
        Object value = f(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public Object f(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (Throwable t) {
            return null;
        }
    }

    public void g(String key) {
        prefs.edit().remove(key).apply();
    }
}
