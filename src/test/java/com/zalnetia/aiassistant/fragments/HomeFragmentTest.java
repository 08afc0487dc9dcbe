/*
 * Drives HomeActivity through the AppTest helpers and checks the home tab. The preset grid must
 * hold eleven chats, and each cell must start ChatActivity with its preset's sysRole, input and
 * chatType. A pull on refreshLayout must reorder the same names, and a rebuilt view must show no
 * duplicates. The danmu, hot and picture entries must start ChatActivity, HotActivity and
 * AiDrawActivity. openHome caches is_first before every test starts the activity, grid lays out
 * the RecyclerView so that every cell has a view holder, and presets reads the names through it in
 * adapter order.
 */
package com.zalnetia.aiassistant.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.AiDrawActivity;
import com.zalnetia.aiassistant.activitys.ChatActivity;
import com.zalnetia.aiassistant.activitys.HomeActivity;
import com.zalnetia.aiassistant.activitys.HotActivity;
import com.zalnetia.aiassistant.activitys.HotActivityTest;
import com.zalnetia.aiassistant.common.ConstanUtils;
import com.zalnetia.aiassistant.common.danmu.Danmu;
import com.zalnetia.aiassistant.common.danmu.DanmuView;
import com.zalnetia.aiassistant.entitys.ChatEntity;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {
    private HomeActivity home;


    @Before
    public void openHome() {
        // Cached before start so the flag is already set when the activity is created.
        SPUtils.setCache("file_data", "is_first", "1");
        home = start(HomeActivity.class, null);
    }

    /** The grid, laid out tall enough to hold all cells. */
    private RecyclerView grid() {
        RecyclerView grid = home.findViewById(R.id.gv_chat);
        // RecyclerView binds holders only for rows inside its bounds, so the 20000 px height gives
        // all eleven rows a holder; otherwise findViewHolderForAdapterPosition would return null
        // and presets would throw.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    private List<String> presets() {
        RecyclerView grid = grid();
        List<String> names = new ArrayList<>();
        // Names are read in adapter order, so two lists are equal only when both the names and
        // their order match, which the refresh test relies on.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aPresetCellOpensItsChat() {
        assertEquals(11, presets().size());
        View cell = grid().findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
        // The preset is found by its shown name, not by its position, so the check holds whatever
        // order the grid is in; get() fails the test if no preset has that name.
        ChatEntity preset = ConstanUtils.getHomeList().stream().filter(c -> c.getName().equals(name)).findFirst().get();
        // The click goes to the fl_head view inside the cell, which is the view expected to open
        // the chat.
        cell.findViewById(R.id.fl_head).performClick();
        Intent intent = nextStarted();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(preset.getSysRole(), intent.getStringExtra("sysRole"));
        assertEquals(preset.getInput(), intent.getStringExtra("input"));
        assertEquals(preset.getChatType(), intent.getStringExtra("chatType"));
    }

    @Test
    public void pullToRefreshReshufflesThePresets() {
        List<String> before = presets();
        HotActivityTest.pull(home.findViewById(R.id.refreshLayout));
        // 一秒后网格按新顺序重画：同样的十一个，顺序变了
        waitUntil(() -> presets().containsAll(before) && !presets().equals(before));
    }

    @Test
    public void aRecreatedViewShowsEachPresetAndTipOnce() {
        // After the fragment's view is rebuilt, eleven cells and a hot list the size of getHotList
        // show that neither the grid nor the tips were filled twice.
        rebuildView(home.getSupportFragmentManager().getFragments().get(0));
        assertEquals(11, presets().size());
        home.findViewById(R.id.tv_hot).performClick();
        assertEquals(ConstanUtils.getHotList().size(), ((List<?>) nextStarted().getSerializableExtra("mHotList")).size());
    }

    @Test
    public void aDanmuOfOneEntryKeepsComingBack() {
        // A fresh DanmuView, not the layout's danmuview, so only the one enqueued entry moves
        // across it.
        DanmuView danmu = new DanmuView(home);
        home.addContentView(danmu, new ViewGroup.LayoutParams(1080, 200));
        danmu.enqueueDanMuList(ConstanUtils.getHotList().subList(0, 1));
        // 一条弹幕 10 秒走完，25 秒时已是第三轮
        for (int second = 0; second < 25; second++) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one child after several rounds means the single entry is still shown and its
        // views have not piled up.
        assertEquals(1, danmu.getChildCount());
    }

    @Test
    public void theDanmuHotAndPictureOpenTheirScreens() {
        ViewGroup danmu = home.findViewById(R.id.danmuview);
        // The layout's danmuview fills itself; the test only waits for its first item.
        waitUntil(() -> danmu.getChildCount() > 0);
        TextView item = danmu.getChildAt(0).findViewById(R.id.tvDanmuItem);
        item.performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("from", 0));
        assertEquals("1000", chat.getStringExtra("chatType"));
        // Matched by the clicked item's text because the test does not fix which hot entry appears
        // first.
        Danmu shown = ConstanUtils.getHotList().stream().filter(d -> d.getName().equals(item.getText().toString())).findFirst().get();
        assertEquals(shown.getInfo(), chat.getStringExtra("input"));

        home.findViewById(R.id.tv_hot).performClick();
        Intent hot = nextStarted();
        assertEquals(HotActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(ConstanUtils.getHotList().size(), ((List<?>) hot.getSerializableExtra("mHotList")).size());

        home.findViewById(R.id.tv_picture).performClick();
        assertEquals(AiDrawActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
