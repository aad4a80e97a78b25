package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.FilterOption;
import com.melvevia.cheeknatelecom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the filter chosen, ticked when selected; the search box narrows them by name. A
 * tap is reported with the option's position in the full list, not in the narrowed one.
 */
public class FilterCategorySubListAdapter extends RecyclerView.Adapter<FilterCategorySubListAdapter.MyViewHolder> implements Filterable {
    private List<FilterOption> optionList;
    private List<Integer> shown = null;
    private Context mContext;
    private FilterCategoryAdapter.ClickListener mClickListener;

    public FilterCategorySubListAdapter(List<FilterOption> optionList, Context mContext) {
        this.optionList = optionList;
        this.mContext = mContext;
    }

    public void setClickListener(FilterCategoryAdapter.ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    private int indexOf(int position) {
        return shown == null ? position : shown.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_option, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FilterOption option = optionList.get(indexOf(position));
        holder.name.setText("" + (option.getOption() != null ? option.getOption() : option.getBrandName()));
        holder.name.setChecked(option.isSelected());
        holder.name.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onClick(v, indexOf(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return shown == null ? optionList.size() : shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                if (text == null || text.toString().trim().isEmpty()) return results;
                String query = text.toString().trim().toLowerCase();
                List<Integer> matches = new ArrayList<>();
                for (int i = 0; i < optionList.size(); i++) {
                    FilterOption option = optionList.get(i);
                    String name = option.getOption() != null ? option.getOption() : option.getBrandName();
                    if (name != null && name.toLowerCase().contains(query)) matches.add(i);
                }
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                shown = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
