package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.R;

import java.util.List;

/**
 * The filter names down the left of the filter screen; the one tapped is marked and reported by
 * its position.
 */
public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.MyViewHolder> {
    private List<FilterDetail> filterList;
    private Context mContext;
    private ClickListener mClickListener;
    private int selectedPos = 0;

    public interface ClickListener {
        void onClick(View view, int position);
    }

    public FilterCategoryAdapter(List<FilterDetail> filterList, Context mContext) {
        this.filterList = filterList;
        this.mContext = mContext;
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_category, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText("" + filterList.get(position).getFilterName());
        if (position == selectedPos) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.name.setBackgroundColor(Color.WHITE);
        } else {
            holder.name.setTextColor(Color.BLACK);
            holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            selectedPos = pos;
            notifyDataSetChanged();
            if (mClickListener != null) mClickListener.onClick(v, pos);
        });
    }

    @Override
    public int getItemCount() {
        return filterList == null ? 0 : filterList.size();
    }
}
