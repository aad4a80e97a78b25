/*
 * Opens the privacy-policy screen through the dashboard's option of that name. It then checks that
 * the screen's WebView last loaded the path privacy under the base URL that the shared HostServer
 * reports, so the app and the server agree on the address.
 */
package com.melvevia.cheeknatelecom.Authentication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hostserver.HostServer;

/** The privacy policy, opened from the dashboard, shows the app server's privacy page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPrivacyPolicyTest {

    @Test
    public void showsTheServersPrivacyPage() throws Exception {
        WebViewPrivacyPolicy screen = StartTest.open(WebViewPrivacyPolicy.class, "Privacy Policy");
        WebView web = screen.findViewById(R.id.web);
        assertEquals(HostServer.shared().baseUrl() + "privacy", shadowOf(web).getLastLoadedUrl());
    }
}
