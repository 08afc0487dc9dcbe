/*
 * Checks the role-play screen. The work and the role are chosen from dialog lists, and both are
 * kept across a restart. The chat then sends a system prompt built from them. It shares the
 * recorder and helpers from ChatFragmentTest, so setup records requests and logs in, and teardown
 * resets the client.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.recordChats;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.send;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.setChatClient;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.stored;
import static org.junit.Assert.assertEquals;

public class WriteRoleActivityTest extends AppTest {
    private List<JsonObject> sent;

    @Before
    public void record() throws Exception {
        sent = recordChats();
        login();
    }

    @After
    public void restore() throws Exception {
        setChatClient(null);
    }

    /**
     * Only chatType is passed; the work and role come from the picker or from what was kept
     * earlier.
     */
    private static WriteRoleActivity open() {
        Bundle extras = new Bundle();
        extras.putString("chatType", "juesebanyan");
        return start(WriteRoleActivity.class, extras);
    }

    /** 在弹出的列表里点第 i 项 */
    private static void pick(int i) {
        // Reads the most recent dialog, so it must run right after the click that opened a picker;
        // it waits until row i is drawn before clicking it.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        waitUntil(() -> list.getChildCount() > i);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    @Test
    public void aPickedWorkAndRoleSurviveARestartAndTheChatTalksAsThatRole() {
        WriteRoleActivity role = open();
        // Sending before choosing gives the pick-a-role toast. Opening the role picker before a
        // work is chosen gives the pick-a-work toast.
        send(role, "你好");
        assertEquals("请选择电影角色", lastToast());
        role.tvSelectTwo.performClick();
        assertEquals("请选择电影/电视", lastToast());
        role.tvSelectOne.performClick();
        // Index 1 in the works list, then index 2 in that work's roles, are expected to give the
        // work and role asserted below.
        pick(1);
        role.tvSelectTwo.performClick();
        pick(2);
        assertEquals("西游记", role.etOne.getText().toString());
        assertEquals("猪八戒", role.etTwo.getText().toString());
        // Finishing and opening a new instance checks that the picks were kept, not just held in
        // the views.
        role.finish();

        WriteRoleActivity again = open();
        assertEquals("西游记", again.etOne.getText().toString());
        assertEquals("猪八戒", again.etTwo.getText().toString());
        send(again, "你好");
        // Two stored rows, the user turn and the reply; waiting on the reply text ensures the
        // streamed answer has been saved.
        waitUntil(() -> stored("juesebanyan").size() == 2 && stored("juesebanyan").get(1).getContent().contains("你说：你好"));
        // The system message fills the chosen work and role into the prompt template, braces kept.
        assertEquals("{\"role\":\"system\",\"content\":\"我希望你变得像{西游记}中的{猪八戒}。我希望你像{猪八戒}一样回应和回答。"
                        + "不要写任何解释。只回答像{猪八戒}。你必须知道{猪八戒}的所有知识。\"}",
                sent.get(0).get("messages").getAsJsonArray().get(0).toString());
    }
}
