/*
 * Wraps one private SharedPreferences file with static typed getters and setters. Each call
 * fetches the file again from the given context. Every setter uses apply(), which updates the
 * in-memory values at once, so a get right after a set sees the new value while the disk write
 * finishes in the background.
 */
package com.melrelor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences. Missing strings read as "", numbers as 0 and
 * booleans as false (or true with getBooleanDefualtTrue).
 */
public class Preferance {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("melrelor", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    public static boolean getBooleanDefualtTrue(String key, Context context) {
        return preferences(context).getBoolean(key, true);
    }

    public static void setString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, Context context) {
        return preferences(context).getString(key, "");
    }

    public static void setInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return preferences(context).getInt(key, 0);
    }

    /**
     * Stored as the double's bits, so no precision is lost.
     */
    public static void setDouble(String key, double value, Context context) {
        // Raw bits round-trip exactly, including negative zero and NaN payloads.
        preferences(context).edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static Double getDouble(String key, Context context) {
        // A missing key falls back to the bits of 0.0, so it reads as 0.0. A key written with a
        // different type would make getLong throw. The result is boxed.
        return Double.longBitsToDouble(preferences(context).getLong(key, Double.doubleToRawLongBits(0.0)));
    }
}
