/*
 * Shows the result of a cash deposit already held in Globals.cashDepositResponse. onCreate binds
 * the views and calls showData only when that response carries data, and showData picks the
 * success or failure layout from the status code. Both branches play a sound through play, which
 * needs notification-policy access. When that access is missing, play opens the system settings
 * page, and onActivityResult replays the same sound on return. The OK button, the Retry button and
 * the back key all just finish the activity, so the user lands back on the calling screen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

public class CmsIciciTestScreen extends Activity {
    /**
     * Response status code copied in showData; only 10000 is treated as success.
     */
    private long status;
    /**
     * Defaults to true and is only overwritten when showData finds a response object in Globals.
     */
    private boolean isSuccess = true;
    private TextView statusTv,tv1, tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,transIdTv;
    private ImageView statusIv,photoIv;
    private LinearLayout bcLayout,mainLayout;
    private Button okBtn,retryBtn;
    private Context context;
    /**
     * Holds the last sound requested, so onActivityResult can replay it after the user returns
     * from the access settings page.
     */
    private int audioId;
    /**
     * Request code for the notification-policy settings page; onActivityResult matches on it
     * before replaying the sound.
     */
    public static final int DND_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One layout serves both outcomes; the failure branch hides bcLayout and swaps the OK
        // button for Retry.
        setContentView(R.layout.cms_icici_success);
        context = this;

        tv1=(TextView)findViewById(R.id.tv_utr);
        tv2=(TextView)findViewById(R.id.tv_trans_date);
        tv4=(TextView)findViewById(R.id.tv_stop_id);
        tv3=(TextView)findViewById(R.id.tv_slip_num);
        tv5=(TextView)findViewById(R.id.tv_cust_code);
        tv6=(TextView)findViewById(R.id.tv_hie_code);
        tv7=(TextView)findViewById(R.id.tv_denomination_details);
        tv8=(TextView)findViewById(R.id.tv_depo_monile_num);
        tv9=(TextView)findViewById(R.id.tv_retailer_code);
        tv10=(TextView)findViewById(R.id.tv_amount_icic);

        statusIv = (ImageView) findViewById(R.id.iv_status);
        statusTv = (TextView) findViewById(R.id.tv_status_msg);
        bcLayout = (LinearLayout) findViewById(R.id.bc_layout);
        okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(listener);
        retryBtn = (Button) findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(listener);
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        // With no data, only an alert is shown and no field is filled; mainLayout is made visible
        // only inside showData.
        if (Globals.cashDepositResponse.getData() != null) {
            Utils.logD("data");
            showData();
        } else {
            Utils.showSimpleAlert(this,"NO DATA");
        }
    }
    /**
     * Fills the screen from the stored response. A status of exactly 10000 fills every detail
     * field, while any other code, such as 10006, shows the server message instead. Each branch
     * also starts its own sound.
     */
    private void showData() {
        mainLayout.setVisibility(View.VISIBLE);
        if (Globals.cashDepositResponse != null) {
            status = Globals.cashDepositResponse.getStatusCode();
            isSuccess = status == 10000;
        }

        if (isSuccess) {
            Utils.logD("success");
            audioId = R.raw.msgs;
            play(audioId);
            // String.valueOf never returns null, so this text can always be concatenated into the
            // status message below.
            String amount = String.valueOf(Globals.cashDepositResponse.getData().getAmount());
            String custid = Globals.cashDepositResponse.getData().getCustomerId();
            String bcid = Globals.cashDepositResponse.getData().getMerchantLoginId();
            String txnid = Globals.cashDepositResponse.getData().getFingpayTransactionID();
            statusIv.setImageResource(R.drawable.right_icon);
            statusTv.setText("You have successfully deposited Rs: " + amount + " to Adani Gas with Customer ID -" +
                    custid + " at FingPay BC (" +
                    bcid + ") TxnId #" + txnid);

            String utr = Globals.cashDepositResponse.getData().getuTR();
            // For most fields the validity check only guards the log line, so setText still runs
            // with an empty or null value. Only the date and the amount are written conditionally.
            if (Utils.isValidString(utr)){
                Utils.logD("utr :" + utr);
            }
            tv1.setText(utr);

            String transactionDate = Globals.cashDepositResponse.getData().getTransactionDate();
            if (Utils.isValidString(transactionDate)){
               // An invalid date leaves whatever text the layout gives tv2.
               tv2.setText(transactionDate);
            }

            String depositSlipNumber = Globals.cashDepositResponse.getData().getDepositSlipNumber();
            if (Utils.isValidString(depositSlipNumber)){
                Utils.logD("co :" + depositSlipNumber);
            }
            tv3.setText(depositSlipNumber);

            String stopID = Globals.cashDepositResponse.getData().getStopID();
            if (Utils.isValidString(stopID)){
                Utils.logD("co :" + stopID);
            }
            tv4.setText(stopID);
            String customerCode = Globals.cashDepositResponse.getData().getCustomerCode();
            if (Utils.isValidString(customerCode)){
                Utils.logD("co :" + customerCode);
            }
            tv5.setText(customerCode);

            String hierarchyCode = Globals.cashDepositResponse.getData().getHierarchyCode();
            if (Utils.isValidString(hierarchyCode)){
                Utils.logD("co :" + hierarchyCode);
            }
            tv6.setText(hierarchyCode);

            String denominationDetails = Globals.cashDepositResponse.getData().getDenominationDetails();
            if (Utils.isValidString(denominationDetails)){
                Utils.logD("co :" + denominationDetails);
            }
            tv7.setText(denominationDetails);

            String depositorMobileNumber = Globals.cashDepositResponse.getData().getDepositorMobileNumber();
            if (Utils.isValidString(depositorMobileNumber)){
                Utils.logD("co :" + depositorMobileNumber);
            }
            tv8.setText(depositorMobileNumber);
            String retailerCode = Globals.cashDepositResponse.getData().getRetailerCode();
            if (Utils.isValidString(retailerCode)){
                Utils.logD("co :" + retailerCode);
            }
            tv9.setText(retailerCode);
            if (Utils.isValidString(amount)){
                tv10.setText(amount);
            }
        }
        else{
            Utils.logD("Failure");
            statusIv.setImageResource(R.drawable.cancle_icon);
            audioId = R.raw.beep;
            play(audioId);
            // Retry replaces OK on failure, though both end up calling finish.
            okBtn.setVisibility(View.GONE);
            retryBtn.setVisibility(View.VISIBLE);
            statusTv.setText(Globals.cashDepositResponse.getMessage());
            // Hides the deposit detail block, since no fields were filled on this path.
            bcLayout.setVisibility(View.GONE);

        }
    }
    /**
     * Plays the sound only when the app holds notification-policy (Do Not Disturb) access.
     * Otherwise it opens the settings page for that access under DND_REQUEST and skips the sound
     * for now. Every exception, including a failed settings launch, is logged and not rethrown, so
     * a sound problem never closes the screen.
     */
    private void play(int id) {
        try {
            NotificationManager n = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (n.isNotificationPolicyAccessGranted()) {
                Utils.playAudioList(context, id);
            } else {
                try {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivityForResult(intent, DND_REQUEST);
                } catch (Exception ex1) {
                    Utils.logE(ex1.toString());
                }

            }
        } catch (Exception ex) {
            Utils.logE(ex.toString());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sound is replayed only when the settings page returns RESULT_OK; any other result
        // leaves the screen silent.
        if (requestCode == DND_REQUEST && resultCode == Activity.RESULT_OK) {
            // Permission granted to access the DND policy setting.
            play(audioId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * goHome and goRetry both simply finish, so OK and Retry differ only in which button is
     * visible.
     */
    private void goHome() {
        finish();
    }
    private void goRetry() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like OK before the default handling runs.
        goHome();
        super.onBackPressed();
    }

    /**
     * Shared by OK and Retry and dispatched by view id; clicks on any other view do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ok) {
                goHome();
            } else if (id == R.id.btn_retry) {
                goRetry();
            }
        }
    };
}
