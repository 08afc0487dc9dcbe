/*
 * Drives the pay sheet against StubServer from two entry points: the Me tab's buy button and a
 * chat sent with zero coins. Choosing a plan updates the total and the note. Buying opens an
 * outside page whose last path segment is the order number. The result dialog's refresh then
 * checks that order: unpaid keeps the dialog open with a retry message, paid closes it and
 * refreshes the cached coin balance. Another test covers the code-image path and its save action.
 */
package com.zalnetia.aiassistant.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.ChatActivity;
import com.zalnetia.aiassistant.activitys.HomeActivity;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BottomPayDialogTest extends AppTest {

    @Test
    public void buyFromMeOpensThePayPageAndTheResultSaysUnpaid() {
        Dialog sheet = sheetFromMe();
        RecyclerView plans = sheet.findViewById(R.id.rv_vip);
        // Three plans are expected, and the total starts at the first plan's price.
        waitUntil(() -> plans.getChildCount() == 3);
        TextView total = sheet.findViewById(R.id.ll_go_buy).findViewById(R.id.tv_money);
        assertEquals("6", total.getText().toString());
        assertTrue(text(sheet, R.id.tv_hint).startsWith("备注：购买的智币"));
        // Picking the second plan changes the price and the note; the wait lets the update land
        // after the click.
        plans.getChildAt(1).findViewById(R.id.ll_content).performClick();
        waitUntil(() -> "12.8".equals(total.getText().toString()));
        assertTrue(text(sheet, R.id.tv_hint).startsWith("备注：周度会员"));

        sheet.findViewById(R.id.ll_go_buy).performClick();
        Dialog result = waitFor(R.id.tv_right);
        // The buy click starts a view intent; its last path segment is the order number, which
        // ServerState ties to goods 12 for the chosen plan.
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String orderNum = page.getData().getLastPathSegment();
        assertEquals("12", ServerState.goodsOf(orderNum));
        result.findViewById(R.id.tv_right).performClick();
        // For an unpaid order the message changes and the dialog stays open, so the user can
        // refresh again.
        waitUntil(() -> text(result, R.id.tv_message).equals("查询订单未支付，再刷新试试？"));
        assertTrue(result.isShowing());
    }

    @Test
    public void theWeChatPathShowsTheCodeAndSavesIt() {
        Dialog sheet = sheetFromMe();
        // Switching to the code path hides the buy button and turns the note into a save button.
        sheet.findViewById(R.id.tv_wx).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_two_code).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_go_buy).getVisibility());
        assertEquals("保存", text(sheet, R.id.tv_hint));
        sheet.findViewById(R.id.tv_hint).performClick();
        waitUntil(() -> "保存成功".equals(lastToast()));
    }

    /** 智币用完的聊天里购买（issue 8）：支付后刷新就关掉结果框并刷新智币 */
    @Test
    public void buyingFromAChatOutOfCoinsFollowsTheOrder() {
        login();
        start(HomeActivity.class, null);
        // Waits until home has cached that payment is on, so running out of coins opens the sheet
        // instead of only showing a toast.
        waitUntil(() -> SPUtils.getCacheInt("cache_user", "isPayment") == 1);
        // Coins are zeroed on the server for this user's token, so the chat send takes the
        // out-of-coins path.
        ServerState.setCoins(SPUtils.getCache("cache_user", "token"), 0);
        Bundle extras = new Bundle();
        extras.putString("chatType", "1000");
        ChatActivity chat = start(ChatActivity.class, extras);
        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.tv_submit).performClick();
        Dialog sheet = waitFor(R.id.rv_vip);
        waitUntil(() -> ((RecyclerView) sheet.findViewById(R.id.rv_vip)).getChildCount() == 3);
        sheet.findViewById(R.id.ll_go_buy).performClick();
        Dialog result = waitFor(R.id.tv_right);
        // The order is marked paid before refresh, so the result dialog closes and the cached
        // balance takes the server's new value.
        ServerState.markPaid(nextStarted().getData().getLastPathSegment());
        result.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> !result.isShowing());
        waitUntil(() -> "10000".equals(SPUtils.getCache("cache_user", "surplusFlow")));
    }

    /**
     * Opens the Me tab, idles so its views are ready, then taps the buy button and returns the
     * sheet.
     */
    private static Dialog sheetFromMe() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.ll_me).performClick();
        idle();
        home.findViewById(R.id.tv_go_vip).performClick();
        return waitFor(R.id.rv_vip);
    }

    /**
     * The latest dialog may be a different one, so it waits until the latest dialog contains
     * viewId.
     */
    private static Dialog waitFor(int viewId) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
