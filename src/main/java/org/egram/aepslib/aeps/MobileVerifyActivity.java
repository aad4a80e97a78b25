/*
 * Checks whether a mobile number belongs to a registered customer. onCreate attaches a text
 * watcher and a submit listener that hold the activity, and starts a bank-list request. The static
 * accessors give those outside classes the private views and the fixed "Exist" check type.
 * verifyMobile shows a progress dialog and posts the agent id from SessionData with the number;
 * CustomerCheckCallback gets the activity, the dialog and the number to pass on.
 */
package org.egram.aepslib.aeps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsCustomersDetailsbyMobileBody;

import maha.CustomerCheckCallback;
import maha.MobileNumberTextWatcher;
import maha.MobileVerifyBankCallback;
import maha.MobileVerifyClickListener;
import maha.SessionData;

/**
 * The customer check of the ICICI and Kotak flows: a known mobile goes on to the transaction
 * screen of the extra "TransactionType", an unknown one to the customer's registration.
 */
public class MobileVerifyActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText mobileInput;
    private final String checkType = "Exist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_mobile_verify);
        rootLayout = findViewById(R.id.aeps_mvy_root);
        mobileInput = findViewById(R.id.aeps_mvy_mobile);
        mobileInput.addTextChangedListener(new MobileNumberTextWatcher(this));
        findViewById(R.id.aeps_mvy_submit).setOnClickListener(new MobileVerifyClickListener(this));
        ApiClient.getService().getBankList().enqueue(new MobileVerifyBankCallback(this));
    }

    public static View getRootLayout(MobileVerifyActivity a) {
        return a.rootLayout;
    }

    public static Context getContext(MobileVerifyActivity a) {
        return a;
    }

    public static EditText getMobileEditText(MobileVerifyActivity a) {
        return a.mobileInput;
    }

    public static String getCheckType(MobileVerifyActivity a) {
        return a.checkType;
    }

    /**
     * Takes the number already read from the field; the dialog is local and opened before the
     * request, so the callback it is handed is the only holder left to close it.
     */
    public static void verifyMobile(MobileVerifyActivity a, String mobile) {
        Dialog dialog = DashboardActivity.progressDialog(a);
        ApiClient.getService().getCustomerByMobile(new AepsCustomersDetailsbyMobileBody(SessionData.getInstance().getBcId(), mobile))
                .enqueue(new CustomerCheckCallback(a, dialog, mobile));
    }
}
