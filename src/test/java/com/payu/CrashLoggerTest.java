/*
 * Tests the crash logger against a local Sentry-style stub over TLS. One test fills the log cache,
 * drains it and posts the event with the logger's key. The other crashes a checkout screen on a
 * worker thread and expects the cached event to reach the stub once a second checkout starts.
 * setUp starts the stub and swaps the default HTTPS socket factory for one from the same TLS
 * context. tearDown must restore the factory, clear the URL property and stop the stub, because
 * the factory and the property are process-wide and would leak into later tests.
 */
package com.payu;

import static org.junit.Assert.assertEquals;

import com.payu.base.models.BnplOption;
import com.payu.crashlogger.PayUCrashLogger;
import com.payu.crashlogger.cache.LogCache;
import com.payu.crashlogger.network.HttpSender;
import com.payu.crashlogger.request.EventId;
import com.payu.gatewaystub.SentryStub;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.PaymentOptionFragment;
import com.payu.ui.view.fragments.TileClickHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import standins.StandIns;

/**
 * Crash logger: cached crash events are drained once and sent to the event endpoint stand-in; the checkout starts
 * the logger, which caches a crash in its screens and sends it when the checkout starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {
    private SentryStub sentry;
    private SSLSocketFactory defaultFactory;

    @Before
    public void setUp() throws Exception {
        SSLContext tls = StandIns.tls();
        // The stub is built with the logger's own key, so posts signed with
        // PayUCrashLogger.SENTRY_KEY are accepted and any other key is refused, which the last
        // assertion of the first test relies on.
        sentry = new SentryStub(PayUCrashLogger.SENTRY_KEY).start(tls);
        // the device trusts the stand-in's certificate
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        System.clearProperty("payu.crashlogger.url");
        sentry.stop();
    }

    @Test
    public void cachedEventsAreSentOnceWithTheSentryKey() throws Exception {
        LogCache cache = LogCache.Factory.getInstance(RuntimeEnvironment.getApplication());
        // The string form of this id is what the stub is expected to echo back as the answer's id.
        String eventId = new EventId(null).toString();
        cache.saveLogs(new JSONArray().put(new JSONObject().put("event_id", eventId).put("message", "NPE in checkout").put("level", "error")));

        // The first getLogs call is expected to hand over the saved events and empty the cache, so
        // the second call returns a zero-length array; this is what keeps a cached event from
        // being sent twice.
        JSONArray logs = cache.getLogs();
        assertEquals(0, cache.getLogs().length());
        JSONObject answer = HttpSender.INSTANCE.post(sentry.storeUrl(), logs.getJSONObject(0), 5000, PayUCrashLogger.SENTRY_KEY);

        assertEquals(eventId, answer.getString("id"));
        assertEquals("NPE in checkout", sentry.events().get(0).getString("message"));
        // a wrong key is refused, and the event comes back to be kept
        JSONObject refused = new JSONObject().put("message", "kept");
        assertEquals("kept", HttpSender.INSTANCE.post(sentry.storeUrl(), refused, 5000, "other").getString("message"));
    }

    @Test
    public void crashInAPaymentScreenIsCachedAndSentWhenTheCheckoutStartsAgain() throws Exception {
        // Points the logger at the stub through a system property, which tearDown clears.
        System.setProperty("payu.crashlogger.url", sentry.storeUrl());
        // With the api layer cleared, the listener's click below is expected to end in an
        // IllegalStateException, the exception type asserted at the end.
        SdkUiInitializer.INSTANCE.setApiLayer(null);
        Robolectric.buildActivity(CheckoutActivity.class).setup();
        // The crash runs on its own thread and is joined, so the uncaught exception reaches that
        // thread's handler instead of failing the test thread; the checkout set up just above is
        // what started the logger.
        Thread screen = new Thread(() -> new TileClickHandler.BnplVerificationListener(new PaymentOptionFragment(), new BnplOption())
                .onClick(null, (valid, error) -> { }));
        screen.start();
        screen.join();

        // Starting the checkout a second time is what sends the cached crash; await polls for an
        // event whose exception module is the listener class, since other events may also arrive.
        Robolectric.buildActivity(CheckoutActivity.class).setup();
        String module = "com.payu.ui.view.fragments.TileClickHandler$BnplVerificationListener";
        PayUTestSupport.await(() -> sentry.events().stream().anyMatch(e -> module.equals(e.optJSONObject("exception").optString("module"))));
        // The last event received is taken as the crash, and its level must be fatal rather than
        // the error level used in the first test.
        JSONObject event = sentry.events().get(sentry.events().size() - 1);
        assertEquals("java.lang.IllegalStateException", event.getJSONObject("exception").getString("type"));
        assertEquals("fatal", event.getString("level"));
    }
}
