/*
 * Handles the result of an ICICI cash withdrawal request. Both the failure path and the response
 * path close the progress dialog first, then either open the receipt screen or show a snackbar on
 * the activity's parent layout. The receipt opens only for HTTP 200 with a non-empty data list
 * whose first entry's bank status code is not 10006. The receipt intent carries fields from that
 * first entry, the top-level status and message, names read from the activity's views, and values
 * copied from the activity's own launching intent.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RelativeLayout;

import org.egram.aepslib.aeps.iciciAeps.IciciAepsReceiptActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IciciCashWithdrawCallback implements Callback<TxnResponse> {

    private final IciciCashWithdrawActivity activity;
    private final Dialog dialog;

    public IciciCashWithdrawCallback(IciciCashWithdrawActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<TxnResponse> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showSnackBar(IciciCashWithdrawActivity.getParentLayout(activity),
                "Connection Problem.Please try again later.",AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<TxnResponse> call, Response<TxnResponse> response) {
        // These locals are used only to build the two error snackbars below.
        MessageHelper messageHelper;
        String message;
        RelativeLayout layout;
        int color;
        // The dialog is closed before any branch runs, so it never stays open whatever the
        // outcome.
        dialog.dismiss();
        // Only exactly 200 counts as success. A 201, for example, falls through to the generic
        // error branch.
        if (response.code() == 200) {
            // A null body or a null bank status code throws a NullPointerException here. The catch
            // turns it into a server-error snackbar.
            try {
                if (response.body().getData() != null
                        && !response.body().getData().isEmpty()) {
                    // Only the first data entry is examined, and the comparison ignores case. Any
                    // code other than 10006 goes on to the receipt.
                    if (!response.body().getData().get(0).getBankStatusCode().equalsIgnoreCase("10006")) {
                        Intent intent = new Intent(IciciCashWithdrawActivity.getActivityContext(activity), IciciAepsReceiptActivity.class);
                        intent.putExtra("TransactionType", "IciciCashWithdrawActivity");
                        // Prefixing with an empty string turns each value into text. A null
                        // arrives at the receipt as the word "null" rather than as a missing
                        // extra.
                        intent.putExtra("StatusCode", "" + response.body().getStatusCode());
                        intent.putExtra("BankStatusCode", "" + response.body().getData().get(0).getBankStatusCode());
                        intent.putExtra("Message", "" + response.body().getMessage());
                        intent.putExtra("DateTime", "" + response.body().getData().get(0).getDateTime());
                        intent.putExtra("TerminalId", "" + response.body().getData().get(0).getTerminalId());
                        intent.putExtra("RRN", "" + response.body().getData().get(0).getRrn());
                        intent.putExtra("Stan", "" + response.body().getData().get(0).getStanNo());
                        intent.putExtra("TxnStatus", "" + response.body().getData().get(0).getTxnStatus());
                        intent.putExtra("TxnAmount", "" + response.body().getData().get(0).getTxnAmount());
                        intent.putExtra("BCName", "" + response.body().getData().get(0).getBcName());
                        intent.putExtra("BCLocation", "" + response.body().getData().get(0).getBcLocation());
                        intent.putExtra("customerNo", "" + response.body().getData().get(0).getCustno());
                        // The bank and customer names come from the activity's text views, not the
                        // response, so they reflect what the screen shows at this moment.
                        intent.putExtra("bankName", "" + IciciCashWithdrawActivity.getBankNameView(activity).getText().toString());
                        intent.putExtra("bcCode", "" + SessionData.getInstance().getBcId());
                        intent.putExtra("bcMobile", "" + response.body().getData().get(0).getBcMobile());
                        intent.putExtra("bcEmail", "" + response.body().getData().get(0).getBcEmail());
                        intent.putExtra("Remarks", "" + response.body().getMessage());
                        intent.putExtra("bankMessage", "" + response.body().getData().get(0).getBankMessage());
                        intent.putExtra("customerName", ""+IciciCashWithdrawActivity.getCustomerNameView(activity).getText().toString());
                        // These extras are copied from the intent that launched this activity. A
                        // value absent there arrives as "null".
                        intent.putExtra("IciciPidData", "" + activity.getIntent().getStringExtra("IciciPidData"));
                        intent.putExtra("BalanceDetails", "" + response.body().getData().get(0).getBalanceDetails());
                        intent.putExtra("edit_mobile_verify", "" + activity.getIntent().getStringExtra("edit_mobile_verify"));
                        // FLAG_ACTIVITY_FORWARD_RESULT hands the result target to the receipt, so
                        // a caller that started this activity for a result receives it from the
                        // receipt.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(intent);
                        // Finishing right after startActivity removes the withdraw form, so back
                        // does not return to it.
                        activity.finish();
                        new MessageHelper().showTransactionSuccess(activity);
                    } else {
                        messageHelper = new MessageHelper();
                        layout = IciciCashWithdrawActivity.getParentLayout(activity);
                        message = "Re-initiate the transaction BC is now active at bank end!";
                        color = AepsConstants.SNACK_BAR_COLOR;
                        messageHelper.showSnackBar(layout, message, color);
                    }
                } else {
                    messageHelper = new MessageHelper();
                    layout = IciciCashWithdrawActivity.getParentLayout(activity);
                    message = response.body().getMessage();
                    color = AepsConstants.SNACK_BAR_COLOR;
                    messageHelper.showSnackBar(layout, message, color);
                }
            } catch (Exception e) {
                new MessageHelper().showSnackBar(IciciCashWithdrawActivity.getParentLayout(activity),
                        "Server Error.Please try again later",AepsConstants.SNACK_BAR_COLOR);
                e.printStackTrace();
            }
        } else {
            new MessageHelper().showSnackBar(IciciCashWithdrawActivity.getParentLayout(activity),
                    "Something went wrong.Please try again later.",AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
