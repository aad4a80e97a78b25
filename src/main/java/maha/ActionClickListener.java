/*
 * Click handler that, on any click of the view it is attached to, passes the held
 * CashWithdrawActivity to MessageHelper.show.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class ActionClickListener implements View.OnClickListener {
    public final CashWithdrawActivity activity;

    public ActionClickListener(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new MessageHelper().show(activity);
    }
}
