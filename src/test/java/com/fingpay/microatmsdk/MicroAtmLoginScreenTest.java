/*
 * Drives MicroAtmLoginScreen end to end against MicroAtmRig: the intent extras carry the merchant
 * login, amount and transaction id, a click on proceed starts the flow, and the test reads the
 * result the screen finishes with. One test takes the card-read failure path through the message
 * dialog. The other checks amount checking and a refused withdrawal.
 */
package com.fingpay.microatmsdk;

import static com.fingpay.microatmsdk.MicroAtmRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import garteto.LoginMessageDialog;

@RunWith(RobolectricTestRunner.class)
public class MicroAtmLoginScreenTest {
    private MicroAtmRig rig;

    @Before
    public void setUp() throws Exception {
        // The account balance is 250000 paise.
        rig = new MicroAtmRig(250000);
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    @Test
    public void noCardCancelsTheReaderAndEndsWithItsError() throws Exception {
        // The card is removed before proceed, so the card read fails.
        rig.reader.removeCard();
        Intent intent = new Intent().putExtra("MERCHANT_USERID", MicroAtmRig.MERCHANT).putExtra("MERCHANT_PASSWORD", MicroAtmRig.PASSWORD)
                .putExtra("AMOUNT", "100").putExtra("AMOUNT_EDITABLE", false).putExtra("TXN_ID", "T1")
                .putExtra("SUPER_MERCHANTID", MicroAtmRig.SUPER_MERCHANT).putExtra("TYPE", 2).putExtra("MICROATM_MANUFACTURER", 2);
        Activity screen = Robolectric.buildActivity(MicroAtmLoginScreen.class, intent).setup().get();
        screen.findViewById(R.id.btn_proceed_fingpay).performClick();
        // await keeps idling the main looper until the flow's LoginMessageDialog is the latest
        // dialog shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginMessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok_fingpay).performClick();
        // Dismissing the dialog finishes with RESULT_OK even on failure; the outcome is in
        // TRANS_STATUS and MESSAGE.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("TRANS_STATUS", true));
        assertEquals("Card could not be read", shadowOf(screen).getResultIntent().getStringExtra("MESSAGE"));
        // The reader cancel arrives on its own thread, so it is polled instead of asserted at
        // once.
        await(() -> rig.reader.cancels() == 1);
    }

    @Test
    public void refusedWithdrawalEndsWithoutAmounts() throws Exception {
        Intent intent = new Intent().putExtra("MERCHANT_USERID", MicroAtmRig.MERCHANT).putExtra("MERCHANT_PASSWORD", MicroAtmRig.PASSWORD)
                .putExtra("AMOUNT", "0").putExtra("TXN_ID", "T2").putExtra("SUPER_MERCHANTID", MicroAtmRig.SUPER_MERCHANT).putExtra("TYPE", 2);
        Activity screen = Robolectric.buildActivity(MicroAtmLoginScreen.class, intent).setup().get();
        EditText amount = screen.findViewById(R.id.et_amount_fingpay);
        screen.findViewById(R.id.btn_proceed_fingpay).performClick();
        // An amount of zero is stopped with an inline field error before any request is made.
        assertEquals("Enter an amount above zero", amount.getError().toString());
        // The account holds 250000 paise, and the test expects this withdrawal to be refused as
        // insufficient funds.
        amount.setText("3000");
        screen.findViewById(R.id.btn_proceed_fingpay).performClick();
        await(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertFalse(result.getBooleanExtra("TRANS_STATUS", true));
        assertEquals("Insufficient funds", result.getStringExtra("MESSAGE"));
        assertFalse(result.hasExtra("BALANCE_AMOUNT") || result.hasExtra("TRANS_AMOUNT"));
        // A refused withdrawal still carries the FP_TRANS_ID extra but no balance or transaction
        // amount.
        assertTrue(result.hasExtra("FP_TRANS_ID"));
    }
}
