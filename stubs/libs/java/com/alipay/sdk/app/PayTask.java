// Stand-in for Alipay's PayTask (com.alipay.sdk.app), which no registry here serves. Billing stand-in: it
// never pays; every payV2 answers "4000" (order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "本版本不支持支付宝支付");
        result.put("result", "");
        return result;
    }
}
