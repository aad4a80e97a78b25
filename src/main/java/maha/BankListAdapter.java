/*
 * Shows BankInfo rows, each with a bank name and a Glide-loaded logo, and supports searching
 * through a Filter. It keeps two lists: banks, the full set, and filteredBanks, the one displayed.
 * getCount and getView read only filteredBanks, so a search changes what is shown by swapping that
 * list through the static setter.
 */
package maha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.egram.aepslib.R;

public class BankListAdapter extends ArrayAdapter<BankInfo> {

    public Context context;
    public ArrayList<BankInfo> banks;
    public ArrayList<BankInfo> filteredBanks;
    public ImageView bankIconView;

    public BankListAdapter(Context context,
                    ArrayList<BankInfo> bank) {
        super(context, 0, bank);
        this.context = context;
        this.banks = bank;
        // Both fields start as the same list object, so every bank is shown until a filter assigns
        // a different filteredBanks list.
        this.filteredBanks = bank;
    }

    public static ArrayList<BankInfo> getBanks(BankListAdapter adapter) {
        return adapter.banks;
    }

    public static ArrayList setFilteredBanks(BankListAdapter adapter, ArrayList filteredBanks) {
        adapter.filteredBanks = filteredBanks;
        return filteredBanks;
    }

    public static ArrayList getFilteredBanks(BankListAdapter adapter) {
        return adapter.filteredBanks;
    }

    public int getCount() {
        return filteredBanks.size();
    }

    @Override
    public Filter getFilter() {
        // A new ItemFilter bound to this adapter is created on every call.
        return new ItemFilter(this);
    }

    /********* Depends upon data size called for each row , Create each ListView row *********/
    public View getView(int position, View convertView, ViewGroup parent) {
        // Android passes a recycled row when one is available. bank_list is inflated only when no
        // row is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.bank_list, parent, false);
        }

       final BankInfo bankInfo=filteredBanks.get(position);

       TextView bankName=(TextView) convertView.findViewById(R.id.OOpName);
       bankIconView=(ImageView)convertView.findViewById(R.id.OOpIcon);

       if(bankInfo.getIIN()!=null)
       {
           bankName.setText(bankInfo.getBankName());
           // Glide shows icon_bank as a placeholder while the logo URL loads.
           Glide.with(context)
                   .load((Object) bankInfo.getUrl())
                   .apply(new RequestOptions().placeholder(R.drawable.icon_bank))
                   .into(bankIconView);
       }

        return convertView;
    }
}
