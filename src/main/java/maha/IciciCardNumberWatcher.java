/*
 * Formats the ICICI screen's Aadhaar field as groups of four characters separated by spaces as the
 * text changes, and revalidates the form after each change. onTextChanged rewrites the text with
 * setText. afterTextChanged then moves the cursor to the end, because setText resets it.
 */
package maha;

import android.text.Editable;
import android.text.TextWatcher;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciCardNumberWatcher implements TextWatcher {
    public final IciciBalanceInquiryActivity activity;

    public IciciCardNumberWatcher(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        IciciBalanceInquiryActivity.getAadharInput(this.activity).setSelection(IciciBalanceInquiryActivity.getAadharInput(this.activity).getText().length());
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String input = IciciBalanceInquiryActivity.getAadharInput(this.activity).getText().toString();
        // The watcher detaches itself during setText and is reattached below. Without that, its
        // own rewrite would re-enter onTextChanged.
        IciciBalanceInquiryActivity.getAadharInput(this.activity).removeTextChangedListener(this);
        // Inserts or removes a space after every group of four digits
        if (count == 0) {
            if (input.length() == 5 || input.length() == 10) {
                IciciBalanceInquiryActivity.getAadharInput(this.activity).setText(input.substring(0, input.length() - 1));
            }
        } else if (input.length() >= 1 && input.length() <= 10) {
            // Typing the fourth character, "1234", gives "1234 ". Reaching "1234 5678" (length 9)
            // gives "1234 5678 ".
            if (input.length() == 4 || input.length() == 9) {
                IciciBalanceInquiryActivity.getAadharInput(this.activity).setText(input.substring(0, input.length()) + " ");
            } else if (input.length() == 5 || input.length() == 10) {
                IciciBalanceInquiryActivity.getAadharInput(this.activity).setText(input.substring(0, input.length() - 1) + " " + input.charAt(input.length() - 1));
            }
        }
        IciciBalanceInquiryActivity.getAadharInput(this.activity).addTextChangedListener(this);
        // Validation runs after every change, including ones this watcher rewrote.
        IciciBalanceInquiryActivity.validateForm(this.activity);
    }
}
