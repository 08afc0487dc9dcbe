package com.zalnetia.aiassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnetia.aiassistant.BaseApplication;

/**
 * Named SharedPreferences files ("cache_user", "file_data", ...). A key is read back with the
 * getter of the type it was stored with: String with getCache, int with getCacheInt.
 */
public class SPUtils {

    private static SharedPreferences sp(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * "" when unset.
     */
    public static String getCache(String file, String key) {
        return sp(file).getString(key, "");
    }

    /**
     * 0 when unset.
     */
    public static int getCacheInt(String file, String key) {
        return sp(file).getInt(key, 0);
    }

    /**
     * A null value removes the key, so it reads back as "".
     */
    public static void setCache(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public static void setCache(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }
}
