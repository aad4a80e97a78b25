/*
 * The layout and data come from ReceiptScreen.show, which is called with this activity and the
 * receipt title string.
 */
package org.egram.aepslib.aeps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.R;

/**
 * The default bank's receipt of a balance enquiry or cash withdrawal.
 */
public class AepsReceiptActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReceiptScreen.show(this, R.string.aeps_receipt_title);
    }
}
