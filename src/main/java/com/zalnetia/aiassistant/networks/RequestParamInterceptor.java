/*
 * OkHttp interceptor that stamps every request with a JSON content type and the cached "token"
 * header. On an HTTP 401 it runs a blocking device login, caches the new token and resends the
 * original request once. The retried response is returned whatever its status, so the refresh
 * never loops.
 */
package com.zalnetia.aiassistant.networks;

import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.entitys.LoginEntity;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zalnetia.aiassistant.utils.RsaUtils;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The token is read on every request, so a token cached by NetWorks.login or by an earlier
        // refresh takes effect immediately.
        String token = SPUtils.getCache("cache_user", "token");
        Request request = originalRequest.newBuilder()
                .header("Content-type", "application/json;charset=UTF-8")
                .header("token", token)
                .build();
        Response response = chain.proceed(request);
        if (response.code() == 401) {
            // Token expired: log in again with the device id and retry once with the new token
            Map<String, Object> map1 = new HashMap<>();
            map1.put("deviceId", RsaUtils.encryptByPublicKey(DeviceUtils.getDeviceId(BaseApplication.getContext())));
            // execute() blocks the current OkHttp thread until this nested login returns. A
            // non-2xx login yields a null body.
            LoginEntity loginEntity = HttpClient.getHttpApiNo().login(HttpClient.getRequestBody(map1)).execute().body();
            // A failed login leaves the first 401 to the caller.
            if (loginEntity == null) return response;
            // The new token is cached before the retry so later requests carry it without hitting
            // their own 401.
            SPUtils.setCache("cache_user", "token", loginEntity.getToken());
            Request requestOne = originalRequest.newBuilder()
                    .header("Content-type", "application/json;charset=UTF-8")
                    .header("token", loginEntity.getToken())
                    .build();
            // The 401 response is closed to release its connection before the chain proceeds a
            // second time.
            response.close();
            response = chain.proceed(requestOne);
        }
        return response;
    }
}
