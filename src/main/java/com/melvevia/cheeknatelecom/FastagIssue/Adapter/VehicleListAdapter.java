/*
 * Shows FASTag vehicles in rows built from adapter_vehicle_list, and passes each row's recharge
 * and remove taps back to the owning login activity with that row's item. A Filter narrows the
 * rows by a case-insensitive substring match on VRN and stores the result in shown. Both binding
 * and counting go through list(), which reads shown when it is set and the full vehicleList
 * otherwise. A null or blank query leaves the result values null, which clears shown and brings
 * back every vehicle.
 */
package com.melvevia.cheeknatelecom.FastagIssue.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.FasTagVehicleList;
import com.melvevia.cheeknatelecom.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's vehicles with their tags and balances; each can be recharged or removed. The
 * search box narrows them by VRN.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> implements Filterable {
    private List<FasTagVehicleList> vehicleList;
    /**
     * Filtered subset, or null when no filter is active; null, not an empty list, is what
     * separates no filter from a filter with no matches.
     */
    private List<FasTagVehicleList> shown;
    private FasTagIssuenceLoginActivity mActivity;

    public VehicleListAdapter(List<FasTagVehicleList> vehicleList, FasTagIssuenceLoginActivity mActivity) {
        this.vehicleList = vehicleList;
        this.mActivity = mActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView vrn, desc, className, balance, status, recharge, remove;

        public MyViewHolder(View view) {
            super(view);
            vrn = view.findViewById(R.id.vrn);
            desc = view.findViewById(R.id.desc);
            className = view.findViewById(R.id.className);
            balance = view.findViewById(R.id.balance);
            status = view.findViewById(R.id.status);
            recharge = view.findViewById(R.id.recharge);
            remove = view.findViewById(R.id.remove);
        }
    }

    /**
     * onBindViewHolder and getItemCount both read through here, so positions and count always come
     * from the same list.
     */
    private List<FasTagVehicleList> list() {
        return shown != null ? shown : vehicleList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vehicle_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FasTagVehicleList item = list().get(position);
        holder.vrn.setText("" + item.getVrn());
        holder.desc.setText("" + item.getVehDesc());
        holder.className.setText("Class : " + item.getVehClass());
        holder.balance.setText(Utility.INSTANCE.formatedAmountWithRupees("" + item.getAvailableBal()));
        holder.status.setText("" + item.getStatus());
        // The lambdas capture the item bound at this position, and each bind replaces them, so a
        // recycled row acts on its current vehicle.
        holder.recharge.setOnClickListener(v -> mActivity.RechargeClick(item));
        holder.remove.setOnClickListener(v -> mActivity.confirmationDialog(item));
    }

    @Override
    public int getItemCount() {
        return list().size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // Returning results with values unset makes publishResults store null in shown,
                // which clears the filter.
                if (text == null || text.toString().trim().isEmpty()) return results;
                List<FasTagVehicleList> matches = new ArrayList<>();
                for (FasTagVehicleList v : vehicleList) {
                    // Vehicles with a null VRN never match. For example, the query " ab " is
                    // trimmed and lowercased to "ab" and matches a VRN such as "MH12AB1234".
                    if (v.getVrn() != null && v.getVrn().toLowerCase().contains(text.toString().trim().toLowerCase())) matches.add(v);
                }
                results.values = matches;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the UI thread after performFiltering; the whole list is swapped, so
                // every row is rebound.
                shown = (List<FasTagVehicleList>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
