/*
 * Tests the me tab of HomeActivity against the in-memory server state reached through ServerState.
 * Each test logs in, seeds the SPUtils cache and the server, then calls openMe, which builds the
 * activity, clicks ll_me and returns the visible MeFragment; closeHome destroys the activity
 * afterwards. The tests check how the cached profile and chat settings are shown, how coins,
 * membership and phone refresh after EventBus messages, and how avatar, nickname, chat settings
 * and exchange codes reach both the cache and the server. dialogWith, pick and enter drive dialogs
 * by finding the newest showing dialog that holds a given view.
 */
package com.zalnetia.aiassistant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.PreviewActivity;
import com.google.gson.JsonObject;
import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.HomeActivity;
import com.zalnetia.aiassistant.common.EventBusMsg;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {
    /**
     * Kept so closeHome can destroy the activity; it stays null when a test fails before openMe
     * runs.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Opens the me tab of HomeActivity, past the agreement. */
    private MeFragment openMe() {
        SPUtils.setCache("file_data", "is_first", "1");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        click(home.findViewById(R.id.ll_me));
        // The manager lists every tab fragment, so the test looks for the MeFragment that is not
        // hidden after the click; if none is visible, the test fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment && !f.isHidden()) return (MeFragment) f;
        }
        throw new AssertionError("no me tab");
    }

    @After
    public void closeHome() {
        if (controller != null) controller.destroy();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** The newest shown dialog that holds the view id (the update prompt may come in between). */
    private static Dialog dialogWith(int id) {
        // Searches from newest to oldest and takes only dialogs still showing, because the list
        // also holds dialogs shown earlier; returns null when no dialog holds the id, which the
        // tests use to prove that no dialog opened.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    private static void pick(int position) {
        ((ListView) dialogWith(R.id.list_view).findViewById(R.id.list_view)).performItemClick(null, position, position);
        idle();
    }

    private static void enter(String text) {
        Dialog dialog = dialogWith(R.id.ettext);
        ((EditText) dialog.findViewById(R.id.ettext)).setText(text);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    private static String token() {
        return SPUtils.getCache("cache_user", "token");
    }

    private static JsonObject serverCust() {
        return ServerState.cust(token());
    }

    private static String config(String key) {
        return serverCust().getAsJsonObject("config").get(key).getAsString();
    }

    private static void post(int type) {
        // The message carries only its type; 2002, 3002 and 3001 are the types the tests expect
        // the fragment to react to.
        EventBusMsg<String> msg = new EventBusMsg<>();
        msg.setType(type);
        EventBus.getDefault().post(msg);
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void showsTheCachedProfileAndRefreshesCoinsAndMembership() {
        login();
        // 13812345678 must show as 138****5678: the first three and last four digits stay, and the
        // middle four become stars.
        SPUtils.setCache("cache_user", "custPhone", "13812345678");
        SPUtils.setCache("cache_user", "isModel4", 1);
        SPUtils.setCache("cache_user", "gptModel", "gpt-4");
        SPUtils.setCache("cache_user", "currentTokens", 2000);
        // Set on the server before the tab opens, so the first refresh must already show 777 coins
        // and a membership ending seven days from today.
        ServerState.setCoins(token(), 777);
        ServerState.addVipDays(token(), 7);
        MeFragment me = openMe();
        assertEquals(SPUtils.getCache("cache_user", "custName"), text(me.tvAccount));
        assertEquals("138****5678", text(me.tvPhone));
        // isModel4 1 with gpt-4 must give MODEL-4 and a seek bar max of 5000, and the cached 2000
        // tokens must appear as 2000/5000.
        assertEquals("MODEL-4", text(me.tvModel));
        // contextNum and temperature are not cached by this test; 4 and 普通 are what the tab must
        // show when they are left as they are.
        assertEquals("4", text(me.tvRelevance));
        assertEquals("普通", text(me.tvTemperature));
        assertEquals(5000, me.seekBar.getMax());
        assertEquals(2000, me.seekBar.getProgress());
        assertEquals("2000/5000", text(me.tvRate));
        waitUntil(() -> text(me.tvUse).equals("智币：777") && me.llVip.getVisibility() == View.VISIBLE);
        assertTrue(text(me.tvTime).startsWith(LocalDate.now().plusDays(7).toString()));

        ServerState.setCoins(token(), 555);
        // 2002 must refresh only the coins; 3002 must refresh the coins and the membership, where
        // 7 plus 30 days gives an end 37 days away; 3001 must refresh the phone.
        post(2002);
        waitUntil(() -> text(me.tvUse).equals("智币：555"));
        ServerState.setCoins(token(), 444);
        ServerState.addVipDays(token(), 30);
        post(3002);
        waitUntil(() -> text(me.tvUse).equals("智币：444") && text(me.tvTime).startsWith(LocalDate.now().plusDays(37).toString()));
        ServerState.setPhone(token(), "13900001111");
        post(3001);
        waitUntil(() -> text(me.tvPhone).equals("139****1111"));
    }

    @Test
    public void withoutMembershipTheRowIsHiddenAndWithoutModel4TheModelIsLocked() {
        login();
        // Without model 4, opening the tab must rewrite a cached gpt-4 to gpt-3.5-turbo.
        SPUtils.setCache("cache_user", "isModel4", 0);
        SPUtils.setCache("cache_user", "gptModel", "gpt-4");
        SPUtils.setCache("cache_user", "currentTokens", 2000);
        MeFragment me = openMe();
        assertEquals("gpt-3.5-turbo", SPUtils.getCache("cache_user", "gptModel"));
        // 1000 is the coin count this login starts with on the server, also checked in the
        // exchange tests.
        waitUntil(() -> text(me.tvUse).equals("智币：1000"));
        assertEquals(View.GONE, me.llVip.getVisibility());
        // No phone is cached by this test, so the label stays empty.
        assertEquals("", text(me.tvPhone));
        assertEquals(View.INVISIBLE, me.ivModel.getVisibility());
        assertEquals("MODEL-3.5", text(me.tvModel));
        // The max drops to 3000 for model 3.5 while the cached 2000 tokens stay, giving 2000/3000.
        assertEquals(3000, me.seekBar.getMax());
        assertEquals("2000/3000", text(me.tvRate));
        click(me.llModel);
        // The model row is locked, so its click must open no list dialog.
        assertNull(dialogWith(R.id.list_view));
    }

    @Test
    public void changesTheAvatarFromTheAlbumAndPreviewsIt() throws Exception {
        // Granted first so the editor goes straight to the photo source dialog instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        MeFragment me = openMe();
        click(me.ivEditor);
        click(dialogWith(R.id.tv_photo_album).findViewById(R.id.tv_photo_album));
        Intent pick = nextStarted();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picker's answer is given by hand: RESULT_OK with the temp file's path under
        // select_result, the key ImageSelectorActivity returns.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The upload must end with headImg cached as a files/ URL under HttpClient.URL, the server
        // holding the same value, and a 成功 toast.
        waitUntil(() -> SPUtils.getCache("cache_user", "headImg").startsWith(HttpClient.URL + "files/"));
        String head = SPUtils.getCache("cache_user", "headImg");
        waitUntil(() -> head.equals(serverCust().get("headImg").getAsString()));
        waitUntil(() -> "成功".equals(lastToast()));

        click(me.ivHead);
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(head, preview.getStringArrayListExtra("paths").get(0));
    }

    @Test
    public void avatarNeedsThePermissionTheCameraTakesAPhotoAndTheTestFlagStopsThePreview() {
        login();
        MeFragment me = openMe();
        click(me.ivEditor);
        // Without the permissions, the editor starts the system permission request instead of the
        // dialog; denying request code 1 must leave no camera dialog.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(dialogWith(R.id.tv_photo_camera));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(me.ivEditor);
        click(dialogWith(R.id.tv_photo_camera).findViewById(R.id.tv_photo_camera));
        Intent camera = nextStarted();
        assertTrue(camera.getBooleanExtra("only_take_photo", false));
        // A cancelled camera result must leave headImg empty.
        shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("", SPUtils.getCache("cache_user", "headImg"));

        // With no avatar cached, the head click starts nothing; with a files/ URL but the test
        // flag at 1, it still starts nothing, unlike the album test, where it opens
        // PreviewActivity.
        click(me.ivHead);
        assertNull(nextStarted());
        SPUtils.setCache("cache_user", "headImg", HttpClient.URL + "files/a.png");
        SPUtils.setCache("cache_user", "test", "1");
        click(me.ivHead);
        assertNull(nextStarted());
    }

    @Test
    public void editsTheNickname() {
        login();
        MeFragment me = openMe();
        click(me.llAccount);
        // The dialog must open filled with the current nickname.
        assertEquals(text(me.tvAccount), text(dialogWith(R.id.ettext).findViewById(R.id.ettext)));
        enter("小明");
        // The cache and the label must change at once and are checked without waiting; only the
        // server copy and the toast are waited for.
        assertEquals("小明", SPUtils.getCache("cache_user", "custName"));
        assertEquals("小明", text(me.tvAccount));
        waitUntil(() -> "小明".equals(serverCust().get("custName").getAsString()));
        waitUntil(() -> "成功".equals(lastToast()));
    }

    @Test
    public void chatSettingsAreSavedAndSent() {
        login();
        SPUtils.setCache("cache_user", "isModel4", 1);
        MeFragment me = openMe();
        // 视图重建后，各下拉选项仍只有一份
        rebuildView(me);
        click(me.llModel);
        // Two entries after the rebuild; a second fill of the list would give four.
        assertEquals(2, ((ListView) dialogWith(R.id.list_view).findViewById(R.id.list_view)).getAdapter().getCount());
        // Index 1 of the model list is gpt-4; it must raise the max to 5000 and reach the server's
        // config.
        pick(1);
        assertEquals("gpt-4", SPUtils.getCache("cache_user", "gptModel"));
        assertEquals("MODEL-4", text(me.tvModel));
        assertEquals(5000, me.seekBar.getMax());
        waitUntil(() -> "gpt-4".equals(config("gptModel")));
        click(me.llRelevance);
        // Index 6 of the context list must give 7, and index 2 of the temperature list must give
        // 0.9, shown as 随机.
        pick(6);
        assertEquals("7", SPUtils.getCache("cache_user", "contextNum"));
        assertEquals("7", text(me.tvRelevance));
        waitUntil(() -> "7".equals(config("contextNum")));
        click(me.llTemperature);
        pick(2);
        assertEquals("0.9", SPUtils.getCache("cache_user", "temperature"));
        assertEquals("随机", text(me.tvTemperature));
        waitUntil(() -> "0.9".equals(config("temperature")));
        me.seekBar.setProgress(4500);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener's stop
        // handler itself; after that, 4500 must be cached, shown and sent as maxTokens.
        shadowOf(me.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(me.seekBar);
        assertEquals("4500/5000", text(me.tvRate));
        assertEquals(4500, SPUtils.getCacheInt("cache_user", "currentTokens"));
        waitUntil(() -> "4500".equals(config("maxTokens")));

        click(me.llModel);
        // Going back to index 0 must drop the max to 3000 again.
        pick(0);
        assertEquals(3000, me.seekBar.getMax());
        waitUntil(() -> "gpt-3.5-turbo".equals(config("gptModel")));
    }

    @Test
    public void aGoodCodeRefreshesCoinsAndMembership() {
        login();
        MeFragment me = openMe();
        waitUntil(() -> text(me.tvUse).equals("智币：1000"));
        click(me.tvExchange);
        // ZB2000 adds 2000 to the starting 1000 coins, giving 3000; VIP7 then adds seven days of
        // membership.
        enter("ZB2000");
        waitUntil(() -> text(me.tvUse).equals("智币：3000"));
        click(me.tvExchange);
        enter("VIP7");
        waitUntil(() -> me.llVip.getVisibility() == View.VISIBLE
                && text(me.tvTime).startsWith(LocalDate.now().plusDays(7).toString()));
    }

    @Test
    public void anEmptyCodeIsIgnoredAndABadCodeShowsTheServersMessage() {
        login();
        MeFragment me = openMe();
        click(me.tvExchange);
        enter("");
        click(me.tvExchange);
        enter("NOPE");
        waitUntil(() -> "兑换码不存在".equals(lastToast()));
        // 空的没有发出去：只有这一条回答
        assertEquals(1, ShadowToast.shownToastCount());
        // Coins must stay at the starting 1000 after both codes.
        assertEquals(1000, ServerState.coins(token()));
    }
}
