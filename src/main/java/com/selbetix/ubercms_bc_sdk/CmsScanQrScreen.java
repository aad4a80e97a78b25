/*
 * Runs a QR-driven request in two server calls. A scan comes back in onActivityResult; it is
 * started by the scan button, or at once when the launching intent asks for it. The scan content,
 * the coordinates and the saved username go to AmountTask, which fetches an amount and asks the
 * user to confirm it in CustomPopUp. Confirming runs SubmitTask, which stores the reply in
 * Globals.cmsResponse and Globals.cmsResponseModel and shows the status. The OK button then hands
 * that reply back to the caller through close. Both tasks report errors through Globals.lastErrMsg
 * and isLogout, which showErrorDialog reads and resets.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.CmsResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponseModel;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponse;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.QrRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsScanQrScreen extends Activity {

    private Context context;
    private Double latitude, longitude;
    private Gson gson = new Gson();
    private ImageView statusIv;
    private TextView screenTv, statusTv, amountTv;
    private LinearLayout detailsLayout;
    private Button scanBtn, okBtn;
    private CustomDialogRnfi errDlg;
    /**
     * Set true when a scan returns content and false when a scan is cancelled.
     */
    private boolean goBack = false;
    /**
     * Either task sets this when the reply carries one of the session-expired codes.
     * showErrorDialog uses it to pick the dialog variant, then clears it.
     */
    private boolean isLogout = false;
    private boolean inProgress = false;
    private DataSource dataSource;
    /**
     * scanContent holds the last scan with its quotes escaped, so the confirmation popup can
     * resend exactly the content AmountTask sent.
     */
    private String title, scanContent;
    /**
     * Only AmountTask's background work fills this, and only its onPostExecute reads it. Null
     * means there is no amount to confirm.
     */
    private CollectCashResponseModel responseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_scanqr_screen);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing coordinates default to 0.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
            title = intent.getStringExtra("title");
        }

        scanBtn = (Button) findViewById(R.id.btn_scan);
        scanBtn.setOnClickListener(listener);
        detailsLayout = (LinearLayout) findViewById(R.id.layout_details);
        statusIv = (ImageView) findViewById(R.id.iv_status);
        statusTv = (TextView) findViewById(R.id.tv_status);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(listener);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(title);

        // When this boolean extra is true, the scanner opens straight away without waiting for the
        // scan button.
        if (intent.hasExtra("is_from_satya_flow") && intent
                .getBooleanExtra("is_from_satya_flow", false)) {
            scanQr();
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_scan) {
                scanQr();
            } else if (v.getId() == R.id.btn_ok) {
                // OK does nothing until SubmitTask has stored a reply.
                if (Globals.cmsResponse != null) {
                    close(Globals.cmsResponse);
                }
            }
        }
    };

    private void scanQr() {
        // Hides the previous result before a new scan starts.
        detailsLayout.setVisibility(View.GONE);
        try {
            // IntentIntegrator starts the ZXing scanner for a result, and SAVE_HISTORY set to
            // false asks it not to keep this scan in its history. If the scanner fails to start,
            // the error is only printed.
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.addExtra("SAVE_HISTORY", false);
            scanIntegrator.initiateScan();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows any pending Globals.lastErrMsg in a dialog that cannot be cancelled, then clears the
     * message and the progress dialog. It returns false when a dialog was shown. Exceptions while
     * building the dialog are only logged.
     */
    private boolean showErrorDialogSession() {
        boolean isNotErr = true;
        try {
            if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, true, true);
                errDlg.setTitle(getString(R.string.alert_dialog_title));
                errDlg.setCancelable(false);
                Globals.lastErrMsg = "";
                Utils.dismissProgressDialog();
                isNotErr = false;
                errDlg.show();
            }
        } catch (Exception e) {
            Utils.logD(e.toString());
        }

        return isNotErr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled scan clears goBack. Parsing below still runs, but it yields no content, so
        // nothing is sent.
        if (resultCode == RESULT_CANCELED) {
            //handle cancel
            goBack = false;
        }
        //retrieve scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes that are not the scanner's, so
        // results from other activities are ignored here.
        if (scanningResult != null) {
            //we have a result
            scanContent = scanningResult.getContents();
            if (Utils.isValidString(scanContent)) {
                goBack = true;
                // Each double quote gets a backslash in front of it, so the text ab"c becomes
                // ab\"c.
                scanContent = scanContent.replaceAll("\"", "\\\\\"");
                Utils.logD("Scan Content : " + scanContent);
                QrRequestModel model = new QrRequestModel();
                model.setBcLatitude(latitude);
                model.setBcLongitude(longitude);
                // The login id is set only when a username is saved in preferences.
                String user = dataSource.shardPreferences.getValue(
                        "USERNAME_PREF");
                if (Utils.isValidString(user)) {
                    model.setBcLoginId(user);
                }
                model.setScannedQr(scanContent);
                AmountTask task = new AmountTask();
                task.execute(model);
            }
        }
    }

    private void showPopup(double amount, String content) {
        // Because setCancelable(false) is called after show, only the Yes and No buttons close the
        // popup.
        CustomPopUp customOptionalDialog = new CustomPopUp(amount, content);
        customOptionalDialog.show();
        customOptionalDialog.setCancelable(false);
    }

    public class CustomPopUp extends Dialog {

        private double amt;
        private String cont;
        private TextView messageTv;
        private Button yesBtn, noBtn;

        public CustomPopUp(double amount, String content) {
            super(CmsScanQrScreen.this, R.style.CustomAlertDialog);
            amt = amount;
            cont = content;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_popup);
            messageTv = (TextView) findViewById(R.id.tv_message);
            // The message is the cash_drop_amt text, the formatted amount, a period, and then the
            // cash_drop_conf text.
            messageTv.setText(getString(R.string.cash_drop_amt) + " " + Utils
                    .getFormattedPrice(amt) + ". " + getString(R.string.cash_drop_conf));
            yesBtn = (Button) findViewById(R.id.btn_yes);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes closes the popup and hands SubmitTask a fresh request with the same
                    // content, coordinates and username.
                    dismiss();
                    QrRequestModel model = new QrRequestModel();
                    model.setBcLatitude(latitude);
                    model.setBcLongitude(longitude);
                    String user = dataSource.shardPreferences.getValue(
                            "USERNAME_PREF");
                    if (Utils.isValidString(user)) {
                        model.setBcLoginId(user);
                    }
                    model.setScannedQr(cont);
                    SubmitTask task = new SubmitTask();
                    task.execute(model);
                }
            });
            noBtn = (Button) findViewById(R.id.btn_no);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No only closes the popup. Nothing is sent, and the screen stays ready for
                    // another scan.
                    dismiss();
                }
            });
        }
    }

    class AmountTask extends AsyncTask<QrRequestModel, Object, String> {

        @Override
        protected void onPreExecute() {
            // Any open progress dialog is closed before a new one is shown. The old error is
            // cleared so it is not reported for this run.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(QrRequestModel... params) {

            try {
                // Reset so that, if this call fails, an amount from an earlier scan is never
                // offered for confirmation.
                responseModel = null;
                String url = FingPayUtils.getAmountUrl();
                String data = "";
                QrRequestModel dropCashRequest = params[0];
                // With no URL or no request, data stays empty and no call is made. No error is
                // recorded in that case, so onPostExecute shows nothing.
                if (Utils.isValidString(url) && dropCashRequest != null) {
                    data = gson.toJson(dropCashRequest);
                }

                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data,
                            context);
                    // A null stream also leaves no error set and responseModel null.
                    if (httpResponse != null) {
                        CollectCashResponse trResponse = (CollectCashResponse) Utils
                                .parseResponse(httpResponse, CollectCashResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            long code = trResponse.getStatusCode();

                            // session-expired status codes
                            if (code == 10006L
                                    || code == 10018L) {
                                // isLogout makes showErrorDialog choose its logout variant of the
                                // dialog.
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                if (trResponse.isStatus()) {
                                    CollectCashResponseModel model = trResponse.getData();
                                    if (model != null) {
                                        responseModel = model;
                                    } else {
                                        Globals.lastErrMsg = "No data";
                                    }
                                } else {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            }

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }

            } catch (Exception e) {
                // The exception text is kept only when no server message was recorded before the
                // failure.
                if (!(Utils.isValidString(Globals.lastErrMsg))) {
                    Globals.lastErrMsg = e.toString();
                }
            }

            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(String result) {
            // showErrorDialog returns true only when no error was pending. The popup opens only in
            // that case, and only if an amount arrived.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (responseModel != null) {
                    double amt = responseModel.getAmount();
                    showPopup(amt, scanContent);
                }
            }
            super.onPostExecute(result);
        }
    }

    private boolean showErrorDialog() {
        boolean isNotErr = true;
        // Only a non-empty message triggers a dialog. The method returns true when nothing was
        // shown.
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                // Reset so that a later ordinary error does not get the logout variant.
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Cleared so the same message is not shown twice.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            isNotErr = false;
            errDlg.show();
        }
        return isNotErr;
    }

    class SubmitTask extends AsyncTask<QrRequestModel, Object, String> {

        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(QrRequestModel... params) {

            try {
                // Cleared first so that the OK button and onPostExecute never see a reply from an
                // earlier submit.
                Globals.cmsResponseModel = null;
                Globals.cmsResponse = null;
                String url = FingPayUtils.getBcReqUrl();
                String data = "";

                QrRequestModel dropCashRequest = params[0];
                if (Utils.isValidString(url) && dropCashRequest != null) {
                    data = gson.toJson(dropCashRequest);
                }

                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data,
                            context);
                    if (httpResponse != null) {
                        CmsResponse trResponse = (CmsResponse) Utils
                                .parseResponse(httpResponse, CmsResponse.class);
                        if (trResponse != null) {
                            // Stored before the status checks, so failure replies and
                            // session-expired replies also reach onPostExecute and close.
                            Globals.cmsResponse = trResponse;
                            Utils.logD(trResponse.toString());
                            long code = trResponse.getStatusCode();

                            // session-expired status codes
                            if (code == 10006L
                                    || code == 10018L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                if (trResponse.isStatus()) {
                                    CmsResponseModel model = trResponse.getData();
                                    if (model != null) {
                                        Globals.cmsResponseModel = model;
                                    } else {
                                        Globals.lastErrMsg = "No data";
                                    }
                                } else {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            }

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }

            } catch (Exception e) {
                if (!(Utils.isValidString(Globals.lastErrMsg))) {
                    Globals.lastErrMsg = e.toString();
                }
            }

            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(String result) {
            Utils.dismissProgressDialog();
            // The result is shown straight from the response. Any error recorded in
            // Globals.lastErrMsg is shown in a dialog here.
            showErrorDialog();
            // There are three outcomes. Success with data shows the status code, the formatted
            // drop amount and the success icon. A failure shows the message, or "Failed" when it
            // is empty, with the failure icon. Success without data leaves the details hidden.
            if (Globals.cmsResponse != null) {
                if (Globals.cmsResponse.isStatus()) {
                    if (Globals.cmsResponseModel != null) {
                        String status = Globals.cmsResponseModel.getStatusCode();
                        if (Utils.isValidString(status)) {
                            statusTv.setText("Status : " + status);
                        }
                        Double amt = Globals.cmsResponseModel.getDropAmount();
                        if (amt != null) {
                            String s = Utils.getFormattedPrice(amt);
                            if (Utils.isValidString(s)) {
                                amountTv.setText("Drop Amount : " + s);
                            }
                        }
                        statusIv.setImageResource(R.drawable.right_icon);
                        detailsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    String msg = Globals.cmsResponse.getMessage();
                    if (!Utils.isValidString(msg)) {
                        msg = "Failed";
                    }
                    statusTv.setText("Status : " + msg);
                    statusIv.setImageResource(R.drawable.failure_icon);
                    detailsLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns the reply to the caller. TRANS_STATUS and MESSAGE are always set, while TXN_ID and
     * TRANS_TIMESTAMP are set only when the data carries non-empty values. response must not be
     * null, because it is used right away.
     */
    public void close(CmsResponse response) {

        Utils.logD("close : " + response.toString());
        String msg = response.getMessage();
        Toast.makeText(context, "message :" + msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", response.isStatus());
        Utils.logD("TRANS_STATUS : " + true);
        intent.putExtra("MESSAGE", msg);
        Utils.logD("MESSAGE : " + msg);
        CmsResponseModel model = response.getData();
        if (model != null) {
            String txnId = model.getMerchantTxnId();
            if (Utils.isValidString(txnId)) {
                intent.putExtra("TXN_ID", txnId);
                Utils.logD("TX_ID : " + txnId);
            }
            String timestamp = model.getTransactionTimestamp();
            if (Utils.isValidString(timestamp)) {
                intent.putExtra("TRANS_TIMESTAMP", timestamp);
                Utils.logD("TRANS_TIMESTAMP : " + timestamp);
            }
        }

        if (response != null) {
            Utils.logD("Result ok");
            // RESULT_OK is set whenever a response was given, whatever TRANS_STATUS says, so the
            // caller must read TRANS_STATUS to learn the outcome.
            setResult(RESULT_OK, intent);
        } else {
            Utils.logD("Result cancelled");
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }
}
