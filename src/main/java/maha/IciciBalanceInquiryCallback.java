/*
 * Handles the reply to an ICICI balance inquiry request, and dismisses the progress dialog first
 * in every outcome. On HTTP 200 with status "000", it builds an intent that opens the mini
 * statement screen, then this screen finishes and a success message is shown. The intent carries
 * as strings the first data record's fields, values read from this activity's views and launch
 * intent, and the session's BC id. Other statuses show the server's message, while other HTTP
 * codes and network failures show fixed retry messages.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import org.egram.aepslib.aeps.IciciMiniStatement;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IciciBalanceInquiryCallback implements Callback<BalanceInquiryResponse> {
    public final IciciBalanceInquiryActivity activity;
    public final Dialog dialog;

    public IciciBalanceInquiryCallback(IciciBalanceInquiryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<BalanceInquiryResponse> call, Throwable t) {
        dialog.dismiss();
        MessageHelper helper = new MessageHelper();
        helper.showMessage(IciciBalanceInquiryActivity.getDialogContext(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<BalanceInquiryResponse> call, Response<BalanceInquiryResponse> response) {
        dialog.dismiss();
        if (response.code() == 200) {
            // A 200 reply with a null body throws AssertionError here instead of reaching either
            // branch below.
            if (response.body() == null) {
                throw new AssertionError();
            }
                // Only the first data entry is used. Each value is prefixed with "", so a null
                // field arrives as the text "null" rather than as a missing extra.
                if (response.body().getStatusCode().equalsIgnoreCase("000")) {
                    Intent intent = new Intent(IciciBalanceInquiryActivity.getAppContext(activity), IciciMiniStatement.class);
                    // This extra names the launching screen as a string for the receiving screen
                    // to read.
                    intent.putExtra("TransactionType", "IciciBalanceInquiryActivity");
                    intent.putExtra("StanNo", "" + response.body().getData().get(0).getStanNo());
                    intent.putExtra("RRN", "" + response.body().getData().get(0).getRrn());
                    intent.putExtra("TxnStatus", "" + response.body().getData().get(0).getTxnStatus());
                    intent.putExtra("Balance", "" + response.body().getData().get(0).getBalance());
                    intent.putExtra("customerNo", "" + response.body().getData().get(0).getCustno());
                    intent.putExtra("bcCode", "" + SessionData.getInstance().getBcId());
                    intent.putExtra("bcMobile", "" + response.body().getData().get(0).getBcMobile());
                    intent.putExtra("bcEmail", "" + response.body().getData().get(0).getBcEmail());
                    intent.putExtra("BCName", "" + response.body().getData().get(0).getBcName());
                    intent.putExtra("bankMessage", "" + response.body().getData().get(0).getBankMessage());
                    // Bank and customer names come from this screen's text views rather than the
                    // response, so they match what was shown when the request was sent.
                    intent.putExtra("bankName", "" + IciciBalanceInquiryActivity.getBankNameView(activity).getText().toString());
                    intent.putExtra("customerName", "" + IciciBalanceInquiryActivity.getCustomerNameView(activity).getText().toString());
                    intent.putExtra("dateTime", "" + response.body().getData().get(0).getDateTime());
                    intent.putExtra("aadharNo", "" + response.body().getData().get(0).getAadharNo());
                    // These two extras are passed through from the intent that opened this screen;
                    // if one is absent it becomes "null".
                    intent.putExtra("IciciPidData", "" + activity.getIntent().getStringExtra("IciciPidData"));
                    intent.putExtra("edit_mobile_verify", "" + activity.getIntent().getStringExtra("edit_mobile_verify"));
                    intent.putExtra("ministatement", "" + response.body().getData().get(0).getMinistatement());
                    intent.putExtra("BankImageUrl", "" + IciciBalanceInquiryActivity.getBankImageUrl(activity));
                    // FORWARD_RESULT lets the mini statement screen return a result to whatever
                    // started this screen, since this screen finishes right after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    activity.startActivity(intent);
                    activity.finish();
                    MessageHelper messageHelper = new MessageHelper();
                    // The success message is requested after finish(), with the same activity as
                    // its context.
                    messageHelper.showSuccess(activity);
                    } else {
                    MessageHelper helper = new MessageHelper();
                    // For any status other than "000", the server's own message text is shown.
                    helper.showMessage(IciciBalanceInquiryActivity.getDialogContext(activity), response.body().getMessage(), AepsConstants.SNACK_BAR_COLOR);
                }
        } else {
            MessageHelper helper = new MessageHelper();
            helper.showMessage(IciciBalanceInquiryActivity.getDialogContext(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
