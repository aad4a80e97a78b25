/*
 * Shows a payment-password layout inside an AlertDialog window. The one-argument constructor sets
 * it all up at once as a dimmed panel at the bottom of the screen. The two-argument constructor
 * only inflates the layout, and the chained calls must then run in order: a show method first,
 * then setSize or configure to fetch the window and attach the layout, then
 * setAnimationAndGravity, which uses that stored window.
 */
package com.gardazo.xpos.securitykeyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.a94585.myapplication.R;

public class PayPassDialog {

    private Window window;
    private Context context;
    private int themeId;
    private View contentView;
    /**
     * A new dialog is created by each show call and cleared by dismiss; the sizing and cancel
     * setters read it, so they need a show call first.
     */
    private AlertDialog dialog;

    public PayPassDialog(Context context) {
        this.context = context;
        themeId = R.style.dialog_pay_theme;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_paypass_dialog, null);
        dialog = new AlertDialog.Builder(context, themeId)
                .create();
        dialog.setCancelable(true);
        dialog.show();
        // Fixed defaults: 40% dim, full width with content height, the back key cancels but
        // outside touches don't, the opening animation, and the panel pinned to the bottom.
        dialog.getWindow().setDimAmount(0.4f);
        window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.dialogOpenAnimation);
        window.setGravity(Gravity.BOTTOM);


    }

    public PayPassView getPayView() {
        // Looks the password view up in the inflated layout, so it works before the dialog is
        // shown, because both constructors inflate it.
        PayPassView payPassView = (PayPassView) contentView.findViewById(R.id.pay_View);
        return payPassView;
    }

    public PayPassDialog(Context context,int themeId) {
        this.context = context;
        this.themeId=themeId;
        // Nothing is shown here, so dialog and window stay null until showDialog or
        // showDialogCancelable runs.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_paypass_dialog, null);
    }
    public PayPassDialog showDialog() {
        dialog = new AlertDialog.Builder(this.context, themeId).create();
        dialog.setCancelable(true);
        dialog.show();
        return this;
    }
    /**
     * isBack decides whether the back key cancels the dialog; like showDialog, each call creates a
     * fresh dialog.
     */
    public PayPassDialog showDialogCancelable(boolean isBack) {
        dialog = new AlertDialog.Builder(this.context, themeId).create();
        dialog.setCancelable(isBack);
        dialog.show();
        return this;
    }

    public PayPassDialog setSize(int width, int hight, float Dimamount) {
        dialog.getWindow().setDimAmount(Dimamount);
        // Stores the window so setAnimationAndGravity can use it, which is why that method must
        // come after this one or configure.
        window = dialog.getWindow();
        window.setLayout(width, hight);
        window.setContentView(contentView);
        return this;
    }

    /**
     * With positionType 2, configure(MATCH_PARENT, 600, 2, 0.5f) gives full width and content
     * height and drops 600; any other type, such as 1, keeps the height of 600 pixels.
     */
    public PayPassDialog configure(int width, int hight,int positionType, float Dimamount) {
        // Type 2 ignores the given height and wraps the content instead
        if (positionType == 2) {
            dialog.getWindow().setDimAmount(Dimamount);
            window = dialog.getWindow();
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(contentView);
        } else {
            dialog.getWindow().setDimAmount(Dimamount);
            window = dialog.getWindow();
            window.setLayout(width, hight);
            window.setContentView(contentView);
        }

        return this;
    }

    public PayPassDialog setCancelOnTouchOutside(boolean isOut) {
        if (isOut) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        return this;
    }

    public PayPassDialog setAnimationAndGravity(int WindowAnimations, int Gravity) {
        window.setWindowAnimations(WindowAnimations);
        window.setGravity(Gravity);
        return this;
    }

    /**
     * Acts only while the dialog is showing. Clearing both fields means another show call is
     * needed before the setters can be used again.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                window = null;
            }
        }
    }


}
