/*
 * Shows a message in an untitled dialog with a single OK button. Tapping OK dismisses the dialog.
 * When the close flag is set, it also hands control back to the host activity, and the first true
 * flag decides which screen type the activity is cast to. When close is false, OK only dismisses.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.CmsIciciDenominationsScreen;
import com.selbetix.ubercms_bc_sdk.ConfirmationScreen;
import com.selbetix.ubercms_bc_sdk.HistoryScreen;
import com.selbetix.ubercms_bc_sdk.LoginScreen;
import com.selbetix.ubercms_bc_sdk.R;
import com.selbetix.ubercms_bc_sdk.ReferenceScreen;

public class CustomDialog extends Dialog{

    /**
     * The host activity, which onClick casts to the concrete screen type selected by the flags.
     */
    Activity activity;
    private Button okBtn;
    private TextView messageTv;
    private String msg;
    private boolean close;
    private boolean uber;
    private boolean history;
    private boolean denom;
    private boolean ref;

    /**
     * isClose gates all navigation; the remaining flags are tested in a fixed order: uber,
     * history, isdenominations, isReference, and then the login fallback.
     */
    public CustomDialog(Activity activity, String msg,
                        boolean isClose, boolean uber,
                        boolean history, boolean isdenominations,boolean isReference) {
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
        this.msg = msg;
        this.close = isClose;
        this.uber = uber;
        this.history = history;
        this.denom = isdenominations;
        this.ref = isReference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fingpay_custom_dialog);

        messageTv = findViewById(R.id.tv_message_fingpay);
        messageTv.setText(msg);

        okBtn = findViewById(R.id.btn_ok_fingpay);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already gone before the screen is notified or
                // finished.
                dismiss();
                if (close){
                    // Only the first true flag acts: with uber false, history true and denom true,
                    // just the history branch runs.
                    if (uber != false){
                        // The activity must really be this type when its flag is set; otherwise
                        // the cast throws ClassCastException before the null check is reached.
                        ConfirmationScreen confirmationScreen = (ConfirmationScreen) activity;
                        if (confirmationScreen != null){
                            confirmationScreen.closeError(msg);
                        }
                    } else if (history == true){
                        HistoryScreen historyScreen = (HistoryScreen) activity;
                        if (historyScreen != null){
                            // Finishes the activity before passing the message to closeError.
                            activity.finish();
                            historyScreen.closeError(msg);
                        }
                    } else if (denom == true){
                        CmsIciciDenominationsScreen cmsDenom = (CmsIciciDenominationsScreen) activity;
                        if (cmsDenom !=null){
                            cmsDenom.closeError(msg);
                        }
                    } else if (ref == true){
                        ReferenceScreen referenceScreen = (ReferenceScreen) activity;
                        if (referenceScreen != null){
                            referenceScreen.closeError(msg);
                        }
                    } else {
                        // Fallback when no flag is set: the activity is finished and msg is not
                        // passed on.
                        LoginScreen loginScreen = (LoginScreen) activity;
                        if (loginScreen != null){
                            activity.finish();
                        }
                    }

                } else {
                    dismiss();
                }
            }
        });
    }
}
