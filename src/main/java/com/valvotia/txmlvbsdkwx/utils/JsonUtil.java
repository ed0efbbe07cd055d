/*
 * Typed lookups on a fastjson JSONObject with a fallback. The default is returned only when the
 * object is null or the key is absent. A present key is always read through fastjson's own getter,
 * even when its value is null. For example, getIntValue({}, "w", 5) gives 5, but
 * getIntValue({"w":null}, "w", 5) gives fastjson's 0, and primitive getters likewise yield false
 * or 0 rather than the default. Present values are converted by fastjson, so a string "12" read
 * with getIntValue becomes 12.
 */
package com.valvotia.txmlvbsdkwx.utils;

import com.alibaba.fastjson.JSONObject;

public class JsonUtil {
    public static int getIntValue(JSONObject json, String name, int defaultValue) {
        if (json != null) {
            // containsKey is true for a key mapped to null, so such a key bypasses the default.
            if (json.containsKey(name)) {
                return json.getIntValue(name);
            }
        }
        return defaultValue;
    }

    public static byte getByteValue(JSONObject json, String name, byte defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getByteValue(name);
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanValue(JSONObject json, String name, boolean defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getBooleanValue(name);
            }
        }
        return defaultValue;
    }

    public static long getLongValue(JSONObject json, String name, long defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getLongValue(name);
            }
        }
        return defaultValue;
    }

    public static float getFloatValue(JSONObject json, String name, float defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getFloatValue(name);
            }
        }
        return defaultValue;
    }
    public static double getDoubleValue(JSONObject json, String name, double defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getDoubleValue(name);
            }
        }
        return defaultValue;
    }

    public static short getShortValue(JSONObject json, String name, short defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getShortValue(name);
            }
        }
        return defaultValue;
    }
    /**
     * A non-string value is converted to text by fastjson, so a number 3 comes back as "3"; a key
     * present with null returns null, not the default.
     */
    public static String getString(JSONObject json, String name, String defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getString(name);
            }
        }
        return defaultValue;
    }
    public static byte[] getBytes(JSONObject json, String name, byte[] defaultValue) {
        if (json != null) {
            if (json.containsKey(name)) {
                return json.getBytes(name);
            }
        }
        return defaultValue;
    }
}
