/*
 * Puts plain text on the system clipboard through the application context, either with a
 * confirmation toast (setClipboard) or silently (setClipboardNo), which setClipboard calls.
 */
package com.zalnetia.aiassistant.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalnetia.aiassistant.BaseApplication;

public class ClipboardUtils {

    /**
     * Copies the text and says so.
     */
    public static void setClipboard(String text) {
        setClipboardNo(text);
        CommonUtils.showToast("复制成功");
    }

    /**
     * Copies the text silently.
     */
    public static void setClipboardNo(String text) {
        ClipboardManager manager = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip was there; "text" is only the clip's label, not its content.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
