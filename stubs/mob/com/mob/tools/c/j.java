// Stands in for MobTools' ResHelper (obfuscated com.mob.tools.c.j): a(value, default) is forceCast
// (numbers are converted to the default's type), f(path) readObjectFromFile, a(path, object)
// saveObjectToFile (Java serialization).
package com.mob.tools.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class j {
    public static <T> T a(Object value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number && defaultValue instanceof Number) {
            Number n = (Number) value;
            Object cast = defaultValue instanceof Integer ? Integer.valueOf(n.intValue())
                    : defaultValue instanceof Long ? Long.valueOf(n.longValue())
                    : defaultValue instanceof Double ? Double.valueOf(n.doubleValue()) : value;
            return (T) cast;
        }
        return (T) value;
    }

    public static Object f(String path) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean a(String path, Object object) {
        try {
            new File(path).getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
