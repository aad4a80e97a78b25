package com.payu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.payu.gatewaystub.PayUGatewayStub;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the tests share: the host's hash signing and waiting for loopback calls. */
public final class PayUTestSupport {
    static final String KEY = "mKey01";
    static final String SALT = "mSalt01";

    private PayUTestSupport() {
    }

    /** The host signs a hash request the way its server would: SHA-512 of the string and the salt. */
    static HashMap<String, String> sign(HashMap<String, String> request) {
        HashMap<String, String> hashes = new HashMap<>();
        hashes.put(request.get("hashName"), PayUGatewayStub.sha512(request.get("hashString") + SALT));
        return hashes;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The payer at the bank's page that the screen shows: the OTP typed in the page's form, which the
     * browser posts to the gateway; the answer page's script calls the screen's PayU bridge, which
     * reports after the merchant's response time.
     */
    public static void payAtBankPage(Activity screen, String otp) throws Exception {
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"mihpayid\" value=\"(\\d+)\"")
                .matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(form.find());
        page.loadUrl(form.group(1));  // the web view goes to the page that it posts the form to
        HttpURLConnection post = (HttpURLConnection) new URL(form.group(1)).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("mihpayid=" + form.group(2) + "&otp=" + otp).getBytes(StandardCharsets.UTF_8));
        Matcher script = Pattern.compile("PayU\\.(\\w+)\\('(.*)'\\)")
                .matcher(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(script.find());
        Object bridge = shadowOf(page).getJavascriptInterface("PayU");
        bridge.getClass().getMethod(script.group(1), String.class).invoke(bridge, script.group(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** A device reports its memory; the 3DS analytics logger divides by it. */
    public static void deviceMemory() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }
}
