/*
 * Filters the bank list behind the adapter by name. performFiltering keeps each bank whose
 * lower-cased name contains the lower-cased query. A null or blank query returns the adapter's
 * full list. publishResults stores the result in the adapter, shares it through ResultListHolder's
 * secondary list and redraws the adapter.
 */
package maha;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;

public class ItemFilter extends Filter {

    public final BankListAdapter adapter;

    public ItemFilter(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        ArrayList<BankInfo> tempList = new ArrayList<>();
        //constraint is the result from text you want to filter against.
        if(constraint != null && constraint.toString().trim().length() != 0 ) {
            // Both sides are lower-cased, so the query "sbi" matches a name such as "SBI Bank"
            // anywhere in the string.
            String charSeq = constraint.toString().toLowerCase();
            for (BankInfo bankInfo : BankListAdapter.getBanks(adapter)) {
                //adding result set output array
                if (bankInfo.getBankName().toLowerCase().contains(charSeq)) {
                    tempList.add(bankInfo);
                    Log.w("charSeq", charSeq);
                }
            }
            //following two lines is very important
            //as publish result can only take FilterResults objects
            filterResults.count = tempList.size();
            filterResults.values = tempList;
        } else {
            // In this branch count stays 0 while values holds the full list, which publishResults
            // still applies because it checks only values.
            filterResults.values = BankListAdapter.getBanks(adapter);
        }
        return filterResults;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            // The filtered list is set before it is read back for ResultListHolder, so both hold
            // the same result before the redraw.
            BankListAdapter.setFilteredBanks(adapter, (ArrayList<BankInfo>) results.values);
            ResultListHolder.getInstance().setSecondaryList(BankListAdapter.getFilteredBanks(adapter));
            adapter.notifyDataSetChanged();
        }
    }
}
