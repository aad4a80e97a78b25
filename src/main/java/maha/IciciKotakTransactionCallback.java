/*
 * Handles the transaction-history request for the combined ICICI and Kotak list. A network failure
 * dismisses the progress dialog, shows a connection snackbar and finishes the list screen. On HTTP
 * 200 with a body, it hands the whole response to the screen's showTransactions. A non-200 code
 * shows a server-error snackbar.
 */
package maha;

import android.app.Dialog;

import org.egram.aepslib.aeps.IciciKotakAllTransaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IciciKotakTransactionCallback implements Callback<TransactionHistoryResponse> {
    public final IciciKotakAllTransaction transaction;
    public final Dialog dialog;

    public IciciKotakTransactionCallback(IciciKotakAllTransaction transaction, Dialog dialog) {
        this.transaction = transaction;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<TransactionHistoryResponse> call, Throwable t) {
        dialog.dismiss();
        dialog.dismiss();
        new MessageHelper().showMessage(
                IciciKotakAllTransaction.getRootLayout(
                        transaction
                ),
                "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR
        );
        // The snackbar is attached to this screen's root layout, which goes away as the screen
        // finishes.
        transaction.finish();
    }

    @Override
    public void onResponse(Call<TransactionHistoryResponse> call, Response<TransactionHistoryResponse> response) {
        dialog.dismiss();
        // The dialog is already closed before this check, so every outcome below leaves it
        // dismissed.
        if (response.code() == 200) {
            try {
                // A 200 response with a null body shows nothing and no message. An exception
                // thrown while showing the rows becomes a generic snackbar.
                if (response.body() != null) {
                    IciciKotakAllTransaction.showTransactions(transaction, response);
                }
            } catch (Exception e) {
                new MessageHelper().showMessage(
                        IciciKotakAllTransaction.getRootLayout(transaction),
                        "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR
                );
            }
        } else {
            new MessageHelper().showMessage(
                    IciciKotakAllTransaction.getRootLayout(transaction),
                    "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR
            );
        }
    }
}
