/*
 * Shows one message in the fingpay_custom_dialog layout with a single OK button. The two flags are
 * fixed at construction and choose what OK does after dismissing. logout is checked first, so it
 * wins when both flags are set, and with neither flag set the screen stays open.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.R;

/**
 * The screens' message dialog. OK dismisses it; with logout (the session has expired) the screen
 * hands the message back to the host as a failed result and closes, and with close it just closes.
 */
public class CustomDialogRnfi extends Dialog {

    private final Activity activity;
    private final String msg;
    /**
     * When set (and logout is not), OK finishes the activity without setting any result.
     */
    private final boolean close;
    /**
     * When set, OK returns a failed result carrying the message and then finishes the activity.
     */
    private final boolean logout;

    public CustomDialogRnfi(Activity activity, String msg, boolean close, boolean logout) {
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
        this.msg = msg;
        this.close = close;
        this.logout = logout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fingpay_custom_dialog);

        TextView messageTv = findViewById(R.id.tv_message_fingpay);
        messageTv.setText(msg);

        Button okBtn = findViewById(R.id.btn_ok_fingpay);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (logout) {
                    Intent intent = new Intent();
                    // These are the same extras HistoryScreen.closeError sends: TRANS_STATUS false
                    // with the shown message under MESSAGE, and the result code is still
                    // RESULT_OK.
                    intent.putExtra("TRANS_STATUS", false);
                    intent.putExtra("MESSAGE", msg);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (close) {
                    activity.finish();
                }
            }
        });
    }
}
