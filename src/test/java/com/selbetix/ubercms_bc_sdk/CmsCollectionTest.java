package com.selbetix.ubercms_bc_sdk;

import static com.selbetix.ubercms_bc_sdk.CmsFlow.await;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cmsserver.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class CmsCollectionTest {

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = CmsFlow.server();
        CmsFlow.reset();
    }

    /** Login, the corporate list, Amul's distributor lookup, the OTP and the result to the host. */
    @Test
    public void amulCollectionFromLoginReturnsTheTransactionToTheHost() throws Exception {
        LoginScreen login = CmsFlow.start(LoginScreen.class, CmsFlow.hostIntent(LoginScreen.class, 0));
        CmsScreen corporates = next(login, CmsScreen.class);
        ListView list = corporates.findViewById(R.id.lv_corporates);
        await("corporates", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int amul = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel) list.getAdapter().getItem(i)).getSuperMerchantId() == 612) amul = i;
        }
        list.performItemClick(null, amul, amul);

        CmsAmulScreen amulScreen = next(corporates, CmsAmulScreen.class);
        ((EditText) amulScreen.findViewById(R.id.et_distributor_id)).setText("AM100");
        amulScreen.findViewById(R.id.iv_go).performClick();
        TextView name = amulScreen.findViewById(R.id.tv_distributor_name);
        await("distributor", () -> name.getText().length() > 0);
        assertEquals("Amul Dairy Distributor", name.getText().toString());
        ((RadioButton) amulScreen.findViewById(R.id.rb_yes)).setChecked(true);
        ((EditText) amulScreen.findViewById(R.id.et_amount)).setText("1500");
        amulScreen.findViewById(R.id.btn_next).performClick();

        CmsOtpScreen otpScreen = next(amulScreen, CmsOtpScreen.class);
        String txnId = server.transactionIds().get(server.transactionIds().size() - 1);
        assertEquals("INITIATED", server.collectionState(txnId));
        ((EditText) otpScreen.findViewById(R.id.et_otp)).setText(server.otpSentTo("9800000612"));
        otpScreen.findViewById(R.id.btn_collect).performClick();

        CmsSuccessScreen success = next(otpScreen, CmsSuccessScreen.class);
        assertTrue(((TextView) success.findViewById(R.id.tv_status_msg)).getText().toString()
                .startsWith("Successful deposit of Rs.1,500 to bc001 for Amul by AM100"));
        success.findViewById(R.id.btn_print_receipt).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("Cash collected successfully", result.getStringExtra("MESSAGE"));
        assertEquals(txnId, result.getStringExtra("TXN_ID"));
        assertTrue(result.getStringExtra("TRANS_TIMESTAMP").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("SUCCESS", server.collectionState(txnId));
    }
}
