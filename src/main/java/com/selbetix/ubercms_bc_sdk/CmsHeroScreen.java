/*
 * Runs a two-step payment screen. A user enters an annexure code, and a background POST looks up
 * the matching employee details, which are stored in detailModel and shown if every field is
 * present. Choosing Yes on the radio group copies the looked-up amount and mobile into the form
 * and reveals the Next button. Next builds a payment request from the form, the lookup result, the
 * stored login name and the location extras, then POSTs it and opens the OTP screen on success.
 * Both tasks report failures through Globals.lastErrMsg, which showErrorDialog checks before any
 * result is used, so a successful lookup must come before Next.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.HeroReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.HeroEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.data.HeroResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

public class CmsHeroScreen extends Activity  {
    /**
     * Detail views filled by EmpDetailsTask.onPostExecute once all six looked-up fields are
     * non-empty.
     */
    private TextView tradeBalTv, screenTv,
            annexureNoTv, agencyNameTv, agencyMobileTv, agencyEmailTv, annexureDate, annexureAmount;
    private EditText amountEt, mobileEt, annexureEt;
    private LinearLayout amountLayout, annexureLayout;
    private double tradeBalance = 0;
    private Gson gson = new Gson();
    private ImageView goIv;
    private DataSource dataSource;
    private Context context;
    /**
     * Set on a background thread when a response carries status 10006, then read and reset by
     * showErrorDialog to pick the dialog variant.
     */
    private boolean isLogout = false;
    /**
     * Written by PaymentTask.doInBackground and read in its onPostExecute, so it carries the
     * payment result between the two threads.
     */
    private PaymentResponse trResponse;
    /**
     * Optional preset amount from the launching intent; when present it locks the amount field.
     */
    private String amount;
    private Button nextBtn;
    /**
     * Location from the intent extras, defaulting to 0.0 when absent, copied unchanged into the
     * payment request.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Reset to null at the start of each lookup and assigned only when the server reports success
     * with data; the radio Yes branch and the Next handler both read it.
     */
    private HeroEmpDetailModel detailModel;
    /**
     * Recorded when a lookup starts, not when it succeeds, so it holds the code of the most recent
     * lookup attempt.
     */
    private String lookupSapCode;
    private CustomDialogRnfi errDlg;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_hero_screen);

        context = this;
        dataSource = new DataSource(context);

        Intent intent = getIntent();

        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
        }

        annexureLayout = (LinearLayout) findViewById(R.id.layout_annexure);
        annexureEt = (EditText) findViewById(R.id.et_annexure_no);

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.hero));

        amountLayout = (LinearLayout) findViewById(R.id.layout_amount);

        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);

        annexureAmount = (TextView) findViewById(R.id.tv_annexure_amount);
        annexureDate = (TextView) findViewById(R.id.tv_annexure_date);
        agencyMobileTv = (TextView) findViewById(R.id.tv_agency_mobile);
        agencyEmailTv = (TextView) findViewById(R.id.tv_agency_email);
        agencyNameTv = (TextView) findViewById(R.id.tv_agency_name);
        annexureNoTv = (TextView) findViewById(R.id.tv_annexure_no);

        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);

        // A preset amount is shown read-only and dimmed to half opacity; otherwise the field stays
        // editable.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1f);
        }

        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);

        radioGroup = (RadioGroup) findViewById(R.id.rg_annexure);
        radioGroup.setOnCheckedChangeListener(changeListener);

    }



    /**
     * One listener serves both the go icon and the Next button, branching on the clicked view's
     * id.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.iv_go) {

                String annexure = annexureEt.getText().toString().trim();
                if (Utils.isValidString(annexure)) {

                    Utils.dismissKeyboard(annexureEt);

                    HeroReqModel heroReqModel=new HeroReqModel();
                    heroReqModel.setSapCode(annexure);
                    heroReqModel.setCorporateSuperMerchantId(665);
                    // Saved before the task runs so that Next sends the same code this lookup
                    // used.
                    lookupSapCode = annexure;
                    new EmpDetailsTask().execute(heroReqModel);
                } else {
                    Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_annexure));
                }

            } else if (id == R.id.btn_next) {

                String amount = amountEt.getText().toString().trim();
                String mobile = mobileEt.getText().toString().trim();

                // Rejects empty text and the exact text "0"; text such as "00" or "0.0" passes
                // this check.
                if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                    // Length of exactly 10 characters is the only mobile rule applied here.
                    if (Utils.isValidString(mobile) && mobile.length() == 10) {

                        try {
                            // Non-numeric text such as "12a" throws NumberFormatException here;
                            // the Throwable catch below only prints the trace, so no request is
                            // sent and no alert appears.
                            Double amt = Double.valueOf(amount);
                            Utils.dismissKeyboard(amountEt);

                            PaymentReqModel paymentReqModel = new PaymentReqModel();
                            double amt1 = Double.valueOf(amount);
                            paymentReqModel.setAmount(amt1);

                            // The code last looked up, so it matches detailModel below.
                            String annexurecode = lookupSapCode;
                            if (Utils.isValidString(annexurecode)) {
                                paymentReqModel.setAgencyCode(annexurecode);
                            }

                            paymentReqModel.setCorporateSuperMerchantId(665);
                            paymentReqModel.setMobileNumber(mobile);

                            String agencyname = detailModel.getEmployeeName();
                            if (Utils.isValidString(agencyname)) {
                                paymentReqModel.setAgencyName(agencyname);
                            }
                                // The login name saved under "USERNAME_PREF" is attached only when
                                // it is non-empty.
                                String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                if (Utils.isValidString(user)) {
                                    paymentReqModel.setBcLoginId(user);
                                }

                                paymentReqModel.setBcLatitude(latitude);
                                paymentReqModel.setBcLongitude(longitude);
                                paymentReqModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                                // Kept in a global as well as passed to the task, so code outside
                                // this screen can read the request that was sent.
                                Globals.paymentReqModel = paymentReqModel;

                                new PaymentTask().execute(paymentReqModel);
                         } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_mobile));
                    }
                } else {
                    Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_amount));
                }
            }
        }
    };

    /**
     * Handles the Yes/No confirmation of the looked-up details.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = checkedId;

            if (index == R.id.rb_yes) {
                amountLayout.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);

                // With no successful lookup both values are null, so the else branch hides the
                // form again.
                String amount = detailModel != null ? detailModel.getAmount() : null;

                String mobile = detailModel != null ? detailModel.getMobileNumber() : null;

                if (Utils.isValidString(amount)&&Utils.isValidString(mobile)) {
                    // The looked-up amount is parsed, passed to Utils.round, and the int result is
                    // shown in the amount field.
                    double amt = Double.parseDouble(amount);
                    int u = Utils.round(amt);
                    amountEt.setText(String.valueOf(u));
                    mobileEt.setText(mobile);
                } else {
                    amountLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }

            } else if (index == R.id.rb_no) {
                // Calling clearCheck below fires this listener again with id -1, which matches
                // neither branch, so nothing more happens on that call.
                Utils.showToast(context, getString(R.string.reenter_annexure));
                annexureEt.setText("");
                radioGroup.clearCheck();
                annexureLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
                // The same message is shown twice, first as a toast and then as an alert.
                Utils.showSimpleAlert(CmsHeroScreen.this,getString(R.string.reenter_annexure));

            }
        }
    };



    /**
     * Returns true when no error is pending; otherwise it shows the pending message in a
     * non-cancelable dialog, clears it, dismisses progress and returns false, and callers continue
     * only on true.
     */
    private boolean showErrorDialog() {

        boolean retVal = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                // The fourth argument is true only for the logout case; isLogout is reset first so
                // only this one dialog uses that variant.
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(CmsHeroScreen.this.getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Clearing the message stops the next check from showing it again.
            Globals.lastErrMsg = "";

            Utils.dismissProgressDialog();
            retVal = false;
            errDlg.show();
        }

        return retVal;
    }


    /**
     * FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to the OTP screen, and finish
     * removes this screen from the back stack.
     */
    private void goNext(){
        Intent i = new Intent(CmsHeroScreen.this, CmsOtpScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(i);
        finish();
    }

    /**
     * POSTs the payment request as JSON and leaves the outcome in trResponse and Globals for
     * onPostExecute.
     */
    class PaymentTask extends AsyncTask<PaymentReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            // An older progress dialog is closed before a new one opens, and a stale error is
            // cleared so it cannot abort this run.
            Utils.dismissProgressDialog();

            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(PaymentReqModel... params) {
            try {
                String reqUrl = FingPayUtils.getAmulPaymentUrl();
                String reqBody = "";
                PaymentReqModel resm = params[0];

                // Without a valid URL the body stays empty, so no request is made and no error
                // message is set.
                if (Utils.isValidString(reqUrl) && resm != null) {
                    reqBody = gson.toJson(resm);
                }

                if (Utils.isValidString(reqBody)) {
                    Utils.logD(reqBody);

                    InputStream is = HttpRequest.postData(reqUrl, reqBody, context);

                    if (is != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(is, PaymentResponse.class);

                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());

                            // status 10006 means the session must be logged out
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                // Only a response that is not a logout is published to Globals.
                                Globals.paymentResponse = trResponse;
                            }

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // An earlier message, such as one set by the server, takes priority over the
                // exception text.
                if (! Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            // The result is always null; the outcome travels through trResponse and Globals
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String readyCheckTR) {

            if (showErrorDialog()) {

                Utils.dismissProgressDialog();

                // Success needs status true and a non-empty message; that message is used as the
                // transaction id before moving to the OTP screen.
                if (trResponse!=null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {

                          Globals.fingpayTransactionId = trResponse.getMessage();
                          goNext();

                    }
                } else {
                    // On failure the server's message is shown if it has one; a failed response
                    // with no message shows nothing beyond closing the progress dialog.
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(readyCheckTR);
        }
    }


    /**
     * POSTs the entered code as JSON and, on success, stores the returned details in detailModel
     * for onPostExecute and the radio handler.
     */
    class EmpDetailsTask extends AsyncTask<HeroReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();

            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Cleared up front so that a failed lookup leaves detailModel null and Yes keeps the
            // form hidden.
            detailModel = null;

        }

        @Override
        protected String doInBackground(HeroReqModel... params) {
            try {
                String reqUrl = FingPayUtils.getMuthootReqUrl();
                String reqBody = "";
                HeroReqModel resm = params[0];

                if (Utils.isValidString(reqUrl) && resm != null) {
                    reqBody = gson.toJson(resm);
                }

                if (Utils.isValidString(reqBody)) {
                    Utils.logD(reqBody);

                    InputStream is = HttpRequest.postData(reqUrl, reqBody, context);

                    if (is != null) {
                        // This local variable shadows the field of the same name, so a lookup
                        // never overwrites the payment response.
                        HeroResponse trResponse = (HeroResponse) Utils.parseResponse(is, HeroResponse.class);

                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());

                            // status 10006 means the session must be logged out
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {

                                HeroEmpDetailModel responseModel = trResponse.getData();

                                if (responseModel != null) {
                                        detailModel = responseModel;
                                } else
                                    Globals.lastErrMsg = "No data";
                                    }
                            else
                                Globals.lastErrMsg = trResponse.getMessage();

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                if (! Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String readyCheckTR) {

            if (showErrorDialog()) {

             Utils.dismissProgressDialog();

                if (detailModel != null) {

                    // Clearing the radio makes the user confirm Yes again for each new lookup.
                    radioGroup.clearCheck();

                    String empname=detailModel.getEmployeeName();
                    String empmobileno=detailModel.getMobileNumber();

                    String annexurecode = detailModel.getSapCode();
                    String agencyname = detailModel.getEmployeeName();
                    String mobilenum = detailModel.getMobileNumber();
                    String email = detailModel.getEmailId();
                    String date = detailModel.getLoanDate();
                    String amount = detailModel.getAmount();

                    // The details panel is shown only when all six fields are non-empty; otherwise
                    // it stays hidden, though detailModel is still set and Yes can still fill the
                    // form.
                    if (Utils.isValidString(annexurecode)  && Utils.isValidString(mobilenum) && Utils.isValidString(agencyname)
                            && Utils.isValidString(email) && Utils.isValidString(date) && Utils.isValidString(amount)) {

                        annexureNoTv.setText(annexurecode);
                         agencyNameTv.setText(agencyname);
                        agencyMobileTv.setText(mobilenum);
                       agencyEmailTv.setText(email);
                       annexureDate.setText(date);
                        annexureAmount.setText(amount);
                        annexureLayout.setVisibility(View.VISIBLE);
                    } else {
                        annexureLayout.setVisibility(View.GONE);
                    }
                }
            }

            super.onPostExecute(readyCheckTR);
        }
    }



}
