/*
 * Shows the shared receipt screen titled with the AEPS receipt string; the layout and data are
 * left entirely to ReceiptScreen.show, which runs after the superclass setup.
 */
package org.egram.aepslib.aeps.kotakAeps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.ReceiptScreen;

/**
 * Kotak's receipt of a balance enquiry or cash withdrawal.
 */
public class KotakAepsReceiptActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReceiptScreen.show(this, R.string.aeps_receipt_title);
    }
}
