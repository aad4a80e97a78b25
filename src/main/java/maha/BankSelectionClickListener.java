/*
 * Click listener that hands every click to the static BankSelectionActivity.handleClick, passing
 * the activity it was built with.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.BankSelectionActivity;

public class BankSelectionClickListener implements View.OnClickListener {
    private final BankSelectionActivity activity;
    public BankSelectionClickListener(BankSelectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        BankSelectionActivity.handleClick(activity);
    }
}
