/*
 * Checks the tools tab. Each of the two server groups is shown as a titled grid. Tapping a cell
 * starts the writing or role-play screen with its chat type, name and system role. Pull-to-refresh
 * rebuilds the groups from changed server data, and rebuilding the view does not duplicate them. A
 * second test, in the default locale, checks the English names and the PC link, which opens in a
 * browser and can be copied.
 */
package com.zalnetia.aiassistant.fragments;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.HomeActivity;
import com.zalnetia.aiassistant.activitys.WriteActivity;
import com.zalnetia.aiassistant.activitys.WriteRoleActivity;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;

public class ApplicationFragmentTest extends AppTest {
    /**
     * Kept so the tests can reach the fragment manager and the PC views after open.
     */
    private HomeActivity home;

    private ListView open() {
        login();
        SPUtils.setCache("file_data", "is_first", "1");
        home = start(HomeActivity.class, null);
        home.findViewById(R.id.ll_application).performClick();
        ListView list = home.findViewById(R.id.lv_application);
        // Two child rows means both groups are laid out; reading their grids before that would
        // find no cells.
        waitUntil(() -> list.getChildCount() == 2);
        return list;
    }

    /** 第 i 组的标题和格子里的名字 */
    private static String group(ListView list, int i) {
        // Joins the title and each cell's name with spaces, so a whole group compares as one
        // string.
        StringBuilder text = new StringBuilder(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText());
        GridView grid = list.getChildAt(i).findViewById(R.id.gv_application);
        for (int j = 0; j < grid.getChildCount(); j++) {
            text.append(" ").append(((TextView) grid.getChildAt(j).findViewById(R.id.tv_name)).getText());
        }
        return text.toString();
    }

    /**
     * cell serves as both position and id of the item click.
     */
    private static void tap(ListView list, int i, int cell) {
        GridView grid = list.getChildAt(i).findViewById(R.id.gv_application);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    @Test
    @Config(qualifiers = "zh")
    public void groupsOpenTheirToolsAndRefreshRebuildsThemFromTheServer() {
        // The zh qualifier selects the Chinese names asserted here; open also sets is_first in
        // file_data and waits for both groups.
        ListView list = open();
        assertEquals("写作助手 小说续写 作文 周报", group(list, 0));
        assertEquals("趣味娱乐 角色扮演 起名字", group(list, 1));

        // Cell 2 of group 0 is the weekly report tool, which opens the writing screen with its
        // extras.
        tap(list, 0, 2);
        Intent write = nextStarted();
        assertEquals(WriteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("zhoubao", write.getStringExtra("chatType"));
        assertEquals("周报", write.getStringExtra("name"));
        assertEquals("我希望你担任职场助手，把我给出的工作内容整理成条理清晰的周报。", write.getStringExtra("sysRole"));
        tap(list, 1, 0);
        Intent role = nextStarted();
        assertEquals(WriteRoleActivity.class.getName(), role.getComponent().getClassName());
        assertEquals("juesebanyan", role.getStringExtra("chatType"));

        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        // The refresh is expected to fetch a changed set: the second group's title and the first
        // group's cells differ afterwards.
        waitUntil(() -> group(list, 1).equals("趣味互动 角色扮演 起名字"));
        assertEquals("写作助手 小说续写 工作周报", group(list, 0));
        // 视图重建后每组仍只有一次
        rebuildView(home.getSupportFragmentManager().getFragments().get(1));
        // Fragment index 1 is taken as this tab; after its view is rebuilt the adapter must still
        // hold two groups.
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_application)).getAdapter().getCount());
    }

    @Test
    public void englishListAndThePcLinkOpensAndCopies() {
        ListView list = open();
        assertEquals("Writing Novel Essay Weekly report", group(list, 0));
        assertEquals("Fun Role play Naming", group(list, 1));

        // The PC link is cached later than the list, so both PC buttons are used only once the
        // cache holds it.
        waitUntil(() -> !SPUtils.getCache("cache_user", "pc_url").isEmpty());
        home.findViewById(R.id.tv_pc).performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://pc.example/", web.getDataString());
        home.findViewById(R.id.tv_copy_pc).performClick();
        assertEquals("https://pc.example/", ChatFragmentTest.clip());
    }
}
