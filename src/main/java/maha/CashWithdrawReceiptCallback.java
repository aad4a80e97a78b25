/*
 * Retrofit callback for a cash-withdraw request that turns the first TransactionResponse in the
 * reply into a receipt screen. Each outcome first dismisses the progress dialog passed in. It then
 * either opens AepsReceiptActivity with the reply copied into string extras and finishes the
 * withdraw screen, or shows a snackbar on the activity's root layout. Only an HTTP 200 whose first
 * entry's status code is not "013" (compared ignoring case) leads to the receipt; "013" shows the
 * server's own message instead.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.AepsReceiptActivity;
import org.egram.aepslib.aeps.CashWithdrawActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashWithdrawReceiptCallback implements Callback<ArrayList<TransactionResponse>> {

    public final CashWithdrawActivity activity;
    public final Dialog dialog;

    public CashWithdrawReceiptCallback(CashWithdrawActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<TransactionResponse>> call, Throwable t) {
        // No reply reached the app, so there is no body to read and a fixed connection message is
        // shown.
        dialog.dismiss();
        new MessageHelper().showMessage(CashWithdrawActivity.getRootLayout(activity),
                "Connection Problem.Please try again later.",
                AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<TransactionResponse>> call, Response<ArrayList<TransactionResponse>> response) {
        dialog.dismiss();
        // Any other HTTP code, including other 2xx codes, falls through to the generic error at
        // the bottom.
        if (response.code() == 200) {
            // An empty or null body, or a null status code, throws inside this block and is
            // reported as a server error by the catch below.
            try {
                if (!response.body().get(0).getStatusCode().equalsIgnoreCase("013")) {
                    Intent intent = new Intent(activity, AepsReceiptActivity.class);
                    intent.putExtra("TransactionType", "CashWithdrawActivity");
                    // Each value is appended to an empty string, so a null field arrives as the
                    // text "null" rather than as a missing extra.
                    intent.putExtra("StatusCode", "" + response.body().get(0).getStatusCode());
                    intent.putExtra("Message", "" + response.body().get(0).getMessage());
                    intent.putExtra("DateTime", "" + response.body().get(0).getDate());
                    intent.putExtra("TerminalId", "" + response.body().get(0).getTerminalId());
                    intent.putExtra("AgentId", "" + response.body().get(0).getAgentId());
                    intent.putExtra("RRN", "" + response.body().get(0).getRrn());
                    intent.putExtra("Stan", "" + response.body().get(0).getStanNo());
                    intent.putExtra("TxnStatus", "" + response.body().get(0).getTxnStatus());
                    intent.putExtra("TxnAmount", "" + response.body().get(0).getAmount());
                    intent.putExtra("BCName", "" + response.body().get(0).getBcName());
                    intent.putExtra("BCLocation", "" + response.body().get(0).getBcLocation());
                    intent.putExtra("customerNo", "" + response.body().get(0).getCustNo());
                    // Bank name, customer name, pidData and edit_mobile_verify come from the
                    // activity's own views and launch intent, not from the reply.
                    intent.putExtra("bankName", "" + CashWithdrawActivity.getBankNameView(activity).getText().toString());
                    intent.putExtra("bcCode", "" + SessionData.getInstance().getBcId());
                    intent.putExtra("bcMobile", "" + response.body().get(0).getBcMobile());
                    intent.putExtra("bcEmail", "" + response.body().get(0).getBcEmail());
                    intent.putExtra("Remarks", "" + response.body().get(0).getMessage());
                    intent.putExtra("bankMessage", "" + response.body().get(0).getBankMessage());
                    intent.putExtra("customerName", "" + CashWithdrawActivity.getCustomerNameView(activity)
                            .getText().toString());
                    intent.putExtra("UIDAICode", "" + response.body().get(0).getUidaiCode());
                    intent.putExtra("pidData", "" + activity.getIntent().getStringExtra("pidData"));
                    intent.putExtra("BalanceDetails", "" + response.body().get(0).getBalanceDetails());
                    intent.putExtra("edit_mobile_verify", "" + activity.getIntent()
                            .getStringExtra("edit_mobile_verify"));
                    // FLAG_ACTIVITY_FORWARD_RESULT hands any result expected from this activity on
                    // to the receipt screen, which matters because this activity finishes right
                    // after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    activity.startActivity(intent);
                    activity.finish();
                    new MessageHelper().showSuccess(activity);
                } else if (response.body().get(0).getStatusCode().equalsIgnoreCase("013")) {
                    new MessageHelper().showMessage(CashWithdrawActivity.getRootLayout(activity),
                            response.body().get(0).getMessage(),
                            AepsConstants.SNACK_BAR_COLOR);
                } else {
                    new MessageHelper().showMessage(CashWithdrawActivity.getRootLayout(activity),
                            response.body().get(0).getMessage(),
                            AepsConstants.SNACK_BAR_COLOR);
                }
            } catch (Exception e) {
                new MessageHelper().showMessage(CashWithdrawActivity.getRootLayout(activity),
                        "Server Error.Please try again later",
                        AepsConstants.SNACK_BAR_COLOR);
                e.printStackTrace();
            }
        } else {
            new MessageHelper().showMessage(CashWithdrawActivity.getRootLayout(activity),
                    "Something went wrong.Please try again later.",
                    AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
