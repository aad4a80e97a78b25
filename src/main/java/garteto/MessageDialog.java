/*
 * Shows a message in a title-less dialog built from the fingpay_custom_dialog layout, with an OK
 * button. Pressing OK dismisses the dialog. When closeOnOk is set, it then hands the activity and
 * the message to Utils.closeError.
 */
package garteto;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fingpay.microatmsdk.R;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

public final class MessageDialog extends Dialog {
    Activity activity;
    private TextView messageView;
    private String message;
    private Button okButton;
    /**
     * Fixed at construction from closeOnClick; it decides whether Utils.closeError runs after the
     * dismiss.
     */
    private boolean closeOnOk;

    public MessageDialog(Activity context, String message, boolean closeOnClick) {
        super(context, R.style.CustomAlertDialog);
        this.activity = context;
        this.message = message;
        this.closeOnOk = closeOnClick;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fingpay_custom_dialog);
        // The views are looked up only after setContentView, because before it findViewById would
        // find no layout and return null.
        this.messageView = this.findViewById(R.id.tv_message_fingpay);
        this.messageView.setText(this.message);
        this.okButton = this.findViewById(R.id.btn_ok_fingpay);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MessageDialog.this.dismiss();
                if(MessageDialog.this.closeOnOk) {
                    Utils.closeError(MessageDialog.this.activity, MessageDialog.this.message);
                }

            }
        });
    }
}
