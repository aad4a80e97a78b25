/*
 * Collects and checks the customer's mobile number, then opens the cash-withdrawal or balance
 * screen with the number and fixed fingerprint options as extras. onCreate wires the submit and
 * back buttons to listener classes that hold the activity, and starts the bank-list request, whose
 * callback gets the activity too. handleSubmit and getParentLayout are static so those outside
 * classes can reach the private views.
 */
package org.egram.aepslib.aeps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;

import maha.AepsConstants;
import maha.MessageHelper;
import maha.MobileVerBankListCallback;
import maha.MobileVerOtpListener;
import maha.MobileVerSubmitListener;

/**
 * The customer's mobile number for the default bank's transactions; it also loads the bank list.
 * Extra "TransactionType": CashWithdrawActivity or BalanceInquiryActivity.
 */
public class MobileVerActivity extends AppCompatActivity {
    /**
     * Passed on unchanged as the next screen's "pidData" extra; ReceiptScreen strips this key
     * again before it lists extras.
     */
    static final String PID_OPTIONS = "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>";

    private RelativeLayout parentLayout;
    private EditText mobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_mobile_ver);
        parentLayout = findViewById(R.id.aeps_mv_root);
        mobileInput = findViewById(R.id.aeps_mv_mobile);
        findViewById(R.id.aeps_mv_submit).setOnClickListener(new MobileVerSubmitListener(this));
        findViewById(R.id.aeps_mv_back).setOnClickListener(new MobileVerOtpListener(this));
        ApiClient.getService().getBankList().enqueue(new MobileVerBankListCallback(this));
    }

    public static RelativeLayout getParentLayout(MobileVerActivity a) {
        return a.parentLayout;
    }

    /** A 10-digit mobile opens the transaction screen of the extra "TransactionType". */
    public static void handleSubmit(MobileVerActivity a) {
        // Spaces are stripped before the check, so "98765 43210" passes as 9876543210; anything
        // but exactly ten digits after that, an empty field included, only shows a snackbar.
        String mobile = a.mobileInput.getText().toString().replace(" ", "");
        if (!mobile.matches("[0-9]{10}")) {
            new MessageHelper().showMessage(a.parentLayout, "Please enter customer's 10 digit mobile number!", AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        String type = a.getIntent().getStringExtra("TransactionType");
        // The type is compared ignoring case; any other value, or no extra at all, opens
        // BalanceInquiryActivity.
        Intent intent = new Intent(a, "CashWithdrawActivity".equalsIgnoreCase(type) ? CashWithdrawActivity.class : BalanceInquiryActivity.class);
        intent.putExtra("TransactionType", type);
        intent.putExtra("edit_mobile_verify", mobile);
        intent.putExtra("customerName", "");
        intent.putExtra("pidData", PID_OPTIONS);
        // With FORWARD_RESULT the started screen's result goes to whoever started this activity,
        // not back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        a.startActivity(intent);
        new MessageHelper().applyTransition(a);
    }
}
