/*
 * Tests the hot-topic screen, which is opened with a list of Danmu items passed as a serializable
 * extra. Tapping a tag opens a chat that sends its prompt, checked through the click_entity rows
 * stored for chatType 1000. Pull-to-refresh replaces the tags with the server's active tips, and
 * clearing those tips on the server empties the tags.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.danmu.Danmu;
import com.zalnetia.aiassistant.db.ClickEntity;
import com.zalnetia.aiassistant.db.DbManager;
import com.zalnetia.aiassistant.fragments.ChatFragmentTest;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotActivityTest extends AppTest {


    /**
     * The items are wrapped in an ArrayList under the mHotList key as a Serializable extra.
     */
    private static HotActivity hot(Danmu... list) {
        Bundle extras = new Bundle();
        extras.putSerializable("mHotList", new ArrayList<>(Arrays.asList(list)));
        return start(HotActivity.class, extras);
    }

    /**
     * Reads each tag's name label in child order, which follows the order of the given items.
     */
    private static List<String> tags(HotActivity hot) {
        TagFlowLayout tfl = hot.findViewById(R.id.tfl);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tfl.getChildCount(); i++) {
            names.add(((TextView) tfl.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Drags the list down as a user pulls to refresh. */
    public static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 800, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void aTappedTagSendsItsPromptInANewChat() throws Exception {
        login();
        // Emptying the click table first means every row read later comes from this test's chat.
        DbManager.getInstance().getWritableDatabase().delete("click_entity", null, null);
        HotActivity hot = hot(new Danmu(null, "早餐", "推荐几种早餐", true, 0), new Danmu(null, "祝酒词", "写一段祝酒词", true, 0));
        assertEquals(Arrays.asList("早餐", "祝酒词"), tags(hot));

        ((TagFlowLayout) hot.findViewById(R.id.tfl)).getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1000", intent.getStringExtra("chatType"));
        // Building the chat from the intent sends the tag's prompt; the first stored row is the
        // prompt and the second contains the reply text checked below.
        Robolectric.buildActivity(ChatActivity.class, intent).setup();
        waitUntil(() -> {
            List<ClickEntity> rows = ChatFragmentTest.stored("1000");
            return rows.size() == 2 && rows.get(1).getContent().contains("你说：写一段祝酒词");
        });
        assertEquals("写一段祝酒词", ChatFragmentTest.stored("1000").get(0).getContent());
    }

    @Test
    public void pullToRefreshShowsTheServersActiveTips() {
        HotActivity hot = hot(new Danmu(null, "早餐", "推荐几种早餐", true, 0));
        pull(hot.findViewById(R.id.refreshLayout));
        // The single initial tag is replaced by the server's three tips.
        waitUntil(() -> tags(hot).size() == 3);
        assertTrue(tags(hot).containsAll(Arrays.asList("周末去哪玩", "早餐吃什么", "学做番茄炒蛋")));
        // 服务端没有提示了：旧标签也不再显示
        ServerState.rows("tips").clear();
        pull(hot.findViewById(R.id.refreshLayout));
        // Once the server has no tips, a refresh shows no tags at all.
        waitUntil(() -> tags(hot).isEmpty());
    }
}
