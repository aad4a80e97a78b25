/*
 * Opens the bank picker from the ICICI balance inquiry screen, first clearing the previous bank
 * label and selection.
 */
package maha;

import android.content.Intent;
import android.view.View;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.BankSelectionActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciBankSelectClickListener implements View.OnClickListener {
    public final IciciBalanceInquiryActivity activity;

    public IciciBankSelectClickListener(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IciciBalanceInquiryActivity.getBankNameView(this.activity).setText("Select Bank");
        // The stored selection is reset to 0 together with the label, before the picker opens.
        IciciBalanceInquiryActivity.setSelectedBank(this.activity, 0);
        Intent intent = new Intent(IciciBalanceInquiryActivity.getActivityContext(this.activity), BankSelectionActivity.class);
        // The picked bank comes back through the activity's onActivityResult under request code
        // 100.
        this.activity.startActivityForResult(intent, 100);
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Revalidating here makes the form state reflect the cleared bank at once.
        IciciBalanceInquiryActivity.validateForm(this.activity);
    }
}
