/*
 * Shows the payment-password layout in an AlertDialog for PayPassViewCompat, with the same setup
 * order as its sibling class. Either the one-argument constructor shows a dimmed bottom panel at
 * once, or the caller inflates through the two-argument constructor and then chains a show method,
 * setSize or configure, and then setAnimationAndGravity.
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

public class PayPassDialogCompat {

    private Window window;
    private Context context;
    private int themeId;
    private View contentView;
    /**
     * Holds the current dialog; a show call replaces it and dismiss clears it, and setSize,
     * configure and setCancelOnTouchOutside all dereference it.
     */
    private AlertDialog dialog;

    public PayPassDialogCompat(Context context) {
        this.context = context;
        themeId = R.style.dialog_pay_theme;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_paypass_dialog, null);
        dialog = new AlertDialog.Builder(context, themeId)
                .create();
        dialog.setCancelable(true);
        dialog.show();
        // The window is set up only after show(): dim 0.4, full width with content height, no
        // cancel on outside touch, and the bottom gravity.
        dialog.getWindow().setDimAmount(0.4f);
        window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.dialogOpenAnimation);
        window.setGravity(Gravity.BOTTOM);
    }

    public PayPassViewCompat getPayView() {
        // Casts the pay_View child of the inflated layout to PayPassViewCompat; it is available
        // from construction on, shown or not.
        return (PayPassViewCompat) contentView.findViewById(R.id.pay_View);
    }

    public PayPassDialogCompat(Context context,int themeId) {
        this.context = context;
        this.themeId=themeId;
        // Leaves dialog and window null; a show call has to come before any sizing or cancel
        // setter.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_paypass_dialog, null);
    }
    public PayPassDialogCompat showDialog() {
        dialog = new AlertDialog.Builder(this.context, themeId).create();
        dialog.setCancelable(true);
        dialog.show();
        return this;
    }
    public PayPassDialogCompat showDialogCancelable(boolean isBack) {
        // Builds a new dialog on each call, with isBack controlling whether back cancels it.
        dialog = new AlertDialog.Builder(this.context, themeId).create();
        dialog.setCancelable(isBack);
        dialog.show();
        return this;
    }

    public PayPassDialogCompat setSize(int width, int hight, float Dimamount) {
        dialog.getWindow().setDimAmount(Dimamount);
        // Caching the window here is what setAnimationAndGravity relies on.
        window = dialog.getWindow();
        window.setLayout(width, hight);
        window.setContentView(contentView);
        return this;
    }

    /**
     * For example, configure(MATCH_PARENT, 800, 2, 0.3f) ignores 800 and wraps the content, while
     * positionType 0 applies 800 as the height.
     */
    public PayPassDialogCompat configure(int width, int hight,int positionType, float Dimamount) {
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

    public PayPassDialogCompat setCancelOnTouchOutside(boolean isOut) {
        if (isOut) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        return this;
    }

    public PayPassDialogCompat setAnimationAndGravity(int WindowAnimations, int Gravity) {
        // Uses the window stored by setSize or configure, so one of them must run first.
        window.setWindowAnimations(WindowAnimations);
        window.setGravity(Gravity);
        return this;
    }

    /**
     * A dialog that isn't showing is left as it is; once dismissed, both fields are null until the
     * next show call.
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
