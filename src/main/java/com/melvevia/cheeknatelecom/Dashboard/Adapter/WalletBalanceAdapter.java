/*
 * Binds a list of wallet balance entries to rows inflated from a layout resource that the caller
 * chooses, and fills a name text and a rupee-formatted amount in each row. The list is held by
 * reference, so the row count follows its current size. Any layout passed in must contain views
 * with the walletName and walletBalance ids, because every holder looks both of them up.
 */
package com.melvevia.cheeknatelecom.Dashboard.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.BalanceType;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.util.List;

/**
 * The agent's wallets with their balances, in the layout given.
 */
public class WalletBalanceAdapter extends RecyclerView.Adapter<WalletBalanceAdapter.MyViewHolder> {
    private List<BalanceType> balanceList;
    /**
     * Layout resource id that onCreateViewHolder inflates for every row, so the same adapter can
     * serve different row designs.
     */
    private int layout;

    public WalletBalanceAdapter(List<BalanceType> balanceList, int layout) {
        this.balanceList = balanceList;
        this.layout = layout;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, balance;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.walletName);
            balance = view.findViewById(R.id.walletBalance);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BalanceType item = balanceList.get(position);
        holder.name.setText(item.getName());
        // Concatenating with an empty string turns the amount into text before the formatter
        // receives it.
        holder.balance.setText(Utility.INSTANCE.formatedAmountWithRupees("" + item.getAmount()));
    }

    @Override
    public int getItemCount() {
        return balanceList.size();
    }
}
