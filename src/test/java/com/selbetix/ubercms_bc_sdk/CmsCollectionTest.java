/*
 * Drives one corporate's collection through its real screens under Robolectric, from login to the
 * result Intent the SDK returns to its host, and checks the server's records alongside. Every test
 * starts from amulWithDistributor, which leaves the lookup confirmed, and then varies the amount
 * step: a full payment, an expired session, an empty amount and a resent OTP. The server is shared
 * through the field set in setUp. Transaction counts taken before an action show whether a payment
 * was created.
 */
package com.selbetix.ubercms_bc_sdk;

import static com.selbetix.ubercms_bc_sdk.CmsFlow.check;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.click;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.next;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.textOf;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cmsserver.CmsServer;

/** The corporate flow: login, the corporate list, a corporate's lookup, OTP and result. */
@RunWith(RobolectricTestRunner.class)
public class CmsCollectionTest {

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = CmsFlow.server();
        CmsFlow.reset();
    }

    /**
     * Logs in at index 0, opens corporate 612, then looks up distributor AM100 and confirms it, so
     * callers go on from amount entry. A failed lookup stops the test here.
     */
    private CmsAmulScreen amulWithDistributor() throws Exception {
        CmsScreen corporates = CmsFlow.login(0, CmsScreen.class);
        CmsAmulScreen amul = CmsFlow.pickCorporate(corporates, 612, CmsAmulScreen.class);
        type(amul, R.id.et_distributor_id, "AM100");
        click(amul, R.id.iv_go);
        assertEquals("Amul Dairy Distributor", textOf(amul, R.id.tv_distributor_name));
        check(amul, R.id.rb_yes);
        return amul;
    }

    @Test
    public void amulCollectionFromLoginReturnsTheTransactionToTheHost() throws Exception {
        CmsAmulScreen amul = amulWithDistributor();
        type(amul, R.id.et_amount, "1500");
        click(amul, R.id.btn_next);

        CmsOtpScreen otpScreen = next(amul, CmsOtpScreen.class);
        // The newest transaction is the last id in the server's list, and it is already recorded,
        // still INITIATED, as soon as the OTP screen opens.
        String txnId = server.transactionIds().get(server.transactionIds().size() - 1);
        assertEquals("INITIATED", server.collectionState(txnId));
        // The code is read back from the server for the mobile it was sent to, so no fixed OTP is
        // needed.
        type(otpScreen, R.id.et_otp, server.otpSentTo("9800000612"));
        click(otpScreen, R.id.btn_collect);

        CmsSuccessScreen success = next(otpScreen, CmsSuccessScreen.class);
        // The 1500 typed earlier is shown as Rs.1,500, with a thousands separator.
        assertTrue(textOf(success, R.id.tv_status_msg).startsWith("Successful deposit of Rs.1,500 to bc001 for Amul by AM100"));
        click(success, R.id.btn_print_receipt);

        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("Cash collected successfully", result.getStringExtra("MESSAGE"));
        assertEquals(txnId, result.getStringExtra("TXN_ID"));
        // The timestamp must read as dd-MM-yyyy HH:mm:ss, with two or four digits in each field.
        assertTrue(result.getStringExtra("TRANS_TIMESTAMP").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("SUCCESS", server.collectionState(txnId));
    }

    @Test
    public void expiredSessionHandsTheServersMessageBackToTheHost() throws Exception {
        CmsAmulScreen amul = amulWithDistributor();
        int before = server.transactionIds().size();
        // Sessions expire after the lookup but before payment, so only the next server call meets
        // the expired session.
        server.expireSessions();
        type(amul, R.id.et_amount, "700");
        click(amul, R.id.btn_next);

        assertEquals("Session expired. Please login again", CmsFlow.dialogMessage());
        CmsFlow.dialogOk();
        assertTrue(amul.isFinishing());
        Intent result = shadowOf(amul).getResultIntent();
        // A default of true makes a missing extra fail, so the test proves that a false status was
        // actually set.
        assertFalse(result.getBooleanExtra("TRANS_STATUS", true));
        assertEquals("Session expired. Please login again", result.getStringExtra("MESSAGE"));
        assertEquals(before, server.transactionIds().size());
    }

    @Test
    public void emptyAmountIsRefusedBeforeAnyPayment() throws Exception {
        CmsAmulScreen amul = amulWithDistributor();
        int before = server.transactionIds().size();
        type(amul, R.id.et_amount, "");
        click(amul, R.id.btn_next);

        assertEquals(amul.getString(R.string.valid_amount), CmsFlow.dialogMessage());
        // Equal counts before and after show that the empty amount was stopped before any
        // transaction was created.
        assertEquals(before, server.transactionIds().size());
        assertEquals(null, shadowOf(amul).getNextStartedActivity());
    }

    @Test
    public void resentOtpReplacesTheFirst() throws Exception {
        CmsAmulScreen amul = amulWithDistributor();
        type(amul, R.id.et_amount, "300");
        click(amul, R.id.btn_next);
        CmsOtpScreen otpScreen = next(amul, CmsOtpScreen.class);
        String first = server.otpSentTo("9800000612");
        click(otpScreen, R.id.btn_resend);
        // Waits until the resent code differs from the first, then types the first one, which the
        // server must now refuse.
        CmsFlow.await("a new OTP", () -> !first.equals(server.otpSentTo("9800000612")));
        type(otpScreen, R.id.et_otp, first);
        click(otpScreen, R.id.btn_collect);
        CmsSuccessScreen refused = next(otpScreen, CmsSuccessScreen.class);
        assertEquals("Invalid OTP", textOf(refused, R.id.tv_status_msg));
        click(refused, R.id.btn_back);
        assertFalse(shadowOf(refused).getResultIntent().getBooleanExtra("TRANS_STATUS", true));
    }
}
