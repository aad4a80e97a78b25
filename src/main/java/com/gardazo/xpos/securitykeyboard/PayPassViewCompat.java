package com.gardazo.xpos.securitykeyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PIN keyboard as PayPassDialogCompat hands it out; the same view as PayPassView, which the
 * layout's pay_View also serves.
 */
public class PayPassViewCompat extends PayPassView {
    public PayPassViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
