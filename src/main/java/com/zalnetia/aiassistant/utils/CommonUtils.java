/*
 * Small UI helpers: toasts posted to the main thread, lookups from a chat type or list position to
 * a drawable or mipmap resource, and one loading dialog held in a static field. showLoadProgress
 * and dismissLoadProgress work as a pair on that field, so these helpers keep at most one such
 * dialog open at a time.
 */
package com.zalnetia.aiassistant.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.R;

import java.util.Locale;

public class CommonUtils {
    /**
     * The open loading dialog, or null; it holds the context it was shown with until it is
     * dismissed.
     */
    private static ProgressDialog sLoading;

    /**
     * Shows the toast on the main thread, whatever thread calls it.
     */
    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Head image of a chat type (case ignored); ic_head_default for any other type, e.g. "1000".
     */
    public static int getResId(String chatType) {
        // A null type becomes an empty key and so gets the default head; Locale.ROOT keeps the
        // lowercasing the same whatever the device language.
        switch (chatType == null ? "" : chatType.toLowerCase(Locale.ROOT)) {
            case "translate":
                return R.mipmap.ic_head_translate;
            case "doctorinteral":
                return R.mipmap.ic_head_doctorinteral;
            case "doctorout":
                return R.mipmap.ic_head_doctorout;
            case "football":
                return R.mipmap.ic_head_football;
            case "teachermath":
                return R.mipmap.ic_head_teachermath;
            case "teacherchese":
                return R.mipmap.ic_head_teacherchese;
            case "teacherenglish":
                return R.mipmap.ic_head_teacherenglish;
            case "story":
                return R.mipmap.ic_head_story;
            case "talkshow":
                return R.mipmap.ic_head_talkshow;
            case "composer":
                return R.mipmap.ic_head_composer;
            case "trainself":
                return R.mipmap.ic_head_trainself;
            default:
                return R.mipmap.ic_head_default;
        }
    }

    /**
     * One of the ten gradient backgrounds, for position 0..9.
     */
    public static int getResId(int position) {
        int[] resIds = {R.drawable.shape_gradient_one, R.drawable.shape_gradient_two, R.drawable.shape_gradient_three,
                R.drawable.shape_gradient_four, R.drawable.shape_gradient_five, R.drawable.shape_gradient_six,
                R.drawable.shape_gradient_seven, R.drawable.shape_gradient_eight, R.drawable.shape_gradient_nine,
                R.drawable.shape_gradient_ten};
        // Position 0 gives shape_gradient_one and 9 gives shape_gradient_ten; any other position
        // throws ArrayIndexOutOfBoundsException.
        return resIds[position];
    }

    /**
     * Local icon of an application entry by its chat type.
     */
    public static int getAppResId(String chatType) {
        // Unlike getResId, the match here is exact and case-sensitive; null or any other value
        // gets ic_app_default.
        if ("xiaoshuo".equals(chatType)) {
            return R.mipmap.ic_app_xiaoshuo;
        } else if ("juesebanyan".equals(chatType)) {
            return R.mipmap.ic_app_juesebanyan;
        }
        return R.mipmap.ic_app_default;
    }

    public static void showLoadProgress(Context context) {
        // Closes any earlier dialog first, so the static field never loses track of one that is
        // still showing.
        dismissLoadProgress();
        sLoading = ProgressDialog.show(context, null, "加载中...");
    }

    public static void dismissLoadProgress() {
        if (sLoading != null && sLoading.isShowing()) {
            sLoading.dismiss();
        }
        // Cleared even when the dialog was not showing, so repeated calls do nothing further.
        sLoading = null;
    }
}
