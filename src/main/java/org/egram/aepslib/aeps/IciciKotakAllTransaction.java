/*
 * Loads the agent's recent transactions for the pipe named by the "AepsTopTxn" extra as soon as
 * the screen opens, and lists them. onCreate sends the request with the BC id from SessionData,
 * and its callback gets the activity and a progress dialog. showTransactions takes the reply and
 * either shows a message or installs a TransactionAdapter. The adapter reads rows from the reply's
 * data list. Each row's receipt button gets a listener that holds the adapter and the row
 * position, which it can use with getResponse to reach that row's item.
 */
package org.egram.aepslib.aeps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsIciciBalanceBody;

import maha.AepsConstants;
import maha.IciciKotakCloseListener;
import maha.IciciKotakTransactionCallback;
import maha.MessageHelper;
import maha.SessionData;
import maha.TransactionHistoryResponse;
import maha.TransactionReceiptClickListener;
import retrofit2.Response;

/**
 * The agent's last ten transactions of one bank pipe (extra "AepsTopTxn": Icici or Kotak), each
 * with its receipt.
 */
public class IciciKotakAllTransaction extends AppCompatActivity {
    private View rootLayout;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_transactions);
        rootLayout = findViewById(R.id.aeps_tx_root);
        list = findViewById(R.id.aeps_tx_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.aeps_tx_close).setOnClickListener(new IciciKotakCloseListener(this));
        Dialog dialog = DashboardActivity.progressDialog(this);
        // The request is sent on every onCreate, so a recreated activity fetches the list again.
        ApiClient.getService().getTopTenTransactions(new AepsIciciBalanceBody(SessionData.getInstance().getBcId(),
                getIntent().getStringExtra("AepsTopTxn"))).enqueue(new IciciKotakTransactionCallback(this, dialog));
    }

    public static View getRootLayout(IciciKotakAllTransaction a) {
        return a.rootLayout;
    }

    public static void showTransactions(IciciKotakAllTransaction a, Response<TransactionHistoryResponse> response) {
        // Callers must pass a response that has a body; Retrofit's body() is null for unsuccessful
        // responses.
        TransactionHistoryResponse body = response.body();
        // When data is null or empty, the server's message is shown, or "No transactions found!"
        // if there is none, and no adapter is set, so the list stays blank.
        if (body.getData() == null || body.getData().isEmpty()) {
            new MessageHelper().showMessage(a.rootLayout, body.getMessage() == null ? "No transactions found!" : body.getMessage(),
                    AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        // A new adapter replaces any earlier one; it keeps the whole reply, not a copy of its
        // rows.
        a.list.setAdapter(new TransactionAdapter(a, body));
    }

    /** One row a transaction; its button opens the receipt. */
    public static class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {
        /**
         * Public so that row listeners can reach the activity through the adapter.
         */
        public final IciciKotakAllTransaction transaction;
        private final TransactionHistoryResponse response;

        public TransactionAdapter(IciciKotakAllTransaction transaction, TransactionHistoryResponse response) {
            this.transaction = transaction;
            this.response = response;
        }

        /**
         * The listeners use this to reach the reply, and from it the item at their position.
         */
        public static TransactionHistoryResponse getResponse(TransactionAdapter adapter) {
            return adapter.response;
        }

        public static Context getContext(TransactionAdapter adapter) {
            return adapter.transaction;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aeps_item_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            TransactionHistoryResponse.Item item = response.getData().get(position);
            // Each row joins the date, type, amount with a rupee sign, and status, separated by
            // two spaces; type "BE", amount "0" and status "Success" give "…  BE  ₹0  Success"
            // after the date.
            holder.text.setText(item.getTxnDate() + "  " + item.getTxnType() + "  ₹" + item.getAmount() + "  " + item.getStatus());
            // Rows are reused, so a new listener is set on every bind to carry the current
            // position.
            holder.receipt.setOnClickListener(new TransactionReceiptClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // data is non-null here, because showTransactions only builds an adapter when the list
            // is non-null and non-empty.
            return response.getData().size();
        }

        /**
         * Finds the two views once per inflated row, so binding does not search the layout again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView text;
            final View receipt;

            Holder(View view) {
                super(view);
                text = view.findViewById(R.id.aeps_tx_item_text);
                receipt = view.findViewById(R.id.aeps_tx_item_receipt);
            }
        }
    }
}
