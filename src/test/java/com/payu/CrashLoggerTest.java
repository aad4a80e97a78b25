package com.payu;

import static org.junit.Assert.assertEquals;

import com.payu.crashlogger.cache.LogCache;
import com.payu.crashlogger.network.HttpSender;
import com.payu.crashlogger.request.EventId;
import com.payu.gatewaystub.SentryStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** Crash logger: cached crash events are drained once and sent to the event endpoint stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {
    private SentryStub sentry;
    private SSLSocketFactory defaultFactory;

    @Before
    public void setUp() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("stub-tls.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        sentry = new SentryStub("pk123").start(tls);
        // the device trusts the stand-in's certificate
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        sentry.stop();
    }

    @Test
    public void cachedEventsAreSentOnceWithTheSentryKey() throws Exception {
        LogCache cache = LogCache.Factory.getInstance(RuntimeEnvironment.getApplication());
        String eventId = new EventId(null).toString();
        cache.saveLogs(new JSONArray().put(new JSONObject().put("event_id", eventId).put("message", "NPE in checkout").put("level", "error")));

        JSONArray logs = cache.getLogs();
        assertEquals(0, cache.getLogs().length());
        JSONObject answer = HttpSender.INSTANCE.post(sentry.storeUrl(), logs.getJSONObject(0), 5000, "pk123");

        assertEquals(eventId, answer.getString("id"));
        assertEquals("NPE in checkout", sentry.events().get(0).getString("message"));
        // a wrong key is refused, and the event comes back to be kept
        JSONObject refused = new JSONObject().put("message", "kept");
        assertEquals("kept", HttpSender.INSTANCE.post(sentry.storeUrl(), refused, 5000, "other").getString("message"));
    }
}
