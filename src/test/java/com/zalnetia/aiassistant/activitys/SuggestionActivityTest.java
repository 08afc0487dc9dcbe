/*
 * Drives the feedback screen against StubServer. A submitted text is stored as a suggestion row
 * tagged with this device's id. The my-suggestions list then shows only this device's rows, with
 * question, reply and a trimmed time. The test edits the row list from ServerState.rows in place
 * and expects the list screen to see those edits. A second test covers the empty-input hint and
 * the failure toast once the server is stopped.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zalnetia.aiassistant.views.NursEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubserver.ServerState;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SuggestionActivityTest extends AppTest {

    @Test
    public void sendsFeedbackAndMySuggestionListsThisDevicesOnesWithReplies() {
        SuggestionActivity activity = start(SuggestionActivity.class, null);
        NursEditText input = activity.findViewById(R.id.et_input);
        input.setText("希望多一些角色");
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes later than the click, so the test polls for the success toast; the
        // input is checked as cleared only after that.
        waitUntil(() -> "提交成功，感谢你的反馈".equals(lastToast()));
        assertEquals("", input.getText());
        List<JsonObject> rows = ServerState.rows("suggestion");
        // Taken as this submission; the device-id check below ties it to this device.
        JsonObject mine = rows.get(0);
        assertEquals(DeviceUtils.getDeviceId(activity), mine.get("deviceId").getAsString());
        // 后台回复了这条；另一台设备的反馈不该列出
        mine.addProperty("feedbackContent", "已经在做了");
        JsonObject other = new JsonObject();
        other.addProperty("deviceId", "other-device");
        other.addProperty("submitContent", "别人的反馈");
        rows.add(other);

        activity.findViewById(R.id.tv_my_suggestion).performClick();
        // The click only records an intent; building it through Robolectric with nextStarted
        // creates the list screen with the same extras.
        MySuggestionActivity list = Robolectric.buildActivity(MySuggestionActivity.class, nextStarted()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_suggestion);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        // A RecyclerView has no children until measured and laid out, so a fixed 1080x1920 pass is
        // forced; one child means the other device's row was left out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getChildCount());
        View row = rv.getChildAt(0);
        assertEquals("问：希望多一些角色", text(row, R.id.tv_submit_content));
        assertEquals("答：已经在做了", text(row, R.id.tv_back_content));
        // The time cell holds eleven characters of creatTime starting at index 5, dropping the
        // first five and everything from index 16 on.
        assertEquals(mine.get("creatTime").getAsString().substring(5, 16), text(row, R.id.tv_creat_time));
    }

    @Test
    public void anEmptyOrUnsentFeedbackSaysSo() {
        SuggestionActivity activity = start(SuggestionActivity.class, null);
        // Submitting with an empty input must give the hint toast and create no row.
        activity.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "请输入内容".equals(lastToast()));
        assertTrue(ServerState.rows("suggestion").isEmpty());
        // With the server stopped the request fails, and that must show the failure toast, not the
        // success one.
        StubServer.stop();
        ((NursEditText) activity.findViewById(R.id.et_input)).setText("没有网");
        activity.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "提交失败，请稍后再试".equals(lastToast()));
    }

    /**
     * Reads a TextView inside a list row as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
