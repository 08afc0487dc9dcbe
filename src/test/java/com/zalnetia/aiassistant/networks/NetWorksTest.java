package com.zalnetia.aiassistant.networks;

import com.google.gson.JsonObject;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.utils.DeviceUtils;

import org.junit.Test;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetWorksTest extends AppTest {

    @Test
    public void insertRecordPostsARecordTheServerKeeps() {
        NetWorks.insertRecord("me_pay");
        waitUntil(() -> ServerState.rows("pay").size() == 1);
        JsonObject row = ServerState.rows("pay").get(0);
        assertEquals("me_pay", row.get("source").getAsString());
        assertEquals(DeviceUtils.getDeviceId(BaseApplication.getContext()), row.get("deviceId").getAsString());
        assertTrue(row.get("createTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(row.get("deviceInfo").getAsString().endsWith("APP版本：1.2.2"));
    }
}
