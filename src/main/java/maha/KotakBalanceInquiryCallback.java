/*
 * Handles the reply to a Kotak balance inquiry request. The progress dialog is closed first. On
 * HTTP 200 with a non-empty data list, the first record, the bank name typed on screen and extras
 * from the launching intent go into an intent for the receipt screen, which is started while the
 * inquiry screen finishes. Other outcomes show a snack-bar message.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import org.egram.aepslib.aeps.kotakAeps.KotakAepsReceiptActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KotakBalanceInquiryCallback implements Callback<TransactionListResponse> {

    public final KotakBalanceInquiryActivity activity;
    public final Dialog dialog;

    public KotakBalanceInquiryCallback(KotakBalanceInquiryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onFailure(Call<TransactionListResponse> call, Throwable t) {
        // Called for network failures rather than HTTP errors, so only a connection message is
        // shown.
        dialog.dismiss();
        new MessageHelper().showMessage(KotakBalanceInquiryActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<TransactionListResponse> call, Response<TransactionListResponse> response) {
        dialog.dismiss();
        // Any status other than 200, such as 404, shows the server-error message from the else
        // branch.
        if (response.code() == 200) {

            // A null body or a null first record throws here, and the catch shows the generic
            // failure message.
            try {
                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // Unlike the Icici flow, no bank status code is checked: any non-empty list
                    // produces a receipt built from its first record.
                    Intent intent = new Intent(KotakBalanceInquiryActivity.getContext(activity), KotakAepsReceiptActivity.class);
                    intent.putExtra("TransactionType", "KotakBalanceInquiryActivity");
                    intent.putExtra("StatusCode", response.body().getStatusCode() + "");
                    intent.putExtra("BankStatusCode", response.body().getData().get(0).getBankStatusCode() + "");
                    intent.putExtra("IIN", response.body().getData().get(0).getIssuerNumber() + "");
                    intent.putExtra("StanNo", response.body().getData().get(0).getStanNumber() + "");
                    intent.putExtra("RRN", response.body().getData().get(0).getRetrievalReferenceNumber() + "");
                    intent.putExtra("TerminalId", response.body().getData().get(0).getTerminalId() + "");
                    intent.putExtra("Balance", response.body().getData().get(0).getBalanceDetails() + "");
                    intent.putExtra("BCName", response.body().getData().get(0).getBcName() + "");
                    intent.putExtra("BCLocation", response.body().getData().get(0).getBcLocation() + "");
                    intent.putExtra("customerNo", response.body().getData().get(0).getCustno() + "");
                    intent.putExtra("bankName", KotakBalanceInquiryActivity.getBankNameInput(activity).getText().toString() + "");
                    intent.putExtra("bcCode", SessionData.getInstance().getBcId() + "");
                    intent.putExtra("bcMobile", response.body().getData().get(0).getBcMobile() + "");
                    intent.putExtra("bcEmail", response.body().getData().get(0).getBcEmail() + "");
                    intent.putExtra("TxnStatus", response.body().getData().get(0).getTxnStatus() + "");
                    intent.putExtra("dateTime", response.body().getData().get(0).getDateTime() + "");
                    intent.putExtra("bankMessage", response.body().getData().get(0).getBankMessage() + "");
                    // Intent extras are keyed by name, so the customerName put further down from
                    // the response replaces this value from the launching intent.
                    intent.putExtra("customerName", activity.getIntent().getStringExtra("customerName") + "");
                    // Appending to "" turns a null code into the text "null", as with every other
                    // extra here.
                    intent.putExtra("UIDAICode", "" + response.body().getData().get(0).getUidaiCode());
                    intent.putExtra("IciciPidData", activity.getIntent().getStringExtra("IciciPidData") + "");
                    intent.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify") + "");
                    intent.putExtra("customerAadharNo", response.body().getData().get(0).getAadhaarNumber() + "");
                    intent.putExtra("customerName", response.body().getData().get(0).getCustomerName() + "");
                    intent.putExtra("refId", response.body().getData().get(0).getRefId() + "");
                    // Forwards any result set by the receipt screen to the caller that started the
                    // inquiry screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    activity.startActivity(intent);
                    // Finishing keeps Back on the receipt screen from returning to the inquiry
                    // form.
                    activity.finish();
                    new MessageHelper().showTransactionSuccess(activity);
                }
                else {
                    // A null or empty data list shows the message text sent by the server.
                    new MessageHelper().showMessage(KotakBalanceInquiryActivity.getRootLayout(activity), response.body().getMessage(), AepsConstants.SNACK_BAR_COLOR);
                }

            } catch (Exception e) {
                new MessageHelper().showMessage(KotakBalanceInquiryActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
                e.printStackTrace();
            }

        } else {
            new MessageHelper().showMessage(KotakBalanceInquiryActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);

        }
    }
}
