package com.melvevia.cheeknatelecom.Util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The full-screen progress dialog the host screens show while a call runs.
 */
public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
