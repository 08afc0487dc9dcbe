/*
 * Opens the in-app purchase test screen without logging in and follows three results: the billing
 * connection line appears first in tv_result, the product query reports code 0 and zero products,
 * and the purchase attempt is logged under the AiAssistant tag as error code 4.
 */
package com.zalnetia.aiassistant.activitys;

import android.widget.TextView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

public class GooglePayActivityTest extends AppTest {

    @Test
    public void connectionQueryAndPurchaseReportTheirResultsAndNothingIsPaid() {
        GooglePayActivity activity = start(GooglePayActivity.class, null);
        TextView result = activity.findViewById(R.id.tv_result);
        waitUntil(() -> result.getText().toString().startsWith("连接服务：成功\n"));
        activity.findViewById(R.id.bt_product).performClick();
        waitUntil(() -> result.getText().toString().endsWith("获取商品：code=0    商品数量：0\n"));
        activity.findViewById(R.id.google_pay).performClick();
        waitUntil(() -> ShadowLog.getLogsForTag("AiAssistant").stream().anyMatch(l -> l.msg.equals("购买结果：错误码4")));
        // Every log entry for the tag is scanned, not just the latest, so a success line written
        // at any point would fail the test.
        assertTrue(ShadowLog.getLogsForTag("AiAssistant").stream().noneMatch(l -> l.msg.startsWith("购买结果：成功")));
    }
}
