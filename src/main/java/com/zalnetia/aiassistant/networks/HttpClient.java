package com.zalnetia.aiassistant.networks;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ServersApi proxies. Every service is on the one server of R.string.server_url.
 */
public class HttpClient {
    /**
     * Server address, ending with "/".
     */
    public static String URL = BaseApplication.getContext().getString(R.string.server_url);

    private static ServersApi httpApi;
    private static ServersApi httpApiNo;
    private static ServersApi httpApiUpload;

    /**
     * Sends the cached token (RequestParamInterceptor) and logs in again on a 401.
     */
    public static synchronized ServersApi getHttpApi() {
        if (httpApi == null) {
            httpApi = create(new OkHttpClient.Builder().addInterceptor(new RequestParamInterceptor()).build());
        }
        return httpApi;
    }

    /**
     * Without the token, for the login itself.
     */
    public static synchronized ServersApi getHttpApiNo() {
        if (httpApiNo == null) {
            httpApiNo = create(new OkHttpClient());
        }
        return httpApiNo;
    }

    /**
     * The REST tables (rest/v1/...), which need no token.
     */
    public static ServersApi getHttpSupabase() {
        return getHttpApiNo();
    }

    /**
     * Like getHttpApi, with longer timeouts for file uploads.
     */
    public static synchronized ServersApi getHttpApiUpload() {
        if (httpApiUpload == null) {
            httpApiUpload = create(new OkHttpClient.Builder()
                    .addInterceptor(new RequestParamInterceptor())
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build());
        }
        return httpApiUpload;
    }

    private static ServersApi create(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(URL)
                .client(client)
                // 回调在主线程
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServersApi.class);
    }

    /**
     * The map as a JSON body.
     */
    public static RequestBody getRequestBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    /**
     * The file as the multipart part "file" (with its file name), for ServersApi.multiUpload.
     */
    public static Map<String, RequestBody> getMultipartMap(String filePath) {
        File file = new File(filePath);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return map;
    }
}
