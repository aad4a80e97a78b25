/*
 * Groups the Kotak withdrawal screen's Aadhar or VID input with spaces as it is typed and keeps
 * the cursor at the end. It works like the Aadhar watcher but formats up to fifteen characters, so
 * a third separator can appear. The listener detaches itself while rewriting the text and
 * reattaches afterwards. It then notifies the activity through onAadharChanged.
 */
package maha;

import android.text.Editable;
import android.text.TextWatcher;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

/**
 * Custom [TextWatcher] for formatting an Aadhar number field:
 * as the user types digits, the text watcher inserts spaces between
 * groups of four digits.
 *
 */

public class KotakCardNumberWatcher
		implements TextWatcher {
	
	
	public final KotakCashWithdrawActivity activity;
	
	public KotakCardNumberWatcher(KotakCashWithdrawActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		KotakCashWithdrawActivity.getAadharInput(activity).setSelection(KotakCashWithdrawActivity.getAadharInput(activity).getText().length());
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
		String fieldText = KotakCashWithdrawActivity.getAadharInput(activity).getText().toString();
		
		KotakCashWithdrawActivity.getAadharInput(activity).removeTextChangedListener(this);
		
		// Deletion handling only trims a trailing space at length 5 or 10. After "1234 5678 9012
		// 3" loses its last digit, "1234 5678 9012 " keeps its trailing space.
		if (lengthAfter == 0) {
			if (fieldText.length() == 5 || fieldText.length() == 10) {
				
				KotakCashWithdrawActivity.getAadharInput(activity).setText(
						fieldText.substring(0, fieldText.length() - 1));
				
			}
			
		} else if (fieldText.length() >= 1 && fieldText.length() <= 15) {
			// A space is appended only at lengths 4 and 9, so typing through to 14 characters
			// leaves "1234 5678 9012" with no trailing space.
			if (fieldText.length() == 4 || fieldText.length() == 9) {
				KotakCashWithdrawActivity.getAadharInput(activity).setText(fieldText.substring(
						0, fieldText.length()) + " ");
				
			} else if (fieldText.length() == 5 || fieldText.length() == 10 ||
					fieldText.length() == 15) {
				// Lengths 5, 10 and 15 insert the missing space before the last character. For
				// example, "1234 5678 90123" becomes "1234 5678 9012 3".
				KotakCashWithdrawActivity.getAadharInput(activity).setText(
						fieldText.substring(0,
								fieldText.length() - 1) + " "
								+ fieldText.charAt(fieldText.length() - 1));
			}
			
		}
		
		KotakCashWithdrawActivity.getAadharInput(activity).addTextChangedListener(this);
		
		KotakCashWithdrawActivity.onAadharChanged(activity);
	}
}
