/*
 * Takes merchant credentials from the launching Intent, logs in to the SDK server and then fetches
 * that merchant's transaction history, showing one text row per entry. Both requests run back to
 * back inside one task on a single-thread executor, and every view change is posted back with
 * runOnUiThread. The parsed list goes into the static AppState.transactionHistory, and showHistory
 * renders from that shared field rather than from a local copy.
 */
package com.fingpay.microatmsdk;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fingpay.microatmsdk.data.MerchantMasterData;
import com.fingpay.microatmsdk.data.TransactionInfoHistory;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import garteto.AppState;
import garteto.HttpClient;
import garteto.MessageDialog;

/** Logs the merchant in and lists the merchant's micro-ATM transactions, newest first. */
public class MATMHistoryScreen extends AppCompatActivity {
    /**
     * A single thread means requests never overlap. onDestroy shuts it down.
     */
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private TextView statusTv;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingpay_history_screen);
        setTitle(R.string.matm_history_title);
        statusTv = findViewById(R.id.tv_history_status_fingpay);
        listView = findViewById(R.id.lv_history_fingpay);
        String merchantUserId = getIntent().getStringExtra("MERCHANT_USERID");
        String merchantPassword = getIntent().getStringExtra("MERCHANT_PASSWORD");
        String superMerchantId = getIntent().getStringExtra("SUPER_MERCHANTID");
        String imei = getIntent().getStringExtra("IMEI");
        // IMEI is not checked. Missing credentials show a dialog and return before any request is
        // made.
        if (!Utils.isValidString(merchantUserId) || !Utils.isValidString(merchantPassword) || !Utils.isValidString(superMerchantId)) {
            new MessageDialog(this, getString(R.string.matm_invalid_credentials), true).show();
            return;
        }
        statusTv.setText(R.string.matm_logging_in);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("merchantUserId", merchantUserId);
        login.put("merchantPassword", merchantPassword);
        // The history request carries only the user id. The password is sent in the login body
        // alone.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("merchantUserId", merchantUserId);
        Gson gson = new Gson();
        // Login and history run in the same task, so history is requested only after a login whose
        // status is true.
        network.execute(() -> {
            try {
                MerchantMasterData master = (MerchantMasterData) HttpClient.httpPostAndParse(MicroAtmLoginScreen.baseUrl() + "login", gson.toJson(login), this, MerchantMasterData.class, imei, superMerchantId);
                if (master == null || !master.status) {
                    // A null login result carries no server message, so the reason is read from
                    // AppState.errorMessage. Otherwise the server's own message is shown.
                    String message = master == null ? AppState.errorMessage : master.message;
                    runOnUiThread(() -> showError(message));
                    return;
                }
                InputStream in = HttpClient.httpPost(MicroAtmLoginScreen.baseUrl() + "history", gson.toJson(query), this, imei, superMerchantId);
                // A null stream is reported the same way as a null login, through
                // AppState.errorMessage.
                if (in == null) {
                    runOnUiThread(() -> showError(AppState.errorMessage));
                    return;
                }
                // A null array would make Arrays.asList throw. The catch then shows that
                // exception's message, or the network_error text when the message is null.
                TransactionInfoHistory[] items = (TransactionInfoHistory[]) Utils.parseResponse(in, TransactionInfoHistory[].class, this);
                AppState.transactionHistory = new ArrayList<>(Arrays.asList(items));
                runOnUiThread(this::showHistory);
            } catch (Exception e) {
                runOnUiThread(() -> showError(e.getMessage()));
            }
        });
    }

    /**
     * Each row joins time, type, amount, card number, Success/Failed and bank RRN with two spaces,
     * e.g. "10:15  CW  500.0  card  Success  rrn".
     */
    private void showHistory() {
        ArrayList<String> rows = new ArrayList<>();
        for (TransactionInfoHistory item : AppState.transactionHistory) {
            rows.add(item.transactionTime + "  " + item.transType + "  " + item.transAmount + "  "
                    + item.cardNumber + "  " + (item.status ? "Success" : "Failed") + "  " + item.bankRrn);
        }
        // The status line is cleared when rows exist and shows the empty-history text otherwise.
        statusTv.setText(rows.isEmpty() ? getString(R.string.matm_history_empty) : "");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void showError(String message) {
        statusTv.setText(message);
        // A blank or null message falls back to the network_error text, although the status line
        // still shows the raw value.
        new MessageDialog(this, Utils.isValidString(message) ? message : getString(R.string.network_error), true).show();
    }

    @Override
    protected void onDestroy() {
        // shutdown accepts no new tasks but does not interrupt a request that is already running.
        network.shutdown();
        super.onDestroy();
    }
}
