/*
 * Drives one card transaction through three background steps on a single executor: merchant login,
 * then reader connect and card read, then the transaction request. Each step posts its result to
 * the UI thread, which starts the next step: proceed, then onLoggedIn, then onCardRead (through
 * readerHandler), then onTransaction. The login reply, card fields and transaction reply are also
 * stored in static AppState fields. Every failure path goes through showError.
 */
package com.fingpay.microatmsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fingpay.microatmsdk.data.CardDetails;
import com.fingpay.microatmsdk.data.MerchantMasterData;
import com.fingpay.microatmsdk.data.MicroAtmTransactionResponse;
import com.fingpay.microatmsdk.data.PosTxnResponse;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import garteto.ApiException;
import garteto.AppState;
import garteto.HttpClient;
import garteto.LoginMessageDialog;
import garteto.SwipeController;

/**
 * The micro-ATM SDK's entry: logs the merchant in, reads the card on the reader and runs the
 * transaction of the given TYPE (2 withdrawal, 3 deposit, 4 balance enquiry, 7 mini statement).
 * It answers RESULT_OK with TRANS_STATUS, MESSAGE and the transaction's extras, RESULT_CANCELED
 * when the agent leaves or the credentials are missing.
 */
public class MicroAtmLoginScreen extends AppCompatActivity {
    // Placeholder of the SDK server; the system property fingpay.baseUrl sets the real one.
    private static final String BASE_URL = "https://company.example/fpmatm/";

