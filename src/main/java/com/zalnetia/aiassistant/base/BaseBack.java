/*
 * Base Retrofit callback that routes every outcome into two hooks: onSuccess with a non-null body,
 * or onFailed with a code and message. HTTP errors pass their status code, with an empty message
 * for 401. Transport failures are logged, some show a toast, and all report code 0, except a
 * cancelled call, which reports nothing.
 */
package com.zalnetia.aiassistant.base;

import com.google.gson.stream.MalformedJsonException;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response with a null body, such as 204, goes to onFailed with its 2xx code.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else if (response.code() == 401) {
            onFailed(401, "");
        } else {
            onFailed(response.code(), response.message());
        }
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailed(int code, String message);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e("请求出错"+t.getMessage());
        // Order matters: all four exceptions checked here are IOException subclasses, so they must
        // be tested before the generic IOException branch.
        if (t instanceof ConnectException) {
            CommonUtils.showToast("网络开小差了，请检查网络");
            onFailed(0, "");
        } else if (t instanceof MalformedJsonException) {
            CommonUtils.showToast("解析数据失败");
            onFailed(0, "");
        } else if (t instanceof SocketTimeoutException) {
            CommonUtils.showToast("网络请求超时");
            onFailed(0, "");
        } else if (t instanceof UnknownHostException) {
            CommonUtils.showToast("网络请求失败");
            onFailed(0, "");
        } else if (t instanceof IOException) {
            String message = t.getMessage();
            // A cancelled call returns without calling onFailed, so the subclass gets no callback
            // at all.
            if ("Canceled".equals(message)) {
                return;
            }
            onFailed(0, "");
        } else {
            onFailed(0, "");
        }
    }
}
