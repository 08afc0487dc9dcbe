/*
 * Splash screen that logs in with the device id and then either opens HomeActivity or switches the
 * app's launcher entry. launch runs when the login listener fires or when the countdown view is
 * tapped. It compares the cached icLauncher value with icLauncherNew. When they differ, it stores
 * the new value, disables the current component and enables the launch component chosen by that
 * value, without opening Home. The countdown view is hidden and its listener callbacks are empty,
 * so the countdown ending triggers nothing.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.networks.NetWorks;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zalnetia.aiassistant.views.CountDownView;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {

    ImageView mLaunch;
    CountDownView mCountDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        initViewListener();

        // Hidden right away, yet it is still started and its click handler stays attached.
        mCountDownView.setVisibility(View.GONE);

        initData();


        mCountDownView.start();
        mCountDownView.setCountDownTimerListener(CountDownListener);
    }

    CountDownView.CountDownTimerListener CountDownListener = new CountDownView.CountDownTimerListener() {
        @Override
        public void onStartCount() {

        }

        @Override
        public void onFinishCount() {

        }
    };

    private void initViewListener() {
        mLaunch = (ImageView) findViewById(R.id.image_launch);
        mCountDownView = (CountDownView) findViewById(R.id.countDownView);
        mLaunch.setOnClickListener(this);
        mCountDownView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the countdown view reacts; taps on the launch image reach this method but fall
        // through.
        if (v.getId() == R.id.countDownView) {
            mCountDownView.stop();
            launch();
        }
    }


    private void launch() {
        //启动页面随即
        int icLauncher = SPUtils.getCacheInt("cache_user", "icLauncher");
        int icLauncherNew = SPUtils.getCacheInt("cache_user", "icLauncherNew");
        //当本地获取与本次不同，那么切换
        if (icLauncher != icLauncherNew) {
            SPUtils.setCache("cache_user", "icLauncher", icLauncherNew);
            //切换启动页面的名称
            String className = "com.zalnetia.aiassistant.activitys.LaunchActivity";
            PackageManager packageManager = getPackageManager();
            //1,禁用自己
            packageManager.setComponentEnabledSetting(getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            // Values 1 to 3 pick an alternative entry; any other value leaves the name pointing at
            // LaunchActivity.
            if (icLauncherNew == 1) {
                className = "com.zalnetia.aiassistant.activitys.LaunchCoinActivity";
            } else if (icLauncherNew == 2) {
                className = "com.zalnetia.aiassistant.activitys.LaunchWeekActivity";
            } else if (icLauncherNew == 3) {
                className = "com.zalnetia.aiassistant.activitys.LaunchMonthActivity";
            }

            ComponentName newComponentName = new ComponentName(this, className);
            //2,启用新的启动入口
            packageManager.setComponentEnabledSetting(newComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            // Finished after starting Home, so back from Home does not return to the splash.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    private void initData() {
        login();

    }

    /**
     * 使用设备号登陆
     */
    private void login() {
        // launch is reached only through this listener, so until login calls back the splash stays
        // up unless the countdown view is tapped.
        NetWorks.login(DeviceUtils.getDeviceId(mContext), new NetWorkListener() {
            @Override
            public void onClick() {
                //登陆成功并进入主界面
                launch();
            }
        });
    }

    String[] words = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

}
