/*
 * Collects an OTP and submits it for verification. onCreate fills the mobile number, drop amount
 * and name from results that earlier steps stored in Globals, and reads merchant ids from the
 * launching intent. Tapping collect builds a request from the typed OTP plus the transaction and
 * reference ids in Globals, then runs OtpTask. OtpTask posts the request and either stores a
 * successful PaymentResponse in Globals or records an error message there. onPostExecute then
 * shows that error in a dialog and stays, or opens Successscreen and finishes.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.UberCmsValidateOtpRequestModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class OtpRefIdScreen extends Activity {
    private TextView screenTv, mobileTv, timerTv,amountTv,codeTv;
    private EditText otpEt;
    private Button resendBtn, collectBtn;
    private Context context;
    private static final String FORMAT = "%02d:%02d";
    private CustomDialogRnfi errDlg;
    private boolean isLogout = false;
    private Gson gson = new Gson();

    /**
     * Read from the launching intent; imei and superMerchId go out with the request, while
     * merchantid is only logged.
     */
    private String merchantid;
    private String imei;
    private String superMerchId;
    private final long startTime = 30 * 1000, interval = 1 * 1000;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_otp_screen);
        context = OtpRefIdScreen.this;

        screenTv = findViewById(R.id.tv_screen_name);
        otpEt = findViewById(R.id.et_otp);
        timerTv = findViewById(R.id.tv_timer);
        mobileTv = findViewById(R.id.tv_mob_num);
        amountTv = findViewById(R.id.tv_amount);
        codeTv = findViewById(R.id.tv_code);

        resendBtn = findViewById(R.id.btn_resend);
        resendBtn.setOnClickListener(listener);
        collectBtn = findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);

        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");

        }

        // Globals.addresponse and Globals.uberCmsValidateResponseModel must be set before this
        // screen starts; if either is null, onCreate fails with a NullPointerException.
        Utils.logD("data vjhnum :" + Globals.addresponse.getData());

        mobileTv.setText(Globals.addresponse.getData());
        amountTv.setText(String.valueOf(Globals.uberCmsValidateResponseModel.getDropAmount()));
        codeTv.setText(Globals.uberCmsValidateResponseModel.getName());

    }

    /*
     * Click Listener
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Only the collect button has a branch here. Input that fails Utils.isValidString
            // after trimming gets an alert instead of a request.
            if (view.getId() == R.id.btn_collect) {
                String otp = otpEt.getText().toString().trim();
                if(Utils.isValidString(otp)) {

                    UberCmsValidateOtpRequestModel requestModel = new UberCmsValidateOtpRequestModel();
                    requestModel.setOtp(otp);
                    // Both ids come from the earlier validate response, which ties this OTP to
                    // that transaction.
                    requestModel.setFingpayTransactionId(Globals.uberCmsValidateResponseModel.getFingPayTransactionId());
                    requestModel.setReferenceId(Globals.uberCmsValidateResponseModel.getReferenceId());

                    new OtpTask().execute(requestModel);
                }else
                    Utils.showSimpleAlert(OtpRefIdScreen.this,getString(R.string.valid_otp));
            }

        }
    };

    /**
     * Displaying a Alert dialog when error occurs
     */
    private boolean showErrorDialog() {
        // Returns true when no error is pending, so the caller can continue. Otherwise it shows
        // Globals.lastErrMsg in a non-cancelable dialog, clears the message so it is not shown
        // twice, closes the progress dialog and returns false.
        boolean resp = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // isLogout only picks the dialog's last constructor flag and is reset after one use.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(
                        OtpRefIdScreen.this, Globals.lastErrMsg, true, true);
            } else
                errDlg = new CustomDialogRnfi(
                        OtpRefIdScreen.this, Globals.lastErrMsg, true, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            resp = false;
            errDlg.show();
        }
        return resp;
    }

    /**
     * Submits the entered OTP for verification
     */
    class OtpTask extends AsyncTask<UberCmsValidateOtpRequestModel, Object, Object> {
        @Override
        protected void onPreExecute() {
            // Clearing lastErrMsg first means only errors from this request decide the outcome;
            // any earlier progress dialog is closed before a new one opens.
            Globals.lastErrMsg = "";
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception e) {
                Utils.logE(e.toString());
            }
        }

        @Override
        protected Object doInBackground(UberCmsValidateOtpRequestModel... params) {


                try {

                    String URL = FingPayUtils.getDetailsUrl();
                    UberCmsValidateOtpRequestModel data = params[0];
                    if (Utils.isValidString(URL) && data != null) {

                        String jsonReq = gson.toJson(data);
                        if (Utils.isValidString(jsonReq)) {
                            InputStream inputStream = HttpRequest.postDataLogin(URL, jsonReq, context, imei, superMerchId);
                            // A null stream comes with the error that postDataLogin recorded, so
                            // showErrorDialog shows it and the app stays on this screen.
                            if (inputStream != null) {
                                PaymentResponse resp = (PaymentResponse) Utils.parseResponseLogin(
                                        inputStream, PaymentResponse.class, Utils.isGzipEnabled(context), context);
                                if (resp != null) {
                                    Utils.logD(resp.toString());
                                    // A response with status true is kept in
                                    // Globals.paymentResponse; otherwise its message becomes the
                                    // error that onPostExecute shows.
                                    if (resp.isStatus())
                                        Globals.paymentResponse = resp;
                                    else
                                        Globals.lastErrMsg = resp.getMessage();
                                } else
                                    Globals.lastErrMsg = getString(R.string.response_null);

                            }
                        }

                    }

                } catch (Exception e) {
                    // The exception text is used only if nothing more specific, such as the
                    // server's own message, was recorded first.
                    if (!Utils.isValidString(Globals.lastErrMsg))
                        Globals.lastErrMsg = e.toString();
                }

                // The outcome travels through Globals, so this return value is not read.
                return null;
            }



        @Override
        protected void onPostExecute(Object result) {
            // showErrorDialog doubles as the success check: true means no error was recorded.
            // Successscreen then opens, and FLAG_ACTIVITY_FORWARD_RESULT hands any result it sets
            // to this screen's caller. This screen finishes so that back does not return to it.
            if (showErrorDialog()) {
                Intent intent = new Intent(context, Successscreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
            // The progress dialog is dismissed on both paths.
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }
}
