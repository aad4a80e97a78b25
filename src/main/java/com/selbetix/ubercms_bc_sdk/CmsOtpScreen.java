/*
 * Runs the OTP step of a cash-collection payment: it shows the mobile number, amount and code,
 * takes the OTP the user types, and posts the payment. The request comes from two places. The
 * intent's "request" JSON fills `request`, and static models in Globals are chosen by the numeric
 * value of Globals.selectedCorporate. onCreate fills the views from whichever model is set and
 * starts a 30-second timer that keeps the resend button disabled. Resend runs OtpTask, which
 * restarts the timer when it succeeds. Collect runs PaymentTask, which for code 771 first goes
 * through a confirmation popup. Both tasks report failures only through Globals.lastErrMsg, which
 * they write in the background and read in onPostExecute through showErrorDialog.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.ReSendOtpModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class CmsOtpScreen extends Activity {

    /**
     * Minutes and seconds, each zero-padded to two digits, so 29,000 ms left is shown as "00:29".
     */
    private static final String FORMAT = "%02d:%02d";

    private Context context;
    /**
     * One Gson instance serves onCreate and both background tasks, for parsing the intent JSON and
     * for building every request body.
     */
    private Gson gson = new Gson();
    /**
     * Set on the background thread when a response has status code 10006. showErrorDialog reads it
     * once and resets it, so only the next error dialog gets the logout variant.
     */
    private boolean isLogout = false;

    private EditText otpEt;
    private TextView timerTv, mobileTv, amountTv, screenTv, codeLabelTv, codeTv;
    private Button resendBtn, collectBtn;
    //initialise the custom Dialog Msg
    private CustomDialogRnfi errDlg;
    private LinearLayout codeLayout;


    /**
     * 30 seconds in milliseconds: how long the resend button stays disabled after the screen opens
     * and after each successful resend.
     */
    private final long startTime = 30 * 1000;
    /**
     * One tick per second, so the timer text changes once a second.
     */
    private final long interval = 1 * 1000;

    private CountDownTimer countDownTimer;
    /**
     * Parsed from the intent's "request" extra. OtpTask sends it when no Fingpay transaction id is
     * stored, and PaymentTask posts it directly for code 20 when the agent flag is off.
     */
    PaymentReqModel request;
    ReSendOtpModel reSendOtpModel;
    SvatantraPaymentRequestFromDeviceDataModel reqSvat;

    /**
     * Taken from the IS_CUSTOMER extra. It chooses the payment URL for codes 442 and 771, hides
     * the code row for 326, changes the code label for 410, and is passed on to the success
     * screen.
     */
    private boolean isCustomer = false;

    private boolean isCenter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        setContentView(R.layout.cms_otp_screen);

        Utils.logD("OTP model +" + Globals.paymentReqModel);


        context = CmsOtpScreen.this;
        Intent intent = getIntent();
        if (intent != null) {
            String jsonStr = intent.getStringExtra("request");
            // Gson returns null for a null JSON string, so a missing extra leaves `request` null
            // rather than throwing here.
            request = gson.fromJson(jsonStr, PaymentReqModel.class);
            isCustomer = intent.getBooleanExtra("IS_CUSTOMER", false);
            isCenter = intent.getBooleanExtra("IS_CENTER", false);

        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        otpEt = (EditText) findViewById(R.id.et_otp);
        timerTv = (TextView) findViewById(R.id.tv_timer);
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        codeTv = (TextView) findViewById(R.id.tv_code);
        codeLabelTv = (TextView) findViewById(R.id.tv_code_label);
        codeLayout = (LinearLayout) findViewById(R.id.layout_code);

        resendBtn = (Button) findViewById(R.id.btn_resend);
        // Both buttons share one listener, which dispatches on the view id.
        resendBtn.setOnClickListener(listener);

        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);

        // Started at once, so the first tick disables the resend button for the first 30 seconds.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();


        // Stays 0 when no corporate branch below assigns it. The later blocks that format the
        // amount then show a zero amount.
        double amt = 0;
        // Each branch sets the screen title and takes the amount from the model that code uses.
        // finish() only asks the activity to close, and the rest of onCreate still runs after it.
        if (Globals.selectedCorporate == 442) {
            screenTv.setText(getString(R.string.bajaj));
            // The condition reduces to "paymentReqModel is null or otpModel is null", because both
            // isCustomer cases test the same null check. For example, a customer with a payment
            // model but no OTP model still closes the screen.
            if ((isCustomer && Globals.paymentReqModel == null) || ((!isCustomer && Globals.paymentReqModel == null) || Globals.otpModel == null)) {
                finish();
            } else {
                // Both arms read the same getter, so the amount does not depend on isCustomer
                // here.
                if (isCustomer) {
                    amt = Globals.paymentReqModel.getAmount();


                } else {
                    amt = Globals.paymentReqModel.getAmount();
                }
            }
        } else if (Globals.selectedCorporate == 771) {
            screenTv.setText(getString(R.string.midLand));
            // Code 771 uses the samasta model for mobile, agency code and amount, and fills those
            // views directly in this branch.
            if(Globals.samastaPaymentReqModel==null)
            {
                finish();
            }else
            {
                String mobile;
                String code;
                code = Globals.samastaPaymentReqModel.getAgencyCode();
                mobile = Globals.samastaPaymentReqModel.getMobileNumber();
                amt = Globals.samastaPaymentReqModel.getAmount();

                if (Utils.isValidString(mobile)) {
                    mobileTv.setText(mobile);
                }

                amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));

                if (Utils.isValidString(code)) {
                    codeTv.setText(code);
                }
            }
        } else if (Globals.selectedCorporate == 522) {
            screenTv.setText(getString(R.string.mahindra));
            Utils.logE("test1");
            if (Globals.paymentReqModel == null) {
                finish();
            } else {
                amt = Globals.paymentReqModel.getAmount();

            }
        } else if (Globals.selectedCorporate == 612) {
            screenTv.setText(getString(R.string.amul));
            Utils.logE("test1");
            if (Globals.paymentReqModel == null) {
                finish();
            } else {
                amt = Globals.paymentReqModel.getAmount();

            }
        } else if (Globals.selectedCorporate == 410) {
            screenTv.setText(getString(R.string.svatantra));
            Utils.logE("test1");
            if (Globals.svatantraPaymentRequestFromDeviceDataModel == null) {
                finish();
            } else {
                String mobile, code;
                // For this code the amount comes from the drop amount of the device-data model,
                // and the code view shows its group code.
                amt = Globals.svatantraPaymentRequestFromDeviceDataModel.getDropAmount();
                mobile = Globals.svatantraPaymentRequestFromDeviceDataModel.getMobileNumber();
                code = Globals.svatantraPaymentRequestFromDeviceDataModel.getGroupCode();
                Utils.logD("amount" + amt + mobile + code);

                if (Utils.isValidString(mobile)) {
                    mobileTv.setText(mobile);
                }

                amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));

                if (Utils.isValidString(code)) {
                    codeTv.setText(code);
                }
            }

            // Only the label changes for non-customers. The value shown is still the group code
            // set above.
            if (!isCustomer) {
                codeLabelTv.setText(getString(R.string.token_number));
            }
        } else if (Globals.selectedCorporate == 20) {
            screenTv.setText(getString(R.string.satya));
            // With the agent extra set, the samasta model supplies the values. Without it the
            // payment model's drop amount is used, not its plain amount.
            if (intent.getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {
                String code, mobile;
                code = Globals.samastaPaymentReqModel.getAgencyCode();
                mobile = Globals.samastaPaymentReqModel.getMobileNumber();
                amt = Globals.samastaPaymentReqModel.getAmount();

                if (Utils.isValidString(mobile)) {
                    mobileTv.setText(mobile);
                }

                amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));

                if (Utils.isValidString(code)) {
                    codeTv.setText(code);
                }
            } else {
                if (Globals.paymentReqModel == null) {
                    finish();
                } else {

                    amt = Globals.paymentReqModel.getDropAmount();

                }
            }
        } else if (Globals.selectedCorporate == 611) {
            screenTv.setText(getString(R.string.muthoot));
            if (Globals.paymentReqModel == null) {
                finish();
            } else {
                amt = Globals.paymentReqModel.getAmount();

            }
        } else if (Globals.selectedCorporate == 1131) {
            screenTv.setText(getString(R.string.rnvp_tch));
            if (Globals.paymentReqModel == null) {
                finish();
            } else {
                amt = Globals.paymentReqModel.getAmount();

            }
        } else if (Globals.selectedCorporate == 665) {
            screenTv.setText(getString(R.string.hero));
            if (Globals.paymentReqModel == null) {
                finish();
            } else {
                amt = Globals.paymentReqModel.getAmount();

            }
        } else if (Globals.selectedCorporate == 326) {
            screenTv.setText(getString(R.string.samasta));
            // Same agent-flag split as code 20. On the non-agent path the samasta model is checked
            // for null before use.
            if (intent.getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {
                String code, mobile;
                code = Globals.samastaPaymentReqModel.getAgencyCode();
                mobile = Globals.samastaPaymentReqModel.getMobileNumber();
                amt = Globals.samastaPaymentReqModel.getAmount();

                if (Utils.isValidString(mobile)) {
                    mobileTv.setText(mobile);
                }

                amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));

                if (Utils.isValidString(code)) {
                    codeTv.setText(code);
                }
            } else {
                if (Globals.samastaPaymentReqModel == null) {
                    finish();
                } else {

                    // Customers get the mobile number and amount only. The code row is hidden
                    // because no agency code applies to them.
                    if (isCustomer) {
                        String mobile;
                        mobile = Globals.samastaPaymentReqModel.getMobileNumber();
                        amt = Globals.samastaPaymentReqModel.getAmount();

                        if (Utils.isValidString(mobile)) {
                            mobileTv.setText(mobile);
                        }

                        amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));
                        codeLayout.setVisibility(View.GONE);

                    } else {
                        String code, mobile;
                        code = Globals.samastaPaymentReqModel.getAgencyCode();
                        mobile = Globals.samastaPaymentReqModel.getMobileNumber();
                        amt = Globals.samastaPaymentReqModel.getAmount();

                        if (Utils.isValidString(mobile)) {
                            mobileTv.setText(mobile);
                        }

                        amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));

                        if (Utils.isValidString(code)) {
                            codeTv.setText(code);
                        }
                    }
                }
            }
        }


        // These blocks run after the corporate branch, and each one overwrites mobile and code
        // when its value is valid, so the last valid writer wins. The amount is reformatted from
        // amt, not read from these models.
        if (Globals.otpModel != null) {
            String mobile;
            mobile = Globals.otpModel.getMobileNumber();

            if (Utils.isValidString(mobile)) {
                mobileTv.setText(mobile);
            }

            amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));
            String code = Globals.otpModel.getAgencyCode();
            if (Utils.isValidString(code)) {
                codeTv.setText(code);
            }
        }

        // Runs after the OTP-model block, so a valid mobile number or agency code from the payment
        // model replaces the one shown from otpModel.
        if (Globals.paymentReqModel != null) {
            String mobile;
            mobile = Globals.paymentReqModel.getMobileNumber();

            if (Utils.isValidString(mobile)) {
                mobileTv.setText(mobile);
            }

            amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));
            String code = Globals.paymentReqModel.getAgencyCode();
            if (Utils.isValidString(code)) {
                codeTv.setText(code);
            }
        }

        // Repeats the block above with the same reads, so it writes the same values again.
        if (Globals.paymentReqModel != null) {
            String mobile;
            mobile = Globals.paymentReqModel.getMobileNumber();

            if (Utils.isValidString(mobile)) {
                mobileTv.setText(mobile);
            }

            amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));
            String code = Globals.paymentReqModel.getAgencyCode();
            if (Utils.isValidString(code)) {
                codeTv.setText(code);
            }
        }

        // Last writer for the code view. A valid group code replaces the agency code. If the group
        // code is empty, the agency code from the earlier block stays: with agency "A1" and group
        // "", the view shows "A1".
        if (Globals.paymentReqModel != null) {
            String mobile;
            mobile = Globals.paymentReqModel.getMobileNumber();

            if (Utils.isValidString(mobile)) {
                mobileTv.setText(mobile);
            }

            amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));
            String code = Globals.paymentReqModel.getGroupCode();
            if (Utils.isValidString(code)) {
                codeTv.setText(code);
            }
        }
    }

    /**
     * Resend always passes Globals.paymentReqModel, which may be null. OtpTask then falls back to
     * the samasta model for codes 326 and 771. Collect first requires a non-empty trimmed OTP.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_resend) {
                Utils.logD("resend + resend otp");
                new OtpTask().execute(Globals.paymentReqModel);
            } else if (id == R.id.btn_collect) {
                String otp = otpEt.getText().toString().trim();
                if (Utils.isValidString(otp)) {
                    if (Globals.selectedCorporate == 771) {
                        // For code 771 the popup's yes button starts PaymentTask itself, so no
                        // request is sent until the user confirms.
                        showPopup("Are you sure you want to proceed");
                    } else {
                        new PaymentTask().execute(otp);
                    }
                } else {
                    Utils.showSimpleAlert(CmsOtpScreen.this,
                            getString(R.string.valid_otp));
                }
            }
        }
    };

    // this is to show custom errorDialog
    private boolean showErrorDialog() {
        // Returns true when no error is pending, which lets the caller carry on. Otherwise it
        // shows a non-cancelable dialog and returns false. Clearing lastErrMsg here makes each
        // message appear only once, even if this is called again.
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // isLogout is consumed here: it picks the last constructor argument and is reset, so a
            // later ordinary error is not shown as a logout.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            // The progress dialog is dismissed before the error dialog appears, so the two never
            // show together.
            Utils.dismissProgressDialog();
            isNotErr = false;
            errDlg.show();
        }
        return isNotErr;
    }

    /**
     * Opens the success screen and finishes this one, so back navigation does not return to the
     * OTP entry.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsSuccessScreen.class);
        // With FLAG_ACTIVITY_FORWARD_RESULT, a result expected by whoever started this screen is
        // returned by the success screen instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("IS_CUSTOMER", isCustomer);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the server to send the OTP again. It posts a JSON body, turns the reply into a pending
     * error message if there is one, and restarts the countdown on success.
     */
    class OtpTask extends AsyncTask<PaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            // Clears any earlier message so a stale error is not shown after this run.
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            Utils.logD("otp task");
        }

        @Override
        protected String doInBackground(PaymentReqModel... params) {

            try {
                String url = FingPayUtils.getReSendOtpCmsUrl();
                PaymentReqModel model = params[0];
                String data = "";

                if (model != null) {
                    // The body is serialised before the transaction id is set, so the id stored on
                    // Globals.paymentReqModel is not part of this body.
                    data = gson.toJson(model);

                    if (Utils.isValidString(Globals.fingpayTransactionId)) {
                        Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                    } else {
                        // With no stored transaction id, the intent request replaces the body
                        // built above.
                        data = gson.toJson(request);
                        Utils.logD("request" + request.toString());
                    }

                } else {


                    // On this path the model is null, so the samasta model is serialised
                    // instead. With no stored transaction id, the intent request is used
                    // instead.
                    if (Globals.selectedCorporate == 326) {
                        if (Globals.samastaPaymentReqModel != null) {
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);

                            } else {
                                data = gson.toJson(request);
                                Utils.logD("request" + request.toString());
                            }

                        }
                    } else if (Globals.selectedCorporate == 771) {
                        if (Globals.samastaPaymentReqModel != null) {
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);

                            } else {
                                data = gson.toJson(request);
                                Utils.logD("request" + request.toString());
                            }

                        }
                    }
                }


                // Nothing is posted unless both URL and body are non-empty. A null model with a
                // code other than 326 or 771 leaves the body empty, so no request is made and no
                // error is set.
                if (Utils.isValidString(url) && Utils.isValidString(data)) {
                    InputStream result = HttpRequest.postData(url, data, context);

                    // A null stream leaves lastErrMsg empty, and onPostExecute then treats the
                    // resend as successful.
                    if (result != null) {
                        GeneralResponse trResponse = (GeneralResponse) Utils
                                .parseResponse(result, GeneralResponse.class);

                        if (trResponse != null) {
                            // Status code 10006 is routed to the logout form of the error dialog.
                            // Any other reply only produces an error when its status flag is
                            // false.
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                if (!trResponse.isStatus()) {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A message already set before the exception is kept. Otherwise the exception text
                // becomes the error shown.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // When there is no error, a fresh 30-second timer replaces the old one, and its ticks
            // disable the resend button again.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                countDownTimer = new MyCountDownTimer(startTime, interval);
                countDownTimer.start();
            }
            super.onPostExecute(result);
        }

    }

    // this is for the timer

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // The button is enabled and brought back to full opacity only when the countdown
            // completes.
            resendBtn.setEnabled(true);
            resendBtn.setAlpha((float) 1.0);
            // Cancels whichever timer the field refers to at that moment, which is this one unless
            // a resend has already replaced it.
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called on every tick, so the button stays disabled and dimmed while time remains.
            resendBtn.setEnabled(false);
            resendBtn.setAlpha((float) 0.5);
            // Minutes are the whole minutes left minus the whole hours, and seconds are the whole
            // seconds left minus the whole minutes. For 29,000 ms that is 0 - 0 = 0 and 29 - 0 =
            // 29, giving "00:29".
            timerTv.setText(""
                    + String.format(
                    FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS
                            .toMinutes(TimeUnit.MILLISECONDS
                                    .toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(millisUntilFinished))));
        }
    }


    /**
     * Sends the OTP with the payment. Each corporate code chooses a model, sets the OTP on it,
     * copies in the Fingpay transaction id when one is stored, and posts it as JSON to that code's
     * URL.
     */
    class PaymentTask extends AsyncTask<String, Object, String> {

        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            // Cleared so that only errors from this attempt decide whether onPostExecute moves on.
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String url = "";
                String data = "";
                String otp = params[0];
                Utils.logD("otp" + otp);

                // In this branch the model is the same for customer and non-customer. Only the URL
                // differs.
                if (Globals.selectedCorporate == 442) {

                    if (isCustomer) {
                        if (Globals.paymentReqModel != null) {
                            Globals.paymentReqModel.setOtp(otp);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.paymentReqModel);

                            url = FingPayUtils.getBajajCustPostPaymentUrl();
                        }
                    } else {
                        if (Globals.paymentReqModel != null) {
                            Globals.paymentReqModel.setOtp(otp);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.paymentReqModel);

                            url = FingPayUtils.getBajajCorpPostPaymentUrl();
                        }
                    }
                } else if (Globals.selectedCorporate == 771) {

                    // Customers post to the samasta URL. Non-customers post to the URL that codes
                    // 612, 665 and 522 also use.
                    if (isCustomer) {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otp);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.samastaPaymentReqModel);

                            url = FingPayUtils.getSamastaPostPaymentUrl();
                        }
                    } else {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otp);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.samastaPaymentReqModel);

                            url = FingPayUtils.getAmulPostPaymentUrl();
                        }
                    }
                } else if (Globals.selectedCorporate == 612) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otp);
                        if (Utils.isValidString(Globals.fingpayTransactionId)) {
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        }
                        // The merchant id is set to the same number as the selected code before
                        // serialising, and codes 665, 522, 611 and 1131 do the same.
                        Globals.paymentReqModel.setCorporateSuperMerchantId(612);
                        data = gson.toJson(Globals.paymentReqModel);

                        url = FingPayUtils.getAmulPostPaymentUrl();
                    }
                } else if (Globals.selectedCorporate == 665) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otp);
                        if (Utils.isValidString(Globals.fingpayTransactionId)) {
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        }
                        Globals.paymentReqModel.setCorporateSuperMerchantId(665);
                        data = gson.toJson(Globals.paymentReqModel);

                        url = FingPayUtils.getAmulPostPaymentUrl();
                    }
                } else if (Globals.selectedCorporate == 522) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otp);
                        if (Utils.isValidString(Globals.fingpayTransactionId)) {
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        }
                        Globals.paymentReqModel.setCorporateSuperMerchantId(522);
                        data = gson.toJson(Globals.paymentReqModel);

                        url = FingPayUtils.getAmulPostPaymentUrl();
                    }
                } else if (Globals.selectedCorporate == 611) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otp);
                        if (Utils.isValidString(Globals.fingpayTransactionId)) {
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        }
                        Globals.paymentReqModel.setCorporateSuperMerchantId(611);
                        data = gson.toJson(Globals.paymentReqModel);

                        // Codes 611 and 1131 share this URL getter.
                        url = FingPayUtils.getMuthootPostPaymentUrl();
                    }
                } else if (Globals.selectedCorporate == 1131) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otp);
                        if (Utils.isValidString(Globals.fingpayTransactionId)) {
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        }
                        Globals.paymentReqModel.setCorporateSuperMerchantId(1131);
                        data = gson.toJson(Globals.paymentReqModel);

                        url = FingPayUtils.getMuthootPostPaymentUrl();
                    }
                } else if (Globals.selectedCorporate == 410) {
                    if (Globals.svatantraPaymentRequestFromDeviceDataModel != null) {
                        Globals.svatantraPaymentRequestFromDeviceDataModel.setOtp(otp);
                        Globals.svatantraPaymentRequestFromDeviceDataModel.setCorporateSuperMerchantId(410);
                        Utils.logD("requestsvat" + Globals.svatantraPaymentRequestFromDeviceDataModel.toString());
                        // Customers take the transaction id from the data of
                        // Globals.svatantraInitiateResnewModel. Non-customers use
                        // Globals.fingpayTransactionId, like the other codes.
                        if (isCustomer) {
                            String fpid = Globals.svatantraInitiateResnewModel.getData().getFingpayTransactionId();
                            if (Utils.isValidString(fpid)) {
                                Globals.svatantraPaymentRequestFromDeviceDataModel.setFingpayTransactionId(fpid);
                            }
                        }
                        else {
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.svatantraPaymentRequestFromDeviceDataModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                        }
                        data = gson.toJson(Globals.svatantraPaymentRequestFromDeviceDataModel);

                        url = FingPayUtils.getSvatantraPostPaymentNewUrl();
                    }
                } else if (Globals.selectedCorporate == 20) {
                    if (getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otp);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.samastaPaymentReqModel);

                            url = FingPayUtils.getAmulPostPaymentUrl();
                        }
                    } else {
                        // Without the agent flag, the intent request is sent with merchant id 20
                        // to the older Svatantra URL. No transaction id is copied in.
                        if (request != null) {
                            request.setOtp(otp);
                            request.setCorporateSuperMerchantId(20);
                            Utils.logD("request" + request.toString());
                            data = gson.toJson(request);

                            url = FingPayUtils.getSvatantraPostPaymentUrl();

                        }
                    }
                } else if (Globals.selectedCorporate == 326) {
                    if (getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otp);
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.samastaPaymentReqModel);

                            url = FingPayUtils.getAmulPostPaymentUrl();
                        }
                    } else {
                        // The non-agent path sets merchant id 326 and posts to the samasta URL.
                        // The agent path above sends the samasta model unchanged apart from the
                        // OTP and transaction id.
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otp);
                            Globals.samastaPaymentReqModel.setCorporateSuperMerchantId(326);

                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            }
                            data = gson.toJson(Globals.samastaPaymentReqModel);

                            url = FingPayUtils.getSamastaPostPaymentUrl();
                        }
                    }
                }

                // If no branch applied, for example because the needed model is null, url and data
                // stay empty. Nothing is posted and no error is set, so onPostExecute goes on to
                // the success screen.
                if (Utils.isValidString(url) && Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream result = HttpRequest.postData(url, data, context);

                    if (result != null) {
                        PaymentResponse trResponse = (PaymentResponse) Utils
                                .parseResponse(result, PaymentResponse.class);

                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                // Any reply other than 10006 is stored whatever its status. This
                                // task does not check it any further before moving on.
                                Globals.paymentResponse = trResponse;
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // Same rule as in OtpTask: an earlier message wins over the exception text.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On success every request model is cleared, so a later payment cannot reuse stale
            // data. On error the models are kept, so the user can correct the OTP and collect
            // again.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                Globals.otpModel = null;
                Globals.bajajPaymentReqModel = null;
                Globals.mahindraPaymentReqModel = null;
                Globals.paymentReqModel = null;
                Globals.svatantraPaymentReqModel = null;
                Globals.muthootPaymentReqModel = null;
                Globals.heroPaymentReqModel = null;
                Globals.samastaPaymentReqModel = null;
                Globals.svatantraPaymentRequestFromDeviceDataModel = null;
                goNext();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Yes/no confirmation used for code 771. Yes starts the payment and no only closes the dialog.
     */
    public class CustomPopUp extends Dialog {

        private TextView messageTv;

        private Button okBtn, yesBtn, noBtn;
        private String msg;

        public CustomPopUp(String message) {
            super(CmsOtpScreen.this, R.style.CustomAlertDialog);
            this.msg = message;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must be called before setContentView, because the window's features cannot change
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_popup);

            messageTv = (TextView) findViewById(R.id.tv_message);
            // The text is fixed here and does not change with the message the popup was built
            // with.
            messageTv.setText("Are you sure you want to proceed?");
            yesBtn = (Button) findViewById(R.id.btn_yes);
            yesBtn.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The OTP is read again from the field at the moment of confirmation.
                            // An empty value sends nothing, and no alert is shown.
                            dismiss();
                            String otp = otpEt.getText().toString().trim();
                            if (Utils.isValidString(otp)) {

                                new PaymentTask().execute(otp);
                            }

                        }
                    }
            );

            noBtn = (Button) findViewById(R.id.btn_no);
            noBtn.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dismiss();
                        }
                    }
            );


        }


    }

    /**
     * Shows the popup unless the activity is finishing, since a dialog cannot be attached to a
     * window that is going away. Any exception is logged and the popup is not shown.
     */
    private void showPopup(String message) {

        try {
            if (!isFinishing()) {
                CustomPopUp customDialog = new CustomPopUp(message);
                customDialog.show();
                // Made non-cancelable after show, so back press or an outside touch cannot close
                // it. The user must answer yes or no.
                customDialog.setCancelable(false);
            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }

    }


}
