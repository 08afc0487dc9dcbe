/*
 * Phone-and-code login screen. A tap on the code label calls phoneCode, which requests a
 * verification code for the entered phone. A response with a body starts a one-second countdown on
 * that label, driven by mHandlerTimer posting runnable. A tap on the login button calls login,
 * which posts phone and code and writes the token, chat settings, profile and one role's validity
 * date to the cache_user store, then calls launch. launch either changes which launcher component
 * is enabled, when the icon setting has changed, or opens HomeActivity and closes this screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.entitys.ConfigEntity;
import com.zalnetia.aiassistant.entitys.LoginEntity;
import com.zalnetia.aiassistant.entitys.RoleInfosEntity;
import com.zalnetia.aiassistant.entitys.UserInfoEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zalnetia.aiassistant.views.ClearEditText;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.account_edit)
    ClearEditText accountEdit;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.password_edit)
    ClearEditText passwordEdit;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.login_btn)
    TextView loginBtn;

    /**
     * Seconds left in the countdown. phoneCode sets it to 60, and runnable decrements it before
     * each display.
     */
    private int DURATION;
    /**
     * Created with the no-argument constructor while the activity is built, so runnable's label
     * updates run on that same thread's looper.
     */
    private Handler mHandlerTimer = new Handler();
    /**
     * Built once in initTimer and reused, so removeCallbacks in phoneCode and onDestroy can find
     * the same pending instance.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place when the window content is
        // set up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unBind = ButterKnife.bind(this);

        // Only builds runnable; nothing is posted until a code request succeeds.
        initTimer();

    }

    @OnClick({R.id.login_btn, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.tv_verify_code:
                phoneCode();
                break;
        }
    }

    /**
     * Checks phone, then code, and stops with a toast at the first empty one. Otherwise it sends
     * both in a body built by HttpClient.getRequestBody.
     */
    private void login() {
        String phone = accountEdit.getText().toString();
        String code = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("phone", phone);
        paramMap.put("code", code);
        Call<LoginEntity> call = HttpClient.getHttpApi().loginPhone(HttpClient.getRequestBody(paramMap));
        // The call is added to mNetWorkList, which BaseActivity holds, together with this
        // activity's other requests.
        mNetWorkList.add(call);
        call.enqueue(new Callback<LoginEntity>() {
            @Override
            public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {
                cancelLoadingDialog();
                // A null response or body is ignored: nothing is cached and the screen stays open.
                if (response != null && response.body() != null) {
                    LoginEntity loginEntity = response.body();
                    ConfigEntity configEntity = loginEntity.getConfig();
                    UserInfoEntity userInfoEntity = loginEntity.getInfo();

                    // Session token, model, context count, name, avatar and temperature are
                    // written under the cache_user store that launch also reads.
                    SPUtils.setCache("cache_user", "token", loginEntity.getToken());
                    SPUtils.setCache("cache_user", "gptModel", configEntity.getGptModel());
                    SPUtils.setCache("cache_user", "contextNum", configEntity.getContextNum());
                    SPUtils.setCache("cache_user", "custName", userInfoEntity.getCust().getCustName());
                    SPUtils.setCache("cache_user", "headImg", userInfoEntity.getCust().getHeadImg());
                    SPUtils.setCache("cache_user", "temperature", configEntity.getTemperature());

                    List<RoleInfosEntity> roleInfosEntityList = userInfoEntity.getRoleInfos();
                    // validDate is cleared first, so a value left by an earlier login does not
                    // survive when no matching role is found.
                    SPUtils.setCache("cache_user", "validDate", "");
                    if (roleInfosEntityList != null) {
                        // Only the first role whose code equals cust:4 supplies validDate, and the
                        // loop stops there. A null list leaves the empty value.
                        for (int i = 0; i < roleInfosEntityList.size(); i++) {
                            RoleInfosEntity roleInfosEntity = roleInfosEntityList.get(i);
                            if ("cust:4".equals(roleInfosEntity.getCustRoleCode())) {
                                SPUtils.setCache("cache_user", "validDate", roleInfosEntity.getValidDate());
                                break;
                            }
                        }
                    }
                    launch();
                }
            }

            @Override
            public void onFailure(Call<LoginEntity> call, Throwable t) {
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Compares the stored icLauncher with icLauncherNew. When they differ, it records the new
     * value, disables this activity's own component and enables a class chosen by number. For
     * example, lauIconNew 2 enables LaunchWeekActivity, 1 and 3 pick the Coin and Month classes,
     * and any other value picks LaunchActivity. When the two match, it opens HomeActivity and
     * finishes.
     */
    private void launch() {
        int lauIcon = SPUtils.getCacheInt("cache_user", "icLauncher");
        int lauIconNew = SPUtils.getCacheInt("cache_user", "icLauncherNew");
        if (lauIcon != lauIconNew) {
            // Switch the enabled launcher alias to match the new icon
            SPUtils.setCache("cache_user", "icLauncher", lauIconNew);
            PackageManager pm = getPackageManager();
            ComponentName componentName = getComponentName();
            // DONT_KILL_APP keeps the process running while component states change.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            String launcher;
            if (lauIconNew == 1) {
                launcher = "com.zalnetia.aiassistant.activitys.LaunchCoinActivity";
            } else if (lauIconNew == 2) {
                launcher = "com.zalnetia.aiassistant.activitys.LaunchWeekActivity";
            } else if (lauIconNew == 3) {
                launcher = "com.zalnetia.aiassistant.activitys.LaunchMonthActivity";
            } else {
                launcher = "com.zalnetia.aiassistant.activitys.LaunchActivity";
            }

            ComponentName launcherComponentName = new ComponentName(this, launcher);
            pm.setComponentEnabledSetting(launcherComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Each run decrements DURATION before showing it, so starting from 60 the label reads 59 at
     * once, then 58 a second later. When DURATION reaches 0 the label shows the resend text and
     * runnable is not posted again, which ends the chain.
     */
    private void initTimer() {
        runnable = new Runnable() {
            @Override
            public void run() {
                DURATION--;
                if (DURATION <= 0) {
                    tvVerifyCode.setText("重新获取");
                } else {
                    tvVerifyCode.setText("倒计时(" + DURATION + ")");

                    mHandlerTimer.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * Needs a phone number, shows the loading dialog and requests a code. Only a response with a
     * body starts the countdown. A failure just dismisses the dialog and leaves the label
     * unchanged.
     */
    private void phoneCode() {
        String phone = accountEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("phone", phone);
        Call<Object> call = HttpClient.getHttpApi().phoneCode(HttpClient.getRequestBody(paramMap));
        mNetWorkList.add(call);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                cancelLoadingDialog();
                if (response != null && response.body() != null) {
                    DURATION = 60;
                    // Removing pending posts first keeps a second successful request from running
                    // two chains at once, which would decrement twice per second.
                    mHandlerTimer.removeCallbacks(runnable);
                    mHandlerTimer.post(runnable);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                cancelLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so runnable neither reposts nor touches the label after the activity
        // is destroyed.
        mHandlerTimer.removeCallbacks(runnable);
        super.onDestroy();
    }
}
