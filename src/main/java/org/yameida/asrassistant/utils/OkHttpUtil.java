package org.yameida.asrassistant.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The client of the streamed chat (HttpUtil).
 */
public class OkHttpUtil {
    private static OkHttpClient client;

    /**
     * Shared client; the long read timeout lets a streamed reply pause between its lines.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
