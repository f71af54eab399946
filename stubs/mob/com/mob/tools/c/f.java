// Stands in for MobTools' Hashon (obfuscated com.mob.tools.c.f): JSON to and from HashMap, with
// objects as HashMap, arrays as ArrayList and whole numbers as Integer (or Long when larger).
package com.mob.tools.c;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class f {
    private static final Gson gson = new Gson();

    public HashMap<String, Object> fromJson(String json) {
        try {
            Object value = toValue(new JsonParser().parse(json));
            return value instanceof HashMap ? (HashMap<String, Object>) value : new HashMap<String, Object>();
        } catch (Throwable t) {
            return new HashMap<String, Object>();
        }
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    private static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (!p.isNumber()) {
            return p.getAsString();
        }
        String s = p.getAsString();
        if (s.contains(".") || s.contains("e") || s.contains("E")) {
            return p.getAsDouble();
        }
        long l = Long.parseLong(s);
        return l == (int) l ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
    }
}
