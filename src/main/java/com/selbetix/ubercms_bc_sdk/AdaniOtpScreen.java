/*
 * Takes the OTP for an Adani gas payment. It shows the amount, customer id, depositor name and
 * mobile number from the stored responses, then posts the OTP with those details. onCreate reads
 * Globals.adaniPaymentOtpResponse's data and Globals.adaniGasBillDetailsResponse without null
 * checks, so both must be set first. The collect click builds an AdaniOtpRequestModel and runs
 * OtpTask, which reports failure only through Globals.lastErrMsg. With no message, showErrorDialog
 * lets goNext open CmsIciciTestScreen, and the response stays in Globals.cashDepositResponse.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniOtpRequestModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.BcCashDepositionBankResponse;
import com.selbetix.ubercms_bc_sdk.data.CashDepositResponse;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class AdaniOtpScreen extends Activity {

    private Context context;
    private TextView screenTv,amountTv,customerIdTv,customernameTv,mobileTv;
    private EditText otpEt;

    private Button collectBtn;
    private CustomDialogRnfi errDlg;
    /**
     * Set by OtpTask after a session-ending status, and reset when the next error dialog is built.
     */
    private boolean isLogout = false;
    private Gson gson = new Gson();
    private DataSource dataSource;
    /**
     * Coordinates from the intent, 0.0 when the extras are absent, sent with the OTP request.
     */
    private Double latitude,longitude;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.adani_otp_screen);
        context = this;

        Intent i =getIntent();
        if(i != null){
            latitude=i.getDoubleExtra("LATITUDE", 0d);
            longitude=i.getDoubleExtra("LONGITUDE", 0d);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        otpEt = (EditText) findViewById(R.id.et_otp);
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);
        amountTv = (TextView)findViewById(R.id.tv_amount);
        customerIdTv = (TextView) findViewById(R.id.tv_customer_id);
        customernameTv = (TextView)findViewById(R.id.tv_customer_name);
        collectBtn = (Button)findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);

        // Amount, depositor name and mobile come from the previous step's response data; the
        // customer id comes from the bill details.
        String amount = Globals.adaniPaymentOtpResponse.getData().getAmount();
        if (Utils.isValidString(amount)) {
            amountTv.setText(amount);
        }

        String customerId = Globals.adaniGasBillDetailsResponse.getCustomerId();
        if (Utils.isValidString(customerId)) {
            customerIdTv.setText(customerId);
        }

        String customerName = Globals.adaniPaymentOtpResponse.getData().getDepositorName();
        if (Utils.isValidString(customerName)) {
            customernameTv.setText(customerName);
        }

        String mob_num =Globals.adaniPaymentOtpResponse.getData().getDepositorMobileNumber();
        if (Utils.isValidString(mob_num)) {
            mobileTv.setText(mob_num);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the OTP is checked; an invalid value shows the OTP alert and sends nothing.
            if (v.getId() == R.id.btn_collect) {

                String otp = otpEt.getText().toString().trim();

               if (Utils.isValidString(otp)) {
                    try {

                        AdaniOtpRequestModel adaniOtpRequestModel = new AdaniOtpRequestModel();
                        adaniOtpRequestModel.setOtp(otp);

                        // Amount and mobile are set only when valid, so otherwise those fields
                        // keep the model's defaults in the JSON.
                        String amount =Globals.adaniPaymentOtpResponse.getData().getAmount();
                        Utils.logD("amount "+ Globals.adaniPaymentOtpResponse.getData().getAmount());
                        if (Utils.isValidString(amount)) {
                            adaniOtpRequestModel.setAmount(amount);
                        }
                        String num =Globals.adaniPaymentOtpResponse.getData().getDepositorMobileNumber();
                        if (Utils.isValidString(num)) {
                            adaniOtpRequestModel.setDepositorMobileNumber(num);
                        }

                       Utils.logD("num :"+Globals.adaniPaymentOtpResponse.getData().getDepositorMobileNumber());

                        Utils.logD("fpid :"+Globals.adaniGasBillDetailsResponse.getFpPkId());
                        // Both ids sent come from the OTP-step response data; the bill-details
                        // fpPkId is only logged above.
                        adaniOtpRequestModel.setFpPkId(Globals.adaniPaymentOtpResponse.getData().getFpPkId());
                        adaniOtpRequestModel.setBillDetailsfpPkId(Globals.adaniPaymentOtpResponse.getData().getBillDetailsfpPkId());


                        // A fixed merchant id is sent with each request.
                        String merchantId ="2";
                        adaniOtpRequestModel.setMerchantId(merchantId);
                        Utils.logD("merchantid :"+ "2");
                        adaniOtpRequestModel.setLongitude(longitude);
                        adaniOtpRequestModel.setLatitude(latitude);

                        OtpTask post = new OtpTask();
                        post.execute(adaniOtpRequestModel);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
                    Utils.showSimpleAlert(AdaniOtpScreen.this, getString(R.string.valid_otp));
                }

            }
        }
    };


    /**
     * Unlike the details screen, this does not call finish, so this screen stays on the back stack
     * under CmsIciciTestScreen. FLAG_ACTIVITY_FORWARD_RESULT passes any pending result on to it.
     */
    private void goNext() {

        Utils.logD("gonextAdaniOtpScreen");
        Intent i = new Intent(context,CmsIciciTestScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(i);

    }

    /**
     * Same flow as the details screen's task, but it posts to the details URL and parses a
     * CashDepositResponse. Success is signalled only by leaving Globals.lastErrMsg empty.
     */
    class OtpTask extends AsyncTask<AdaniOtpRequestModel, Object, String> {

        /**
         * Clears any old progress dialog and the shared message before the request starts.
         */
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            Utils.logD("1");
        }

        @Override
        protected String doInBackground(AdaniOtpRequestModel... params) {
            CashDepositResponse trResponse;
            try {
                String url = FingPayUtils.getAdaniDetailsUrl();
                String data = "";
                Utils.logD("2");
                AdaniOtpRequestModel requestModel = params[0];
                if (Utils.isValidString(url) && (requestModel != null)) {
                    data = gson.toJson(requestModel);
                }
                // With an empty payload, no message is set and onPostExecute treats the call as
                // successful.
                if (Utils.isValidString(data)) {
                    InputStream inStream = HttpRequest.postData(url, data, context);
                    // As in the details screen, a null stream relies on whatever message postData
                    // recorded.
                    if (null != inStream) {
                        trResponse = (CashDepositResponse) Utils.parseResponse(inStream, CashDepositResponse.class);
                        if (null != trResponse) {
                            Utils.logD(trResponse.toString());
                            long statusCode =trResponse.getStatusCode();
                            // these status codes end the session and force a logout
                            if ((statusCode ==10006L)
                                    ||(statusCode ==10018L)) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                // A true status with null data goes to the else branch and shows
                                // the server message, or a generic message when the server
                                // sends none.
                                if (trResponse.isStatus() && (trResponse.getData() != null)) {
                                    if (trResponse.getData() != null) {
                                        // Stores the whole response globally for later screens;
                                        // the amount below is only logged.
                                        Globals.cashDepositResponse=trResponse;
                                        Utils.logD("response :"+trResponse);
                                        BcCashDepositionBankResponse bcCashDepositionBankResponse = trResponse.getData();

                                        if (bcCashDepositionBankResponse != null) {
                                            Utils.logD("response data :"+bcCashDepositionBankResponse);
                                            Double amount = bcCashDepositionBankResponse.getAmount();
                                            Utils.logD("amount :"+amount);

                                        } else {
                                            Globals.lastErrMsg = "No data";
                                        }
                                    } else {
                                        Globals.lastErrMsg = getString(R.string.response_null);
                                    }
                                } else {
                                    Globals.lastErrMsg = Utils.isValidString(trResponse.getMessage())
                                            ? trResponse.getMessage() : getString(R.string.response_null);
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
         * Navigates only when no message is pending; otherwise the error dialog keeps the user
         * here to retry.
         */
        protected void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true only when no message is pending. Otherwise it shows the message once in a
     * non-cancelable dialog, passing true as the last argument after a logout status, then clears
     * the message and hides the progress dialog.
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
}
