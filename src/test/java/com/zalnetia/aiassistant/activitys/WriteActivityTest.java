/*
 * Exercises the writing-tool screen through the chat recorder shared from ChatFragmentTest. Each
 * test opens the screen with the extras a tool tile passes, then fills the input from a preset
 * button or by voice. It then generates and checks the result box, the local history rows and the
 * request body the app sent. The main path also walks the history list, the details screen and
 * both copy buttons. Other tests cover a stopped server and the novel variant, whose upper box is
 * sent as an assistant turn. Setup records chats and logs in; teardown resets the client.
 */
package com.zalnetia.aiassistant.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.views.NursEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.clip;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.recordChats;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.setChatClient;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.speak;
import static com.zalnetia.aiassistant.fragments.ChatFragmentTest.stored;
import static org.junit.Assert.assertEquals;

public class WriteActivityTest extends AppTest {
    /**
     * Bodies of chat requests sent during a test, in order, filled by the interceptor that
     * recordChats installs.
     */
    private List<JsonObject> sent;

    @Before
    public void record() throws Exception {
        // Clears the local chat table and installs the recording client before any screen is
        // started, so the first request is captured.
        sent = recordChats();
        login();
    }

    @After
    public void restore() throws Exception {
        setChatClient(null);
    }

    /** 应用页点开一个写作工具时带的参数 */
    private static WriteActivity open(String chatType) {
        // sysRole becomes the system message of the request, as the novel test's expected body
        // shows; inputTwo is what the tv_two preset copies into the input.
        Bundle extras = new Bundle();
        extras.putString("chatType", chatType);
        extras.putString("name", "周报");
        extras.putString("sysRole", "职场助手");
        extras.putString("inputOne", "一");
        extras.putString("inputTwo", "本周修复了三个问题");
        return start(WriteActivity.class, extras);
    }

    /**
     * Asserts that the next started intent targets cls before building it, so a wrong navigation
     * fails here rather than later as a missing view.
     */
    private static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void aPresetCreatesTheResultWhichIsCopiedAndKeptInHistory() {
        WriteActivity write = open("zhoubao");
        write.findViewById(R.id.tv_history).performClick();
        HistoryActivity empty = follow(HistoryActivity.class);
        // History opened before any generation must show the no-data view.
        waitUntil(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // Generating or copying with nothing written gives the two hint toasts, one guarding each
        // button.
        write.findViewById(R.id.tv_create).performClick();
        assertEquals(write.getString(R.string.hint_input_content), lastToast());
        write.findViewById(R.id.tv_copy).performClick();
        assertEquals(write.getString(R.string.waitPlease), lastToast());

        // The second preset button copies inputTwo into the input box.
        write.findViewById(R.id.tv_two).performClick();
        assertEquals("本周修复了三个问题", ((NursEditText) write.findViewById(R.id.et_input)).getText());
        write.findViewById(R.id.tv_create).performClick();
        // 生成中再点不会再发一次
        write.findViewById(R.id.tv_create).performClick();
        // The expected reply echoes the system role and the input and counts two messages: the
        // system role plus the user text.
        String reply = "（职场助手）你说：本周修复了三个问题。这是替身模型按 2 条消息拼出的回复。";
        waitUntil(() -> stored("zhoubao").size() == 1);
        assertEquals(reply, stored("zhoubao").get(0).getContent());
        // A single recorded request shows that the second click sent nothing.
        assertEquals(1, sent.size());
        assertEquals(reply, ((EditText) write.findViewById(R.id.et_result)).getText().toString());
        write.findViewById(R.id.tv_copy).performClick();
        assertEquals(reply, clip());
        assertEquals("复制成功", lastToast());

        // History now has one row; tapping it opens details titled with the tool name plus the
        // history suffix, showing the saved input.
        write.findViewById(R.id.tv_history).performClick();
        HistoryActivity history = follow(HistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_history);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(View.GONE, history.findViewById(R.id.no_data).getVisibility());
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        DetailsActivity details = follow(DetailsActivity.class);
        assertEquals("周报历史", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周修复了三个问题", ((TextView) details.findViewById(R.id.tv_input)).getText().toString());
        // Reset so the copy toast checked next comes from the details screen and not from the
        // earlier copy on the write screen.
        ShadowToast.reset();
        details.findViewById(R.id.tv_copy).performClick();
        assertEquals(reply, clip());
        assertEquals("复制成功", lastToast());
    }

    @Test
    public void withoutTheServerTheResultSaysSo() {
        WriteActivity write = open("zhoubao");
        write.findViewById(R.id.tv_two).performClick();
        // The server stops after the preset fill but before create, so the request fails and the
        // result box must show the apology text instead of a reply.
        StubServer.stop();
        write.findViewById(R.id.tv_create).performClick();
        EditText result = write.findViewById(R.id.et_result);
        waitUntil(() -> "抱歉！无法回答您的问题！".equals(result.getText().toString()));
    }

    @Test
    public void novelSendsTheUpperBoxAsAnAssistantTurnAndVoiceFillsTheFocusedBox() {
        WriteActivity write = open("xiaoshuo");
        // The novel type shows the upper box.
        assertEquals(View.VISIBLE, write.findViewById(R.id.ll_upper).getVisibility());
        NursEditText upper = write.findViewById(R.id.et_upper);
        // Focus goes to the inner edit text; voice input fills whichever box has focus, so the
        // spoken text lands in the upper box.
        upper.mEditText.requestFocus();
        write.findViewById(R.id.iv_key_voice).performClick();
        speak("雨夜里来了一封信");
        assertEquals("雨夜里来了一封信", upper.getText());

        write.findViewById(R.id.tv_one).performClick();
        write.findViewById(R.id.tv_create).performClick();
        waitUntil(() -> stored("xiaoshuo").size() == 1);
        // Expected order: system role, the upper box as an assistant turn, then the first preset
        // as the user turn.
        assertEquals("[{\"role\":\"system\",\"content\":\"职场助手\"},{\"role\":\"assistant\",\"content\":\"雨夜里来了一封信\"},"
                + "{\"role\":\"user\",\"content\":\"一\"}]", sent.get(0).get("messages").toString());
    }
}
