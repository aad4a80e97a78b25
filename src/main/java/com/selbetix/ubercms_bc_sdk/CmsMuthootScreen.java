/*
 * Runs a two-step payment screen: the user enters an employee code, it is posted to a lookup URL,
 * and the returned name and mobile number are shown for the user to confirm. A yes choice reveals
 * the amount field and next button. The next button builds a payment request from the amount,
 * receipt number, receipt date, login id, location and lookup data, and posts it. On success the
 * reply message becomes the transaction id and CmsOtpScreen opens. Both tasks clear
 * Globals.lastErrMsg before running, may set it in the background, and pass it to showErrorDialog
 * afterwards, so only one message is pending at a time.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class CmsMuthootScreen extends Activity {
    private Context context;
    private EditText employeeIdEt;
    private ImageView goIv;
    private RadioGroup radioGroup;
    private LinearLayout employeeLayout, amountLayout;
    private TextView employeeNameTv, employeeNumberTv, screenTv;
    private EditText amountEt;
    private Button nextBtn;
    private EditText receiptEt;
    private TextView receiptDateTv, tradeBalTv;
    /**
     * Set to today's date on every date-field tap and used only to open the picker there, so the
     * picker never starts on a date chosen earlier.
     */
    private int mYear, mMonth, mDay;
    private DataSource dataSource;
    /**
     * Filled only by a successful lookup and reset to null when each lookup starts; the payment
     * request reads the mobile number and name from it.
     */
    private MuthootEmpDetailModel detailModel;
    /**
     * Written on the payment task's background thread and read in onPostExecute, which runs after
     * doInBackground returns.
     */
    private PaymentResponse trResponse;
    private CustomDialogRnfi errDlg;
    private TextView termsTv;
    private Gson gson = new Gson();
    /**
     * Set when either task gets status code 10006, and reset by showErrorDialog once it has chosen
     * the dialog variant.
     */
    private boolean isLogout = false;
    /**
     * Taken from the AMOUNT extra; when valid it pre-fills and locks the amount field, and the
     * next button reads that field rather than this value.
     */
    private String amount;
    private CheckBox checkBox;
    /**
     * getDoubleExtra returns 0 when an extra is missing, so these are never null once onCreate has
     * run with an intent.
     */
    private Double latitude, longitude;
    private double tradeBalance = 0;
    /**
     * Recorded when a lookup is sent, not when its reply arrives, so it holds the code last
     * submitted.
     */
    private String lookupSapCode;
    /**
     * Defaults to 611 and can be replaced by the SUPER_MERCHANTID extra; it goes into both
     * requests and selects the screen title.
     */
    int superMerchantID = 611;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_muthoot);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
            // hasExtra guards the read so the 611 default stays when the caller passes nothing.
            if (intent.hasExtra("SUPER_MERCHANTID"))
                superMerchantID = intent.getIntExtra("SUPER_MERCHANTID", 611);
        }
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        // A value of 1131 shows the rnvp_tch title; every other value shows the muthoot title.
        if (superMerchantID == 1131)
            screenTv.setText(getString(R.string.rnvp_tch));
        else
            screenTv.setText(getString(R.string.muthoot));

        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);

        employeeIdEt = (EditText) findViewById(R.id.et_employee_id);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);
        radioGroup = (RadioGroup) findViewById(R.id.rg_employee);
        radioGroup.setOnCheckedChangeListener(changeListener);
        employeeLayout = (LinearLayout) findViewById(R.id.layout_employee);
        employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);
        employeeNumberTv = (TextView) findViewById(R.id.tv_employee_number);
        amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
        amountEt = (EditText) findViewById(R.id.et_amount);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        // A pre-supplied amount is shown at half opacity and disabled so the user cannot change
        // it; with no amount the field stays editable at full opacity.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1.0f);
        }
        receiptEt = (EditText) findViewById(R.id.et_receipt);
        receiptDateTv = (TextView) findViewById(R.id.et_receipt_date);
        receiptDateTv.setOnClickListener(listener);
    }


    /**
     * One listener serves the go icon, the receipt-date field and the next button, and branches on
     * the clicked view's id.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_go) {
                String sapCode = employeeIdEt.getText().toString().trim();
                if (Utils.isValidString(sapCode)) {
                    Utils.dismissKeyboard(employeeIdEt);
                    MuthootReqModel muthootReqModel = new MuthootReqModel();
                    muthootReqModel.setSapCode(sapCode);
                    muthootReqModel.setCorporateSuperMerchantId(superMerchantID);
                    // The code is stored before the lookup runs, so the payment uses it even when
                    // that lookup fails.
                    lookupSapCode = sapCode;
                    new EmpDetailsTask().execute(muthootReqModel);
                } else {
                    Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.valid_employee));
                }
            } else if (id == R.id.et_receipt_date) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                receiptDateTv.setText(Integer.toString(dayOfMonth) + "-"
                                        + Integer.toString(monthOfYear + 1) + "-"
                                        + Integer.toString(year));

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            } else if (id == R.id.btn_next) {
                String amount = amountEt.getText().toString().trim();
                String receipt = receiptEt.getText().toString().trim();
                String receiptDate = receiptDateTv.getText().toString().trim();

                // Checks run in the order amount, receipt, date, and the first one that fails
                // shows its own alert; only the exact text "0" is rejected at this step.
                if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                    if (Utils.isValidString(receipt)) {
                        if (Utils.isValidString(receiptDate)) {
                            // Parses the amount on its own before building the request. A
                            // non-numeric amount is reported to the user and stops here.
                            try {
                                Double.valueOf(amount);
                            } catch (NumberFormatException e) {
                                Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.valid_amount));
                                return;
                            }
                            try {
                                Utils.dismissKeyboard(amountEt);
                                PaymentReqModel paymentReqModel = new PaymentReqModel();
                                paymentReqModel.setAmount(Double.valueOf(amount));
                                // The agency code is the code that was last looked up, so it
                                // matches the employee details used below.
                                String agency = lookupSapCode;
                                if (Utils.isValidString(agency)) {
                                    paymentReqModel.setAgencyCode(agency);
                                }
                                paymentReqModel.setReceiptNumber(receipt);
                                paymentReqModel.setReceiptDate(receiptDate);
                                paymentReqModel.setCorporateSuperMerchantId(superMerchantID);
                                // The mobile number and name come from the last successful lookup.
                                paymentReqModel.setMobileNumber(detailModel.getMobileNumber());
                                String agencyName = detailModel.getEmployeeName();
                                if (Utils.isValidString(agencyName)) {
                                    paymentReqModel.setAgencyName(agencyName);
                                }
                                // The login id is read from the USERNAME_PREF preference and left
                                // out of the request when it is empty.
                                String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                if (Utils.isValidString(user)) {
                                    paymentReqModel.setBcLoginId(user);
                                }
                                paymentReqModel.setBcLatitude(latitude);
                                paymentReqModel.setBcLongitude(longitude);
                                // Stamps the request with the current time formatted as
                                // day-month-year and 24-hour time.
                                paymentReqModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                                // The request is kept in Globals.paymentReqModel, and that same
                                // object is passed to the payment task.
                                Globals.paymentReqModel = paymentReqModel;

                                new PaymentTaskMuthoot().execute(Globals.paymentReqModel);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } else {
                            Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.valid_date));
                        }
                    } else {
                        Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.valid_receipt));
                    }
                } else {
                    Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.valid_amount));
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Yes reveals the amount section and the next button; the employee details stay
            // visible.
            if (checkedId == R.id.rb_yes) {
                amountLayout.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_no) {
                Utils.showToast(context, getString(R.string.reenter_employee));
                employeeIdEt.setText("");
                radioGroup.clearCheck();
                employeeLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
                Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.reenter_employee));
            }
        }
    };

    /**
     * Posts the employee code as JSON to the lookup URL and leaves its result in detailModel and
     * Globals.lastErrMsg rather than in the return value.
     */
    class EmpDetailsTask extends AsyncTask<MuthootReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            // Any open progress dialog is closed before a new one is created, and the old message
            // is cleared so a new one can be detected.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Clearing the previous employee means a failed lookup cannot leave the earlier
            // person's details in place for the payment.
            detailModel = null;
        }

        @Override
        protected String doInBackground(MuthootReqModel... params) {
            try {
                String url = FingPayUtils.getMuthootReqUrl();
                String data = "";
                MuthootReqModel requestToServer = params[0];
                // If the URL is invalid the body stays empty, nothing is posted, no message is
                // set, and onPostExecute only closes the progress dialog.
                if (Utils.isValidString(url) && requestToServer != null) {
                    data = gson.toJson(requestToServer);
                }

                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream inputStream = HttpRequest.postData(url, data, context);
                    if (inputStream != null) {
                        MuthootResponse trResponse = (MuthootResponse) Utils.parseResponse(inputStream, MuthootResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // Four outcomes: code 10006 sets the logout flag and the message; a
                            // true status with data sets detailModel; a true status without data
                            // sets "No data"; anything else sets the server message.
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                MuthootEmpDetailModel model = trResponse.getData();
                                if (model != null) {
                                    detailModel = model;
                                } else {
                                    Globals.lastErrMsg = "No data";
                                }
                            } else {
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                        } else
                            Globals.lastErrMsg = getString(R.string.response_null);

                    }
                }
            } catch (Exception t) {
                // An exception's text is used only when no message was already set, so a server
                // message is kept.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = t.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // showErrorDialog returns false after showing a pending message, and the employee
            // section is then left unchanged.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (detailModel != null) {
                    // Clearing the yes/no choice makes the user confirm again for each new lookup,
                    // which also hides nothing already shown.
                    radioGroup.clearCheck();
                    String name = detailModel.getEmployeeName();
                    String number = detailModel.getMobileNumber();
                    // Name and number must both be present; otherwise the employee section is
                    // hidden even though detailModel is set.
                    if (Utils.isValidString(name) && Utils.isValidString(number)) {
                        employeeNameTv.setText(name);
                        employeeNumberTv.setText(number);
                        employeeLayout.setVisibility(View.VISIBLE);
                    } else {
                        employeeLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the payment request as JSON and leaves the parsed reply in the trResponse field.
     */
    class PaymentTaskMuthoot extends AsyncTask<PaymentReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(PaymentReqModel... params) {
            try {
                String url = FingPayUtils.getMuthootPaymentUrl();
                String data = "";
                PaymentReqModel requestToServer = params[0];
                if (Utils.isValidString(url) && requestToServer != null) {
                    data = gson.toJson(requestToServer);
                }

                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream inputStream = HttpRequest.postData(url, data, context);
                    if (inputStream != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(inputStream, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // Only a reply without code 10006 is stored in
                            // Globals.paymentResponse, including replies whose status is false.
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;
                            }
                        } else
                            Globals.lastErrMsg = getString(R.string.response_null);

                    }
                }
            } catch (Exception t) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = t.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // Success needs a true status and a non-empty message, and the message is used as
                // the transaction id; a true status with an empty message only closes the progress
                // dialog.
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    // On failure the reply message is put back into the cleared slot and shown by
                    // a second showErrorDialog call; with no message nothing is shown.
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
     * Opens CmsOtpScreen and forwards this activity's result target to it, then finishes so the
     * user cannot return here with Back.
     */
    private void goNext() {
        Intent intent = new Intent(this, CmsOtpScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Show error dialog and return the status
     *
     * @return true if no error message was pending
     */
    private boolean showErrorDialog() {
        // Returns true when no message is pending; otherwise it closes the progress dialog, shows
        // the message in a non-cancelable dialog and returns false.
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                // The fourth argument is true only when the logout flag is set, and the flag is
                // reset so later dialogs get false.
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared before the dialog is shown, so a second call does not show it
            // again.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            isNotErr = false;
            errDlg.show();
        }
        return isNotErr;
    }

}
