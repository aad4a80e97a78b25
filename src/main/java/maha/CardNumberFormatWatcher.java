/*
 * TextWatcher on the cash-withdraw card-number field that adds and removes space separators as the
 * user types. Each change reads the current text and unhooks the watcher while it rewrites the
 * text. It then hooks itself back, logs the digit count and asks the activity to validate the form
 * again. After each edit the cursor is moved to the end.
 */
package maha;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CardNumberFormatWatcher implements TextWatcher {

    public final CashWithdrawActivity activity;

    public CardNumberFormatWatcher(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Groups the entered number into blocks of four digits separated by spaces.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String card_number = CashWithdrawActivity.getCardNumberEditText(activity).getText().toString();
        // The watcher is removed before any setText and added back after. Without this, its own
        // rewrite would fire onTextChanged again and recurse.
        CashWithdrawActivity.getCardNumberEditText(activity).removeTextChangedListener(this);
        // When count is 0, nothing was inserted, so the edit was a deletion. A length of 5 or 10
        // then means the text ends in a separator, which is dropped: for example, "1234 " becomes
        // "1234".
        if (count == 0) {
            if (card_number.length() == 5 || card_number.length() == 10)
                CashWithdrawActivity.getCardNumberEditText(activity).setText(card_number.substring(0, card_number.length() - 1));
        } else if (card_number.length() >= 1 && card_number.length() <= 10)
            if (card_number.length() == 4 || card_number.length() == 9)
                CashWithdrawActivity.getCardNumberEditText(activity).setText(card_number.substring(0, card_number.length()) + " ");
            else if (card_number.length() == 5 || card_number.length() == 10)
                CashWithdrawActivity.getCardNumberEditText(activity).setText(card_number.substring(0, card_number.length() - 1) + " " + card_number.charAt(card_number.length() - 1));
        CashWithdrawActivity.getCardNumberEditText(activity).addTextChangedListener(this);
        // The logged number is the digit count with the spaces removed.
        Log.w("test", "card No length: " + CashWithdrawActivity.getCardNumberEditText(activity).getText().toString().replace(" ", "").length());
        CashWithdrawActivity.validateForm(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cursor is moved to the end of the text, so typing continues after the last character
        // once setText has replaced it.
        CashWithdrawActivity.getCardNumberEditText(activity).setSelection(CashWithdrawActivity.getCardNumberEditText(activity).getText().length());
    }
}
