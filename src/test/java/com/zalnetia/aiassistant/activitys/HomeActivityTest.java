/*
 * Covers the home screen: the first-run agreement dialog and its links, the bottom tabs and their
 * colours, the floating chat button, the saved tab across recreation, the version update prompt
 * and its parser, and sharing the download link. Tests that set the file_data is_first flag to "1"
 * skip the agreement dialog; the others see it as the latest dialog. Several tests wait for
 * download_url to be cached before acting, so they run after the startup request has stored it.
 * Dialogs are found through ShadowDialog and started intents through nextStarted.
 */
package com.zalnetia.aiassistant.activitys;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.updateapp.CustomUpdateParser;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HomeActivityTest extends AppTest {
    /**
     * The download URL that the startup request is expected to leave in the cache_user
     * download_url entry.
     */
    private static final String DOWNLOAD = "https://download.example/aiassistant.apk";


    /**
     * Marks the agreement as already accepted, opens home and returns once the download URL is
     * cached.
     */
    private static HomeActivity home() {
        SPUtils.setCache("file_data", "is_first", "1");
        HomeActivity home = start(HomeActivity.class, null);
        waitUntil(() -> DOWNLOAD.equals(SPUtils.getCache("cache_user", "download_url")));
        return home;
    }

    /** The update prompt shown after the given dialog. */
    private static Dialog prompt(Dialog before) {
        // The dialog is compared by reference: passing null accepts the first prompt, and passing
        // the last prompt waits for a new one. The message view tells an update prompt apart from
        // other dialogs.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The selected tab's label is white and the others use color_a5.
     */
    private static int color(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void theOpenTabSurvivesARecreation() {
        SPUtils.setCache("file_data", "is_first", "1");
        // The me tab is chosen, then state is saved and the activity destroyed; a new activity
        // restored from that bundle must show the same tab.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.ll_me).performClick();
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup(state).get();
        idle();
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        // Three tab fragments; only the third, the me tab, is visible after the restore.
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(0).isHidden() && tabs.get(1).isHidden() && !tabs.get(2).isHidden());
        assertEquals(ContextCompat.getColor(home, R.color.color_white), color(home, R.id.tv_me));
        assertEquals(ContextCompat.getColor(home, R.color.color_a5), color(home, R.id.tv_chat));
    }

    @Test
    public void firstRunAgreementTabsAndTheFloatingChat() {
        // is_first is not set here, so the agreement dialog is the latest dialog right after
        // start.
        HomeActivity home = start(HomeActivity.class, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        waitUntil(() -> DOWNLOAD.equals(SPUtils.getCache("cache_user", "download_url")));
        agreement.findViewById(R.id.tv_agree).performClick();
        // Agreeing stores "1" under is_first and closes the dialog.
        assertEquals("1", SPUtils.getCache("file_data", "is_first"));
        assertFalse(agreement.isShowing());

        home.findViewById(R.id.ll_me).performClick();
        int on = ContextCompat.getColor(home, R.color.color_white), off = ContextCompat.getColor(home, R.color.color_a5);
        assertEquals(on, color(home, R.id.tv_me));
        assertEquals(off, color(home, R.id.tv_chat));
        assertEquals(off, color(home, R.id.tv_application));
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0).isHidden() && tabs.get(1).isHidden() && !tabs.get(2).isHidden());
        home.findViewById(R.id.ll_application).performClick();
        assertEquals(on, color(home, R.id.tv_application));
        assertEquals(off, color(home, R.id.tv_me));

        ViewGroup content = home.findViewById(android.R.id.content);
        // The floating chat button is taken as the last child added to the content view.
        TextView button = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(home.getString(R.string.ui_float_chat), button.getText().toString());
        button.performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The floating button opens a chat with chatType "1000".
        assertEquals("1000", chat.getStringExtra("chatType"));
    }

    @Test
    public void theAgreementLinksOpenTheTermsAndDisagreeEndsTheApp() {
        HomeActivity home = start(HomeActivity.class, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView message = agreement.findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        String[] names = {"《用户协议》", "《隐私协议》"};
        // The loop ties each link to its "from" extra: the user agreement opens H5Activity with
        // from=1 and the privacy link with from=2.
        for (int from = 1; from <= 2; from++) {
            int start = text.toString().indexOf(names[from - 1]);
            // Takes the clickable span covering the first character of the link's text and clicks
            // it directly.
            text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(message);
            Intent page = nextStarted();
            assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
            assertEquals(from, page.getIntExtra("from", 0));
        }

        // 不同意：关闭页面并结束进程（这里拦下 System.exit）
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            agreement.findViewById(R.id.tv_no_agree).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(home.isFinishing());
        // Disagreeing finishes the activity without storing the accepted flag.
        assertFalse("1".equals(SPUtils.getCache("file_data", "is_first")));
    }

    @Test
    public void aNewerVersionIsPromptedAtStartAndFromTheVersionRow() {
        HomeActivity home = home();
        // At start the update prompt names the new version and its update content; the left button
        // only closes it.
        Dialog prompt = prompt(null);
        String message = ((TextView) prompt.findViewById(R.id.tv_common_message)).getText().toString();
        assertTrue(message, message.contains("1.2.3") && message.contains("优化聊天体验"));
        prompt.findViewById(R.id.tv_common_left).performClick();
        assertFalse(prompt.isShowing());

        home.findViewById(R.id.ll_me).performClick();
        home.findViewById(R.id.ll_version).performClick();
        // The version row shows a second prompt (hence the wait for a dialog other than the
        // first); its right button opens the download URL.
        prompt(prompt).findViewById(R.id.tv_common_right).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(DOWNLOAD, download.getDataString());
    }

    @Test
    public void onlyAHigherVersionCodeIsAnUpdate() throws Exception {
        CustomUpdateParser parser = new CustomUpdateParser();
        // versionCode 122 is not an update and 123 is, so only a code above the build's own
        // counts; the version name and download URL are copied into the entity.
        assertFalse(parser.parseJson("{\"versionCode\":122,\"versionName\":\"1.2.2\"}").isHasUpdate());
        UpdateEntity update = parser.parseJson("{\"versionCode\":123,\"versionName\":\"1.2.3\",\"updateContent\":\"新\",\"downloadUrl\":\"u\"}");
        assertTrue(update.isHasUpdate());
        assertEquals("1.2.3", update.getVersionName());
        assertEquals("u", update.getDownloadUrl());
    }

    @Test
    public void shareCopiesTheDownloadLinkAndOpensWeixin() {
        HomeActivity home = home();
        home.findViewById(R.id.ll_me).performClick();
        home.findViewById(R.id.iv_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DOWNLOAD, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent weixin = nextStarted();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://", weixin.getDataString());
    }
}
