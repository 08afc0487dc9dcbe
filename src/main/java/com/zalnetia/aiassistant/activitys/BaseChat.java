/*
 * Gives chat screens, built on BaseVoiceActivity, a payment prompt and a refresh signal.
 * showTaobao checks the cached isPayment flag and then either shows a toast or opens the bottom
 * pay dialog. An order number returned by that dialog is passed to PayResultDialog, whose callback
 * calls updateToken. updateToken publishes an EventBus message that subscribers elsewhere act on.
 */
package com.zalnetia.aiassistant.activitys;

import android.widget.TextView;

import com.zalnetia.aiassistant.common.EventBusMsg;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.dialogs.BottomPayDialog;
import com.zalnetia.aiassistant.dialogs.PayResultDialog;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.interfaces.OneStrListener;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.io.IOException;

import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BaseChat extends BaseVoiceActivity {

    /**
     * The field is public and unassigned here.
     */
    public TextView tvTitle;

    public void showTaobao() {
        // The flag is read from the "cache_user" cache entry. A value of 0 shows the out-of-credit
        // toast, and any other value opens the pay dialog.
        int isPayment = SPUtils.getCacheInt("cache_user", "isPayment");
        if (isPayment == 0) {
            CommonUtils.showToast("您的智币已经用完！");
        } else {
            // The dialog's callback receives the order number of the payment being started.
            new BottomPayDialog(mContext, new OneStrListener<String>() {
                @Override
                public void onClick(String orderNum) {
                    // 与我的页面一致：跟踪订单，支付后刷新智币
                    new PayResultDialog(mContext, orderNum, new NetWorkListener() {
                        @Override
                        public void onClick() {
                            updateToken();
                        }
                    });
                }
            }).show();
        }
    }


    private void alipay(Response<Object> response) {
        if (response != null && response.body() != null) {
            EventBusMsg eventBusMsg = new EventBusMsg();
            eventBusMsg.setMessage(Strings.getString(response.body()));
            eventBusMsg.setType(3003);
            EventBus.getDefault().post(eventBusMsg);
        } else {
            if (response == null || response.errorBody() == null) {
                toast("错误");
                return;
            }
            BufferedSource source = response.errorBody().source();
            try {
                String s = new String(source.readByteArray());
                JSONObject jsonObject = new JSONObject(s);
                toast((String) jsonObject.get("message"));
            } catch (IOException | JSONException e) {
                toast("错误");
            }
        }
    }

    /**
     * Posts an EventBusMsg of type 2002 with no message text to the default bus, so any subscriber
     * filtering on that type can reload the balance.
     */
    public void updateToken() {
        EventBusMsg eventBusMsg = new EventBusMsg();
        eventBusMsg.setType(2002);
        EventBus.getDefault().post(eventBusMsg);
    }
}
