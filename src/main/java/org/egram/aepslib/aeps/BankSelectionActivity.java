/*
 * Lets the user choose a bank and returns it to the caller as result extras. The list comes from
 * ResultListHolder's primary list when that holds banks; otherwise a server call is made, and its
 * callback gets this activity and a progress dialog and can store the list through setBankList.
 * The first entries of bankList fill a horizontal strip of top banks, and tapping one goes through
 * onItemClick. The full ListView, its search watcher and its item listener are outside classes
 * that reach the views and adapter through the static accessors.
 */
package org.egram.aepslib.aeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;

import java.util.ArrayList;

import maha.BankInfo;
import maha.BankListAdapter;
import maha.BankListAdapter2;
import maha.BankListCallback;
import maha.BankSearchWatcher;
import maha.BankSelectionClickListener;
import maha.BankSelectionItemListener;
import maha.ItemClickListener;
import maha.ResultListHolder;

/**
 * Picks the customer's bank, from the top banks or the searchable list. Started for a result
 * (request 100); the result holds "BankName", "BankIIN" and "BankImageUrl".
 */
public class BankSelectionActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * At most six banks appear in the strip, or fewer if the list is shorter.
     */
    private static final int TOP_BANKS = 6;

    private View rootLayout;
    private ListView bankListView;
    private BankListAdapter bankAdapter;
    private ArrayList<BankInfo> bankList;
    private RecyclerView topBanksView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_bank_selection);
        rootLayout = findViewById(R.id.aeps_bs_root);
        bankListView = findViewById(R.id.aeps_bs_list);
        topBanksView = findViewById(R.id.aeps_bs_top);
        topBanksView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((EditText) findViewById(R.id.aeps_bs_search)).addTextChangedListener(new BankSearchWatcher(this));
        bankListView.setOnItemClickListener(new BankSelectionItemListener(this));
        findViewById(R.id.aeps_bs_close).setOnClickListener(new BankSelectionClickListener(this));
        // A cached list is reused so that no server call is made. The same list object is also
        // stored as the holder's secondary list.
        ArrayList<BankInfo> banks = ResultListHolder.getInstance().getPrimaryList();
        if (banks != null && !banks.isEmpty()) {
            ResultListHolder.getInstance().setSecondaryList(banks);
            bankList = banks;
            bankAdapter = new BankListAdapter(this, banks);
            bankListView.setAdapter(bankAdapter);
            showTopBanks();
        } else {
            // In this branch bankList and bankAdapter stay null until setBankList and
            // setBankAdapter fill them.
            Dialog dialog = DashboardActivity.progressDialog(this);
            ApiClient.getService().getBankList().enqueue(new BankListCallback(this, dialog));
        }
    }

    private void showTopBanks() {
        // Math.min handles short lists: with 4 banks this takes subList(0, 4), and an empty list
        // gives an empty strip. bankList must be set before this runs. The copy keeps the strip
        // from holding a view into bankList.
        ArrayList<BankInfo> top = new ArrayList<>(bankList.subList(0, Math.min(TOP_BANKS, bankList.size())));
        topBanksView.setAdapter(new BankListAdapter2(this, top, this));
    }

    /** A top bank was tapped. */
    @Override
    public void onItemClick(View view, int position) {
        // The strip holds the first entries of bankList in the same order, so a strip position is
        // also a bankList index.
        BankInfo bank = bankList.get(position);
        Intent intent = new Intent();
        intent.putExtra("BankName", bank.getBankName());
        intent.putExtra("BankIIN", bank.getIIN());
        intent.putExtra("BankImageUrl", bank.getUrl());
        // The callers check request 100 with RESULT_OK and read "BankName" and "BankIIN";
        // "BankImageUrl" is sent as well.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static View getRootLayout(BankSelectionActivity a) {
        return a.rootLayout;
    }

    public static Context getActivityContext(BankSelectionActivity a) {
        return a;
    }

    public static ListView getBankListView(BankSelectionActivity a) {
        return a.bankListView;
    }

    public static BankListAdapter getBankAdapter(BankSelectionActivity a) {
        return a.bankAdapter;
    }

    /**
     * Returns the same field as getBankAdapter.
     */
    public static BankListAdapter getBankListAdapter(BankSelectionActivity a) {
        return a.bankAdapter;
    }

    public static void setBankAdapter(BankSelectionActivity a, BankListAdapter adapter) {
        a.bankAdapter = adapter;
    }

    public static ArrayList<BankInfo> getBankList(BankSelectionActivity a) {
        return a.bankList;
    }

    /** The list has come from the server. */
    public static void setBankList(BankSelectionActivity a, ArrayList<BankInfo> banks) {
        // Only the top-bank strip is rebuilt here; the ListView and bankAdapter are left
        // untouched.
        a.bankList = banks;
        a.showTopBanks();
    }

    /** Closed without a bank. */
    public static void handleClick(BankSelectionActivity a) {
        // With RESULT_CANCELED the callers' onActivityResult ignores the result, so no bank is
        // set.
        a.setResult(Activity.RESULT_CANCELED);
        a.finish();
        a.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
