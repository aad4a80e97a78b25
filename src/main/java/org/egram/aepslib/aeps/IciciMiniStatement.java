/*
 * Shows the mini statement by giving the shared receipt layout the mini-statement title;
 * ReceiptScreen lists the intent's extras and sets RESULT_OK with them.
 */
package org.egram.aepslib.aeps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.R;

/**
 * ICICI's mini statement: the balance and the last transactions of the account.
 */
public class IciciMiniStatement extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReceiptScreen.show(this, R.string.aeps_mini_statement);
    }
}
