/*
 * Collects the OTP for a payment whose request and response models arrive in the launching Intent.
 * It shows the amount, an optional code and the mobile number, and runs a 30-second countdown that
 * keeps the resend button disabled. Collect puts the typed OTP into the request model and posts it
 * on a background task. Resend posts the same model to the init-payment endpoint and, on success,
 * restarts the countdown. Both tasks report through shared Globals fields: lastErrMsg carries any
 * failure to showErrorDialog, and a non-null post-payment response signals success, after which
 * goNext opens the success screen and finishes this one.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class CmsTataOtpScreen extends Activity {

    private static final String FORMAT = "%02d:%02d";
    private Gson gson = new Gson();
    private Context context;
    private CountDownTimer countDownTimer;
    /**
     * Set by either background task when the server returns a session-ending status code;
     * showErrorDialog reads it once to pick the dialog variant and resets it to false.
     */
    private boolean isLogout = false;
    /**
     * Countdown length in milliseconds (30 s) before resend is re-enabled; the interval below
     * gives one onTick per second.
     */
    private final long startTime = 30 * 1000;
    private final long interval = 1 * 1000;
    private EditText otpEt;
    private TextView timerTv, mobileTv, screenTv, amountTv, codeTv;
    private Button resendBtn, collectBtn;
    /**
     * Both tasks send this same object. Collect sets the OTP on it before posting, so a later
     * resend posts the model including that OTP.
     */
    private TataInitPaymentReqModel paymentReqModel;
    private TataCapitalQrResponseModel responseModel;
    private CustomDialogRnfi errDlg;
    private LinearLayout codeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_otp);
        context = this;
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        // The title comes from fixed literals for four corporate ids. Any other id falls back to
        // the super-merchant name of Globals.selectedCorporateModel, which must then be non-null
        // or this line throws.
        if(Globals.selectedCorporate == 1099) {
            screenTv.setText("Tata Capital");
        } else if(Globals.selectedCorporate == 1108) {
            screenTv.setText("Leyan Global");
        } else if(Globals.selectedCorporate == 1117) {
            screenTv.setText("NIF");
        } else if(Globals.selectedCorporate == 1131) {
            screenTv.setText(getString(R.string.rnvp_tch));
        } else {
            screenTv.setText(Globals.selectedCorporateModel.getSuperMerchantName());
        }
        otpEt = (EditText) findViewById(R.id.et_otp);
        timerTv = (TextView) findViewById(R.id.tv_timer);
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        codeTv = (TextView) findViewById(R.id.tv_code);
        resendBtn = (Button) findViewById(R.id.btn_resend);
        resendBtn.setOnClickListener(listener);
        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
        codeLayout = (LinearLayout) findViewById(R.id.layout_code);
        // The timer starts before the Intent is read, so the resend button is locked for the first
        // 30 seconds even if no request model arrived.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();
        Intent intent = getIntent();
        if (intent != null) {
            paymentReqModel = (TataInitPaymentReqModel) intent.getSerializableExtra("postmodel");
            responseModel = (TataCapitalQrResponseModel) intent.getSerializableExtra("RESP_MODEL");
            String mobile = getIntent().getStringExtra("mobile");
            mobileTv.setText(mobile);
        }
        // Without a response model, the amount and code views keep their layout defaults.
        if (responseModel != null) {
            String s = Utils.getFormattedPrice(responseModel.getTotalAmount());
            if (Utils.isValidString(s)) {
                amountTv.setText(s);
            }

            String code = responseModel.getCode();
            // The code row is shown only for a valid code and hidden otherwise, so no empty label
            // is left on screen.
            if (Utils.isValidString(code)) {
                codeTv.setText(code);
                codeLayout.setVisibility(View.VISIBLE);
            } else {
                codeLayout.setVisibility(View.GONE);
            }

        }
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Resend does nothing when no request model came in the Intent.
            if (id == R.id.btn_resend) {
                if (paymentReqModel != null) {
                    new ResendOtpTask().execute(paymentReqModel);
                }
            } else if (id == R.id.btn_collect) {
                // The OTP is trimmed before the check, so surrounding spaces are never sent; input
                // that Utils.isValidString rejects gets an alert instead of a request.
                String otp = otpEt.getText().toString().trim();
                if (Utils.isValidString(otp)) {
                    Utils.dismissKeyboard(otpEt);
                    if (paymentReqModel != null) {
                        paymentReqModel.setOtp(otp);
                        new PostPaymentTask().execute(paymentReqModel);
                    }
                } else {
                    Utils.showSimpleAlert(CmsTataOtpScreen.this, getString(R.string.valid_otp));
                }
            }
        }
    };

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target on to the success screen,
     * so the caller that started this screen for a result gets its answer from there. Finish
     * removes the OTP screen from the back stack.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsSuccessScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }


    /**
     * Returns false when it shows a dialog for a pending Globals.lastErrMsg and true when there
     * was nothing to show; callers go on to navigation or the timer restart only on true. Clearing
     * the message before showing stops the next task from showing the same error again.
     */
    private boolean showErrorDialog() {
        boolean exit = true;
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
            exit = false;
            errDlg.show();
        }
        return exit;
    }


    class PostPaymentTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            // Dismissing first avoids stacking a second progress dialog. Clearing both globals
            // means a stale error or response from an earlier attempt cannot steer this result.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Globals.tataCapitalPostPaymentResponse = null;
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(TataInitPaymentReqModel... params) {
            try {
                String url = FingPayUtils.getTataCapitalPostPaymentUrl();
                String data = "";
                TataInitPaymentReqModel requestModel = params[0];
                // If the URL or model is missing, data stays empty and no request is made.
                // onPostExecute then finds neither an error nor a response and only closes the
                // progress dialog, leaving the user on this screen.
                if (Utils.isValidString(url) && requestModel != null) {
                    Utils.logD("otp screen :" + requestModel.toString());
                    data = gson.toJson(requestModel);
                }

                if (Utils.isValidString(data)) {

                    Utils.logD(data);

                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        TataCapitalPostPaymentResponse trResponse = (TataCapitalPostPaymentResponse) Utils.parseResponse(httpResponse,
                                TataCapitalPostPaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            long code = trResponse.getStatusCode();
                            // 10006 and 10018 end the session
                            if (code == 10006L || code == 10018L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                // Navigation in onPostExecute depends on this global being
                                // non-null. It is cleared in onPreExecute, so only a response
                                // from this payment leads to goNext().
                                Globals.tataCapitalPostPaymentResponse = trResponse;
                            } else {
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // The exception text is used only when no message was set before the failure, so a
                // server message recorded earlier wins.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // When an error dialog is shown, showErrorDialog has already dismissed the progress
            // dialog. Otherwise it is dismissed here, and the screen moves on only if a successful
            // response was stored.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (Globals.tataCapitalPostPaymentResponse != null) {
                    goNext();
                }
            }
            super.onPostExecute(result);
        }

    }


    class ResendOtpTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(TataInitPaymentReqModel... params) {
            try {
                String url = FingPayUtils.getTataCapitalInitPaymentUrl();
                String data = "";
                TataInitPaymentReqModel requestModel = params[0];
                if (Utils.isValidString(url) && requestModel != null) {
                    data = gson.toJson(requestModel);
                }

                if (Utils.isValidString(data)) {

                    Utils.logD(data);

                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        GeneralResponse trResponse = (GeneralResponse) Utils.parseResponse(httpResponse,
                                GeneralResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            long code = trResponse.getStatusCode();
                            // Same session-ending codes as the payment task; isLogout makes the
                            // error dialog use its logout variant.
                            if (code == 10006L || code == 10018L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (!trResponse.isStatus()) {
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                        } else {
                            if (!Utils.isValidString(Globals.lastErrMsg)) {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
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

        @Override
        protected void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // A new 30-second timer is created for each successful resend, so the resend
                // button is disabled again until that countdown finishes.
                countDownTimer = new MyCountDownTimer(startTime, interval);
                countDownTimer.start();
            }
            super.onPostExecute(result);
        }

    }


    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resend and restores full opacity once the countdown ends.
            resendBtn.setEnabled(true);
            resendBtn.setAlpha(1);
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-disables the button at half opacity, so it stays locked while the
            // countdown runs.
            resendBtn.setEnabled(false);
            resendBtn.setAlpha(0.5f);
            // Shows minutes within the hour and seconds within the minute. For 25000 ms, minutes
            // are 0 - 0 = 0 and seconds 25 - 0 = 25, giving "00:25". For 90000 ms, minutes are 1 -
            // 0 = 1 and seconds 90 - 60 = 30, giving "01:30".
            timerTv.setText("" + String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }
}
