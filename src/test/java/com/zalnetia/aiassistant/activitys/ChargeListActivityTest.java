/*
 * Tests the recharge order list against the stub server: paging through ten orders at a time with
 * pull-to-refresh and load-more, recovery from a failed page load, reopening payment for an unpaid
 * order, and copying order and phone numbers. Orders are created directly in ServerState under the
 * cached token, then the list is driven by synthetic touch drags sent to the refresh layout
 * through pull. Each check waits on the adapter's item count or a row's views rather than on
 * timing.
 */
package com.zalnetia.aiassistant.activitys;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChargeListActivityTest extends AppTest {

    @Test
    public void ordersComeInPagesOfTenUntilTheLastPageToast() {
        login();
        ChargeListActivity activity = start(ChargeListActivity.class, null);
        View noData = activity.findViewById(R.id.no_data);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        View refresh = activity.findViewById(R.id.refreshLayout);
        // The first load happens before any order exists, so the empty-state view is shown.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);

        String token = SPUtils.getCache("cache_user", "token");
        // Orders are created after the first load, so they only appear once the list is refreshed.
        for (int i = 0; i < 10; i++) ServerState.markPaid(ServerState.newOrder(token, "11"));
        ServerState.newOrder(token, "12");
        pull(list, refresh, true);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, noData.getVisibility());
        pull(list, refresh, false);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        pull(list, refresh, false);
        // The item count stays at 11 here, so there is no change to wait on; the clock is advanced
        // a second and then the toast is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已经是最后一页", lastToast());
        assertEquals(11, list.getAdapter().getItemCount());
        // A refresh reloads from the first page and drops the second page, bringing the count back
        // to 10.
        pull(list, refresh, true);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aPageThatFailedToLoadComesOnTheNextLoadMore() throws Exception {
        login();
        String token = SPUtils.getCache("cache_user", "token");
        for (int i = 0; i < 11; i++) ServerState.markPaid(ServerState.newOrder(token, "11"));
        ChargeListActivity activity = start(ChargeListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        View refresh = activity.findViewById(R.id.refreshLayout);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // With connections dropped the next load-more fails, yet the footer spinner must still be
        // hidden afterwards.
        ServerState.dropConnections();
        pull(list, refresh, false);
        // 失败的加载也收起底部的转圈（刷新控件的第二个子 View）
        View loading = ((ViewGroup) refresh).getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntil(() -> loading.getVisibility() == View.GONE);
        ServerState.online();
        // Back online, the same page that failed is requested again and brings the 11th order.
        pull(list, refresh, false);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void anUnpaidOrderReopensPaymentAndCopiesItsNumber() {
        login();
        String number = ServerState.newOrder(SPUtils.getCache("cache_user", "token"), "13");
        ChargeListActivity activity = start(ChargeListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_copy).performClick();
        assertEquals(number, clipboard());
        TextView pay = list.getChildAt(0).findViewById(R.id.tv_pay);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        // Waits for a dialog that has the confirm button, which identifies the payment result
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(number, page.getData().getLastPathSegment());

        // The order is marked paid on the server before confirming, so the row's reload shows the
        // paid label.
        ServerState.markPaid(number);
        result.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> !result.isShowing());
        waitUntil(() -> "已支付".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_pay)).getText().toString()));
    }

    @Test
    public void payNoticeCopiesThePhoneNumber() {
        start(PayNoticeActivity.class, null).findViewById(R.id.tv_copy_tel).performClick();
        assertEquals("13000000000", clipboard());
    }

    /**
     * Returns the text of the first item of the primary clip.
     */
    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Scrolls the list to its top (down) or end, then a finger drags over it: pull to refresh or load more. */
    private static void pull(RecyclerView list, View refresh, boolean down) {
        // Scrolls to the first item (pull down) or the last item (load more), then waits until the
        // list cannot scroll further that way: direction -1 means up, 1 means down.
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        waitUntil(() -> !list.canScrollVertically(down ? -1 : 1));
        long t = SystemClock.uptimeMillis();
        // A pull down starts at y=10 and moves to 310 then 610; a load more starts at y=700 and
        // moves to 400 then 100, both at x=50 and with one timestamp t.
        float y = down ? 10 : 700, dy = down ? 600 : -600;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
