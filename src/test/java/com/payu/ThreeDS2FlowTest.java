/*
 * Drives the 3-D Secure 2 card payment screen under Robolectric against a local gateway server
 * that each test starts and stops. Every host callback is appended to results as a short string,
 * so tests can assert on both order and count. setUp starts the gateway with one BIN entry, passes
 * its base URL through a system property, gives the device a memory size, and installs a callback
 * whose generateHash signs requests with the shared salt. Each test calls apiLayer before opening
 * the screen, because that registers the payment with SdkUiInitializer. The tests then check
 * results, the gateway's transaction state and the screen's result intent.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.threeDS2.config.PayU3DS2Config;
import com.payu.threeDS2.network.ApiLayer;
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener;
import com.payu.threedsui.PayU3DS2PaymentCallback;
import com.payu.threedsui.SdkUiInitializer;
import com.payu.threedsui.ThreeDSActivity;
import com.payu.threedsui.webivew.WebResultBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 3-D Secure 2: the host pays a card through the 3DS2 screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDS2FlowTest {
    private PayUGatewayStub gateway;
    /**
     * Callbacks in arrival order; results.toString() doubles as the assertion message, so a
     * failure shows everything that was reported.
     */
    private final List<String> results = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Prefix 512345 is what card 5123456789012346 in the frictionless and bridge tests
        // matches.
        gateway = new PayUGatewayStub(PayUTestSupport.KEY, PayUTestSupport.SALT)
                .addBin("512345", new PayUGatewayStub.Bin("CC", "HDFC", "creditcard", "2.1.0", true))
                .start();
        // tearDown clears this property, so a later test class does not keep calling a stopped
        // server.
        System.setProperty("payu.gateway.baseUrl", gateway.baseUrl());
        // Sets total memory to 4 GiB (4L << 30) and available memory to 1 GiB on the shadow
        // ActivityManager, so it is not left at zero.
        PayUTestSupport.deviceMemory();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SdkUiInitializer.INSTANCE.setCallback(new PayU3DS2PaymentCallback() {
            @Override public void onPaymentSuccess(Object response) { results.add("success " + response); }
            @Override public void onPaymentFailure(Object response) { results.add("failure " + response); }
            @Override public void onPaymentCancel(boolean isTxnInitiated) { results.add("cancel"); }
            @Override public void onError(int errorCode, String errorMessage) { results.add("error " + errorCode + " " + errorMessage); }
            // Answers synchronously: the map gets one entry, from hashName to SHA-512 of
            // hashString plus SALT.
            @Override public void generateHash(HashMap<String, String> map, PayUHashGeneratedListener listener) {
                listener.onHashGenerated(PayUTestSupport.sign(map));
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("payu.gateway.baseUrl");
        gateway.stop();
    }

    /**
     * Builds the same fixed payment for every test; the txn id TXN3DS1 is what the frictionless
     * test later looks up in the gateway.
     */
    private ApiLayer apiLayer(String card) {
        PaymentParams params = new PaymentParams();
        params.setKey(PayUTestSupport.KEY);
        params.setTxnId("TXN3DS1");
        params.setAmount("10.00");
        params.setProductInfo("recharge");
        params.setFirstName("Asha");
        params.setEmail("asha@example.com");
        params.setCardNumber(card);
        params.setExpiryMonth("12");
        params.setExpiryYear("2030");
        params.setCvv("123");
        ApiLayer apiLayer = new ApiLayer(activity, new PayU3DS2Config(), params);
        // The singleton keeps only the last layer set, so each test's call replaces the one left
        // by the previous test.
        SdkUiInitializer.INSTANCE.setApiLayer(apiLayer);
        return apiLayer;
    }

    /**
     * Opens the screen with an explicit intent, then pumps the main looper until the screen
     * finishes; await fails after 15 seconds.
     */
    private ThreeDSActivity open() throws Exception {
        ThreeDSActivity screen = Robolectric.buildActivity(ThreeDSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThreeDSActivity.class)).setup().get();
        PayUTestSupport.await(screen::isFinishing);
        return screen;
    }

    @Test
    public void frictionlessCardIsAuthenticatedAndAuthorised() throws Exception {
        apiLayer("5123456789012346");

        ThreeDSActivity screen = open();

        // The first callback must be a success whose response text contains E000.
        assertTrue(results.toString(), results.get(0).startsWith("success") && results.get(0).contains("E000"));
        assertEquals("success", gateway.txn("TXN3DS1").status);
        // The screen's own result must agree with the callback: RESULT_OK plus a "success" status
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("success", shadowOf(screen).getResultIntent().getStringExtra(ThreeDSActivity.EXTRA_STATUS));
    }

    @Test
    public void emptyCardIsRejectedBeforeAnyCall() throws Exception {
        apiLayer("");

        ThreeDSActivity screen = open();

        // Exactly one callback, error 101, is expected for an empty card number.
        assertEquals("[error 101 Card details cannot be null or empty]", results.toString());
        assertEquals(101, shadowOf(screen).getResultIntent().getIntExtra(ThreeDSActivity.EXTRA_ERROR_CODE, 0));
    }

    @Test
    public void bankPageFailureAfterSuccessIsReportedAsFailure() {
        apiLayer("5123456789012346");
        // The bridge is built straight on the host activity, without a web page, so it can be
        // driven directly.
        WebResultBridge bridge = new WebResultBridge(activity);
        bridge.onSuccess("ok");
        bridge.onFailure("declined");
        // Six seconds of idle covers the bridge's delayed report; the test expects a single
        // callback, the failure, even though success arrived first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("failure"));
    }

    @Test
    public void bankPageReportsOnlyFromTheGatewaysAndMerchantsPages() throws Exception {
        ApiLayer apiLayer = apiLayer("5123456789012346");
        apiLayer.getPaymentParams().setFurl("https://merchant.example/furl");
        // Only create runs, not the full setup, and the bank page is then opened through the
        // private showBankPage with empty page content.
        ThreeDSActivity screen = Robolectric.buildActivity(ThreeDSActivity.class).create(new Bundle()).get();
        Method showBankPage = ThreeDSActivity.class.getDeclaredMethod("showBankPage", ApiLayer.class, String.class);
        showBankPage.setAccessible(true);
        showBankPage.invoke(screen, apiLayer, "");
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        WebResultBridge bridge = (WebResultBridge) shadowOf(page).getJavascriptInterface("PayU");

        // A report made while the page is on a host other than the gateway or the furl must
        // produce no callback, so results stays empty.
        page.loadUrl("https://bank.example/acs");
        bridge.onSuccess("ok");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[]", results.toString());
        // Once the page is on the merchant's furl, the same bridge's failure is delivered as one
        // failure callback.
        page.loadUrl("https://merchant.example/furl");
        bridge.onFailure("declined");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("failure"));
    }

    @Test
    public void binWithoutIssuingBankEndsInAnError() throws Exception {
        // A BIN whose issuing bank is null; card 4111111111111111 matches prefix 411111 and must
        // end in the generic error 1.
        gateway.addBin("411111", new PayUGatewayStub.Bin("CC", null, "creditcard", "2.1.0", true));
        apiLayer("4111111111111111");

        open();

        assertEquals("[error 1 Something went wrong, please try again]", results.toString());
    }
}
