/*
 * Single enum instance that builds a non-cancelable dialog from a custom layout and lets its text
 * be changed later; getLoader returns the dialog without showing it.
 */
package com.seldeto.emoneylib.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seldeto.emoneylib.R;

public enum LoaderDialog {
    INSTANCE;
    TextView msgTv;
    public AlertDialog getLoader(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View customLayout = context.getLayoutInflater().inflate(R.layout.d_l, null);
        msgTv = customLayout.findViewById(R.id.text);
        builder.setView(customLayout);
        return builder.create();
    }

    /**
     * getLoader overwrites msgTv on each call, so this reaches only the text view of the most
     * recently built dialog and does nothing before the first call.
     */
    public void setMessage(String msg){
        if (msgTv!=null){
            msgTv.setText(msg);
        }

    }
}
