/*
 * Collects a reference id, looks it up on a server, shows or forwards the result, and then
 * confirms the payment before handing off to Successscreen. RefTask posts the id, location and
 * login id as JSON and stores the returned record in Globals.uberCmsValidateResponseModel.
 * confirmationTask builds its request from that stored record, so a confirm only works after a
 * lookup has succeeded. Each task clears Globals.lastErrMsg before it runs, records any failure
 * there in the background, and shows it through showErrorDialog afterwards. The result goes back
 * to the caller through Intent extras, or is forwarded to the next screen.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.ReferenceConfirmationReqModel;
import com.selbetix.ubercms_bc_sdk.data.ReferenceModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsValidateResponseModel;
import com.selbetix.ubercms_bc_sdk.data.ValidateResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class ReferenceScreen extends Activity{

    private Context context;
    private EditText refEt;
    private Button nextBtn;
    private Button confirmBtn;
    private TextView amountTv,nameTv,refidTv;

    /**
     * These are filled from Intent extras in onCreate and then copied into requests and into the
     * denominations screen's extras; they stay null when the extra is absent.
     */
    private String merchantid;
    private String uniqueid;
    private String amount;
    private String referenceId;
    private String mobileNumber;
    private String name;
    private String secretkey;
    private String txnId;
    private String imei;
    /**
     * These default to 0 when the caller passes no LATITUDE or LONGITUDE extra.
     */
    private double longitude;
    private double latitude;
    private String superMerchId;
    private LinearLayout detailslayout,referencelayout;
    private DataSource dataSource;
    private CustomDialog errDlg;
    private Gson gson = new Gson();
    private ScrollView scrollView;



    /**
     * Both buttons share one listener, which picks the action by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_next){
                // The id is trimmed so that surrounding spaces are not sent to the server.
                String ref = refEt.getText().toString().trim();
                if (Utils.isValidString(ref)){
                    ReferenceModel referenceModel = new ReferenceModel();
                    referenceModel.setReferenceId(ref);
                    referenceModel.setBcLatitude(latitude);
                    referenceModel.setBcLongitude(longitude);
                    referenceModel.setBcLoginId(merchantid);
                    // Each valid tap starts a new task, whose onPreExecute first clears the stored
                    // record and error from any earlier run.
                    new RefTask().execute(referenceModel);
                }else {
                    Utils.showSimpleAlert(ReferenceScreen.this,"Please enter a valid Reference Id",false,true,false,false,false);
                }


            }
            else if(v.getId() == R.id.btn_confirm){
                // Confirming reads the record that a successful lookup stored in Globals.
                goNext();
            }



        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reference_screen);
        context = this;
        dataSource = new DataSource(context);
        refEt = findViewById(R.id.et_refernceid);

        nextBtn = findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);

        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(listener);

        amountTv = findViewById(R.id.tv_amount);
        nameTv = findViewById(R.id.tv_name);
        refidTv = findViewById(R.id.tv_refid);
        detailslayout = findViewById(R.id.details_layout);
        referencelayout = findViewById(R.id.ref_lv);


        Intent intent = getIntent();
        if (intent != null) {


            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            imei = intent.getStringExtra("IMEI");
           latitude = intent.getDoubleExtra("LATITUDE",0);
           longitude =intent.getDoubleExtra("LONGITUDE",0);
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            // A non-blank REFERENCE_ID from the caller fills the field and locks it, so the user
            // can only submit that id.
            referenceId = intent.getStringExtra("REFERENCE_ID");

        }

        if(Utils.isValidString(referenceId)){
            refEt.setText(referenceId);
            refEt.setEnabled(false);
            // The locked field is drawn at half opacity to show it cannot be edited.
            refEt.setAlpha(0.5f);
        }
        else{
            refEt.setEnabled(true);
            refEt.setAlpha(1f);
        }




    }

/**
 * Builds the confirmation request from the transaction id and reference id in the stored lookup
 * record. It reads that record directly, so the record must be non-null here.
 */
