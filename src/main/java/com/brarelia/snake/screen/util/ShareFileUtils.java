/*
 * Keeps one private preferences file in a static field and reads or writes single string and int
 * values in it by key.
 */
package com.brarelia.snake.screen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences behind static calls. initSharePreference must run before any
 * lookup, as the launcher does on create.
 */
public class ShareFileUtils {

    private static final String FILE_NAME = "snake_screen";
    /**
     * Null until initSharePreference runs; every getter and setter dereferences it.
     */
    private static SharedPreferences sharedPreferences;

    public static void initSharePreference(Context context) {
        // The application context is taken so the static field holds no activity.
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply updates the in-memory values at once, so a following get sees the new value while
        // the disk write finishes later.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
