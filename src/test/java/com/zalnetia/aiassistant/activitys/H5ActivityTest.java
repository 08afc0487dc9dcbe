/*
 * Checks that the me tab's agreement and privacy rows start intents that open H5Activity with the
 * right title and URL.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class H5ActivityTest extends AppTest {

    @Test
    public void theMeRowsOpenTermsAndPrivacyWithTitleAndUrl() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.ll_me).performClick();
        home.findViewById(R.id.ll_agreement).performClick();
        assertPage(nextStarted(), "用户协议", "https://terms.example/");
        home.findViewById(R.id.ll_secret).performClick();
        assertPage(nextStarted(), "隐私政策", "https://policy.example");
    }

    /**
     * Robolectric does not launch the captured intent, so the page is built from it here; the URL
     * is matched exactly, including whether it has a trailing slash, against the last URL the
     * WebView's shadow loaded.
     */
    private static void assertPage(Intent intent, String title, String url) {
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
