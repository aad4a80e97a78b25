/*
 * Handles the reply to an Icici balance inquiry request. The progress dialog is closed first. On
 * HTTP 200 with a non-empty data list, the first record, the names typed on screen and extras from
 * the launching intent go into an intent for the receipt screen, which is started while the
 * inquiry screen finishes. Every other outcome shows a snack-bar message on the inquiry screen's
 * root layout.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import org.egram.aepslib.aeps.iciciAeps.IciciAepsReceiptActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IciciBalanceInquiryCallback2 implements Callback<BalanceResponse2> {

    public final IciciBalanceInquiryActivity activity;
    public final Dialog dialog;

    public IciciBalanceInquiryCallback2(IciciBalanceInquiryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onFailure(Call<BalanceResponse2> call, Throwable t) {
        // Network failures and timeouts land here rather than in onResponse, so the dialog is
        // closed and a connection message shown.
        dialog.dismiss();
        new MessageHelper().showMessage(IciciBalanceInquiryActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<BalanceResponse2> call, Response<BalanceResponse2> response) {
        dialog.dismiss();
        // Only HTTP 200 reaches the parsing code; any other status, such as 500, shows the generic
        // message in the else branch.
        if (response.code() == 200) {

            // A null body, or a null bank status code, throws inside this block and is reported as
            // a server error by the catch.
            try {
                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // A bank status code of 10006, compared ignoring case, gets a re-initiate
                    // message instead of a receipt; any other code builds the receipt.
                    if(!response.body().getData().get(0).getBankStatusCode().equalsIgnoreCase("10006")) {
                        // Only the first record in the data list is used. Appending "" to each
                        // value turns a null field into the text "null" rather than leaving the
                        // extra out.
                        Intent intent = new Intent(IciciBalanceInquiryActivity.getContext(activity), IciciAepsReceiptActivity.class);
                        intent.putExtra("TransactionType", "IciciBalanceInquiryActivity");
                        intent.putExtra("StatusCode", response.body().getStatusCode() + "");
                        intent.putExtra("BankStatusCode", response.body().getData().get(0).getBankStatusCode() + "");
                        intent.putExtra("IIN", response.body().getData().get(0).getIin() + "");
                        intent.putExtra("StanNo", response.body().getData().get(0).getStanNo() + "");
                        intent.putExtra("RRN", response.body().getData().get(0).getRrn() + "");
                        intent.putExtra("TxnStatus", response.body().getData().get(0).getTxnStatus() + "");
                        intent.putExtra("Balance", response.body().getData().get(0).getBalanceDetails() + "");
                        intent.putExtra("customerNo", response.body().getData().get(0).getCustno() + "");
                        intent.putExtra("bcCode", SessionData.getInstance().getBcId() + "");
                        intent.putExtra("bcMobile", response.body().getData().get(0).getBcMobile() + "");
                        intent.putExtra("BCLocation", response.body().getData().get(0).getBcLoc() + "");
                        intent.putExtra("bcEmail", response.body().getData().get(0).getBcEmail() + "");
                        intent.putExtra("dateTime", response.body().getData().get(0).getDateTime() + "");
                        intent.putExtra("BCName", response.body().getData().get(0).getBcName() + "");
                        intent.putExtra("bankMessage", response.body().getData().get(0).getBankMessage() + "");
                        intent.putExtra("TerminalId", response.body().getData().get(0).getTerminalId() + "");
                        // Bank and customer names come from the screen's inputs, not from the
                        // response.
                        intent.putExtra("bankName", IciciBalanceInquiryActivity.getBankNameInput(activity).getText().toString() + "");
                        intent.putExtra("customerName", IciciBalanceInquiryActivity.getCustomerNameInput(activity).getText().toString() + "");
                        // These two values are passed through from the intent that started the
                        // inquiry screen, so the receipt screen can read them too.
                        intent.putExtra("IciciPidData", activity.getIntent().getStringExtra("IciciPidData") + "");
                        intent.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify") + "");
                        // With this flag, a result set by the receipt screen goes back to whoever
                        // started the inquiry screen, which is finished next.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(intent);
                        // Finishing removes the inquiry screen from the back stack, so Back from
                        // the receipt does not return to it.
                        activity.finish();
                        new MessageHelper().showTransactionSuccess(activity);
                    }
                    else{
                        new MessageHelper().showMessage(IciciBalanceInquiryActivity.getRootLayout(activity), "Re-initiate the transaction BC is now active at bank end!", AepsConstants.SNACK_BAR_COLOR);
                    }
                }
                else {
                    // A null or empty data list shows the server's own message text.
                    new MessageHelper().showMessage(IciciBalanceInquiryActivity.getRootLayout(activity), response.body().getMessage(), AepsConstants.SNACK_BAR_COLOR);
                }

            } catch (Exception e) {
                new MessageHelper().showMessage(IciciBalanceInquiryActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
                e.printStackTrace();
            }

        } else {
            new MessageHelper().showMessage(IciciBalanceInquiryActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);

        }
    }
}
