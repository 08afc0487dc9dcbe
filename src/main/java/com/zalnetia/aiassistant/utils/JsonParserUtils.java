/*
 * Reads a file from the app's assets as UTF-8 text.
 */
package com.zalnetia.aiassistant.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class JsonParserUtils {

    /**
     * The text of an asset file.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so lines are joined with nothing between them,
                // which JSON does not need.
                builder.append(line);
            }
        } catch (IOException e) {
            // On a missing or unreadable file the error is logged and whatever was read so far is
            // returned, an empty string if nothing.
            LogUtils.e("读取 " + fileName + " 失败：" + e.getMessage());
        }
        return builder.toString();
    }
}
