/*
 * Shows the receipt by giving the shared receipt layout its title; ReceiptScreen lists the
 * intent's extras, drops the fingerprint options and sets RESULT_OK with them.
 */
package org.egram.aepslib.aeps.iciciAeps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.ReceiptScreen;

/**
 * ICICI's receipt of a balance enquiry or cash withdrawal.
 */
public class IciciAepsReceiptActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReceiptScreen.show(this, R.string.aeps_receipt_title);
    }
}
