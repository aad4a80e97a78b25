/*
 * Lists product filters, each row showing the filter's name above a horizontal RecyclerView of its
 * options, drawn by DescriptionFilterOptionAdapter. The ClickView given to the constructor is not
 * called here; it is handed to every option adapter, so an option tap reaches the caller together
 * with the tapped FilterOption.
 */
package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.Api.Object.FilterOption;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.ArrayList;
import java.util.List;

public class DescriptionFilterAdapter extends RecyclerView.Adapter<DescriptionFilterAdapter.MyViewHolder> {

    private List<FilterDetail> menuList;
    private Context mContext;
    private final RequestOptions requestOptions;
    private int clickPos;
    ClickView mClickView;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        private RecyclerView subCatRecyclerView;
        private View itemView;
        /**
         * Per-holder list of the bound filter's options. addAll copies element references, so the
         * FilterOption objects, and their selected state, are shared with the FilterDetail.
         */
        ArrayList<FilterOption> mFilterOption = new ArrayList<>();

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            name = (TextView) view.findViewById(R.id.name);

            subCatRecyclerView = (RecyclerView) view.findViewById(R.id.subCatRecyclerView);
            // The layout manager is set once per holder. The outer adapter's mContext is reachable
            // here because MyViewHolder is an inner, non-static class.
            subCatRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        }
    }

    public DescriptionFilterAdapter(List<FilterDetail> menuList, Context mContext, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_description_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final int position = pos;
        final FilterDetail operator = menuList.get(position);

        // The holder's options are cleared and refilled on every bind, so a recycled holder
        // shows this row's options.
        holder.mFilterOption.clear();
        if(holder.mFilterOption ==null || holder.mFilterOption.size()==0){
            holder.mFilterOption.addAll(operator.getFilterOption());
        }
        // Each bind builds a new option adapter over the holder's list with the same ClickView, so
        // taps from every row go to one listener.
        DescriptionFilterOptionAdapter mDescriptionFilterOptionAdapter = new DescriptionFilterOptionAdapter(holder.mFilterOption, mContext, mClickView);
        holder.subCatRecyclerView.setAdapter(mDescriptionFilterOptionAdapter);

        holder.name.setText(""+operator.getFilterName());

    }

    @Override
    public int getItemCount() {
        // One row per filter.
        return menuList.size();
    }

}
