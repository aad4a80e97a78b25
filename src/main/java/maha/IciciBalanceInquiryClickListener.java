/*
 * Button handler on the ICICI balance inquiry screen that shows the message helper's dialog for
 * that activity and ignores the clicked view.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciBalanceInquiryClickListener implements View.OnClickListener {

    public final IciciBalanceInquiryActivity activity;

    public IciciBalanceInquiryClickListener(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageHelper helper = new MessageHelper();
        helper.showDialog(activity);
    }
}
