/*
 * Handles the result of a Kotak cash withdrawal request. HTTP 200 with a non-empty data list opens
 * the Kotak receipt screen and finishes the activity; every other outcome shows a snackbar on the
 * parent layout. The progress dialog is closed first in both the failure and response paths. The
 * receipt intent mixes fields from the first data entry, the top-level status and message, the
 * bank name from the activity's view, and values from the activity's launching intent.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import org.egram.aepslib.aeps.kotakAeps.KotakAepsReceiptActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KotakCashWithdrawCallback implements Callback<ApiResponse3> {

    private final KotakCashWithdrawActivity activity;
    private final Dialog dialog;

    public KotakCashWithdrawCallback(KotakCashWithdrawActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ApiResponse3> call, Throwable t) {
        // This runs when no HTTP response arrived, so only a connection message can be shown.
        dialog.dismiss();
        new MessageHelper().showSnackBar(KotakCashWithdrawActivity.getParentLayout(activity),
                "Connection Problem.Please try again later.",AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ApiResponse3> call, Response<ApiResponse3> response) {
        dialog.dismiss();
        // Only exactly 200 is success. Any other code, even another 2xx, gets the server-error
        // snackbar.
        if(response.code() == 200) {
            // A null body throws inside this try and is reported through the catch as a generic
            // error.
            try {
                // Unlike the ICICI path, any first entry leads to the receipt. Its bank status
                // code is passed along but never compared.
                if(response.body().getData() != null
                        && !response.body().getData().isEmpty()) {
                    Intent intent = new Intent(KotakCashWithdrawActivity.getActivityContext(activity), KotakAepsReceiptActivity.class);
                    intent.putExtra("TransactionType", "KotakCashWithdrawActivity");
                    // Concatenating with an empty string converts each value to text, so a null
                    // becomes "null".
                    intent.putExtra("StatusCode", "" + response.body().getStatusCode());
                    intent.putExtra("BankStatusCode", "" + response.body().getData().get(0).getBankStatusCode());
                    intent.putExtra("Message", "" + response.body().getMessage());
                    // The DateTime extra is filled from getDate on this response type.
                    intent.putExtra("DateTime", "" + response.body().getData().get(0).getDate());
                    intent.putExtra("TerminalId", "" + response.body().getData().get(0).getTerminalId());
                    intent.putExtra("RRN", "" + response.body().getData().get(0).getRrn());
                    intent.putExtra("Stan", "" + response.body().getData().get(0).getStanNo());
                    intent.putExtra("TxnStatus", "" + response.body().getData().get(0).getTxnStatus());
                    intent.putExtra("TxnAmount", "" + response.body().getData().get(0).getTxnAmount());
                    intent.putExtra("BCName", "" + response.body().getData().get(0).getBcName());
                    intent.putExtra("BCLocation", "" + response.body().getData().get(0).getBcLocation());
                    intent.putExtra("customerNo", "" + response.body().getData().get(0).getCustno());
                    intent.putExtra("bankName", "" + KotakCashWithdrawActivity.getBankNameView(activity).getText().toString());
                    intent.putExtra("bcCode", "" + SessionData.getInstance().getBcId());
                    intent.putExtra("bcMobile", "" + response.body().getData().get(0).getBcMobile());
                    intent.putExtra("bcEmail", "" + response.body().getData().get(0).getBcEmail());
                    intent.putExtra("Remarks", "" + response.body().getMessage());
                    intent.putExtra("bankMessage", "" + response.body().getData().get(0).getBankMessage());
                    // This value is overwritten by the customerName put from the response further
                    // down, because a later putExtra with the same key keeps only the last value.
                    intent.putExtra("customerName", ""+activity.getIntent().getStringExtra("customerName"));
                    // UIDAICode, customerAadharNo and refId are extras that the ICICI receipt
                    // intent does not carry.
                    intent.putExtra("UIDAICode", "" + response.body().getData().get(0).getUidaiCode());
                    intent.putExtra("IciciPidData", "" + activity.getIntent().getStringExtra("IciciPidData"));
                    intent.putExtra("BalanceDetails", "" + response.body().getData().get(0).getBalanceDetails());
                    intent.putExtra("edit_mobile_verify", "" + activity.getIntent().getStringExtra("edit_mobile_verify"));
                    intent.putExtra("customerName", "" + response.body().getData().get(0).getCustomerName());
                    intent.putExtra("customerAadharNo", "" + response.body().getData().get(0).getCustomerAadhaarNo());
                    intent.putExtra("refId", "" + response.body().getData().get(0).getRefId());
                    // The result target passes through to the receipt, and finish removes the
                    // withdraw form from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    activity.startActivity(intent);
                    activity.finish();
                    new MessageHelper().showTransactionSuccess(activity);
                }else {
                    new MessageHelper().showSnackBar(KotakCashWithdrawActivity.getParentLayout(activity),
                            response.body().getMessage(),AepsConstants.SNACK_BAR_COLOR);
                }
            }catch (Exception e) {
                new MessageHelper().showSnackBar(KotakCashWithdrawActivity.getParentLayout(activity),
                        "Something went wrong.Please try again later.",AepsConstants.SNACK_BAR_COLOR);
                e.printStackTrace();
            }
        }else {
            new MessageHelper().showSnackBar(KotakCashWithdrawActivity.getParentLayout(activity),
                    "Server Error.Please try again later",AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
