/*
 * Shows one message in a title-less dialog with an OK button. OK always dismisses the dialog
 * first. With hasOkAction set, it then either finishes the activity or, when finishOnOk is false,
 * passes the message back to the MicroAtmLoginScreen that owns the dialog.
 */
package garteto;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.fingpay.microatmsdk.R;

public final class LoginMessageDialog extends Dialog {
    Activity activity;
    private TextView messageView;
    private String message;
    private Button okButton;
    /**
     * hasOkAction gates any action after the dismiss; finishOnOk then chooses between finishing
     * the activity and calling onMessageDismissed.
     */
    private boolean hasOkAction;
    private boolean finishOnOk;

    public LoginMessageDialog(Activity context, String message, boolean hasOkAction, boolean finishOnOk) {
        super(context, R.style.CustomAlertDialog);
        this.activity = context;
        this.message = message;
        this.hasOkAction = hasOkAction;
        this.finishOnOk = finishOnOk;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fingpay_custom_dialog);
        this.messageView = this.findViewById(R.id.tv_message_fingpay);
        this.messageView.setText(this.message);
        this.okButton = this.findViewById(R.id.btn_ok_fingpay);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginMessageDialog.this.dismiss();
                // dismiss has already run, so the dialog closes even when hasOkAction is false and
                // nothing else happens.
                if(LoginMessageDialog.this.hasOkAction) {
                    if(LoginMessageDialog.this.finishOnOk) {
                        LoginMessageDialog.this.activity.finish();
                    } else {
                        // This branch requires the activity to be a MicroAtmLoginScreen; any other
                        // Activity makes the cast throw ClassCastException before the null check
                        // is reached.
                        MicroAtmLoginScreen con = (MicroAtmLoginScreen)LoginMessageDialog.this.activity;
                        if(con != null) {
                            con.onMessageDismissed(LoginMessageDialog.this.message);
                        }
                    }

                }

            }
        });
    }
}
