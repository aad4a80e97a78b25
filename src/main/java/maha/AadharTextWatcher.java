/*
 * Keeps the activity's Aadhar input grouped as it is typed, putting a space after the first and
 * second blocks of four characters and keeping the cursor at the end. onTextChanged reads the
 * field's current text, detaches itself, rewrites the text when its length reaches a separator
 * point, reattaches, logs the digit count and then tells the activity through onAadharChanged.
 * afterTextChanged moves the selection to the end of the text.
 */
package maha;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

/**
 * Custom [TextWatcher] for formatting an Aadhar number field:
 * as the user types digits, the text watcher inserts spaces after
 * the 4th and 8th characters.
 *
 */

public class AadharTextWatcher implements TextWatcher {
    
    
    public final BalanceInquiryActivity activity;
    
    public AadharTextWatcher(BalanceInquiryActivity activity) {
        this.activity = activity;
    }
    
    @Override
   public void afterTextChanged(Editable s) {
        BalanceInquiryActivity.getAadharInput(activity).setSelection(BalanceInquiryActivity.getAadharInput(activity).getText().length());
    }
    
    @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
  }
    
    @Override
   public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        String fieldText = BalanceInquiryActivity.getAadharInput(activity).getText().toString();
        
        // Detached so that the setText calls below do not call this method again for their own
        // change.
        BalanceInquiryActivity.getAadharInput(activity).removeTextChangedListener(this);
        
        if (lengthAfter == 0) {
            // A deletion that leaves a trailing separator drops it too: deleting "5" from "1234 5"
            // leaves "1234 " (length 5), which becomes "1234".
            if (fieldText.length() == 5 || fieldText.length() == 10) {
                
                BalanceInquiryActivity.getAadharInput(activity).setText(
                        fieldText.substring(0, fieldText.length() - 1));
                
            }
            
        } else if (fieldText.length() >= 1 && fieldText.length() <= 10) {
            // Only the first ten characters are grouped, so a third separator is never added. For
            // example, "1234" becomes "1234 ", and "12345" becomes "1234 5".
            if (fieldText.length() == 4 || fieldText.length() == 9) {
                BalanceInquiryActivity.getAadharInput(activity).setText(fieldText.substring(
                        0, fieldText.length()) + " ");
                
            } else if (fieldText.length() == 5 || fieldText.length() == 10) {
                BalanceInquiryActivity.getAadharInput(activity).setText(
                        fieldText.substring(0,
                                fieldText.length() - 1) + " "
                                + fieldText.charAt(fieldText.length() - 1));
            }
            
        }
        
        BalanceInquiryActivity.getAadharInput(activity).addTextChangedListener(this);
        Log.w("test", "card No length: " +
                BalanceInquiryActivity.getAadharInput(activity).getText().toString().replace(" ", "").length());
        
        BalanceInquiryActivity.onAadharChanged(activity);
  }
}
