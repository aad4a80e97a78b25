/*
 * Extends the AppCompat EditText without adding any behaviour, and exposes only the constructors
 * used by code and by XML layout inflation.
 */
package com.melvevia.cheeknatelecom.Util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The OTP entry field.
 */
public class PinEntryEditText extends AppCompatEditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
