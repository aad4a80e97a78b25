package com.melvevia.cheeknatelecom.Util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation dialogs of the host screens, answering through a callback.
 */
public class CustomAlertDialog {
    private final Context mContext;

    public CustomAlertDialog(Context context) {
        mContext = context;
    }

    public interface DialogCallBack {
        void onPositiveClick();

        void onNegativeClick();
    }

    public interface UpgradePackageCallBack {
        void onUpgradeClick(boolean isFromAdditionalService);
    }

    /** Offers a package upgrade for a service the agent's package lacks; contactText says whom to ask. */
    public void upgradePackageDialog(String contactText, boolean isFromAdditionalService, UpgradePackageCallBack callBack) {
        new AlertDialog.Builder(mContext)
                .setTitle("Upgrade Package")
                .setMessage("This service is not in your package." + (contactText.isEmpty() ? "" : "\n" + contactText.trim()))
                .setPositiveButton("Upgrade", (d, w) -> callBack.onUpgradeClick(isFromAdditionalService))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void WarningWithCallBack(String message, String positiveText, boolean cancelable, DialogCallBack callBack) {
        new AlertDialog.Builder(mContext)
                .setTitle("Warning")
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, w) -> callBack.onPositiveClick())
                .setNegativeButton("Cancel", (d, w) -> callBack.onNegativeClick())
                .show();
    }
}
