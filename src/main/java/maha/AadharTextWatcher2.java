/*
 * Formats the Aadhar field of IciciCashWithdrawActivity into blocks of four digits as the user
 * types or deletes, then rechecks the form. onTextChanged reads the field's text, detaches itself,
 * rewrites the text where a separator is due, reattaches and calls validateInputs;
 * afterTextChanged then puts the cursor at the end.
 */
package maha;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class AadharTextWatcher2 implements TextWatcher {
    public final IciciCashWithdrawActivity activity;

    public AadharTextWatcher2(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String source = IciciCashWithdrawActivity.getAadharEditText(activity).getText().toString();

        // Detaching first stops each setText below from firing this watcher again inside its own
        // callback.
        IciciCashWithdrawActivity.getAadharEditText(activity).removeTextChangedListener(this);
        // Groups the digits in blocks of four separated by spaces
        if (count == 0) {
            // count 0 means characters were removed: deleting the 5 of "1234 5" leaves "1234 "
            // (length 5), which is trimmed to "1234".
            if (source.length() == 5 || source.length() == 10) {
                IciciCashWithdrawActivity.getAadharEditText(activity).setText(source.substring(0, source.length() - 1));
            }
        } else if (source.length() >= 1 && source.length() <= 10) {
            if (source.length() == 4 || source.length() == 9) {
                IciciCashWithdrawActivity.getAadharEditText(activity).setText(source.substring(0, source.length()) + " ");
            } else if (source.length() == 5 || source.length() == 10) {
                // A fifth character typed after a trimmed block, as in "12345", becomes "1234 5".
                IciciCashWithdrawActivity.getAadharEditText(activity).setText(source.substring(0, source.length() - 1) + " " + source.charAt(source.length() - 1));
            }
        }
        IciciCashWithdrawActivity.getAadharEditText(activity).addTextChangedListener(this);
        Log.w("test", "card No length: " + IciciCashWithdrawActivity.getAadharEditText(activity).getText().toString().replace(" ", "").length());
        IciciCashWithdrawActivity.validateInputs(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end of the text after each edit, including the rewrites made in
        // onTextChanged.
        IciciCashWithdrawActivity.getAadharEditText(activity).setSelection(IciciCashWithdrawActivity.getAadharEditText(activity).getText().length());
    }
}
