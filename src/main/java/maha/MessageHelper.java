/*
 * Gives the AEPS screens one place for feedback and for leaving a screen: coloured snack bars,
 * closing a screen with a slide, and non-cancelable message dialogs whose OK and cancel buttons
 * are wired to listener classes. Many public methods are plain aliases, so every snack-bar name
 * ends in showMessage and every screen-closing name ends in applyTransition. messageDialog builds
 * the bare dialog, which the dialog methods here and PermissionHelper then wire up and show.
 */
package maha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.MobileVerifyActivity;

/**
 * Messages and screen changes shared by the AEPS screens: coloured snack bars, the slide
 * transition that closes a screen, and small dialogs that lead back to another screen.
 */
public class MessageHelper {

    /** Shows the message in a snack bar with the given background colour resource. */
    public void showMessage(View view, String message, int colorRes) {
        // A null message is shown as an empty bar rather than passed on to Snackbar.
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        snackbar.show();
    }

    public void showSnackBar(View view, String message, int colorRes) {
        showMessage(view, message, colorRes);
    }

    public void showSnackbar(View view, String message, int colorRes) {
        showMessage(view, message, colorRes);
    }

    public void check(View view, String message, int colorRes) {
        showMessage(view, message, colorRes);
    }

    /** Closes the screen, sliding it out to the left. */
    public void applyTransition(Activity activity) {
        activity.finish();
        // Set right after finish so that this closing uses these two animations instead of the
        // default ones.
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void applyActivityTransition(Activity activity) {
        applyTransition(activity);
    }

    /**
     * Nothing is shown here: like every Activity method below it, this only closes the screen
     * through applyTransition.
     */
    public void showSuccess(Activity activity) {
        applyTransition(activity);
    }

    public void showTransactionSuccess(Activity activity) {
        applyTransition(activity);
    }

    public void finishFlow(Activity activity) {
        applyTransition(activity);
    }

    public void show(Activity activity) {
        applyTransition(activity);
    }

    public void showDialog(Activity activity) {
        applyTransition(activity);
    }

    public void showError(Activity activity) {
        applyTransition(activity);
    }

    public void showOtpDialog(Activity activity) {
        applyTransition(activity);
    }

    public void startCashWithdraw(Activity activity) {
        applyTransition(activity);
    }

    /** Once the 10 digits of the customer's mobile are typed, hides the keyboard and checks them. */
    public void requestCustomerCheck(EditText editText, Activity activity) {
        // The keyboard is hidden for any activity, but only a MobileVerifyActivity goes on to the
        // check.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (activity instanceof MobileVerifyActivity) {
            // The digit count is not checked here; spaces are stripped first, so "98765 43210"
            // arrives as "9876543210".
            MobileVerifyActivity.verifyMobile((MobileVerifyActivity) activity, editText.getText().toString().replace(" ", ""));
        }
    }

    /** A message with one button that opens targetClass (over its existing instance). */
    public void showDialogAndRedirect(Context context, String message, int buttons, Class targetClass) {
        Dialog dialog = messageDialog(context, message);
        // Cancel shows only when buttons is above 1; with 1 or less, OK is the only way out,
        // because the dialog cannot be cancelled.
        dialog.findViewById(R.id.aeps_dialog_cancel).setVisibility(buttons > 1 ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new DialogDismissListener2(this, dialog));
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new ReceiptNavigateClickListener(this, targetClass, context, dialog));
        dialog.show();
    }

    /** Asks whether to leave the transaction for the dashboard. */
    public void showHomeDialog(Activity activity) {
        Dialog dialog = messageDialog(activity, activity.getString(R.string.aeps_leave_transaction));
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new DialogDismissListener2(this, dialog));
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new DashboardNavigateClickListener(this, dialog, activity));
        dialog.show();
    }

    /**
     * Package-private and static so that PermissionHelper can reuse it; the caller must wire both
     * OK and cancel and then show the dialog.
     */
    static Dialog messageDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.aeps_dialog_message);
        // Back and taps outside do nothing, so the dialog closes only through its buttons'
        // listeners.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.aeps_dialog_message)).setText(message);
        return dialog;
    }
}
