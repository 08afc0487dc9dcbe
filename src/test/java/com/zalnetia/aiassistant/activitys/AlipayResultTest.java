/*
 * Logs in, opens the home screen and posts an EventBus message of type 3003 whose payload is an
 * order query string, then expects the pay_failed string as the latest toast.
 */
package com.zalnetia.aiassistant.activitys;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class AlipayResultTest extends AppTest {

    @Test
    public void anUnpaidAlipayResultToastsPayFailed() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        EventBusMsg<String> msg = new EventBusMsg<>();
        msg.setType(3003);
        msg.setMessage("out_trade_no=1&total_amount=6&subject=购买智币");
        EventBus.getDefault().post(msg);
        waitUntil(() -> home.getString(R.string.pay_failed).equals(lastToast()));
    }
}
