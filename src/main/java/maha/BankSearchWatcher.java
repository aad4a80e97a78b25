/*
 * Forwards each text change in the bank search field to the bank list adapter's filter. It does
 * this only once the activity has an adapter and a non-empty bank list; the before and after hooks
 * do nothing.
 */
package maha;

import android.text.Editable;
import android.text.TextWatcher;

import org.egram.aepslib.aeps.BankSelectionActivity;

public class BankSearchWatcher implements TextWatcher {
    private final BankSelectionActivity activity;
    public BankSearchWatcher(BankSelectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This guard stops typing that happens before the list has loaded from calling filter on a
        // null adapter or an empty list.
        if (BankSelectionActivity.getBankListAdapter(activity) != null && BankSelectionActivity.getBankList(activity) != null
                && !BankSelectionActivity.getBankList(activity).isEmpty()) {
            BankSelectionActivity.getBankListAdapter(activity).getFilter().filter(s);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
