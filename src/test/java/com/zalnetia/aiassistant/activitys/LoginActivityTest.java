/*
 * Tests the phone login screen against the stub server, after a device login has already happened.
 * requestCode fills in the phone and waits for the SMS countdown, and loginWith submits the code
 * that ServerState issued for that phone. A successful login finishes the screen and either opens
 * home and caches the account, or, when icLauncherNew is set, switches the launcher alias and
 * opens nothing.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private static final String PHONE = "13912345678";

    @Test
    public void phoneLoginCachesTheAccountAndOpensHome() {
        LoginActivity activity = requestCode();
        loginWith(activity, ServerState.smsCode(PHONE));
        waitUntil(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The server maps the newly cached token to the logged-in phone, so the token was replaced
        // by this login.
        assertEquals(PHONE, ServerState.phone(SPUtils.getCache("cache_user", "token")));
        assertEquals("gpt-3.5-turbo", SPUtils.getCache("cache_user", "gptModel"));
        assertFalse(SPUtils.getCache("cache_user", "custName").isEmpty());
    }

    @Test
    public void emptyFieldsAreToastedAndTheCountdownEnds() {
        login();
        LoginActivity activity = start(LoginActivity.class, null);
        TextView verify = activity.findViewById(R.id.tv_verify_code);
        verify.performClick();
        waitUntil(() -> "请输入手机号".equals(lastToast()));
        activity.findViewById(R.id.login_btn).performClick();
        // The second toast has the same text as the first, so the toast count is waited on
        // instead, since waiting on lastToast would pass at once.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入手机号", lastToast());
        ((EditText) activity.findViewById(R.id.account_edit)).setText(PHONE);
        activity.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "请输入验证码".equals(lastToast()));

        // With a phone entered, the code button goes straight to its countdown; no captcha dialog
        // is handled here.
        verify.performClick();
        waitUntil(() -> verify.getText().toString().startsWith("倒计时("));
        // 一秒一步（每步也跑一帧布局）
        for (int i = 0; i < 60; i++) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取", verify.getText().toString());
    }

    @Test
    public void aNewLauncherValueSwitchesTheAliasInsteadOfOpeningHome() {
        // Value 3 is expected to select the LaunchMonthActivity alias.
        SPUtils.setCache("cache_user", "icLauncherNew", 3);
        LoginActivity activity = requestCode();
        loginWith(activity, ServerState.smsCode(PHONE));
        waitUntil(() -> SPUtils.getCacheInt("cache_user", "icLauncher") == 3);
        PackageManager pm = activity.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(activity, "com.zalnetia.aiassistant.activitys.LaunchMonthActivity")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(activity.getComponentName()));
        assertNull(nextStarted());
    }

    /** 以本机身份登录后打开登录页，填手机号取短信验证码，等倒计时开始 */
    private static LoginActivity requestCode() {
        login();
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.account_edit)).setText(PHONE);
        TextView verify = activity.findViewById(R.id.tv_verify_code);
        verify.performClick();
        waitUntil(() -> verify.getText().toString().startsWith("倒计时("));
        return activity;
    }

    /**
     * Types the code and presses login; the outcome is left to the caller to wait for.
     */
    private static void loginWith(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.password_edit)).setText(code);
        activity.findViewById(R.id.login_btn).performClick();
    }
}
