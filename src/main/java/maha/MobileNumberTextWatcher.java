package maha;

import android.text.Editable;
import android.text.TextWatcher;

import org.egram.aepslib.aeps.MobileVerifyActivity;

/**
 * Watches the mobile field and keeps it in "XXX XXX XXXX" form. Once all 12 characters are
 * present, it asks for a customer check.
 */
public class MobileNumberTextWatcher implements TextWatcher{

    public final MobileVerifyActivity activity;

    public MobileNumberTextWatcher(MobileVerifyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end after the text is replaced below.
        MobileVerifyActivity.getMobileEditText(activity).setSelection(MobileVerifyActivity.getMobileEditText(activity).getText().toString().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String num = MobileVerifyActivity.getMobileEditText(activity).getText().toString().trim();

        // The listener is detached while the field is rewritten, because setText would otherwise
        // call this method again.
        MobileVerifyActivity.getMobileEditText(activity).removeTextChangedListener(this);

        int cmdDel = 0, cmdLen = 3;

        // Formats the number as "XXX XXX XXXX" while typing; on delete the trailing space goes too
        if(count == cmdDel){
            // A trimmed length of 3 or 7 after a delete means a space was just exposed at the
            // end. Setting the trimmed text removes the space.
            if(num.length() == cmdLen || num.length() == 7){
                MobileVerifyActivity.getMobileEditText(activity).setText(num);
            }
        }else{
            if(num.length() >= 1 && num.length() <= 10){
                if (num.length() == 3) {
                    MobileVerifyActivity.getMobileEditText(activity).setText(num.substring(0, num.length()) + " ");
                } else if (num.length() == 4 || num.length() == 8) {
                    // At length 4 or 8 the last typed digit is pushed past a space: "1234" becomes
                    // "123 4".
                    MobileVerifyActivity.getMobileEditText(activity).setText(num.substring(0, num.length()-1) + " " + num.charAt(num.length()-1));
                }
            }
        }

        MobileVerifyActivity.getMobileEditText(activity).addTextChangedListener(this);

        // 10 digits plus two spaces
        if(MobileVerifyActivity.getMobileEditText(activity).getText().toString().length()==12 && MobileVerifyActivity.getMobileEditText(activity).isFocused()){
            MessageHelper messageHelper = new MessageHelper();
            messageHelper.requestCustomerCheck(MobileVerifyActivity.getMobileEditText(activity), activity);
        }
    }

}