private void goNext(){
    Utils.logD("go next");
        ReferenceConfirmationReqModel referenceModel = new ReferenceConfirmationReqModel();
    referenceModel.setFingpayTransactionId(Globals.uberCmsValidateResponseModel.getFingPayTransactionId());
    referenceModel.setReferenceId(Globals.uberCmsValidateResponseModel.getReferenceId());
    new confirmationTask().execute(referenceModel);


}
    /**
     * Returns a failed result to the caller with TRANS_STATUS set to false. The result code is
     * RESULT_OK when there is a message and RESULT_CANCELED when the message is blank.
     */
    public void closeError(String msg) {
        Utils.logD("closeError");
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", false);
        Utils.logD("TRANS_STATUS : " + false);
        intent.putExtra("MESSAGE", msg);
        Utils.logD("MESSAGE : " + msg);


        intent.putExtra("TXN_ID", txnId);
        Utils.logD("TXN ID :" + txnId);
        if (Utils.isValidString(msg))
            setResult(Activity.RESULT_OK, intent);
        else
            setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
    /**
     * Returns true when no error is pending. Otherwise it shows the pending message in a
     * non-cancelable dialog and returns false. Clearing Globals.lastErrMsg before the dialog shows
     * means a later call will not show the same message again.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        try {
            if (!isFinishing() && Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
                errDlg = new CustomDialog(this, Globals.lastErrMsg, true, false, false, false, true);
                errDlg.setTitle(getString(R.string.alert_dialog_title));
                errDlg.setCancelable(false);
                Globals.lastErrMsg = "";
                Utils.dismissProgressDialog();
                isNotErr = false;
                errDlg.show();
            }
        } catch (Exception e) {
            Utils.logE(e);
        }
        return isNotErr;
    }
    /**
     * Posts the confirmation request. On success it stores the server's response in
     * Globals.paymentResponse, which Successscreen later returns to the caller.
     */
    class confirmationTask extends AsyncTask<ReferenceConfirmationReqModel, Object, Object> {

        @Override
        protected void onPreExecute() {
            // Both globals are cleared so that a response or error left from an earlier run cannot
            // pass for this run's outcome.
            Globals.lastErrMsg = "";
            Globals.paymentResponse = null;
            try {
                // Any open progress dialog is dismissed first, so only one is showing.
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);

            } catch (Exception ex) {
                Utils.logE(ex.toString());
            }
        }

        @Override
        protected Object doInBackground(ReferenceConfirmationReqModel... refdata) {
            try {
                String URL = FingPayUtils.getDetailsUrl();
                ReferenceConfirmationReqModel data = refdata[0];

                // A call that stores no response and records no error (a blank URL, a missing
                // model, a failed status without a message) records the null-response message, so
                // onPostExecute shows an error instead of moving on.
                if (Utils.isValidString(URL) && data != null) {
                    String requesbody = gson.toJson(data);
                    if (Utils.isValidString(requesbody)) {

                        // The IMEI and super-merchant id travel with the request. A null stream
                        // leaves both globals unset, and the check after the block turns that into
                        // an error.
                        InputStream inputStream = HttpRequest.postDataLogin(URL, requesbody, context, imei, superMerchId);


                        if (inputStream != null) {

                            boolean isgzip = Utils.isGzipEnabled(context);
                            final PaymentResponse response = (PaymentResponse) Utils.parseResponseLogin(inputStream, PaymentResponse.class, isgzip,context);



                            if (response != null) {

                                Utils.logD(response.toString());
                                if (response.isStatus() ) {


                                    Globals.paymentResponse = response;

                                } else {
                                    // The server's message may be blank. In that case the check
                                    // below replaces it with the null-response text, so a failed
                                    // status always shows something.
                                    Globals.lastErrMsg = response.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }

                        }

                    }
                }
                if (Globals.paymentResponse == null && !Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = getString(R.string.response_null);
                }
            } catch (Exception ex) {
                // An exception only records its own text when no message is already set. A server
                // message recorded before the throw is kept.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = ex.toString();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The app moves on only when no error dialog was shown. FLAG_ACTIVITY_FORWARD_RESULT
            // passes this screen's result target to Successscreen, so the caller receives
            // Successscreen's result.
            if (showErrorDialog()) {

            Intent intent = new Intent(context,Successscreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();

            }
            // The progress dialog is dismissed on both the success and the error path.
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }
    /**
     * Posts the reference lookup. On success it stores the returned record in
     * Globals.uberCmsValidateResponseModel for goNext and for the display below.
     */
    class RefTask extends AsyncTask<ReferenceModel, Object, Object> {

        @Override
        protected void onPreExecute() {
            Globals.lastErrMsg = "";
            // Clearing the record means a failed lookup cannot leave an older record for the
            // confirm step to use.
            Globals.uberCmsValidateResponseModel = null;
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);

            } catch (Exception ex) {
                Utils.logE(ex.toString());
            }
        }

        @Override
        protected Object doInBackground(ReferenceModel... refdata) {
            try {
                String URL = FingPayUtils.getRefUrl();
                ReferenceModel data = refdata[0];

                if (Utils.isValidString(URL) && data != null) {
                    String requesbody = gson.toJson(data);
                    Utils.logD("data :" + requesbody.toString());
                    if (Utils.isValidString(requesbody)) {

                        InputStream inputStream = HttpRequest.postDataLogin(URL, requesbody, context, imei, superMerchId);


                        if (inputStream != null) {

                            boolean isgzip = Utils.isGzipEnabled(context);
                            final ValidateResponse response = (ValidateResponse) Utils.parseResponseLogin(inputStream, ValidateResponse.class, isgzip,context);



                            if (response != null) {

                                Utils.logD(response.toString());
                                // A true status with no data records an error rather than a
                                // model, and the post-step shows that error.
                                if (response.isStatus() && response.getData() != null) {

                                    UberCmsValidateResponseModel uberCmsValidateResponseModel = response.getData();

                                    if (uberCmsValidateResponseModel != null) {

                                        Globals.uberCmsValidateResponseModel = uberCmsValidateResponseModel;


                                    }
                                } else {
                                    Globals.lastErrMsg = response.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }

                        }

                    }
                }
                // For example, when the URL is blank or the stream is null, the record stays null
                // and no message is set, so the null-response text is recorded.
                if (Globals.uberCmsValidateResponseModel == null && !Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = getString(R.string.response_null);
                }
            } catch (Exception ex) {
                // An earlier server message takes priority over the exception text.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = ex.toString();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            try {

                // The progress dialog is only dismissed while the activity is still alive.
                if (!isFinishing()) {
                    Utils.dismissProgressDialog();

                }

            } catch (Exception ex) {
                Utils.logE(ex.toString());
            }


            // Reached only when no error is pending. The success path in doInBackground then
            // guarantees a stored record.
            if (showErrorDialog()) {
                // A flag of 1 hands off to the denominations screen with location, login and
                // device extras, and forwards the result target. Any other value stays on this
                // screen and shows the details.
                if (Globals.uberCmsValidateResponseModel.getShowDenominationsFlag()==1){
                    Intent intent = new Intent(context, CmsIciciDenominationsScreen.class);
                    intent.putExtra("LATITUDE", latitude);
                    intent.putExtra("LONGITUDE", longitude);
                    intent.putExtra("MERCHANT_ID", merchantid);
                    intent.putExtra("IMEI", imei);
                    intent.putExtra("SUPER_MERCHANTID", superMerchId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();

                }
                else {
                    // The reference entry is replaced by the details panel, which is filled from
                    // the stored record.
                    referencelayout.setVisibility(View.GONE);
                    detailslayout.setVisibility(View.VISIBLE);
                    nameTv.setText(Globals.uberCmsValidateResponseModel.getName());
                    String amountstr = String.valueOf(Globals.uberCmsValidateResponseModel.getDropAmount());
                    amountTv.setText(amountstr);
                    refidTv.setText(Globals.uberCmsValidateResponseModel.getReferenceId());
                }


            }
            super.onPostExecute(result);
        }
    }


}
