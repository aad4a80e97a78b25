/*
 * Shows the outcome of a deposit held in Globals and returns it to the caller. onCreate reads
 * IS_CUSTOMER, hides the transaction id, retry and back views, and calls setData. setData prefers
 * the post-payment response in Globals over Globals.paymentResponse, then either builds a success
 * message with details or shows the failure message, an icon and the back button, and plays a
 * sound. play needs notification policy access; without it, it opens the system settings, and
 * onActivityResult replays the sound on RESULT_OK. Both buttons pass the same response setData
 * used to a close overload, which sets the activity result and finishes.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentRespModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CmsSuccessScreen extends Activity {
    /**
     * Request code that matches the return from the notification policy settings screen in
     * onActivityResult.
     */
    public static final int DND_REQUEST = 1;
    private TextView statusTv;
    private ImageView statusIv;
    private TextView transIdTv;
    private Context context;
    private LinearLayout mainLayout;
    private Button retryBtn;
    private Button printBtn;
    private Button backBtn;

    private Gson gson = new Gson();
    private DataSource dataSource;
    private boolean isSuccess = false;
    /**
     * Kept in a field so onActivityResult can replay the same sound after access is granted.
     */
    private int audioId;
    private String message;
    private boolean isCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_success_screen);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            // When true, the success message names the customer instead of the agent login, except
            // for corporate 443.
            isCustomer = intent.getBooleanExtra("IS_CUSTOMER", false);
        }


        dataSource = new DataSource(context);
        statusIv = (ImageView) findViewById(R.id.iv_status);
        statusTv = (TextView) findViewById(R.id.tv_status_msg);
        transIdTv = (TextView) findViewById(R.id.tv_trans_id);
        transIdTv.setVisibility(View.GONE);
        printBtn = (Button) findViewById(R.id.btn_print_receipt);
        // The print button is relabelled as home; it and the back button both end up in close.
        printBtn.setText(getString(R.string.home));
        printBtn.setOnClickListener(listener);
        retryBtn = (Button) findViewById(R.id.btn_retry);
        retryBtn.setVisibility(View.GONE);
        backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(listener);
        backBtn.setVisibility(View.GONE);

        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        mainLayout.setVisibility(View.VISIBLE);
        setData();
    }

    private void setData() {
        double am;
        // When this response is set, Globals.paymentResponse is ignored even if it is non-null.
        // When both are null nothing is shown, and home then calls close(null), which gives
        // RESULT_CANCELED.
        if (Globals.tataCapitalPostPaymentResponse != null) {
            if (Globals.tataCapitalPostPaymentResponse.isStatus()) {
                isSuccess = true;
                TataCapitalPostPaymentRespModel model = Globals.tataCapitalPostPaymentResponse.getData();
                // A null data model here shows no message and plays no sound, unlike the other
                // branch, which falls back to the success string.
                if (model != null) {

                    Double amt = model.getDropAmount();
                    // A null amount is shown as 0.
                    if (amt != null) {
                        am = amt.doubleValue();
                    } else {
                        am = 0.0;
                    }

                    String timestamp = model.getTransactionTimestamp();
                    String date = "";
                    String time = "";
                    if (Utils.isValidString(timestamp)) {
                        // Example: "25-03-2024 14:05:09" gives date "2024/03/25" and time
                        // "14:05:09"; a timestamp that does not parse leaves both empty, so the
                        // text reads "on  at  hours".
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                        Date d = null;
                        try {
                            d = df.parse(timestamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (d != null) {
                            date = sdf.format(d);
                            time = sdf2.format(d);
                        }
                    }

                    String stopId = model.getStopId();
                    if (!Utils.isValidString(stopId)) {
                        stopId = "";
                    }

                    String slipNo = model.getDepositeSlipNumber();
                    if (!Utils.isValidString(slipNo)) {
                        slipNo = "";
                    }


                    message = "Dear Customer, Rs." + Utils.getFormattedPrice(am, "#,##,##,##0") + " has been deposited" +
                            " on " + date + " at " + time + " hours for Stop ID " + stopId + ", with Deposit Slip Number " + slipNo +
                            "\nFingpay - ICICI";
                    statusTv.setText(message);
                    statusIv.setImageResource(R.drawable.right_icon);
                    audioId = R.raw.msgs;
                    play(audioId);
                }
            } else {
                // Failure shows the server message and the back button; both buttons still close
                // with this response.
                isSuccess = false;
                statusIv.setImageResource(R.drawable.cancle_icon);
                backBtn.setVisibility(View.VISIBLE);
                statusTv.setText(Globals.tataCapitalPostPaymentResponse.getMessage());
                audioId = R.raw.beep;
                play(audioId);
            }
        } else if (Globals.paymentResponse != null) {
            if (Globals.paymentResponse.isStatus()) {
                isSuccess = true;
                PaymentResponseModel model = Globals.paymentResponse.getData();
                if (model != null) {
                    Double amt = model.getDropAmount();
                    if (amt != null) {
                        am = amt.doubleValue();
                    } else {
                        am = 0.0;
                    }

                    String bc = model.getBcLoginId();
                    if (!Utils.isValidString(bc)) {
                        bc = "";
                    }

                    String corp = model.getSuperMerchantName();
                    if (!Utils.isValidString(corp)) {
                        corp = "";
                    }

                    String code = model.getAgentLoginId();
                    if (!Utils.isValidString(code)) {
                        code = "";
                    }
                    String timestamp = model.getTransactionTimestamp();

                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                    // "25-03-2024 14:05:09" becomes "25-03-2024 , 02:05 PM". A null or unparseable
                    // timestamp gives "". A null one is not parsed.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy , hh:mm a", Locale.ENGLISH);
                    Date d = null;
                    try {
                        d = timestamp != null ? df.parse(timestamp) : null;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String formattedDate = d != null ? sdf.format(d) : "";
                    Utils.logD("formattedDate" + formattedDate);


                    String id = model.getFingpayTransactionId();
                    if (!Utils.isValidString(id)) {
                        id = "";
                    }
                    // Globals.selectedCorporate was set by the tap in CmsScreen. For 443 the agent
                    // login id is always used; otherwise IS_CUSTOMER swaps in the customer name.
                    // Both texts have the same shape.
                    if (Globals.selectedCorporate == 443) {
                        message = "Successful deposit of Rs." + Utils.getFormattedPrice(am, "#,##,##,##0") + " to " + bc + " for " + corp +
                                " by " + code + " on " + formattedDate + "\nCMS Txn ID " + id;
                    } else {
                        String name = model.getCustomerName();
                        if (!Utils.isValidString(name)) {
                            name = "";
                        }
                        if (isCustomer) {
                            code = name;
                        }
                        message = "Successful deposit of Rs." + Utils.getFormattedPrice(am, "#,##,##,##0") + " to " + bc + " for " + corp +
                                " by " + code + " on " + formattedDate + "\nCMS Txn ID " + id;
                    }
                } else {
                    // A successful response without data still reports success with the generic
                    // string.
                    message = getString(R.string.success);
                }
                statusTv.setText(message);
                statusIv.setImageResource(R.drawable.right_icon);
                audioId = R.raw.msgs;
                play(audioId);
            } else {
                isSuccess = false;
                statusIv.setImageResource(R.drawable.cancle_icon);
                backBtn.setVisibility(View.VISIBLE);
                statusTv.setText(Globals.paymentResponse.getMessage());
                audioId = R.raw.beep;
                play(audioId);
            }
        }
    }

    private void play(int id) {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without policy access no sound plays now; the settings screen is opened and the
            // replay depends on onActivityResult.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                Utils.playAudioList(context, id);
            } else {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivityForResult(intent, DND_REQUEST);
                } catch (Exception e) {
                    Utils.logE(e.toString());
                }
            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DND_REQUEST) {
            // The sound is replayed only when the settings screen returns RESULT_OK.
            if (resultCode == RESULT_OK) {
                play(audioId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns TRANS_STATUS, MESSAGE, and when present TXN_ID and TRANS_TIMESTAMP. A null response
     * returns RESULT_CANCELED with no extras.
     */
    public void close(PaymentResponse response) {
        if (response == null) {
            Utils.logD("Result cancelled");
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        Utils.logD("close : " + response.toString());
        String msg = response.getMessage();
        Toast.makeText(context, "message :" + msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // TRANS_STATUS carries the response's own status, so a failed deposit is still returned
        // with RESULT_OK below but with this flag false.
        intent.putExtra("TRANS_STATUS", response.isStatus());
        Utils.logD("TRANS_STATUS : true");
        intent.putExtra("MESSAGE", msg);
        Utils.logD("MESSAGE : " + msg);
        PaymentResponseModel model = response.getData();
        if (model != null) {
            // The id returned is the merchant transaction id, not the id shown in the success
            // message.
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

        // response is non-null past the early return, so this always sets RESULT_OK.
        if (response != null) {
            Utils.logD("Result ok");
            setResult(RESULT_OK, intent);
        } else {
            Utils.logD("Result cancelled");
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Same extras and result as the PaymentResponse overload, but with no null check; the listener
     * calls it only when the Globals field is non-null.
     */
    public void close(TataCapitalPostPaymentResponse response) {

        Utils.logD("close : " + response.toString());
        String msg = response.getMessage();
        Toast.makeText(context, "message :" + msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", response.isStatus());
        Utils.logD("TRANS_STATUS : true");
        intent.putExtra("MESSAGE", msg);
        Utils.logD("MESSAGE : " + msg);
        TataCapitalPostPaymentRespModel model = response.getData();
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

        // response was already dereferenced above, so only the RESULT_OK branch can run.
        if (response != null) {
            Utils.logD("Result ok");
            setResult(RESULT_OK, intent);
        } else {
            Utils.logD("Result cancelled");
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes without calling setResult here, so the caller gets the default
        // RESULT_CANCELED with no extras.
        super.onBackPressed();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons pick the response in the same order as setData, so the result matches
            // what was shown.
            if (id == R.id.btn_print_receipt) {

                if (Globals.tataCapitalPostPaymentResponse != null) {
                    close(Globals.tataCapitalPostPaymentResponse);
                } else {
                    close(Globals.paymentResponse);
                }

            } else if (id == R.id.btn_back) {
                if (Globals.tataCapitalPostPaymentResponse != null) {
                    close(Globals.tataCapitalPostPaymentResponse);
                } else {
                    close(Globals.paymentResponse);
                }
            }
        }
    };
}
