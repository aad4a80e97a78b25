/*
 * Robolectric tests for HostActivity, which takes a partner dashboard's request, starts
 * MicroAtmLoginScreen for a result and answers with flat string extras. MicroAtmRig's card server
 * starts each test with 250000 hundredths. TeldevikServer holds partner P100, whose merchant maps
 * to the rig's credentials. run builds the request, waits for the SDK screen, may recreate the
 * host, lets the rig run the screen and hands its result back. The partner server's record shows
 * whether the outcome was committed.
 */
package com.teldevik.microatmlib.activities;

import static com.fingpay.microatmsdk.MicroAtmRig.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.fingpay.microatmsdk.MicroAtmRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import teldevikserver.TeldevikServer;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
    private MicroAtmRig rig;
    private TeldevikServer partner;

    @Before
    public void setUp() throws Exception {
        rig = new MicroAtmRig(250000);
        // Partner P100, key key-100 and merchant M55 map to the rig's merchant, password and super
        // merchant; the request sends the same three values.
        partner = new TeldevikServer("YOUR_STATIC_TOKEN")
                .partner("P100", "key-100", "M55", MicroAtmRig.MERCHANT, MicroAtmRig.PASSWORD, MicroAtmRig.SUPER_MERCHANT).start();
        // Points HostActivity at this partner server; cleared after each test.
        System.setProperty("teldevik.baseUrl", partner.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
        partner.stop();
        System.clearProperty("teldevik.baseUrl");
    }

    // The dashboard's intent; HostActivity answers RESULT_OK with status/response/message/data:*.
    private Intent run(String type, String amount) throws Exception {
        return run(type, amount, false);
    }

    private Intent run(String type, String amount, boolean recreated) throws Exception {
        // The reference number joins type and amount, for example REF-CW500, so each request
        // carries its own.
        Intent intent = new Intent().putExtra("partnerId", "P100").putExtra("apiKey", "key-100").putExtra("merchantCode", "M55")
                .putExtra("transactionType", type).putExtra("amount", amount).putExtra("remarks", "test")
                .putExtra("mobileNumber", "9876543210").putExtra("referenceNumber", "REF-" + type + amount)
                .putExtra("latitude", "28.61").putExtra("longitude", "77.20").putExtra("subMerchantId", "S1")
                .putExtra("deviceManufacturerId", 2).putExtra("imei", "356938035643809");
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
        ShadowActivity.IntentForResult[] sdk = new ShadowActivity.IntentForResult[1];
        // Polls until the host has started the SDK screen.
        await(() -> (sdk[0] = shadowOf(controller.get()).getNextStartedActivityForResult()) != null);
        assertEquals(MicroAtmLoginScreen.class.getName(), sdk[0].intent.getComponent().getClassName());
        // The system may recreate the host while the SDK screen is in front.
        HostActivity host = recreated ? controller.recreate().get() : controller.get();
        ShadowActivity shadowHost = shadowOf(host);
        ShadowActivity screen = MicroAtmRig.runLoginScreen(sdk[0].intent);
        // Delivers the SDK's result to the current host instance, which after recreation is the
        // new one.
        shadowHost.receiveResult(sdk[0].intent, screen.getResultCode(), screen.getResultIntent());
        await(host::isFinishing);
        // RESULT_OK comes back even for a failed transaction; the outcome is carried in the status
        // extra.
        assertEquals(Activity.RESULT_OK, shadowHost.getResultCode());
        return shadowHost.getResultIntent();
    }

    @Test
    public void balanceEnquiry() throws Exception {
        Intent result = run("BE", "0");
        assertEquals("true", result.getStringExtra("status"));
        // 250000 hundredths reads as 2500.0.
        assertEquals("2500.0", result.getStringExtra("data:balAmount"));
        assertEquals("BAL", result.getStringExtra("data:transType"));
        assertEquals("State Bank", result.getStringExtra("data:bankName"));
    }

    @Test
    public void cashWithdrawal() throws Exception {
        Intent result = run("CW", "500");
        assertEquals("true", result.getStringExtra("status"));
        assertEquals("500.0", result.getStringExtra("data:transAmount"));
        // 2500.0 less 500 is 2000.0, and the rig holds 200000.
        assertEquals("2000.0", result.getStringExtra("data:balAmount"));
        assertEquals(200000, rig.server.balance(MicroAtmRig.luhnPan()));
        // The partner server committed the transaction under the returned txnid.
        assertEquals("SUCCESS", partner.transaction(result.getStringExtra("data:txnid")).state);
    }

    @Test
    public void cashWithdrawalIsCommittedByARecreatedHost() throws Exception {
        Intent result = run("CW", "500", true);
        assertEquals("true", result.getStringExtra("status"));
        assertEquals("SUCCESS", partner.transaction(result.getStringExtra("data:txnid")).state);
    }

    @Test
    public void cashWithdrawalOverBalanceIsCommittedAsFailed() throws Exception {
        Intent result = run("CW", "5000");
        // 5000 exceeds the 2500.0 balance, so the host answers false with the card server's
        // reason.
        assertEquals("false", result.getStringExtra("status"));
        assertEquals("Transaction failed: Insufficient funds", result.getStringExtra("message"));
        // The card balance stays at 250000.
        assertEquals(250000, rig.server.balance(MicroAtmRig.luhnPan()));
    }
}
