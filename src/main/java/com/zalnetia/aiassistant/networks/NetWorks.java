/*
 * Static helpers that start asynchronous Retrofit calls through HttpClient, copy selected response
 * fields into the "cache_user" group through SPUtils, and then may notify a NetWorkListener.
 * getSurplusFlow and getValidDate use getHttpApi with BaseBack callbacks. initConfigInfo and
 * insertRecord use getHttpSupabase. login uses getHttpApiNo, the same client
 * RequestParamInterceptor uses to refresh an expired token. Where a listener is called, the values
 * have already been cached, so the listener can read them back. Every failure callback does
 * nothing except login's, which only logs the error.
 */
package com.zalnetia.aiassistant.networks;

import android.text.TextUtils;

import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.ConfigInfoEntity;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.entitys.ConfigEntity;
import com.zalnetia.aiassistant.entitys.CustTokenEntity;
import com.zalnetia.aiassistant.entitys.LoginEntity;
import com.zalnetia.aiassistant.entitys.RoleInfosEntity;
import com.zalnetia.aiassistant.entitys.UserInfoEntity;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.DateFormtUtils;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zalnetia.aiassistant.utils.LogUtils;
import com.zalnetia.aiassistant.utils.RsaUtils;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetWorks {

    /**
     * Requests the balance for amountType "smartGoldCoin" and caches its amount as "surplusFlow".
     * The listener runs only when a non-null bean arrives, so a null bean or a failure leaves both
     * the cached value and the caller untouched.
     */
    public static void getSurplusFlow(NetWorkListener mListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("amountType", "smartGoldCoin");
        HttpClient.getHttpApi().getCustTokens(HttpClient.getRequestBody(map)).enqueue(new BaseBack<CustTokenEntity>() {
            @Override
            protected void onSuccess(CustTokenEntity bean) {
                if (bean != null) {
                    SPUtils.setCache("cache_user", "surplusFlow", bean.getAmount());
                    if(mListener != null){
                        mListener.onClick();
                    }
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
            }
        });

    }

    /**
     * Caches the validDate of the role coded "cust:4". If no entry matches, the previously cached
     * validDate stays and the listener is never called.
     */
    public static void getValidDate(NetWorkListener mListener) {
        HttpClient.getHttpApi().roleInfo().enqueue(new BaseBack<List<RoleInfosEntity>>() {
            @Override
            protected void onSuccess(List<RoleInfosEntity> bean) {
                LogUtils.e("获取有效期成功");
                if (bean != null) {
                    for (int i = 0; i < bean.size(); i++) {
                        RoleInfosEntity roleInfosEntity = bean.get(i);
                        // Calling equals on the literal makes a null role code a plain non-match
                        // rather than an exception.
                        if ("cust:4".equals(roleInfosEntity.getCustRoleCode())) {
                            SPUtils.setCache("cache_user", "validDate", roleInfosEntity.getValidDate());
                            if(mListener != null){
                                mListener.onClick();
                            }
                            // Only the first "cust:4" entry counts, and the listener fires once at
                            // most.
                            break;
                        }
                    }
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Copies eleven config fields into the cache, but only when the body holds exactly one row. An
     * empty list, several rows or a failed call all keep whatever was cached before.
     */
    public static void initConfigInfo() {
        HttpClient.getHttpSupabase().getConfigInfo().enqueue(new Callback<List<ConfigInfoEntity>>() {
            @Override
            public void onResponse(Call<List<ConfigInfoEntity>> call, Response<List<ConfigInfoEntity>> response) {
                if (response != null && response.body() != null && response.body().size() == 1) {
                    ConfigInfoEntity item = response.body().get(0);
                    SPUtils.setCache("cache_user", "authorization", item.getAuthorization());
                    SPUtils.setCache("cache_user", "logoSelect", item.getLogoSelect());
                    SPUtils.setCache("cache_user", "tbTypeOne", item.getTbTypeOne());
                    SPUtils.setCache("cache_user", "tbTypeTwo", item.getTbTypeTwo());
                    SPUtils.setCache("cache_user", "tbTypeThree", item.getTbTypeThree());
                    // The cache key is "icLauncherNew" even though the getter is getIcLauncher, so
                    // readers must use this key.
                    SPUtils.setCache("cache_user", "icLauncherNew", item.getIcLauncher());
                    SPUtils.setCache("cache_user", "download_url", item.getDownloadUrl());
                    SPUtils.setCache("cache_user", "isModel4", item.getIsModel4());
                    SPUtils.setCache("cache_user", "isPayment", item.getIsPayment());
                    SPUtils.setCache("cache_user", "pc_url", item.getPcUrl());
                    SPUtils.setCache("cache_user", "test", item.getTest());
                }
            }

            @Override
            public void onFailure(Call<List<ConfigInfoEntity>> call, Throwable t) {
            }
        });
    }

    /**
     * Device login. The id is RSA-encrypted with the public key first; if the result is empty, a
     * toast is shown and no request is made. On success it caches the token, chat settings,
     * customer profile and role validity, then calls the listener.
     */
    public static void login(String deviceId, NetWorkListener mListener) {
        String encryptedId = RsaUtils.encryptByPublicKey(deviceId);
        if (TextUtils.isEmpty(encryptedId)) {
            CommonUtils.showToast("设备号为空！");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", encryptedId);
        HttpClient.getHttpApiNo().login(HttpClient.getRequestBody(map)).enqueue(new Callback<LoginEntity>() {
            @Override
            public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {
                // Retrofit returns a null body for non-2xx statuses, so error responses skip
                // everything here, including the listener.
                if (response != null && response.body() != null) {
                    LoginEntity loginEntity = response.body();
                    ConfigEntity config = loginEntity.getConfig();
                    UserInfoEntity info = loginEntity.getInfo();
                    SPUtils.setCache("cache_user", "token", loginEntity.getToken());
                    SPUtils.setCache("cache_user", "gptModel", config.getGptModel());
                    SPUtils.setCache("cache_user", "contextNum", config.getContextNum());
                    SPUtils.setCache("cache_user", "custName", info.getCust().getCustName());
                    SPUtils.setCache("cache_user", "headImg", info.getCust().getHeadImg());
                    SPUtils.setCache("cache_user", "custPhone", info.getCust().getPhone());
                    SPUtils.setCache("cache_user", "temperature", config.getTemperature());
                    List<RoleInfosEntity> roleInfos = info.getRoleInfos();
                    // validDate is cleared before the scan so a login without a "cust:4" role
                    // cannot keep an earlier account's date. When several entries match, the first
                    // one wins.
                    SPUtils.setCache("cache_user", "validDate", "");
                    if (roleInfos != null) {
                        for (int i = 0; i < roleInfos.size(); i++) {
                            RoleInfosEntity roleInfosEntity = roleInfos.get(i);
                            if ("cust:4".equals(roleInfosEntity.getCustRoleCode())) {
                                SPUtils.setCache("cache_user", "validDate", roleInfosEntity.getValidDate());
                                break;
                            }
                        }
                    }
                    // The listener runs whether or not a "cust:4" role was found.
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginEntity> call, Throwable t) {
                // Only transport or conversion errors reach this callback; HTTP error statuses are
                // handled in onResponse.
                LogUtils.e(t.getMessage());
            }
        });
    }

    /**
     * Posts a record holding the caller's source tag, the current time in YMD_HMS format, this
     * device's id and a model and OS description. Both callbacks are empty, so the outcome is
     * never checked. Unlike login, the device id is not encrypted here.
     */
    public static void insertRecord(String s) {
        Map<String, Object> map = new HashMap<>();
        map.put("createTime", DateFormtUtils.getCurrentDate(DateFormtUtils.YMD_HMS));
        map.put("deviceId", DeviceUtils.getDeviceId(BaseApplication.getContext()));
        map.put("deviceInfo", DeviceUtil.getDeviceModel() + "   " + DeviceUtil.getOsInfo() + "  APP版本：1.2.2");
        map.put("source", s);
        HttpClient.getHttpSupabase().insertPay(HttpClient.getRequestBody(map)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
