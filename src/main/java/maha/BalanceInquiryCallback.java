/*
 * Retrofit callback for a balance inquiry sent from BalanceInquiryActivity while a progress dialog
 * is shown. Every outcome first dismisses that dialog. It then either shows a snackbar in the
 * activity's root layout, or copies the first response item into extras for AepsReceiptActivity
 * and finishes the inquiry screen. Only element 0 of the response list is ever read.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.AepsReceiptActivity;
import org.egram.aepslib.aeps.BalanceInquiryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceInquiryCallback implements Callback<ArrayList<BalanceEnquiryResponse>> {
    public final BalanceInquiryActivity activity;
    public final Dialog dialog;

    public BalanceInquiryCallback(BalanceInquiryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<BalanceEnquiryResponse>> call, Throwable t) {
        this.dialog.dismiss();
        new MessageHelper().showMessage(BalanceInquiryActivity.getRootLayout(this.activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<BalanceEnquiryResponse>> call, Response<ArrayList<BalanceEnquiryResponse>> response) {
        Dialog dialog = this.dialog;
        dialog.dismiss();
        // Any HTTP status other than exactly 200, including other 2xx codes, gets a generic error
        // without the body being read.
        if (response.code() != 200) {
            new MessageHelper().showMessage(BalanceInquiryActivity.getRootLayout(this.activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        // A null body, an empty list or a null status code throws inside this block and is
        // reported by the catch below as a server error.
        try {
            // Status "013", compared ignoring case, is the only code that keeps the user here.
            // Every other code, not just success codes, opens the receipt.
            if (!response.body().get(0).getStatusCode().equalsIgnoreCase("013")) {
                Intent intent = new Intent(this.activity, AepsReceiptActivity.class);
                intent.putExtra("TransactionType", "BalanceInquiryActivity");
                // Each value is appended to "", so a null field arrives as the string "null"
                // rather than a null extra.
                intent.putExtra("StatusCode", "" + response.body().get(0).getStatusCode());
                intent.putExtra("StanNo", "" + response.body().get(0).getStanNo());
                intent.putExtra("RRN", "" + response.body().get(0).getRrn());
                intent.putExtra("Message", "" + response.body().get(0).getMessage());
                intent.putExtra("BCName", "" + response.body().get(0).getBcName());
                intent.putExtra("BCLocation", "" + response.body().get(0).getBcLocation());
                intent.putExtra("customerNo", "" + response.body().get(0).getCustNo());
                // Bank name and customer name are taken from the text currently in the activity's
                // views, not from the response.
                intent.putExtra("bankName", "" + BalanceInquiryActivity.getBankNameView(this.activity).getText().toString());
                intent.putExtra("bcCode", "" + SessionData.getInstance().getBcId());
                intent.putExtra("bcMobile", "" + response.body().get(0).getBcMobile());
                intent.putExtra("bcEmail", "" + response.body().get(0).getBcEmail());
                intent.putExtra("Remarks", "" + response.body().get(0).getMessage());
                intent.putExtra("dateTime", "" + response.body().get(0).getDate());
                intent.putExtra("bankMessage", "" + response.body().get(0).getBankMessage());
                intent.putExtra("customerName", "" + BalanceInquiryActivity.getCustomerNameView(this.activity).getText().toString());
                intent.putExtra("UIDAICode", "" + response.body().get(0).getUidaiCode());
                // pidData and edit_mobile_verify are passed through from the intent that started
                // this screen. If either is absent, it becomes "null".
                intent.putExtra("pidData", "" + this.activity.getIntent().getStringExtra("pidData"));
                intent.putExtra("edit_mobile_verify", "" + this.activity.getIntent().getStringExtra("edit_mobile_verify"));
                intent.putExtra("Balance", "" + response.body().get(0).getBalanceDetails());
                intent.putExtra("TxnStatus", "" + response.body().get(0).getTxnStatus());
                // 33554432 is 0x02000000, Intent.FLAG_ACTIVITY_FORWARD_RESULT, so any result the
                // receipt sets goes to whoever started this inquiry screen.
                intent.addFlags(33554432);
                this.activity.startActivity(intent);
                // Finishing after the launch takes the inquiry screen off the back stack.
                // applyTransition comes after both calls, the order in which a pending transition
                // override applies.
                this.activity.finish();
                new MessageHelper().applyTransition(this.activity);
            } else if (response.body().get(0).getStatusCode().equalsIgnoreCase("013")) {
                new MessageHelper().showMessage(BalanceInquiryActivity.getRootLayout(this.activity), response.body().get(0).getMessage(), AepsConstants.SNACK_BAR_COLOR);
            } else {
                new MessageHelper().showMessage(BalanceInquiryActivity.getRootLayout(this.activity), response.body().get(0).getMessage(), AepsConstants.SNACK_BAR_COLOR);
            }
        } catch (Exception e) {
            // This also catches runtime exceptions from building or launching the receipt intent,
            // since all of it runs inside the try.
            new MessageHelper().showMessage(BalanceInquiryActivity.getRootLayout(this.activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
            e.printStackTrace();
        }
    }
}
