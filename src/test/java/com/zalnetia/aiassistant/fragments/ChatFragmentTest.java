/*
 * Covers the chat screen and hosts helpers that the other screen tests share. recordChats clears
 * the local chat table and replaces OkHttpUtil's static client with one whose interceptor copies
 * each request body. stored reads a chat type's rows back from the local database, clip reads the
 * clipboard, speak plays a voice result, and send types and submits. The tests check several
 * paths. A send must carry the system role, the last few stored messages and the cached model
 * settings. The streamed reply must land in both the list and the database and refresh the coin
 * count. Voice input fills the box, and the empty-input, out-of-coins and no-payment paths are
 * covered.
 */
package com.zalnetia.aiassistant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.ChatActivity;
import com.zalnetia.aiassistant.activitys.HomeActivity;
import com.zalnetia.aiassistant.db.ClickEntity;
import com.zalnetia.aiassistant.db.DbInterface;
import com.zalnetia.aiassistant.db.DbManager;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.yameida.asrassistant.utils.OkHttpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;
import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends AppTest {
    /**
     * Request bodies captured by the recorder for this test.
     */
    private List<JsonObject> sent;

    /** 清空本地聊天库（它活过单个测试），并记下流式聊天经应用自己的客户端发出的请求；setChatClient(null) 复原 */
    public static List<JsonObject> recordChats() throws Exception {
        DbManager.getInstance().getWritableDatabase().delete("click_entity", null, null);
        List<JsonObject> sent = new ArrayList<>();
        // The interceptor copies the body into a buffer, parses it as a JSON object and then lets
        // the request proceed, so replies still come from the server.
        setChatClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            sent.add(JsonParser.parseString(body.readUtf8()).getAsJsonObject());
            return chain.proceed(chain.request());
        }).build());
        return sent;
    }

    public static void setChatClient(OkHttpClient client) throws Exception {
        // Writes the private static client field by reflection; the null target in set works only
        // because the field is static.
        Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(null, client);
    }

    /** 本地库里这类聊天的行，由 DbManager 查出 */
    public static List<ClickEntity> stored(String chatType) {
        // The query answers through a callback, so the result is put in a list and the helper
        // polls until it arrives; fail adds nothing.
        List<List<ClickEntity>> rows = new ArrayList<>();
        DbManager.getInstance().queryByType(chatType, new DbInterface<List<ClickEntity>>() {
            public void success(List<ClickEntity> data) {
                rows.add(data);
            }

            public void fail() {
            }
        });
        waitUntil(() -> !rows.isEmpty());
        return rows.get(0);
    }

    public static String clip() {
        // Returns the text of the first item in the primary clip.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** 在语音框里按住说话，识别器回出 text，松开后确认 */
    public static void speak(String text) {
        // RECORD_AUDIO is granted before the press so the voice box can start listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View voice = dialog.findViewById(R.id.fl_voice);
        // Pressing starts recognition, the shadow's latest recognizer delivers text as its result,
        // then release and confirm copy it into the target box.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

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
     * Every chat gets input, which the screen puts in the box only when the type has no history,
     * as the empty-send test shows.
     */
    private static ChatActivity chat(String sysRole, String chatType) {
        Bundle extras = new Bundle();
        extras.putString("sysRole", sysRole);
        extras.putString("input", "讲个故事");
        extras.putString("chatType", chatType);
        return start(ChatActivity.class, extras);
    }

    private static TextView row(ChatActivity chat, int position) {
        RecyclerView rv = chat.findViewById(R.id.rv_content);
        // measure(0, 0) is an unspecified measure, and the tall layout lets every row be bound, so
        // a view holder exists for position.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content);
    }

    public static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void sendsWithTheLastMessagesAndStreamsTheStoredReply() throws Exception {
        SPUtils.setCache("file_data", "is_first", "1");
        HomeActivity home = start(HomeActivity.class, null);
        // Three story rows with indices 0 to 2 and roles user, assistant, user, plus one translate
        // row that must not be listed or sent.
        for (int i = 0; i < 3; i++) {
            DbManager.getInstance().insert(new ClickEntity(i == 1 ? "assistant" : "user", i, "旧" + i, "", "story"), null);
        }
        DbManager.getInstance().insert(new ClickEntity("user", 3, "别的聊天", "", "translate"), null);
        // contextNum 2 keeps only the last two stored messages in the request, 旧1 as assistant and
        // 旧2 as user, so 旧0 is dropped.
        SPUtils.setCache("cache_user", "contextNum", "2");
        SPUtils.setCache("cache_user", "gptModel", "gpt-4");
        SPUtils.setCache("cache_user", "temperature", "0.8");
        ChatActivity chat = chat("讲故事的人", "story");
        RecyclerView rv = chat.findViewById(R.id.rv_content);
        // Three listed rows: only the story type's history is shown.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("旧2", row(chat, 2).getText().toString());
        // With history present, the passed input is not put in the box.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

        send(chat, "你好");
        // The title changes while the reply is awaited and returns to the assistant name
        // afterwards.
        assertEquals("对方正在输入...", chat.tvTitle.getText().toString());
        Thread.sleep(300);    // 主线程忙着时替身已答完：回复仍只写进助手那一行
        waitUntil(() -> "智能助手".equals(chat.tvTitle.getText().toString()));
        // The count is four: system, two context rows and the new user message.
        String reply = "（讲故事的人）你说：你好。这是替身模型按 4 条消息拼出的回复。";
        assertEquals("你好", row(chat, 3).getText().toString());
        assertEquals(reply, row(chat, 4).getText().toString());
        List<ClickEntity> rows = stored("story");
        // Five stored rows, three old plus the question and the reply; the translate row is not
        // counted.
        assertEquals(5, rows.size());
        assertEquals("你好", rows.get(3).getContent());
        assertEquals(reply, rows.get(4).getContent());
        JsonObject body = sent.get(0);
        // Temperature goes out as the cached string and the model comes from the cache; stream
        // true asks for a streamed reply.
        assertEquals("{\"stream\":true,\"temperature\":\"0.8\",\"messages\":[{\"role\":\"system\",\"content\":\"讲故事的人\"},"
                + "{\"role\":\"assistant\",\"content\":\"旧1\"},{\"role\":\"user\",\"content\":\"旧2\"},"
                + "{\"role\":\"user\",\"content\":\"你好\"}],\"model\":\"gpt-4\"}", body.toString());
        // 用量记录刷新"我的"里的智币
        String token = SPUtils.getCache("cache_user", "token");
        TextView coins = home.findViewById(R.id.tv_use);
        // The Me tab's coin label must match the server balance once usage is recorded.
        waitUntil(() -> ("智币：" + ServerState.coins(token)).equals(coins.getText().toString()));

        ((View) row(chat, 4).getParent()).findViewById(R.id.iv_copy).performClick();
        // The copy icon sits beside the text in the reply row; copying puts the full reply on the
        // clipboard.
        assertEquals(reply, clip());
        waitUntil(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void voiceInputFillsTheBox() {
        ChatActivity chat = chat("", "1000");
        chat.findViewById(R.id.iv_voice_send).performClick();
        speak("今天天气");
        assertEquals("今天天气", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void emptySendHintsAndWithoutCoinsThePaySheetOrAToast() {
        ChatActivity chat = chat("", "1000");
        EditText input = chat.findViewById(R.id.et_input);
        waitUntil(() -> "讲个故事".equals(input.getText().toString()));    // 没有历史时放进传入的内容
        send(chat, "");
        // Empty text gives the hint toast.
        assertEquals(chat.getString(R.string.hint_input_content), lastToast());

        String token = SPUtils.getCache("cache_user", "token");
        // Zero coins with payment on: the reply row shows the out-of-coins text and the pay sheet
        // opens.
        ServerState.setCoins(token, 0);
        SPUtils.setCache("cache_user", "isPayment", 1);
        send(chat, "你好");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_vip) != null);
        // Row 0 is the question and row 1 holds the out-of-coins reply.
        assertEquals("智币不足，请充值后再试", row(chat, 1).getText().toString());
        // 充值后同一屏幕可以再问
        ServerState.setCoins(token, 100);
        // After coins are restored the same screen sends again; four rows means the earlier pair
        // plus the new question and its reply.
        send(chat, "再来");
        waitUntil(() -> ((RecyclerView) chat.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 4
                && row(chat, 3).getText().toString().startsWith("（智能助手）你说：再来。"));

        ServerState.setCoins(token, 0);
        SPUtils.setCache("cache_user", "isPayment", 0);
        // With payment off, a fresh chat screen out of coins only shows a toast.
        send(chat("", "1000"), "在吗");
        waitUntil(() -> "您的智币已经用完！".equals(lastToast()));
    }
}
