/*
 * Decodes a Base64 image string into a Bitmap.
 */
package com.zalnetia.aiassistant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix.
     */
    public static Bitmap handleBase64ToBitmap(String base64) {
        if (base64.startsWith("data:")) {
            // Keeps only what follows the first comma, so "data:image/png;base64,AAAA" becomes
            // "AAAA".
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Returns null when the bytes are not an image that BitmapFactory can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
