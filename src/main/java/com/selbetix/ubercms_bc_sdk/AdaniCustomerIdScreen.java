/*
 * An activity that takes a customer id and remarks, sends them with the launch location as a JSON
 * bill-details request, and then either moves on to the details screen or shows an error. Clicking
 * the button builds the request model and runs AdaniCustTask. That task posts the request off the
 * main thread and stores the parsed result in Globals. It reports failure only by setting
 * Globals.lastErrMsg, and onPostExecute reads that field to choose between the error dialog and
 * goNext.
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

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.AdaniGasBillDetailsResponse;
import com.selbetix.ubercms_bc_sdk.data.AdaniGasGetBillDetails;
import com.selbetix.ubercms_bc_sdk.data.AdaniResponse;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class AdaniCustomerIdScreen extends Activity {
    private Context context;
    private DataSource dataSource;
    private Gson gson = new Gson();
    private Button nextBtn;
    private Double latitude;
    private Double longitude;
    private CustomDialogRnfi errDlg;
    private boolean isLogout;
    private EditText custIdEt;
    private EditText remarksEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adani_customer_screen);
        context = this;
        dataSource = new DataSource(context);

        final Intent intent = getIntent();
        if (intent != null) {
            // getDoubleExtra returns 0 when an extra is absent, so the coordinates stay null only
            // when there is no intent at all.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }

        custIdEt = (EditText) findViewById(R.id.et_cust_id);
        remarksEt = (EditText) findViewById(R.id.et_remarks);
        nextBtn = (Button) findViewById(R.id.btn_next);
        // listener is set by a field initializer, and those run before onCreate, so it is already
        // non-null here.
        nextBtn.setOnClickListener(listener);

    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the started one, so
     * a result it sets reaches whoever launched this screen. finish then drops this screen from
     * the back stack. Only the location travels as extras; the bill details go through Globals.
     */
    private void goNext() {
        Intent intent = new Intent(context, AdaniDetailsScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        startActivity(intent);
        finish();
    }


    public class AdaniCustTask extends AsyncTask<AdaniGasGetBillDetails, Object, String> {

        @Override
        protected void onPreExecute() {
            // The message is cleared first so that only an error from this run can stop goNext,
            // since onPostExecute treats any non-empty message as a failure.
            Globals.lastErrMsg = "";
            // Any progress dialog already showing is dismissed before a new one is requested for
            // this context.
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(AdaniGasGetBillDetails... params) {
            try {
                AdaniGasGetBillDetails model = params[0];
                if (model != null) {
                    String data = gson.toJson(model);
                    String url = FingPayUtils.getAdaniReqUrl();
                    if (Utils.isValidString(url) && Utils.isValidString(data)) {
                        InputStream response = HttpRequest.postData(url, data, context);
                        if (response != null) {
                            AdaniResponse adaniResponse = (AdaniResponse) Utils
                                    .parseResponse(response, AdaniResponse.class);
                            if (adaniResponse != null) {

                                Utils.logD(adaniResponse.toString());
                                if (adaniResponse.isStatus()) {
                                    AdaniGasBillDetailsResponse getBillDetails = adaniResponse.getData();
                                    if (getBillDetails != null) {
                                        // On success lastErrMsg is left empty, which onPostExecute
                                        // takes as the signal to continue.
                                        Globals.adaniGasBillDetailsResponse = getBillDetails;
                                        Globals.adaniResponse = adaniResponse;
                                    } else {
                                        Globals.lastErrMsg = getString(R.string.response_null);
                                    }
                                } else {
                                    long statusCode = adaniResponse.getStatusCode();
                                    // these status codes log the user out
                                    if (statusCode == 10006L
                                            || statusCode == 10018L) {
                                        // The flag is later passed to CustomDialogRnfi. Nothing in
                                        // this class sets it back to false.
                                        isLogout = true;
                                        Globals.lastErrMsg = adaniResponse.getMessage();
                                    } else {
                                        Utils.logD("null");
                                        Globals.lastErrMsg = adaniResponse.getMessage();
                                    }
                                }

                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // A message already set before the exception is kept, and the exception text is
                // used only when none exists.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            // The result is always null, because the outcome is carried in Globals and isLogout
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // showErrorDialog returns true only when no error message is pending.
            if (showErrorDialog()) {//If no error do task, otherwise dialog
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true when lastErrMsg is null or empty. Otherwise it builds a dialog that cannot be
     * cancelled, clears the message, hides the progress dialog, shows the dialog and returns
     * false. If building the dialog throws before isNotErr is cleared, the exception is only
     * logged and true is returned.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        try {
            if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
                errDlg = new CustomDialogRnfi(AdaniCustomerIdScreen.this, Globals.lastErrMsg, false, isLogout);
                errDlg.setTitle(getString(R.string.alert_dialog_title));
                errDlg.setCancelable(false);
                // The message is cleared before the dialog is shown, so the next task run starts
                // with no stale error.
                Globals.lastErrMsg = "";//clear the last error message
                Utils.dismissProgressDialog();
                isNotErr = false;
                errDlg.show();
            }
        } catch (Exception e) {
            Utils.logD(e.toString());
        }
        return isNotErr;
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_next) {
                // Both inputs are trimmed, so surrounding spaces are never sent or validated.
                String custIdStr = custIdEt.getText().toString().trim();
                String remarksStr = remarksEt.getText().toString().trim();

                if (Utils.isValidString(custIdStr)) {
                    try {
                        AdaniGasGetBillDetails details = new AdaniGasGetBillDetails();
                        details.setCustomerId(custIdStr);
                        details.setRemarks(remarksStr);
                        details.setLatitude(latitude);
                        details.setLongitude(longitude);
                        details.setCorporateSuperMerchantId(945);
                        // A new task is created on each click, because one AsyncTask instance can
                        // be executed only once.
                        new AdaniCustTask().execute(details);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    // An invalid id never starts a request; it only shows an alert.
                    Utils.showSimpleAlert(AdaniCustomerIdScreen.this, getString(R.string.cust_id_enter));
                }
            }
        }
    };

}
