/*
 * Lists recent logins by name and number in rows from adapter_recent_login. A tap on a row hands
 * that row's item to recentLogin on the hosting activity, but only when the host is a
 * FasTagIssuenceLoginActivity. Under any other host the rows show data and ignore taps.
 */
package com.melvevia.cheeknatelecom.FundTransactions.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.RecentDmrLogin;
import com.melvevia.cheeknatelecom.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.cheeknatelecom.R;

import java.util.List;

/**
 * Customers recently looked up; a tap logs the one tapped in again on the screen that shows them.
 */
public class RecentDmrLoginAdapter extends RecyclerView.Adapter<RecentDmrLoginAdapter.MyViewHolder> {
    private List<RecentDmrLogin> loginList;
    private Activity mActivity;

    public RecentDmrLoginAdapter(List<RecentDmrLogin> loginList, Activity mActivity) {
        this.loginList = loginList;
        this.mActivity = mActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, number;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recent_login, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecentDmrLogin item = loginList.get(position);
        holder.name.setText(item.getName());
        holder.number.setText(item.getNumber());
        // The listener is set again on every bind, so a recycled row always reports the item now
        // at its position rather than the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            // The adapter accepts any Activity, and this check is what limits the tap action to
            // the FASTag login screen without a cast failure elsewhere.
            if (mActivity instanceof FasTagIssuenceLoginActivity) {
                ((FasTagIssuenceLoginActivity) mActivity).recentLogin(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference; items the caller adds or removes appear only once the
        // adapter is notified.
        return loginList.size();
    }
}
