/*
 * Click handler on IciciCashWithdrawActivity that passes the whole withdrawal start to
 * MessageHelper.startCashWithdraw. It creates a new MessageHelper on each click, and the clicked
 * view is not read.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciWithdrawClickListener implements View.OnClickListener {

    public final IciciCashWithdrawActivity activity;

    public IciciWithdrawClickListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        MessageHelper messageHelper = new MessageHelper();
        messageHelper.startCashWithdraw(activity);
    }
}