    /**
     * Copied from the Intent in onCreate. proceed later overwrites amount with the field's trimmed
     * text, or with "0" for types that take no amount.
     */
    private String merchantUserId, merchantPassword, amount, remarks, mobileNumber, txnId, superMerchantId, imei;
    private double latitude, longitude;
    private int type, manufacturer;
    private EditText amountEt;
    private TextView statusTv;
    private Button proceedBtn;
    private SwipeController swipeController;
    /**
     * One thread runs login, reader connect and transaction in submission order, so a queued step
     * waits until the previous one returns.
     */
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so onCardRead runs on the UI thread. Returning true consumes every
     * message, including those other than MSG_RESULT, which are ignored.
     */
    private final Handler readerHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == SwipeController.MSG_RESULT) {
            onCardRead(swipeController.resultMap);
        }
        return true;
    });

    /**
     * Read afresh on every call. Endpoint names such as "login", "transaction" and "history" are
     * appended directly, so a configured value needs its trailing slash.
     */
    static String baseUrl() {
        return System.getProperty("fingpay.baseUrl", BASE_URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingpay_login_screen);
        setTitle(R.string.matm_title);
        Intent in = getIntent();
        merchantUserId = in.getStringExtra("MERCHANT_USERID");
        merchantPassword = in.getStringExtra("MERCHANT_PASSWORD");
        amount = in.getStringExtra("AMOUNT");
        remarks = in.getStringExtra("REMARKS");
        mobileNumber = in.getStringExtra("MOBILE_NUMBER");
        txnId = in.getStringExtra("TXN_ID");
        superMerchantId = in.getStringExtra("SUPER_MERCHANTID");
        imei = in.getStringExtra("IMEI");
        latitude = in.getDoubleExtra("LATITUDE", 0.0);
        longitude = in.getDoubleExtra("LONGITUDE", 0.0);
        // A missing TYPE defaults to 4 and a missing manufacturer to 0. The manufacturer is sent
        // only in the login body.
        type = in.getIntExtra("TYPE", 4);
        manufacturer = in.getIntExtra("MICROATM_MANUFACTURER", 0);

        ((TextView) findViewById(R.id.tv_merchant_fingpay)).setText(merchantUserId);
        amountEt = findViewById(R.id.et_amount_fingpay);
        amountEt.setText(amount);
        // Callers can lock the prefilled amount. The field stays editable when the extra is
        // absent.
        amountEt.setEnabled(in.getBooleanExtra("AMOUNT_EDITABLE", true));
        statusTv = findViewById(R.id.tv_status_fingpay);
        proceedBtn = findViewById(R.id.btn_proceed_fingpay);
        proceedBtn.setOnClickListener(v -> proceed());

        // Missing credentials only raise the dialog. The views and the proceed button are still
        // set up.
        if (!Utils.isValidString(merchantUserId) || !Utils.isValidString(merchantPassword) || !Utils.isValidString(superMerchantId)) {
            new LoginMessageDialog(this, getString(R.string.matm_invalid_credentials), true, true).show();
        }
    }

    /**
     * Only types 2 and 3 carry an amount. Every other type sends "0".
     */
    private boolean takesAmount() {
        return type == 2 || type == 3;
    }

    /**
     * Validates the amount and then queues the login. The button is never re-enabled in this
     * class, so a second tap cannot start another login.
     */
    private void proceed() {
        amount = amountEt.getText().toString().trim();
        if (takesAmount()) {
            BigDecimal value;
            try {
                // Unparseable text counts as zero, so "abc", "" and "-5" all fail the positive
                // check, while "100.50" passes.
                value = new BigDecimal(amount);
            } catch (NumberFormatException e) {
                value = BigDecimal.ZERO;
            }
            if (value.signum() <= 0) {
                amountEt.setError(getString(R.string.matm_amount_error));
                return;
            }
        } else {
            amount = "0";
        }
        proceedBtn.setEnabled(false);
        // The static AppState picks up this transaction's super-merchant id and transaction id
        // before the first request is sent.
        AppState.superMerchantId = superMerchantId;
        AppState.transactionId = txnId;
        statusTv.setText(R.string.matm_logging_in);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("merchantUserId", merchantUserId);
        body.put("merchantPassword", merchantPassword);
        body.put("latitude", latitude);
        body.put("longitude", longitude);
        body.put("deviceManufacturer", manufacturer);
        String json = new Gson().toJson(body);
        // Only ApiException is caught here. Any login result, including null, is handed to
        // onLoggedIn on the UI thread.
        network.execute(() -> {
            try {
                MerchantMasterData master = (MerchantMasterData) HttpClient.httpPostAndParse(baseUrl() + "login", json, this, MerchantMasterData.class, imei, superMerchantId);
                runOnUiThread(() -> onLoggedIn(master));
            } catch (ApiException e) {
                runOnUiThread(() -> showError(e.getMessage()));
            }
        });
    }

    private void onLoggedIn(MerchantMasterData master) {
        // A null result carries its reason in AppState.errorMessage, while a status of false
        // carries the server's message.
        if (master == null) {
            showError(AppState.errorMessage);
            return;
        }
        if (!master.status) {
            showError(master.message);
            return;
        }
        AppState.merchantMaster = master;
        statusTv.setText(R.string.matm_reading_card);
        // A new SwipeController is made for each login and bound to readerHandler, which receives
        // its card result.
        swipeController = new SwipeController(readerHandler);
        network.execute(() -> {
            // connect runs on the executor thread. Only its boolean is carried back, and the trade
            // starts on the UI thread.
            boolean connected = swipeController.connect();
            runOnUiThread(() -> {
                if (!connected) {
                    showError(getString(R.string.matm_reader_not_connected));
                } else {
                    // Amount types pass their own type. Any other type is started on the reader as
                    // 4, e.g. a mini statement (7) starts as type 4 with amount "0".
                    swipeController.startTrade(takesAmount() ? type : 4, amount);
                }
            });
        });
    }

    private void onCardRead(Map<String, String> result) {
        // The status is read from the "0000" key of the result map, and only the status "0000"
        // continues.
        String status = result.get("0000");
        if (!"0000".equals(status)) {
            // Status "0002" is passed to cancelTrade as true and shown as a timeout. Any other
            // status, including a missing one, passes false and is shown as a reader error.
            swipeController.cancelTrade("0002".equals(status));
            showError(getString("0002".equals(status) ? R.string.matm_reader_timeout : R.string.matm_reader_error));
            return;
        }
        // The trade is finished on the reader before the request is sent. Each card field is
        // copied from its tag key and stays null when that tag is absent.
        swipeController.finishTrade();
        CardDetails card = new CardDetails();
        card.cardNumber = result.get("5A");
        card.track2 = result.get("57");
        card.expiry = result.get("5F24");
        card.iccData = result.get("55");
        card.panSequence = result.get("5F34");
        AppState.cardDetails = card;
        statusTv.setText(R.string.matm_processing);

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("merchantUserId", merchantUserId);
        body.put("transactionId", txnId);
        body.put("type", type);
        body.put("amount", amount);
        body.put("remarks", remarks);
        body.put("mobileNumber", mobileNumber);
        body.put("cardNumber", card.cardNumber);
        body.put("track2", card.track2);
        body.put("expiry", card.expiry);
        body.put("iccData", card.iccData);
        body.put("panSequence", card.panSequence);
        body.put("latitude", latitude);
        body.put("longitude", longitude);
        // Gson leaves out null values by default, so absent tags or remarks are omitted from the
        // JSON rather than sent as null.
        String json = new Gson().toJson(body);
        // Queued behind any earlier executor task, so this request never overlaps the reader
        // connect.
        network.execute(() -> {
            try {
                MicroAtmTransactionResponse response = (MicroAtmTransactionResponse) HttpClient.httpPostAndParse(baseUrl() + "transaction", json, this, MicroAtmTransactionResponse.class, imei, superMerchantId);
                runOnUiThread(() -> onTransaction(response));
            } catch (ApiException e) {
                runOnUiThread(() -> showError(e.getMessage()));
            }
        });
    }

    private void onTransaction(MicroAtmTransactionResponse response) {
        // A null response follows the same error path as a failed login.
        if (response == null) {
            showError(AppState.errorMessage);
            return;
        }
        AppState.transactionResponse = response;
        AppState.posTxnResponse = response.data;
        Intent out = new Intent();
        // TRANS_STATUS mirrors the server's status, so a refused transaction still returns
        // RESULT_OK, with false here.
        out.putExtra("TRANS_STATUS", response.status);
        out.putExtra("MESSAGE", response.message);
        out.putExtra("TYPE", type);
        out.putExtra("TRANS_ID", txnId);
        PosTxnResponse txn = response.data;
        // When data is null, only the status, message, type and transaction id extras are
        // returned.
        if (txn != null) {
            // A refused transaction comes without its amounts.
            if (txn.transAmount != null) out.putExtra("TRANS_AMOUNT", txn.transAmount.doubleValue());
            if (txn.balAmount != null) out.putExtra("BALANCE_AMOUNT", txn.balAmount.doubleValue());
            out.putExtra("RRN", txn.bankRrn);
            out.putExtra("TRANS_TYPE", txn.transType);
            // The CARD_NAME extra is filled from cardNumber.
            out.putExtra("CARD_NAME", txn.cardNumber);
            out.putExtra("BANK_NAME", txn.bankName);
            out.putExtra("CARD_TYPE", txn.cardType);
            out.putExtra("TERMINAL_ID", txn.terminalId);
            out.putExtra("FP_TRANS_ID", txn.fpTransId);
            if (txn.miniStatement != null) {
                // MINI_STATEMENT is present only when the server sent a list.
                out.putStringArrayListExtra("MINI_STATEMENT", txn.miniStatement);
            }
        }
        // Every non-null response, whether success or refusal, ends the activity with RESULT_OK.
        setResult(Activity.RESULT_OK, out);
        finish();
    }

    private void showError(String message) {
        statusTv.setText(message);
        // A blank or null message falls back to the network_error text in the dialog.
        new LoginMessageDialog(this, Utils.isValidString(message) ? message : getString(R.string.network_error), true, false).show();
    }

    /** LoginMessageDialog's OK: the transaction ends with TRANS_STATUS false and the message. */
    public void onMessageDismissed(String message) {
        Utils.closeError(this, message);
    }

    @Override
    protected void onDestroy() {
        // Stops new tasks from being queued. A request that is already running is not interrupted.
        network.shutdown();
        super.onDestroy();
    }
}
