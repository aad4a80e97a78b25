/*
 * Shows an Adani gas bill held in Globals.adaniGasBillDetailsResponse, collects the depositor's
 * name, mobile number and amount, and after a yes/no confirmation posts a payment request that
 * leads to an OTP. onCreate reads the amount and coordinates from the intent, then setData fills
 * the views. The pay click checks the input and opens CustomPopUp, whose yes button builds an
 * AdaniGasPaymentRequestData and runs QrPostTask. The task reports failure only through the shared
 * Globals.lastErrMsg, which showErrorDialog shows and clears. With no message, the response stays
 * in Globals.adaniPaymentOtpResponse and AdaniOtpScreen replaces this screen, receiving the same
 * coordinates.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponseModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.AdaniGasPaymentRequestData;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class AdaniDetailsScreen extends Activity {

    private Context context;

    private TextView  tv3,tv4, tv8, tv9, tv10,
            tv11, tv12, tv13, tv14,tv5,tv6,tv15,tv1,tv2,tv7;

    private EditText nameEt, numEt, amountEt;

    private Button payBtn;
    private CustomDialogRnfi errDlg;
    /**
     * Set in the background task when the server returns a session-ending status, then read and
     * reset by showErrorDialog on the UI thread, so only that one dialog is built with its last
     * argument true.
     */
    private boolean isLogout;
    private Gson gson = new Gson();
    private DataSource dataSource;
    /**
     * Amount from the intent extra "AMOUNT"; when it is valid, the amount field is locked.
     */
    private String amount;
    /**
     * Boxed, so they stay null if there is no intent; an absent extra gives 0.0. Both go into the
     * payment request and are passed on to AdaniOtpScreen.
     */
    private Double latitude,longitude;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.details_adani_screen);
        context = this;
        dataSource=new DataSource(context);
        Intent i = getIntent();
        // When the intent is present, each coordinate reads its extra with 0.0 as the default.
        if(i != null){
            amount = i.getStringExtra("AMOUNT");
            latitude=i.getDoubleExtra("LATITUDE", 0d);
            longitude=i.getDoubleExtra("LONGITUDE", 0d);
        }

        tv3 = (TextView) findViewById(R.id.tv_email_id);
        tv4 = (TextView) findViewById(R.id.tv_bill_num);
        tv5 = (TextView) findViewById(R.id.tv_bill_date);
        tv6 = (TextView) findViewById(R.id.tv_due_date);
        tv8 = (TextView) findViewById(R.id.tv_coa);
        tv9 = (TextView) findViewById(R.id.tv_partner_type);
        tv10 = (TextView) findViewById(R.id.tv_message_flag);
        tv11 = (TextView) findViewById(R.id.tv_message);
        tv12 = (TextView) findViewById(R.id.tv_time_diff);
        tv13 = (TextView) findViewById(R.id.tv_fpid);
        tv14 = (TextView) findViewById(R.id.tv_customer_id);
        tv15 = (TextView) findViewById(R.id.tv_cust_name);

        nameEt = (EditText) findViewById(R.id.et_name);
        numEt = (EditText) findViewById(R.id.et_num);
        amountEt = (EditText) findViewById(R.id.et_amount);

        payBtn = (Button) findViewById(R.id.btn_pay);
        payBtn.setOnClickListener(listener);

        // A valid intent amount is shown read-only and dimmed to half opacity; otherwise the user
        // can type one.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1.0f);
        }

        // Runs after the amount field is set, so a valid bill amount replaces the intent amount in
        // the text, while the enabled state chosen above stays.
        setData();
    }

    /**
     * Copies each bill-detail field into its view only when Utils.isValidString accepts it, so a
     * rejected value leaves the layout's own text. Globals.adaniGasBillDetailsResponse must be
     * non-null before onCreate, or the first getter call throws.
     */
    private void setData() {

        String email_ID = Globals.adaniGasBillDetailsResponse.getEmail_ID();
        if (Utils.isValidString(email_ID)) {
            tv3.setText(email_ID);
        }

        String bill_No = Globals.adaniGasBillDetailsResponse.getBill_No();
        if (Utils.isValidString(bill_No)) {
            tv4.setText(bill_No);
        }

        String bill_Date = Globals.adaniGasBillDetailsResponse.getBill_Date();
        if (Utils.isValidString(bill_Date)) {
            tv5.setText(bill_Date);
        }

        String due_Date = Globals.adaniGasBillDetailsResponse.getDue_Date();
        if (Utils.isValidString(due_Date)) {
            tv6.setText(due_Date);
        }

        // Fills the amount field even when it was locked with the intent amount above.
        String amount = Globals.adaniGasBillDetailsResponse.getAmount();
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
        }

        String current_Outstanding_Amount = Globals.adaniGasBillDetailsResponse.getCurrent_Outstanding_Amount();
        if (Utils.isValidString(current_Outstanding_Amount)) {
            tv8.setText(current_Outstanding_Amount);
        }

        String partner_Type = Globals.adaniGasBillDetailsResponse.getPartner_Type();
        if (Utils.isValidString(partner_Type)) {
            tv9.setText(partner_Type);
        }

        String msg_Flag = Globals.adaniGasBillDetailsResponse.getMsg_Flag();
        if (Utils.isValidString(msg_Flag)) {
            tv10.setText(msg_Flag);
        }

        String message = Globals.adaniGasBillDetailsResponse.getMessage();
        if (Utils.isValidString(message)) {
            tv11.setText(message);
        }

        String time_diff = Globals.adaniGasBillDetailsResponse.getTime_diff();
        if (Utils.isValidString(time_diff)) {
            tv12.setText(time_diff);
        }

        String fpPkId = String.valueOf(Globals.adaniGasBillDetailsResponse.getFpPkId());
        if (Utils.isValidString(fpPkId)) {
            tv13.setText(fpPkId);
        }

        String customerId = Globals.adaniGasBillDetailsResponse.getCustomerId();
        if (Utils.isValidString(customerId)) {
            tv14.setText(customerId);
        }

        // Unlike the other fields, the customer name view is cleared when the value is not valid.
        String custName =Globals.adaniGasBillDetailsResponse.getName();
        Utils.logD("cust name :"+custName);
        if (Utils.isValidString(custName)) {
            tv15.setText(custName);
        } else {
            tv15.setText("");
        }




    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The checks run in the order name, mobile, amount, and only the first failure raises
            // an alert. For example, name "A" with mobile "98765" fails the ten-character length
            // test and shows the mobile alert, and the amount is never checked.
            if (v.getId() == R.id.btn_pay) {

                String name = nameEt.getText().toString().trim();
                String num = numEt.getText().toString().trim();
                String amount = amountEt.getText().toString().trim();

                if (Utils.isValidString(name)) {
                    if(Utils.isValidString(num)&&num.length()==10) {
                        // Beyond the validity test, only the exact strings "0" and "." are
                        // refused, so "250" reaches the confirmation popup while "0" shows the
                        // amount alert.
                        if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0") && !amount.equalsIgnoreCase(".")) {

                            // No request is sent here; the popup's yes button starts it.
                            showPopup("Are you sure you want to proceed");
                        }
                        else{
                            Utils.showSimpleAlert(AdaniDetailsScreen.this,getString(R.string.valid_amount));
                        }
                    }
                    else {
                        Utils.showSimpleAlert(AdaniDetailsScreen.this,getString(R.string.valid_mobile));
                    }



                } else {
                    Utils.showSimpleAlert(AdaniDetailsScreen.this, getString(R.string.valid_name));
                }

            }
        }
    };

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT hands any result this activity owes its caller on to
     * AdaniOtpScreen. finish removes this screen, so back does not return to it.
     */
    private void goNext() {
        Utils.logD("gonext");
        Intent i = new Intent(context,AdaniOtpScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        i.putExtra("LATITUDE",latitude);
        i.putExtra("LONGITUDE",longitude);
        startActivity(i);
        finish();
    }

    /**
     * The isFinishing check keeps a dialog from being shown for a closing activity. Any exception
     * while showing is only logged. Cancelable is turned off, so back cannot close the popup.
     */
    private void showPopup(String msg) {

        try {
            if (!((Activity) this).isFinishing()) {
                CustomPopUp customDialog = new CustomPopUp(msg);
                customDialog.show();
                customDialog.setCancelable(false);
            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }

    }

    /**
     * Returns true when Globals.lastErrMsg is null or empty, which the tasks treat as success.
     * Otherwise it builds a non-cancelable dialog with that message, passing true as the last
     * argument only after a logout status. It then clears the message so it shows once, hides the
     * progress dialog and returns false.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null
                && Globals.lastErrMsg.length() > 0) {

            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            isNotErr = false;
            errDlg.show();
        }

        return isNotErr;
    }


    /**
     * Confirmation dialog tied to this activity; the entered values are read when yes is pressed,
     * not when the popup opens.
     */
    public class CustomPopUp extends Dialog {

        private Button yesBtn, noBtn, okBtn;
        private TextView messageTv;
        private String msg;

        public CustomPopUp(String str) {
            super(AdaniDetailsScreen.this, R.style.CustomAlertDialog);
            this.msg = str;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_popup);
            messageTv = (TextView) findViewById(R.id.tv_message);
            messageTv.setText("Are you sure you want to proceed?");

            yesBtn = (Button) findViewById(R.id.btn_yes);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes first, and QrPostTask's progress dialog then covers the
                    // wait.
                    dismiss();

                    try {
                        AdaniGasPaymentRequestData adaniReqData = new AdaniGasPaymentRequestData();

                        // Name, mobile and amount are read again from the fields at this moment.
                        // The fpPkId comes from the stored bill details and the coordinates from
                        // the intent.
                        String amount = amountEt.getText().toString().trim();
                        adaniReqData.setAmount(amount);
                        String mobile = numEt.getText().toString().trim();
                        adaniReqData.setDepositorMobileNumber(mobile);
                        String depositorname = nameEt.getText().toString().trim();
                        adaniReqData.setDepositorName(depositorname);
                        Integer fpid = Globals.adaniGasBillDetailsResponse.getFpPkId();
                        adaniReqData.setFpPkId(fpid);
                        adaniReqData.setLatitude(latitude);
                        adaniReqData.setLongitude(longitude);
                        QrPostTask post = new QrPostTask();
                        post.execute(adaniReqData);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
            noBtn = (Button) findViewById(R.id.btn_no);
            noBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }


    /**
     * A non-static inner task, so it uses the activity's gson and context and calls its
     * showErrorDialog and goNext. doInBackground runs off the UI thread; onPreExecute and
     * onPostExecute run on it.
     */
    class QrPostTask extends AsyncTask<AdaniGasPaymentRequestData, Object, String> {

        /**
         * Closes any earlier progress dialog and clears the shared message before the request, so
         * a message left by an earlier call cannot make this one look failed.
         */
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(AdaniGasPaymentRequestData... params) {
            AdaniPaymentOtpResponse trResponse;
            try {
                String url = FingPayUtils.getAdaniOtpUrl();
                String data = "";
                AdaniGasPaymentRequestData requestModel = params[0];
                // With an invalid URL or no request, data stays empty and no call is made.
                if (Utils.isValidString(url) && (requestModel != null)) {
                    data = gson.toJson(requestModel);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream inStream = HttpRequest.postData(url, data, context);
                    // A null stream comes with the message that postData recorded, so
                    // onPostExecute shows it.
                    if (null != inStream) {
                        trResponse = (AdaniPaymentOtpResponse) Utils.parseResponse(inStream, AdaniPaymentOtpResponse.class);
                        if (null != trResponse) {
                            Utils.logD(trResponse.toString());
                            long statusCode =trResponse.getStatusCode();
                            // these status codes end the session and force a logout
                            if ((statusCode ==10006L)
                                    ||(statusCode ==10018L)) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                // A true status with data stores the whole response globally;
                                // AdaniOtpScreen reads its data in onCreate. A false status passes
                                // on the server's message.
                                if (trResponse.isStatus()) {
                                    if (trResponse.getData() != null) {
                                        Globals.adaniPaymentOtpResponse =trResponse;
                                        Utils.logD("response :"+trResponse);
                                        AdaniPaymentOtpResponseModel adaniPaymentOtpResponseModel =
                                                trResponse.getData();

                                        if (adaniPaymentOtpResponseModel != null) {
                                            Utils.logD("response data :"+adaniPaymentOtpResponseModel);


                                        } else {
                                            Globals.lastErrMsg = "No data";
                                        }
                                    } else {
                                        Globals.lastErrMsg = getString(R.string.response_null);
                                    }
                                } else {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        /**
         * Only when showErrorDialog finds no message does this hide the progress dialog and move
         * on. On error the dialog is shown and the user stays on this screen.
         */
        protected void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }
    }
    }
