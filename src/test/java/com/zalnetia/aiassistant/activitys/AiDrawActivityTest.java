/*
 * Robolectric tests of the drawing screen against StubServer. They cover a full drawing with a
 * chosen style, resolution and count, keeping the open tab through a recreation, and refusal of an
 * empty prompt along with the failure path. Every test logs in first.
 */
package com.zalnetia.aiassistant.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.fragments.DrawFragment;
import com.zalnetia.aiassistant.fragments.DrawMeFragment;
import com.zalnetia.aiassistant.networks.NetWorks;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ServerState;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AiDrawActivityTest extends AppTest {

    /**
     * idle runs whatever the click posted to the main looper before the caller checks the screen.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The child at position inside the ViewGroup with that id, e.g. the second option of an option
     * list.
     */
    private static View tag(AiDrawActivity activity, int tflId, int position) {
        return ((ViewGroup) activity.findViewById(tflId)).getChildAt(position);
    }

    @Test
    public void drawsWithStyleResolutionAndNumberAndKeepsThePromptInHistory() {
        login();
        boolean[] coins = {false};
        // The listener fires once the coin balance is cached, which the me tab later shows as
        // 智币：1000.
        NetWorks.getSurplusFlow(() -> coins[0] = true);
        waitUntil(() -> coins[0]);
        AiDrawActivity activity = start(AiDrawActivity.class, null);
        // 先看一眼历史（空），再回到绘画
        click(activity.llHistory);
        // History starts empty and, while it is open, its tab label is white.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tfl)).getChildCount());
        assertEquals(activity.getColor(R.color.color_white), activity.tvHistory.getCurrentTextColor());
        click(activity.llDraw);

        ((EditText) activity.findViewById(R.id.et_search)).setText("海边的灯塔");
        click(activity.findViewById(R.id.tv_style));
        ListView styles = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Position 1 picks the second style, which reaches the server as 二次元 below.
        styles.performItemClick(null, 1, 1);
        click(activity.findViewById(R.id.tv_resolution));
        click(tag(activity, R.id.tfl_resolution, 1));
        // Choosing a resolution closes that option list.
        assertEquals(View.GONE, activity.findViewById(R.id.tfl_resolution).getVisibility());
        click(activity.findViewById(R.id.tv_num));
        click(tag(activity, R.id.tfl_num, 2));
        // The label shows the chosen 1024*1536, while the request below carries 170*256.
        assertEquals("1024*1536", ((TextView) activity.findViewById(R.id.tv_resolution)).getText().toString());

        click(activity.findViewById(R.id.tv_search));
        ViewGroup images = activity.findViewById(R.id.ll_img);
        waitUntil(() -> {
            // Each poll also moves the looper clock two seconds, so delayed posts of the drawing
            // flow run.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return images.getChildCount() > 0;
        });
        assertEquals(3, images.getChildCount());
        // The server records prompt, style, size and count joined by |; count 3 comes from the
        // third number option.
        assertEquals("海边的灯塔|二次元|170*256|3", ServerState.lastDraw());

        click(activity.llHistory);
        assertEquals("海边的灯塔", ((TextView) tag(activity, R.id.tfl, 0).findViewById(R.id.tv_name)).getText().toString());
        // Index 1 is the history tab; after its view is rebuilt, the prompt is still listed
        // exactly once.
        rebuildView(activity.getSupportFragmentManager().getFragments().get(1));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tfl)).getChildCount());

        click(activity.llMe);
        // The me tab shows the cached account name and the balance, and history's label is back to
        // color_a5.
        assertEquals(SPUtils.getCache("cache_user", "custName"),
                ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("智币：1000", ((TextView) activity.findViewById(R.id.tv_use)).getText().toString());
        assertEquals(activity.getColor(R.color.color_a5), activity.tvHistory.getCurrentTextColor());
    }

    @Test
    public void theOpenTabSurvivesARecreationWithoutASecondCopyOfItsFragments() {
        login();
        ActivityController<AiDrawActivity> controller = Robolectric.buildActivity(AiDrawActivity.class).setup();
        click(controller.get().llHistory);
        click(controller.get().llMe);
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        // setup(state) restores the three tab fragments from the bundle; the checks below show
        // that no second copy was added and that the me tab is still the one shown.
        AiDrawActivity activity = Robolectric.buildActivity(AiDrawActivity.class).setup(state).get();
        idle();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        for (Fragment tab : tabs) assertEquals(tab instanceof DrawMeFragment, !tab.isHidden());
        assertEquals(activity.getColor(R.color.color_white), activity.tvMe.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.color_a5), activity.tvDraw.getCurrentTextColor());
        click(activity.llDraw);
        for (Fragment tab : tabs) assertEquals(tab instanceof DrawFragment, !tab.isHidden());
    }

    @Test
    public void anEmptyPromptIsRefusedAndAFailedDrawingSaysSo() {
        login();
        AiDrawActivity activity = start(AiDrawActivity.class, null);
        click(activity.findViewById(R.id.tv_search));
        // An empty prompt is refused with a toast.
        assertEquals("请输入内容", lastToast());

        ((EditText) activity.findViewById(R.id.et_search)).setText("雪山");
        // With the server down, the drawing request fails.
        StubServer.stop();
        click(activity.findViewById(R.id.tv_search));
        waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.draw_failed)));
        Dialog loading = ShadowDialog.getLatestDialog();
        // After the failure the loading dialog must be closed and no image added.
        assertFalse(loading != null && loading.isShowing());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_img)).getChildCount());
    }
}
