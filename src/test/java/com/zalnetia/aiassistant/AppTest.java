package com.zalnetia.aiassistant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnetia.aiassistant.networks.NetWorks;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the server stand-in, started in
 * this JVM on the port of R.string.server_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        // -Dexternal.server=true runs against a stand-in started alone (README).
        if (!Boolean.getBoolean("external.server")) {
            StubServer.start(Uri.parse(BaseApplication.getContext().getString(R.string.server_url)).getPort());
        }
        // DanmuView's animation asks for frames forever while the clock stands still.
        ShadowChoreographer.setPaused(true);
        // Butter Knife re-enables clicks through a post that a finished test never runs.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        // The loading dialog is static: one left open would reach into the next test.
        CommonUtils.dismissLoadProgress();
        StubServer.stop();
    }

    /**
     * Runs the main looper (network and database callbacks land there) until the condition holds.
     * The clock moves on, so that frames run and lift their sync barriers.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Logs this device in, as LaunchActivity does, and waits for the token. */
    public static void login() {
        boolean[] done = {false};
        NetWorks.login(DeviceUtils.getDeviceId(BaseApplication.getContext()), () -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(BaseApplication.getContext(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Destroys and rebuilds the fragment's view while the fragment itself stays. */
    public static void rebuildView(Fragment fragment) {
        FragmentManager manager = fragment.requireFragmentManager();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
