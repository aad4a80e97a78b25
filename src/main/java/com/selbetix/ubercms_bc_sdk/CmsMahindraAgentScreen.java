/*
 * Looks up an agent by the code typed in sapCodeEt, lets the user confirm the returned name and
 * mobile, then sends a payment request and moves to the OTP screen. The go icon starts
 * EmpDetailsTask, which fills detailModel; the radio group then reveals the amount field on Yes or
 * resets the form on No. Submit builds a PaymentReqModel and a matching SendOtpModel from
 * detailModel, the typed amount, the stored user name and the intent's location, stores both in
 * Globals and runs PaymentTask. A successful payment status stores the response message as the
 * transaction id and hands over to CmsOtpScreen. Both tasks report problems through
 * Globals.lastErrMsg, which showErrorDialog turns into a dialog.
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
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

public class CmsMahindraAgentScreen extends Activity {
    private TextView screenTv, tradeBalTv, empNameTv, mobileTv;
    private EditText sapCodeEt, amountEt;
    private Button submitBtn;
    private RadioGroup radioGroup;
    private Context context;
    private ImageView goIv;
    private DataSource dataSource;
    private Gson gson = new Gson();
    private CustomDialogRnfi errDlg;
    /**
     * Set when a response carries status 10006. showErrorDialog passes it as the last
     * CustomDialogRnfi argument and then clears it.
     */
    private boolean isLogout = false;
    private LinearLayout detailsLayout, amountLayout;
    private double tradeBalance = Double.valueOf(0);
    /**
     * A field rather than a local because onPostExecute of PaymentTask reads what doInBackground
     * stored here. EmpDetailsTask uses its own local of the same name.
     */
    private PaymentResponse trResponse;
    /**
     * Read from the LATITUDE and LONGITUDE extras, defaulting to 0 when absent, and copied into
     * the payment request.
     */
    private Double latitude, longitude;
    /**
     * Preset amount from the AMOUNT extra; when valid, it locks the amount field in onCreate.
     */
    private String amount;
    /**
     * Set only by a successful EmpDetailsTask and reset to null at the start of each lookup.
     * Submit reads the code, name and mobile from it.
     */
    private MahindraEmpDetailModel detailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_mahindra_agent_screen);
        context = this;

        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);

        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.mahindra));

        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        sapCodeEt = (EditText) findViewById(R.id.et_sap_code);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);

        empNameTv = (TextView) findViewById(R.id.tv_emp_name);
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);

        // radio group
        radioGroup = (RadioGroup) findViewById(R.id.rg_employee);
        radioGroup.setOnCheckedChangeListener(changeListener);

        detailsLayout = (LinearLayout) findViewById(R.id.layout_emp_details);

        amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
        amountEt = (EditText) findViewById(R.id.et_amount);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(listener);

        // Cleared so that no OTP model from an earlier visit remains; only a submit sets a new
        // one.
        Globals.otpModel = null;
        // A preset amount is shown, disabled and dimmed to half opacity so it cannot be edited;
        // without one, the field stays editable at full opacity.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1);
        }


    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.iv_go) {
                String sapCode = sapCodeEt.getText().toString().trim();
                if (Utils.isValidString(sapCode)) {
                    Utils.dismissKeyboard(sapCodeEt);
                    MahindraReqModel reqModel = new MahindraReqModel();
                    reqModel.setSapCode(sapCode);
                    // The same fixed merchant id, 522, is sent on the lookup, the payment request
                    // and the OTP model.
                    reqModel.setCorporateSuperMerchantId(522);
                    new EmpDetailsTask().execute(reqModel);
                } else {
                    Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.valid_sap));
                }
            } else if (id == R.id.btn_submit) {
                String amountText = amountEt.getText().toString().trim();
                // Rejects only the exact text "0"; "0.0" or "00" get through, and text that is not
                // a number gets the same valid-amount alert.
                if (Utils.isValidString(amountText) && !amountText.equalsIgnoreCase("0")) {
                    try {
                        // Text such as "12a" makes Double.valueOf throw NumberFormatException,
                        // which is caught below and gets the valid-amount alert.
                        double amountValue = Double.valueOf(amountText);
                        Utils.dismissKeyboard(amountEt);
                        PaymentReqModel reqModel = new PaymentReqModel();
                        SendOtpModel sendOtpModel = new SendOtpModel();

                        // The agency code and mobile are copied only when valid, so an empty value
                        // leaves that model field unset instead of sending blank text.
                        String sap = detailModel.getSapCode();
                        if (Utils.isValidString(sap)) {
                            reqModel.setAgencyCode(sap);
                            sendOtpModel.setAgencyCode(sap);
                        }
                        reqModel.setAmount(amountValue);
                        sendOtpModel.setAmount(amountValue);

                        reqModel.setAgencyName(detailModel.getEmployeeName());
                        String mobile = detailModel.getMobileNumber();
                        if (Utils.isValidString(mobile)) {
                            reqModel.setMobileNumber(mobile);
                            sendOtpModel.setMobileNumber(mobile);
                        }
                        // The saved USERNAME_PREF value becomes both bcLoginId and bcId; if it is
                        // missing, neither model gets an id.
                        String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                        if (Utils.isValidString(user)) {
                            reqModel.setBcLoginId(user);
                            sendOtpModel.setBcId(user);
                        }
                        reqModel.setBcLatitude(latitude);
                        reqModel.setBcLongitude(longitude);

                        // Both models use the day-month-year, 24-hour pattern, but each calls new
                        // Date() separately, so the two timestamps can differ by a second.
                        sendOtpModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                        sendOtpModel.setCorporateSuperMerchantId(522);


                        reqModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                        reqModel.setCorporateSuperMerchantId(522);

                        // Both models are kept in Globals, and PaymentTask receives the same
                        // object that was just stored.
                        Globals.otpModel = sendOtpModel;
                        Globals.paymentReqModel = reqModel;
                        Utils.logD("paymentreqmodel" + reqModel.toString());
                        new PaymentTask().execute(Globals.paymentReqModel);
                    } catch (NumberFormatException e) {
                        Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.valid_amount));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.valid_amount));
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Yes reveals the amount entry. No clears the code, unchecks the group and hides both
            // layouts, so a new lookup must run before submitting.
            if (checkedId == R.id.rb_yes) {
                amountLayout.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_no) {
                Utils.showToast(context, getString(R.string.re_enter_sap));
                sapCodeEt.setText("");
                // clearCheck calls this listener again with checkedId -1, which matches neither
                // branch, so the reset does not loop.
                radioGroup.clearCheck();
                detailsLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.reenter_sap));
            }
        }
    };

    /**
     * Fetches employee details for a code. onPreExecute replaces any progress dialog and clears
     * lastErrMsg and detailModel. doInBackground posts the model as JSON and sets either
     * detailModel or lastErrMsg, and onPostExecute shows either the details or the error.
     */
    class EmpDetailsTask extends AsyncTask<MahindraReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(CmsMahindraAgentScreen.this.context);
            detailModel = null;
        }

        @Override
        protected String doInBackground(MahindraReqModel... params) {
            try {
                String url = FingPayUtils.getMahindraReqUrl();
                String data = "";
                MahindraReqModel model = params[0];
                // If the url or the model is missing, data stays empty and no request is sent. No
                // error is set either, so onPostExecute only dismisses the progress dialog.
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, CmsMahindraAgentScreen.this.context);
                    if (httpResponse != null) {
                        MahindraResponse trResponse = (MahindraResponse) Utils.parseResponse(httpResponse, MahindraResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // Status 10006 is checked before isStatus, so it always produces the
                            // logout-style dialog whatever the status flag says.
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                MahindraEmpDetailModel responseModel = trResponse.getData();
                                if (responseModel != null) {
                                    detailModel = responseModel;
                                } else {
                                    Globals.lastErrMsg = "No data";
                                }
                            } else {
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception's text is used only when no server message was set before it was
                // thrown.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            // The return value is unused; results travel through detailModel and
            // Globals.lastErrMsg.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // showErrorDialog returns true only when there is no pending message; in the error
            // case it shows the dialog and dismisses the progress itself.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (detailModel != null) {
                    // Clears the previous Yes/No choice so the user confirms the newly fetched
                    // details.
                    radioGroup.clearCheck();
                    String name = detailModel.getEmployeeName();
                    String mobile = detailModel.getMobileNumber();
                    // Details are shown only when both name and mobile are valid; otherwise the
                    // block stays hidden and Yes cannot be chosen.
                    if (Utils.isValidString(name) && Utils.isValidString(mobile)) {
                        empNameTv.setText(name);
                        mobileTv.setText(mobile);
                        detailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        detailsLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(result);
        }

    }

    //payment
    class PaymentTask extends AsyncTask<PaymentReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(CmsMahindraAgentScreen.this.context);
        }

        @Override
        protected String doInBackground(PaymentReqModel... params) {
            try {
                // Follows the same post-and-parse flow as EmpDetailsTask. The parsed response goes
                // into the trResponse field and, unless its status is 10006, into
                // Globals.paymentResponse.
                String url = FingPayUtils.getAmulPaymentUrl();
                String data = "";
                PaymentReqModel model = params[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, CmsMahindraAgentScreen.this.context);
                    if (httpResponse != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(httpResponse, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;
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

        @Override
        protected void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // On success, the response message is taken as the transaction id. An empty
                // message leaves the screen as it is, with the progress dialog already dismissed.
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    // On failure, the server message is moved into lastErrMsg and showErrorDialog
                    // is called a second time to display it. Without a message, no dialog appears.
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to CmsOtpScreen. finish
     * then removes this screen from the back stack.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsOtpScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true when lastErrMsg is null or empty. Otherwise it builds a non-cancelable
     * CustomDialogRnfi with the message, picking the last flag from isLogout and resetting it. It
     * then clears lastErrMsg so the text is not shown twice, dismisses the progress dialog, shows
     * the dialog and returns false.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(CmsMahindraAgentScreen.this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(CmsMahindraAgentScreen.this, Globals.lastErrMsg, false, false);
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
