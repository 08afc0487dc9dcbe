/*
 * Converts dp to pixels and reads the screen width from the application's display metrics, and
 * describes the device from build fields.
 */
package com.zalnetia.aiassistant.utils;

import android.os.Build;
import android.util.DisplayMetrics;

import com.zalnetia.aiassistant.BaseApplication;

/**
 * Screen sizes and device description.
 */
public class DeviceUtil {

    private static DisplayMetrics metrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return dp2px((double) dp);
    }

    public static int dp2px(double dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dp * metrics().density + 0.5);
    }

    /**
     * Screen width in pixels.
     */
    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static String getDeviceModel() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
