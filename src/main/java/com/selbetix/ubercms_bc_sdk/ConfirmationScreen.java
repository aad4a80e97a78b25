/*
 * Shows a message and reference passed in the launching Intent and lets the user accept, or reject
 * with remarks. Either answer builds a confirmation request from the reference text, the remarks
 * field and a flag: 0 from accept, 1 from submit. confirmationTask posts that request in the
 * background and reports through Globals.lastErrMsg and Globals.confirmresponse. onPostExecute
 * then shows an error dialog, or finishes through close or closeError, which return TRANS_STATUS
 * and MESSAGE extras to the caller.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcConfirmationRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class ConfirmationScreen extends Activity {
    private Gson gson = new Gson();
    private Context context;
    private TextView tvmessage, tvref;
    private Button btnaccept, btnreject;
    private EditText remarksEt;
    private Button btnsubmit;
    private LinearLayout remarksly;
    private CustomDialog errDlg;
    private DataSource dataSource;
    /**
     * Static, so it is shared by all instances; releasePlayer stops it, releases it and sets it
     * back to null.
     */
    private static MediaPlayer mPlayer = null;
    /**
     * Sent as the last two arguments of HttpRequest.postDataLogin with every confirmation request.
     */
    String imei = "1234";
    String superMerchId = "confirm";
    /**
     * Accept sends 0. Reject only sets 1 and reveals the remarks row without sending anything;
     * submit then sends 1.
     */
    int flag;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_screen);

        Utils.logD("notify sdk newwwwwwwwwww");


        context = this;
        dataSource = new DataSource(context);


        btnaccept = (Button) findViewById(R.id.btn_accept);
        btnreject = (Button) findViewById(R.id.btn_reject);
        tvmessage = (TextView) findViewById(R.id.tv_message);
        tvref = (TextView) findViewById(R.id.tv_ref);
        btnsubmit = (Button) findViewById(R.id.btn_submit);
        remarksEt = (EditText) findViewById(R.id.et_remarks);
        remarksly = (LinearLayout) findViewById(R.id.layout_remarks);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Logs every extra. Bundle.getString returns null for an extra that is not a String,
            // so such values are logged as null.
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                Utils.logD("Keynew: " + key + " Valuenew: " + value);


            }


            if (bundle.get("data") != null) {
                String datas = bundle.get("data").toString();
                Utils.logD("Data sample activity called sdk newwww: " + datas);
            }


            releasePlayer();
            Intent intent = getIntent();
            if (intent != null) {
                String ref = intent.getStringExtra("ref");
                String responsemsg = intent.getStringExtra("msg");


                // Message and reference are shown only when the message is valid; tvref is set in
                // that case even if ref is null.
                if (Utils.isValidString(responsemsg)) {
                    Utils.logD("pushnotification sdk newwww:" + responsemsg + " " + ref + " ");

                    tvmessage.setText(responsemsg);
                    tvref.setText(ref);

                }


            }


        }


        // Accept sends at once with flag 0 and the current text of the remarks field.
        btnaccept.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                flag = 0;
                next(flag);


            }
        });


        btnreject.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                flag = 1;
                remarksly.setVisibility(View.VISIBLE);


            }
        });


        btnsubmit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                flag = 1;
                next(flag);


            }
        });


    }

    private void next(int flag) {

        // The reference is read back from tvref, so a launch without a valid message sends the
        // layout's default text.
        String referenceid = tvref.getText().toString();
        String remarks = remarksEt.getText().toString();


        UberCmsBcConfirmationRequestModel model = new UberCmsBcConfirmationRequestModel();

        model.setConfirmationFlag(flag);
        model.setReferenceId(referenceid);
        model.setConfirmationRemarks(remarks);


        new confirmationTask().execute(model);
    }

    class confirmationTask extends AsyncTask<UberCmsBcConfirmationRequestModel, Object, Object> {
        @Override
        protected void onPreExecute() {
            // Clearing both globals first means only this run's outcome reaches onPostExecute and
            // close.
            Globals.lastErrMsg = "";
            Globals.confirmresponse = null;
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception e) {
                Utils.logE(e.toString());
            }
        }


        @Override
        protected Object doInBackground(UberCmsBcConfirmationRequestModel... params) {
            try {

                String url = FingPayUtils.getConfirmUrl();
                UberCmsBcConfirmationRequestModel model = params[0];


                if (Utils.isValidString(url) && model != null) {
                    String data = gson.toJson(model);

                    if (Utils.isValidString(data)) {
                        // Uses the login variant of the POST, passing the imei and superMerchId
                        // fields.
                        InputStream response = HttpRequest.postDataLogin(url, data, context, imei, superMerchId);
                        if (response != null) {
                            GeneralResponse deviceRegistrationResponse = (GeneralResponse) Utils.parseResponse(
                                    response, GeneralResponse.class, getApplicationContext());
                            if (deviceRegistrationResponse != null) {
                                Utils.logD(deviceRegistrationResponse.toString());
                            }
                            // Success stores the response for close. A failed status stores the
                            // server message. An unparsable body stores the response_null string.
                            if (deviceRegistrationResponse != null
                                    && deviceRegistrationResponse.isStatus()) {
                                Utils.logD(deviceRegistrationResponse.toString());
                                Globals.confirmresponse = deviceRegistrationResponse;
                            } else if (deviceRegistrationResponse != null) {
                                String msg = deviceRegistrationResponse.getMessage();
                                Globals.lastErrMsg = deviceRegistrationResponse.getMessage();
                                Utils.logD(msg);
                            } else {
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
        protected void onPostExecute(Object result) {
            // showErrorDialog returns true without showing a dialog when there is no message or
            // the activity is finishing. A message still present at that point, as when finishing,
            // goes back to the caller through closeError; otherwise close reports the stored
            // response.
            if (showErrorDialog()) {
                if (Utils.isValidString(Globals.lastErrMsg)) {
                    closeError(Globals.lastErrMsg);
                } else {
                    close();
                }
            }
            // Dismissed on every path, because showErrorDialog dismisses it only when it shows a
            // dialog.
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }


    /**
     * Public and static, so it can be called without an instance; does nothing while mPlayer is
     * null.
     */
    public static void releasePlayer() {
        Utils.logD("release player");
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;

            }
        } catch (Exception e) {
            Utils.logD("Audio Release exception : " + e.toString());

        }

    }

    /**
     * Returns false only after clearing the message and showing a dialog. While the activity is
     * finishing, or when an exception is caught and logged, it returns true so the caller goes on
     * to close the screen.
     */
    private boolean showErrorDialog() {
        boolean exit = true;
        try {
            if (!isFinishing()
                    && Globals.lastErrMsg != null
                    && Globals.lastErrMsg.length() > 0) {
                errDlg = new CustomDialog(this, Globals.lastErrMsg,
                        true, true, false, false, false);
                errDlg.setTitle(getString(R.string.alert_dialog_title));
                errDlg.setCancelable(false);
                Globals.lastErrMsg = "";
                Utils.dismissProgressDialog();
                exit = false;
                errDlg.show();
            }
        } catch (Exception e) {
            Utils.logE(e);
        }
        return exit;

    }

    @Override
    protected void onDestroy() {
        // Exceptions from dismissing are logged, so they cannot stop onDestroy before
        // super.onDestroy runs.
        try {
            if (!isFinishing()) {
                Utils.dismissProgressDialog();
            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }
        super.onDestroy();
    }


    /**
     * Always sends TRANS_STATUS false. The result code is RESULT_OK when errMsg is valid and
     * RESULT_CANCELED otherwise, so a real error reaches the caller as OK with a false status.
     */
    public void closeError(String errMsg) {
        Utils.logD("closeError");
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", false);
        Utils.logD("TRANS_STATUS : false");
        intent.putExtra("MESSAGE", errMsg);
        Utils.logD("MESSAGE : " + errMsg);
        if (Utils.isValidString(errMsg)) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Reports TRANS_STATUS true with the server message; an invalid message turns the result into
     * RESULT_CANCELED even though the status is true.
     */
    public void close() {
        Utils.logD("close");
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", true);
        Utils.logD("TRANS_STATUS : true");
        // Globals.confirmresponse is non-null only when a successful response was stored by
        // this run. Without one, the outcome is reported as an error.
        if (Globals.confirmresponse == null) {
            closeError(getString(R.string.response_null));
            return;
        }
        intent.putExtra("MESSAGE", Globals.confirmresponse.getMessage());
        Utils.logD("MESSAGE : " + Globals.confirmresponse.getMessage());
        if (Utils.isValidString(Globals.confirmresponse.getMessage())) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

}
