/*
 * Tests the launch screen: on its own it logs in with the device identity, caches the token, model
 * and customer name, finishes and opens home. When icLauncherNew holds a new value it instead
 * stores it as icLauncher, enables the matching launcher alias, disables itself and opens nothing.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LaunchActivityTest extends AppTest {

    @Test
    public void logsInWithTheDeviceIdAndOpensHome() {
        LaunchActivity activity = start(LaunchActivity.class, null);
        waitUntil(activity::isFinishing);
        assertFalse(SPUtils.getCache("cache_user", "token").isEmpty());
        assertEquals("gpt-3.5-turbo", SPUtils.getCache("cache_user", "gptModel"));
        assertFalse(SPUtils.getCache("cache_user", "custName").isEmpty());
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewLauncherValueSwitchesTheAlias() {
        // Value 2 is expected to select the LaunchWeekActivity alias.
        SPUtils.setCache("cache_user", "icLauncherNew", 2);
        LaunchActivity activity = start(LaunchActivity.class, null);
        waitUntil(() -> SPUtils.getCacheInt("cache_user", "icLauncher") == 2);
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(activity, "com.zalnetia.aiassistant.activitys.LaunchWeekActivity")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(activity.getComponentName()));
        // No activity is started when the alias is switched.
        assertNull(nextStarted());
    }
}
