/*
 * Writes messages to the Android error log under one fixed tag.
 */
package com.zalnetia.aiassistant.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AiAssistant";

    public static void e(String msg) {
        // Log.e 不接受 null（如 t.getMessage() 为空时）
        Log.e(TAG, String.valueOf(msg));
    }
}
