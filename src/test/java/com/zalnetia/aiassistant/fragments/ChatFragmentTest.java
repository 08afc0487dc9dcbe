package com.zalnetia.aiassistant.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.BaseApplication;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okio.Buffer;
import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends AppTest {
    private List<JsonObject> sent;

    /**
     * Empties the local chat store (it outlives a test) and records the bodies that the streamed
     * chat sends, through the app's own client.
     */
    public static List<JsonObject> recordChats() throws Exception {
        DbManager.getInstance().getWritableDatabase().delete("click_entity", null, null);
        List<JsonObject> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            sent.add(JsonParser.parseString(body.readUtf8()).getAsJsonObject());
            return chain.proceed(chain.request());
        }).build();
        setChatClient(client);
        return sent;
    }

    public static void setChatClient(OkHttpClient client) throws Exception {
        Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(null, client);
    }

    public static List<ClickEntity> stored(String chatType) {
        List<List<ClickEntity>> rows = new ArrayList<>();
        DbManager.getInstance().queryByType(chatType, new DbInterface<List<ClickEntity>>() {
            public void success(List<ClickEntity> data) {
                rows.add(data);
            }

            public void fail() {
            }
        });
        waitFor(() -> !rows.isEmpty());
        return rows.get(0);
    }

    /** 拨一帧时钟再等：界面改动后的布局要等一帧，排在它后面的回调才跑 */
    public static void waitFor(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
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

    private ChatActivity chat(String sysRole, String input, String chatType) {
        Bundle extras = new Bundle();
        extras.putString("sysRole", sysRole);
        extras.putString("input", input);
        extras.putString("chatType", chatType);
        return start(ChatActivity.class, extras);
    }

    private TextView row(ChatActivity chat, int position) {
        RecyclerView rv = chat.findViewById(R.id.rv_content);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content);
    }

    @Test
    public void sendsWithTheLastMessagesAndStreamsTheStoredReply() {
        SPUtils.setCache("file_data", "is_first", "1");
        HomeActivity home = start(HomeActivity.class, null);
        for (int i = 0; i < 3; i++) {
            DbManager.getInstance().insert(new ClickEntity(i == 1 ? "assistant" : "user", i, "旧" + i, "", "story"), null);
        }
        DbManager.getInstance().insert(new ClickEntity("user", 3, "别的聊天", "", "translate"), null);
        SPUtils.setCache("cache_user", "contextNum", "2");
        SPUtils.setCache("cache_user", "gptModel", "gpt-4");
        SPUtils.setCache("cache_user", "temperature", "0.8");
        ChatActivity chat = chat("讲故事的人", "讲个故事", "story");
        RecyclerView rv = chat.findViewById(R.id.rv_content);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("旧2", row(chat, 2).getText().toString());
        EditText input = chat.findViewById(R.id.et_input);
        assertEquals("", input.getText().toString());

        input.setText("你好");
        chat.findViewById(R.id.tv_submit).performClick();
        assertEquals("对方正在输入...", chat.tvTitle.getText().toString());
        waitFor(() -> "智能助手".equals(chat.tvTitle.getText().toString()));
        String reply = "（讲故事的人）你说：你好。这是替身模型按 4 条消息拼出的回复。";
        assertEquals("你好", row(chat, 3).getText().toString());
        assertEquals(reply, row(chat, 4).getText().toString());
        JsonObject body = sent.get(0);
        assertEquals("gpt-4", body.get("model").getAsString());
        assertEquals("0.8", body.get("temperature").getAsString());
        assertTrue(body.get("stream").getAsBoolean());
        assertEquals("[{\"role\":\"system\",\"content\":\"讲故事的人\"},{\"role\":\"assistant\",\"content\":\"旧1\"},"
                + "{\"role\":\"user\",\"content\":\"旧2\"},{\"role\":\"user\",\"content\":\"你好\"}]", body.get("messages").toString());
        List<ClickEntity> rows = stored("story");
        assertEquals("你好", rows.get(3).getContent());
        assertEquals(reply, rows.get(4).getContent());
        assertEquals(5, rows.size());
        // 用量记录刷新"我的"里的智币
        String token = SPUtils.getCache("cache_user", "token");
        TextView coins = home.findViewById(R.id.tv_use);
        waitFor(() -> ("智币：" + ServerState.coins(token)).equals(coins.getText().toString()));
        assertTrue(ServerState.coins(token) < 1000);

        ((View) row(chat, 4).getParent()).findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(reply, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 在语音框里按住说话、松开、确认，识别器回出 text */
    public static void speak(String text) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View voice = dialog.findViewById(R.id.fl_voice);
        long now = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void voiceInputFillsTheBox() {
        ChatActivity chat = chat("", "", "1000");
        chat.findViewById(R.id.iv_voice_send).performClick();
        speak("今天天气");
        assertEquals("今天天气", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void emptySendHintsAndWithoutCoinsThePaySheetOrAToast() {
        ChatActivity chat = chat("", "", "1000");
        chat.findViewById(R.id.tv_submit).performClick();
        assertEquals(chat.getString(R.string.hint_input_content), lastToast());

        ServerState.setCoins(SPUtils.getCache("cache_user", "token"), 0);
        SPUtils.setCache("cache_user", "isPayment", 1);
        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_vip) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("智币不足，请充值后再试", row(chat, 1).getText().toString());

        SPUtils.setCache("cache_user", "isPayment", 0);
        ChatActivity again = chat("", "", "1000");
        ((EditText) again.findViewById(R.id.et_input)).setText("在吗");
        again.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "您的智币已经用完！".equals(lastToast()));
    }
}
