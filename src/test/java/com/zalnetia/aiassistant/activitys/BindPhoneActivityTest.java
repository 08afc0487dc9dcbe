/*
 * Drives the phone-binding screen against the stub server: input checks shown as toasts, the
 * image-captcha dialog that must be passed before an SMS code is sent, the sixty-second countdown
 * on the code button, and the bind call itself. The captcha answer is read from ServerState by
 * comparing its captcha keys before and after the image is refreshed. The SMS code is also read
 * from ServerState. After binding, the test checks the masked number on the home screen's me tab,
 * the phone the server holds for the cached token, and the cached custPhone.
 */
package com.zalnetia.aiassistant.activitys;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneActivityTest extends AppTest {

    /**
     * The masked form checked after binding keeps the first three and last four digits:
     * 138****8000.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void bindingAPhoneReLogsInAndTheMeTabShowsItMasked() {
        login();
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        TextView verify = bind.findViewById(R.id.tv_verify_code);
        verify.performClick();
        // With the phone field still empty, the code button only toasts and no dialog opens.
        waitUntil(() -> "请输入手机号".equals(lastToast()));
        ((EditText) bind.findViewById(R.id.account_edit)).setText(PHONE);
        verify.performClick();
        Dialog dialog = captchaShown();
        dialog.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "请输入验证码".equals(lastToast()));
        // 点图片换一张：用新图的验证码
        ImageView image = dialog.findViewById(R.id.iv_image_code);
        Drawable first = image.getDrawable();
        // Snapshot of the server's captcha keys before the refresh; the set difference after it
        // leaves the key of the newly issued image.
        Set<String> old = new HashSet<>(ServerState.captchas().keySet());
        image.performClick();
        waitImage(image, first);
        Set<String> fresh = new HashSet<>(ServerState.captchas().keySet());
        fresh.removeAll(old);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(ServerState.captchas().get(fresh.iterator().next()));
        dialog.findViewById(R.id.tv_right).performClick();
        // A correct captcha closes the dialog and the code button switches to its countdown label.
        waitUntil(() -> verify.getText().toString().startsWith("倒计时("));
        assertFalse(dialog.isShowing());
        // 倒计时中再点不会再弹框
        int shown = ShadowDialog.getShownDialogs().size();
        verify.performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // 一秒一步（每步也跑一帧布局）
        for (int i = 0; i < 60; i++) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 60 one-second steps the countdown is over and the button offers to request again.
        assertEquals("重新获取", verify.getText().toString());

        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.ll_me).performClick();
        ((EditText) bind.findViewById(R.id.password_edit)).setText(ServerState.smsCode(PHONE));
        bind.findViewById(R.id.tv_bind).performClick();
        waitUntil(bind::isFinishing);
        TextView tvPhone = home.findViewById(R.id.tv_phone);
        waitUntil(() -> "138****8000".equals(tvPhone.getText().toString()));
        // The server's record for the cached token now holds the bound phone.
        assertEquals(PHONE, ServerState.phone(SPUtils.getCache("cache_user", "token")));
        assertEquals(PHONE, SPUtils.getCache("cache_user", "custPhone"));
    }

    @Test
    public void aWrongCaptchaShowsTheServersMessageAndBindNeedsBothFields() {
        login();
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        TextView verify = bind.findViewById(R.id.tv_verify_code);
        // Bind checks the phone first, then the code; each missing field gets its own toast.
        bind.findViewById(R.id.tv_bind).performClick();
        waitUntil(() -> "请输入手机号".equals(lastToast()));
        ((EditText) bind.findViewById(R.id.account_edit)).setText(PHONE);
        bind.findViewById(R.id.tv_bind).performClick();
        waitUntil(() -> "请输入验证码".equals(lastToast()));

        verify.performClick();
        Dialog dialog = captchaShown();
        // 验证码字符里没有 0
        ((EditText) dialog.findViewById(R.id.et_code)).setText("0000");
        dialog.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "图形验证码错误".equals(lastToast()));
        // A rejected captcha leaves the code button on its initial label, so no countdown started.
        assertEquals("获取验证码", verify.getText().toString());
    }

    /** 等验证码框取回第一张图 */
    private static Dialog captchaShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitImage(dialog.findViewById(R.id.iv_image_code), null);
        return dialog;
    }

    /**
     * Waits until the view has a drawable that is a different object from old, which is how a
     * reloaded image is detected.
     */
    private static void waitImage(ImageView image, Drawable old) {
        waitUntil(() -> image.getDrawable() != null && image.getDrawable() != old);
    }
}
