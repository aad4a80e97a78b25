/*
 * Returns the tapped bank to the screen that started BankSelectionActivity. It reads the name, IIN
 * and image URL at the clicked position from ResultListHolder's secondary list, puts them in
 * extras BankName, BankIIN and BankImageUrl, sets RESULT_OK and finishes.
 */
package maha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.egram.aepslib.aeps.BankSelectionActivity;

public class BankSelectionItemListener implements AdapterView.OnItemClickListener{

    public final BankSelectionActivity activity;

    public BankSelectionItemListener(BankSelectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Position i indexes the secondary list directly, so that list must hold entries in the
        // adapter's order. A null IIN or URL throws on toString().
        intent.putExtra("BankName", ResultListHolder.getInstance().getSecondaryList().get(i).getBankName());
        intent.putExtra("BankIIN", ResultListHolder.getInstance().getSecondaryList().get(i).getIIN().toString());
        intent.putExtra("BankImageUrl", ResultListHolder.getInstance().getSecondaryList().get(i).getUrl().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
