/*
 * Checks the network layer against the in-memory server. A request answered 401 everywhere,
 * including on the new login, must reach the callback's onFailed with 401. insertRecord must add
 * one row to the pay table carrying the source, the device id, a formatted time and the device
 * info.
 */
package com.zalnetia.aiassistant.networks;

import com.google.gson.JsonObject;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.entitys.CustInfoEntity;
import com.zalnetia.aiassistant.utils.DeviceUtils;

import org.junit.Test;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetWorksTest extends AppTest {

    @Test
    public void whenTheNewLoginIsRefusedTooTheRequestEndsWithThe401() {
        // 替身对什么都回 401：token 失效，重新登录也被拒
        ServerState.answerWith(ex -> {
            // A length of -1 sends the 401 with no response body.
            ex.sendResponseHeaders(401, -1);
            ex.close();
        });
        // A one-element array lets the anonymous callback store the code for the wait.
        int[] code = {0};
        HttpClient.getHttpApi().getUseInfo().enqueue(new BaseBack<CustInfoEntity>() {
            protected void onSuccess(CustInfoEntity response) {
            }

            protected void onFailed(int failed, String message) {
                code[0] = failed;
            }
        });
        waitUntil(() -> code[0] == 401);
    }

    @Test
    public void insertRecordPostsARecordTheServerKeeps() {
        NetWorks.insertRecord("me_pay");
        waitUntil(() -> ServerState.rows("pay").size() == 1);
        JsonObject row = ServerState.rows("pay").get(0);
        assertEquals("me_pay", row.get("source").getAsString());
        assertEquals(DeviceUtils.getDeviceId(BaseApplication.getContext()), row.get("deviceId").getAsString());
        // createTime must have the yyyy-MM-dd HH:mm:ss shape, for example 2000-01-02 03:04:05.
        assertTrue(row.get("createTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(row.get("deviceInfo").getAsString().endsWith("APP版本：1.2.2"));
    }
}
